/*
 * Task cache owned by one user for one task node key and pool type. It hands out tasks and accepts
 * new ones into a normal cache or a high-priority queue, and can load, refresh, clear and close.
 */
package com.zennoria.wf.bpm.engine.task.cache;

import com.zennoria.wf.bpm.common.BPMBeyondCapacityException;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.engine.task.IBPMTask;
import com.zennoria.wf.bpm.engine.task.IBPMTaskDataConnection;

public interface IBPMTaskPool {
	public IBPMUser getOwner();

	public IBPMTask getTask(IBPMUser user);

	/**
	 * Throws when the queue cannot take more tasks.
	 */
	public void addTaskToHighPriorityTaskQueue(IBPMTask task)
			throws BPMBeyondCapacityException;

	public void addTaskToCache(IBPMTask task) throws BPMBeyondCapacityException;

	public void load();

	public void refresh();

	public void clear();

	public void close();

	public String getId();
	
	public IBPMTaskPoolManager.TaskPoolType getType();

	/**
	 * Tells whether the pool is used under an authorization.
	 */
	public boolean isBeenAuthorized();

	public void setType(IBPMTaskPoolManager.TaskPoolType type);

	public IBPMTaskDataConnection getTaskDataConnection();

	public void setTaskDataConnection(
			IBPMTaskDataConnection taskDataConnection);

	public String getTaskNodeKey();

	public void setTaskNodeKey(String taskNodeKey);

	public long getSize();

}
