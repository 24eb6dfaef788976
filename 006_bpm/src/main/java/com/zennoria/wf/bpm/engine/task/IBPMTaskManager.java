/*
 * Task operations scoped by process definition and user, with optional restrictions. They acquire
 * free tasks, list and count tasks by variables, lock and unlock tasks, commit, save and delete.
 * Most list methods have a count twin with the same filter and restrictions. Callers can therefore
 * page with startIndex and maxReturnNum and get the total from the matching count method.
 */
package com.zennoria.wf.bpm.engine.task;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;

import java.util.List;
import java.util.Map;

public interface IBPMTaskManager {
	/**
	 * 是否是懒加载，懒加载指缺省使用数据库加载任务非懒加载指从缓存获取任务
	 */
	public boolean isLazyLoad();

	/**
	 * Switches between loading tasks from the database and taking them from the cache.
	 */
	public void setLazyLoad(boolean isLazyLoad);

	/**
	 * 获取自由任务
	 * @param processDefinitionId
	 * @param user
	 * @param restrictions
	 * @return
	 */
	public IBPMTask acquireTask(String processDefinitionId,
			IBPMUser user, Object... restrictions);

	/**
	 * 获取未被锁定的自由任务
	 * @param processDefinitionId
	 * @param user
	 * @param filter
	 * @return
	 */
	public IBPMTask acquireTaskByVariables(String processDefinitionId,
			IBPMUser user, Map<String, Object> filter, Object... restrictions);

	/**
	 * Returns up to maxReturnNum tasks starting at startIndex among those matching the variable
	 * filter.
	 */
	public List<IBPMTask> getTaskListByVariables(String processDefinitionId,
			IBPMUser user, int startIndex, int maxReturnNum, Map<String, Object> filter, Object... restrictions);

	public long countTaskByVariables(String processDefinitionId,
			IBPMUser user, Map<String, Object> filter, Object... restrictions);

	public List<IBPMTask> getFreeTaskList(String processDefinitionId,
			IBPMUser user, int startIndex, int maxReturnNum, Object... restrictions);

	public long countFreeTask(String processDefinitionId, IBPMUser user, Object... restrictions);

	/**
	 * Commits by task and process instance ids with the variables to store; the overload below
	 * takes a task object.
	 */
	public void commitTask(String taskId, String processInstanceId,
			IBPMUser user, Map<String, Object> taskVariables, Object... restrictions)
			throws BPMException;

	public void commitTask(IBPMTask task, IBPMUser user, Object... restrictions)
			throws BPMException;

	// 保存任务
	public void saveTask(IBPMTask task);

	public IBPMTask newTask();

	// 删除任务
	public void deleteTask(String id, String reason);

	/**
	 * Deletes by process instance rather than task id; getLock controls locking during the delete.
	 */
	public void deleteTask(String processInstanceId, String currentUserName, boolean getLock);

	// 锁定单个任务
	public void lockTask(String id, String reason, IBPMUser user);

	/**
	 * Locks the listed tasks and returns a list of task ids.
	 */
	public List<String> lockTaskbyTaskIdList(String currentUserName, List<String> taskIdList, IBPMUser user);

	/**
	 * Unlocks the listed tasks and returns a list of task ids.
	 */
	public List<String> unLockTaskByTaskIdList(String currentUserName, List<String> taskIdList, IBPMUser user);

	// 解锁单个任务
	public void unLockTask(String id, String reason, IBPMUser user);

	public List<IBPMTask> getLockedTaskList(String processDefinitionId,
			IBPMUser user, Object... restrictions);

	public List<String> getLockedTaskIdList(String processDefinitionId,
			IBPMUser user, Object... restrictions);

	public long countLockedTask(String processDefinitionId, IBPMUser user, Object... restrictions);

	/**
	 * 根据流程变量查询被锁住的任务
	 * @param processDefinitionId
	 * @param user
	 * @param filter
	 * @param restrictions
	 * @return
	 */
	public List<IBPMTask> getLockedTaskListByVariables(String processDefinitionId,
			IBPMUser user, Map<String, Object> filter, Object... restrictions);

	public List<String> getLockedTaskIdListByVariables(String processDefinitionId,
			IBPMUser user, Map<String, Object> filter, Object... restrictions);

	/**
	 * 根据流程变量统计被锁住的任务size
	 * @param processDefinitionId
	 * @param user
	 * @param filter
	 * @param restrictions
	 * @return
	 */
	public long countLockedTaskByVariables(String processDefinitionId,
			IBPMUser user, Map<String, Object> filter, Object... restrictions);

	/**
	 * Checks whether the given user holds the lock on the task for the given reason.
	 */
	public boolean ifTaskLockedByUser(String taskId, String reason, IBPMUser user);

	/**
	 * 采用业务主键查询任务
	 * @param businessKey
	 * @return
	 */
	public IBPMTask queryTaskByBizKey(String businessKey) throws BPMException;

}
