/*
 * Holds the pending tasks for one task key in a lock-free FIFO queue, with a separate atomic
 * counter for its size. Callers take tasks from the head, or remove the first match by id,
 * business key or condition. The counter is only changed after a poll or remove succeeds, so two
 * threads removing the same task change it once.
 */
package com.zennoria.wf.bpm.lwe.cache;

import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.engine.task.IBPMTask;
import com.zennoria.wf.common.WFLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class BPMTaskQueue {

	protected WFLogger logger = WFLogger.getLogger("CACHE", BPMTaskQueue.class
			.getName());

	protected String taskKey;

	protected Queue<IBPMTask> taskQueue = new ConcurrentLinkedQueue<IBPMTask>();

	/**
	 * Kept beside the queue because counting a ConcurrentLinkedQueue means walking it. It changes
	 * in a separate step from the queue, so a read can be briefly off from the queue's contents.
	 */
	protected AtomicLong size = new AtomicLong();

	public BPMTaskQueue(String taskKey) {
		this.taskKey = taskKey;
	}

	/**
	 * The user argument is not consulted; this always returns the oldest task, or null when the
	 * queue is empty.
	 */
	public IBPMTask getTask(IBPMUser user) {

		IBPMTask result = null;
		result = this.taskQueue.poll();
		if (result != null) {
			this.size.decrementAndGet();
		}
		return result;

	}

	public IBPMTask getTaskbyId(String taskId, String userId) {
		IBPMTask task = null;
		for (Iterator<IBPMTask> iterator = this.taskQueue.iterator(); iterator
				.hasNext();) {
			task = iterator.next();
			// remove returns false if another thread took the task after this iterator saw it; the
			// scan then goes on instead of returning a task it does not own.
			if (task.getId().equals(taskId) && this.taskQueue.remove(task)) {
				this.size.decrementAndGet();
				return task;
			}
		}
		return null;
	}


	public IBPMTask getTaskByBizId(long businessKey, String userId) {
		IBPMTask task = null;
		for (Iterator<IBPMTask> iterator = this.taskQueue.iterator(); iterator
				.hasNext();) {
			task = iterator.next();
			if (task.getBusinessKey().equals(businessKey) && this.taskQueue.remove(task)) {
				this.size.decrementAndGet();
				return task;
			}
		}
		return null;
	}


	/**
	 * Matching is delegated to checkTaskByCondition, and the first task that passes and can still
	 * be removed is returned.
	 */
	public IBPMTask getTaskbyCondition(String conditionJson, String userId) {
		IBPMTask task = null;
		for (Iterator<IBPMTask> iterator = this.taskQueue.iterator(); iterator
				.hasNext();) {
			task = iterator.next();
			if (checkTaskByCondition(task, conditionJson, userId) && this.taskQueue.remove(task)) {
				this.size.decrementAndGet();
				return task;
			}
		}
		return null;
	}

	protected boolean checkTaskByCondition(IBPMTask task, String conditionJson,
			String userId) {

		return false;
	}

	public void addTask(IBPMTask task) {
		this.taskQueue.offer(task);
		this.size.incrementAndGet();
	}

	/**
	 * Drains by polling until empty, so tasks offered during the drain are included. synchronized
	 * only keeps this from running at the same time as clear.
	 */
	public synchronized List<IBPMTask> getAndClear() {

		List<IBPMTask> tasks = new ArrayList<IBPMTask>();

		IBPMTask task = this.taskQueue.poll();
		while (task != null) {
			tasks.add(task);
			this.size.decrementAndGet();
			task = this.taskQueue.poll();
		}

		return tasks;
	}

	public synchronized void clear() {
		// Decrements the counter once per removed task.
		IBPMTask task = this.taskQueue.poll();
		while (task != null) {
			this.size.decrementAndGet();
			task = this.taskQueue.poll();
		}
	}

	public String getTaskKey() {
		return taskKey;
	}

	public long getSize() {
		return this.size.longValue();
	}

}
