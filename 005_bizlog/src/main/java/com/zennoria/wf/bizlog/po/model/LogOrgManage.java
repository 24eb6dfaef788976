/*
 * Holds one organization-management log row: the shared BaseLogModel columns plus the reviewer
 * code, the managed organization's SID, number and name, and the operator's name and organization
 * name. Its full constructor converts the Integer operateType to text, passes the shared values up
 * and sets six extra fields there, leaving sysId, bizId, accNo and credit null.
 */
package com.zennoria.wf.bizlog.po.model;

import com.zennoria.wf.bizlog.model.BaseLogModel;

import java.io.Serializable;

/**
 * 机构管理日志表
 */
public class LogOrgManage extends BaseLogModel implements Serializable{

	private static final long serialVersionUID = 7781295021640931158L;
	// 复核人员
	protected String authCode;
	// 被管理对象SID（机构）
	protected String manageObjectSid;
	// 被管理对象编号
	protected String manageObjectCode;
	// 被管理对象名称
	protected String manageObjectName;
	// 操作员姓名
	protected String operatorName;
	// 操作员机构名称
	protected String operatorOrgName;

	/**
	 * Lets a row be built empty and filled through setters; all fields start null.
	 */
	public LogOrgManage() {
	}

	/**
	 * @param logId null for a new row
	 * @param operateType stored as its text, e.g. 3 as "3"; null stays null
	 */
	public LogOrgManage(Long logId, String operatorOrgNo, String operateDate,
			String operateTime, String operatorCode, Integer operateType,
			String memo, String authCode, String manageObjectSid,
			String manageObjectCode, String manageObjectName,
			String operatorName, String operatorOrgName) {
		// Passes the shared arguments up in the same order this constructor receives them; because
		// most are Strings, a caller that swaps two of them still compiles and stores the values
		// in the wrong fields.
		super(logId, operatorOrgNo, operateDate, operateTime, operatorCode,
				operateType == null ? null : operateType.toString(), memo);
		this.authCode = authCode;
		this.manageObjectSid = manageObjectSid;
		this.manageObjectCode = manageObjectCode;
		this.manageObjectName = manageObjectName;
		this.operatorName = operatorName;
		this.operatorOrgName = operatorOrgName;
	}

	public String getAuthCode() {
		return authCode;
	}
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
	public String getManageObjectSid() {
		return manageObjectSid;
	}
	public void setManageObjectSid(String manageObjectSid) {
		this.manageObjectSid = manageObjectSid;
	}
	public String getManageObjectCode() {
		return manageObjectCode;
	}
	public void setManageObjectCode(String manageObjectCode) {
		this.manageObjectCode = manageObjectCode;
	}
	public String getManageObjectName() {
		return manageObjectName;
	}
	public void setManageObjectName(String manageObjectName) {
		this.manageObjectName = manageObjectName;
	}
	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public String getOperatorOrgName() {
		return operatorOrgName;
	}
	public void setOperatorOrgName(String operatorOrgName) {
		this.operatorOrgName = operatorOrgName;
	}

}
