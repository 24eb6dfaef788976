/*
 * Records one transition of a task for the log table. It holds the task and process definition,
 * the node the task left and the node it reached, the date and time, and who moved it.
 */
package com.zennoria.wf.bpm.lwe.db;

import java.io.Serializable;

/**
 * 流程任务日志(表BPM_LWE_TASKLOG):任务从哪个节点流转到哪个节点、日期时间和处理人
 * (系统强制提交时为"系统强制")
 */
public class LightweightTaskLog implements Serializable {

	private static final long serialVersionUID = 7794470513645532150L;

	/**
	 * Own key of each log row, separate from taskId.
	 */
	private Long id;
	/**
	 * Same Long type as LightweightTask.taskId, which links the row to its task.
	 */
	private Long taskId;
	private String processDefId;
	private String sourceNodeId;
	private String destNodeId;
	/** yyyy-MM-dd */
	private String date;
	/** HH:mm:ss */
	private String time;
	/**
	 * Date and time are separate strings, so ordering rows chronologically needs both.
	 */
	private String peopleCode;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getSourceNodeId() {
		return sourceNodeId;
	}

	public void setSourceNodeId(String sourceNodeId) {
		this.sourceNodeId = sourceNodeId;
	}

	public String getDestNodeId() {
		return destNodeId;
	}

	public void setDestNodeId(String destNodeId) {
		this.destNodeId = destNodeId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPeopleCode() {
		return peopleCode;
	}

	public void setPeopleCode(String peopleCode) {
		this.peopleCode = peopleCode;
	}
}
