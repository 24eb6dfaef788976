/*
 * Storage access for tasks on a user's behalf: build a query, read one or up to maxCount tasks
 * with it, and write tasks back.
 */
package com.zennoria.wf.bpm.engine.task;

import com.zennoria.wf.bpm.engine.identity.IBPMUser;

import java.util.List;

public interface IBPMTaskDataConnection {
	public IBPMTaskQuery createQuery(String processDefinitionId, IBPMUser user);

	public List<IBPMTask> getTasks(IBPMTaskQuery taskQuery, int maxCount, IBPMUser user);

	public IBPMTask getTask(IBPMTaskQuery query, IBPMUser user);

	public void putTasks(List<IBPMTask> taskList, IBPMUser user);

	public void putTask(IBPMTask task, IBPMUser user);

	/**
	 * Reports whether the connection can still be used.
	 */
	public boolean isValid();
}
