package com.zennoria.wf.bizlog.model;

import java.io.Serializable;

/**
 * 名称：业务日志基础模型 备注：各业务日志表共有的字段，由子类映射为各自的日志表
 * <p>
 * logId is generated on save and grows with each row, since the log lists are ordered by it
 * (newest first); the subclasses' constructors take it first and callers pass null.
 */
public abstract class BaseLogModel implements Serializable{

	private static final long serialVersionUID = -2838914906732605521L;
	// 日志ID
	protected Long logId;
	// 系统ID
	protected String sysId;
	// 业务对象ID
	protected String bizId;
	// 操作日期 yyyy-MM-dd
	protected String operateDate;
	// 操作时间 HH:mm:ss
	protected String operateTime;
	// 操作类型
	protected String operateType;
	// 操作员编号
	protected String operatorCode;
	// 操作员机构编号
	protected String operatorOrgNo;
	// 账号
	protected String accNo;
	// 金额
	protected String credit;
	// 备注
	protected String memo;

	public BaseLogModel() {
	}

	/**
	 * @param logId null for a new row
	 */
	protected BaseLogModel(Long logId, String operatorOrgNo, String operateDate,
			String operateTime, String operatorCode, String operateType, String memo) {
		this.logId = logId;
		this.operatorOrgNo = operatorOrgNo;
		this.operateDate = operateDate;
		this.operateTime = operateTime;
		this.operatorCode = operatorCode;
		this.operateType = operateType;
		this.memo = memo;
	}

	/**
	 * @return the logId
	 */
	public Long getLogId() {
		return logId;
	}
	/**
	 * @param logId the logId to set
	 */
	public void setLogId(Long logId) {
		this.logId = logId;
	}
	/**
	 * @return the sysId
	 */
	public String getSysId() {
		return sysId;
	}
	/**
	 * @param sysId the sysId to set
	 */
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
	/**
	 * @return the bizId
	 */
	public String getBizId() {
		return bizId;
	}
	/**
	 * @param bizId the bizId to set
	 */
	public void setBizId(String bizId) {
		this.bizId = bizId;
	}
	/**
	 * @return the operateDate
	 */
	public String getOperateDate() {
		return operateDate;
	}
	/**
	 * @param operateDate the operateDate to set
	 */
	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}
	/**
	 * @return the operateTime
	 */
	public String getOperateTime() {
		return operateTime;
	}
	/**
	 * @param operateTime the operateTime to set
	 */
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}
	/**
	 * @return the operateType
	 */
	public String getOperateType() {
		return operateType;
	}
	/**
	 * @param operateType the operateType to set
	 */
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	/**
	 * @return the operatorCode
	 */
	public String getOperatorCode() {
		return operatorCode;
	}
	/**
	 * @param operatorCode the operatorCode to set
	 */
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	/**
	 * @return the operatorOrgNo
	 */
	public String getOperatorOrgNo() {
		return operatorOrgNo;
	}
	/**
	 * @param operatorOrgNo the operatorOrgNo to set
	 */
	public void setOperatorOrgNo(String operatorOrgNo) {
		this.operatorOrgNo = operatorOrgNo;
	}
	/**
	 * @return the accNo
	 */
	public String getAccNo() {
		return accNo;
	}
	/**
	 * @param accNo the accNo to set
	 */
	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}
	/**
	 * @return the credit
	 */
	public String getCredit() {
		return credit;
	}
	/**
	 * @param credit the credit to set
	 */
	public void setCredit(String credit) {
		this.credit = credit;
	}
	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}
	/**
	 * @param memo the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

}
