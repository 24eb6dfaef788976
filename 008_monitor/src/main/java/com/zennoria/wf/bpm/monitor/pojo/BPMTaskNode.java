/*
 * Holds one monitored node's name, its display name and its two task counts.
 */
package com.zennoria.wf.bpm.monitor.pojo;

import java.io.Serializable;

/**
 * 监控的任务节点:节点名称、显示名、待领取(未锁定)和已锁定的任务数
 */
public class BPMTaskNode implements Serializable {

	private static final long serialVersionUID = 4480960347219315412L;

	private String taskName;
	private String taskDisplayName;
	/**
	 * Both counts are long and default to 0, so a node with no tasks needs no setter call. The two
	 * counts are kept apart, and no total is stored.
	 */
	private long unAssignedTasks;
	private long isLockedCount;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskDisplayName() {
		return taskDisplayName;
	}

	public void setTaskDisplayName(String taskDisplayName) {
		this.taskDisplayName = taskDisplayName;
	}

	public long getUnAssignedTasks() {
		return unAssignedTasks;
	}

	public void setUnAssignedTasks(long unAssignedTasks) {
		this.unAssignedTasks = unAssignedTasks;
	}

	public long getIsLockedCount() {
		return isLockedCount;
	}

	public void setIsLockedCount(long isLockedCount) {
		this.isLockedCount = isLockedCount;
	}
}
