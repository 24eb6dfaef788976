/*
 * Holds one login or logout log row: BaseLogModel's shared columns plus the reviewer code, the SID
 * of the person concerned, and the operator's name and organization name. The full constructor
 * hands the shared values to BaseLogModel, turning the Integer operateType into text, and sets the
 * four extra fields. sysId, bizId, accNo and credit are not touched and stay null until their
 * setters run.
 */
package com.zennoria.wf.bizlog.po.model;

import com.zennoria.wf.bizlog.model.BaseLogModel;

import java.io.Serializable;

/**
 * 登录日志表（人员登录、退出）
 */
public class LogLogin extends BaseLogModel implements Serializable{

	private static final long serialVersionUID = -4410869367312203345L;
	// 复核人员
	protected String authCode;
	// 被管理对象SID（登录人员）
	protected String manageObjectSid;
	// 操作员姓名
	protected String operatorName;
	// 操作员机构名称
	protected String operatorOrgName;

	/**
	 * Leaves every field null; the setters then fill the row field by field.
	 */
	public LogLogin() {
	}

	/**
	 * @param logId null for a new row
	 * @param operateType stored as its text, e.g. 3 as "3"; null stays null
	 */
	public LogLogin(Long logId, String operatorOrgNo, String operateDate,
			String operateTime, String operatorCode, Integer operateType,
			String memo, String authCode, String manageObjectSid,
			String operatorName, String operatorOrgName) {
		super(logId, operatorOrgNo, operateDate, operateTime, operatorCode,
				operateType == null ? null : operateType.toString(), memo);
		this.authCode = authCode;
		this.manageObjectSid = manageObjectSid;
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
