/*
 * Holds one exported person row as ten string properties with plain getters and setters and no
 * logic. The organisation, the role group and the role each appear as a number and name pair, next
 * to the person's code and name and the creator code and time. Every value is stored as text, so
 * any conversion or formatting is done by whoever fills the row.
 */
package com.zennoria.wf.po.util;

/** 导出人员时的一行,属性名即导出配置的键 */
public class POExportBean {
	private String peopleCode;
	private String peopleName;
	private String orgNo;
	private String orgName;
	private String roleGroupNo;
	private String roleGroupName;
	private String roleNo;
	private String roleName;
	private String createdCode;
	/**
	 * Kept as a String rather than a date type, so the filler decides its format.
	 */
	private String createdTime;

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

	public String getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getRoleGroupNo() {
		return roleGroupNo;
	}

	public void setRoleGroupNo(String roleGroupNo) {
		this.roleGroupNo = roleGroupNo;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getRoleNo() {
		return roleNo;
	}

	public void setRoleNo(String roleNo) {
		this.roleNo = roleNo;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getCreatedCode() {
		return createdCode;
	}

	public void setCreatedCode(String createdCode) {
		this.createdCode = createdCode;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
}
