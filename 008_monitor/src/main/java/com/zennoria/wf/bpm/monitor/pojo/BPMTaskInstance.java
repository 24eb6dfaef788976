/*
 * Holds one row of the monitor's task list as plain strings, each null until set.
 */
package com.zennoria.wf.bpm.monitor.pojo;

import java.io.Serializable;

/**
 * 监控列表中的一个任务实例:任务ID、业务主键,已锁定时的锁定人(assignee,人员sid)及其人员代码、姓名
 */
public class BPMTaskInstance implements Serializable {

	private static final long serialVersionUID = -1672504918716440215L;

	/**
	 * The task id kept as text.
	 */
	private String id;
	private String businessKey;
	/**
	 * peopleCode and peopleName are set separately from assignee, and nothing here keeps them
	 * consistent with it.
	 */
	private String assignee;
	private String peopleCode;
	private String peopleName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getPeopleCode() {
		return peopleCode;
	}

	public void setPeopleCode(String peopleCode) {
		this.peopleCode = peopleCode;
	}

	public String getPeopleName() {
		return peopleName;
	}

	public void setPeopleName(String peopleName) {
		this.peopleName = peopleName;
	}
}
