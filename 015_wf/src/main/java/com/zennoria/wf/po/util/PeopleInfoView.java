/*
 * A bean of seven boolean flags, one per people attribute: name, code, gender, organization info,
 * organization name, state and role groups. Each flag has a plain getter and setter, and none is
 * set by a constructor.
 */
package com.zennoria.wf.po.util;

public class PeopleInfoView {
	/**
	 * As Java boolean fields, every flag is false until its setter is called.
	 */
	private boolean peopleName;
	private boolean peopleCode;
	private boolean peopleGender;
	/**
	 * organizeInfo and organizeName are separate flags, each with its own accessor pair.
	 */
	private boolean organizeInfo;	
	private boolean organizeName;
	private boolean peopleState;
	private boolean roleGroupInfos;

	public boolean isPeopleName() {
		return peopleName;
	}

	public void setPeopleName(boolean peopleName) {
		this.peopleName = peopleName;
	}

	public boolean isPeopleCode() {
		return peopleCode;
	}

	public void setPeopleCode(boolean peopleCode) {
		this.peopleCode = peopleCode;
	}

	public boolean isPeopleGender() {
		return peopleGender;
	}

	public void setPeopleGender(boolean peopleGender) {
		this.peopleGender = peopleGender;
	}

	public boolean isOrganizeInfo() {
		return organizeInfo;
	}

	public void setOrganizeInfo(boolean organizeInfo) {
		this.organizeInfo = organizeInfo;
	}

	public boolean isPeopleState() {
		return peopleState;
	}

	public void setPeopleState(boolean peopleState) {
		this.peopleState = peopleState;
	}

	public boolean isRoleGroupInfos() {
		return roleGroupInfos;
	}

	public void setRoleGroupInfos(boolean roleGroupInfos) {
		this.roleGroupInfos = roleGroupInfos;
	}

	public boolean isOrganizeName() {
		return organizeName;
	}

	public void setOrganizeName(boolean organizeName) {
		this.organizeName = organizeName;
	}
}
