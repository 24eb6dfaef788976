/*
 * Registers, looks up and removes task pools keyed by user, task node key and pool type. It can
 * also list every pool of a user.
 */
package com.zennoria.wf.bpm.engine.task.cache;

import com.zennoria.wf.bpm.engine.identity.IBPMUser;

import java.util.List;

public interface IBPMTaskPoolManager {
	/**
	 * Tag name and values that mark where a task came from: cache, high-priority queue or
	 * database.
	 */
	public static final String taskSourceTypeTagName = "TaskSourceType";

	public static final String TaskSourceTypeTag_Cache = "Cache";

	public static final String TaskSourceTypeTag_HighPriorityTaskQueue = "HighPriorityTaskQueue";

	public static final String TaskSourceTypeTag_DB = "DB";

	public enum TaskPoolType {
		/**
		 * @Description: 个人任务
		 */
		privateTaskPool,
		/**
		 * @Description: 共享任务
		 */
		publicTaskPool,

		/**
		 * @Description: 归档任务
		 */
		recycleTaskPool
	}

	/**
	 * The overload taking a list preloads the named constant pools.
	 */
	public void init();

	public void init(List<String> constantPools);

	public void registerPool(IBPMUser user, String taskNodeKey, TaskPoolType type);

	public void removePool(IBPMUser user, String taskNodeKey, TaskPoolType type);

	public IBPMTaskPool getTaskPoolByUser(IBPMUser user, String taskNodeKey, TaskPoolType type);

	public List<IBPMTaskPool> getAllTasksPoolByUser(IBPMUser user);

	public void close();

}
