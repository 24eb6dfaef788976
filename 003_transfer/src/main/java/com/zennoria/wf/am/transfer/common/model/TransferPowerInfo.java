/*
 * Holds one transfer record naming three people (transferring, receiving and supervising), each by
 * SID, number, name and organization SID, together with the validity window as separate date and
 * time strings, apply and update stamps, a numeric status and the isAll flag. Beyond plain
 * accessors it derives a display label from status, bases equality and hashing on id alone, and
 * builds a log string that leaves out both password fields.
 */
package com.zennoria.wf.am.transfer.common.model;

import java.io.Serializable;

/**
 * 转授权信息（持久化实体，主键id为UUID）
 * <p>
 * revicePeoplePwd和supervisePeoplePwd是预约表单提交的明文密码，只用于预约前的校验，不映射到数据库，
 * 也不出现在toString中。
 */
public class TransferPowerInfo implements Serializable {

	private static final long serialVersionUID = 3418827754206613095L;

	/** 转授全部岗位 */
	public static final String IS_ALL_TRUE = "1";

	// 主键（UUID）
	private String id;
	// 转授权人SID
	private String transferPeopleId;
	// 转授权人编号
	private String transferPeopleNo;
	// 转授权人姓名
	private String transferPeopleName;
	// 转授权人机构SID
	private String transferPeopleOrgSid;
	// 接收柜员SID
	private String revicePeopleId;
	// 接收柜员编号
	private String revicePeopleNo;
	// 接收柜员姓名
	private String revicePeopleName;
	// 接收柜员机构SID
	private String revicePeopleOrgSid;
	// 接收柜员密码（仅预约表单提交时使用，不持久化）
	private String revicePeoplePwd;
	// 接收柜员预约时的原有岗位SID，以"$"分隔
	private String revicePeopleOriginalRoleGroupSids;
	// 监交柜员SID
	private String supervisePeopleId;
	// 监交柜员编号
	private String supervisePeopleNo;
	// 监交柜员姓名
	private String supervisePeopleName;
	// 监交柜员机构SID
	private String supervisePeopleOrgSid;
	// 监交柜员密码（仅预约表单提交时使用，不持久化）
	private String supervisePeoplePwd;
	// 开始日期 yyyy-MM-dd
	private String startDate;
	// 开始时间 HH:mm:ss
	private String startTime;
	// 结束日期 yyyy-MM-dd
	private String endDate;
	// 结束时间 HH:mm:ss
	private String endTime;
	// 申请日期 yyyy-MM-dd
	private String applyDate;
	// 申请时间 HH:mm:ss
	private String applyTime;
	// 更新日期 yyyy-MM-dd
	private String updateDate;
	// 更新时间 HH:mm:ss
	private String updateTime;
	// 状态：0预约，1进行中，2正常结束，3提前收回，4撤销
	private Integer status;
	// 是否转授全部岗位
	private String isAll;
	// 备注
	private String memo;

	/**
	 * Leaves every field null, so a new instance reports status 未知 and is equal only to itself
	 * until id is set.
	 */
	public TransferPowerInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTransferPeopleId() {
		return transferPeopleId;
	}

	public void setTransferPeopleId(String transferPeopleId) {
		this.transferPeopleId = transferPeopleId;
	}

	public String getTransferPeopleNo() {
		return transferPeopleNo;
	}

	public void setTransferPeopleNo(String transferPeopleNo) {
		this.transferPeopleNo = transferPeopleNo;
	}

	public String getTransferPeopleName() {
		return transferPeopleName;
	}

	public void setTransferPeopleName(String transferPeopleName) {
		this.transferPeopleName = transferPeopleName;
	}

	public String getTransferPeopleOrgSid() {
		return transferPeopleOrgSid;
	}

	public void setTransferPeopleOrgSid(String transferPeopleOrgSid) {
		this.transferPeopleOrgSid = transferPeopleOrgSid;
	}

	public String getRevicePeopleId() {
		return revicePeopleId;
	}

	public void setRevicePeopleId(String revicePeopleId) {
		this.revicePeopleId = revicePeopleId;
	}

	public String getRevicePeopleNo() {
		return revicePeopleNo;
	}

	public void setRevicePeopleNo(String revicePeopleNo) {
		this.revicePeopleNo = revicePeopleNo;
	}

	public String getRevicePeopleName() {
		return revicePeopleName;
	}

	public void setRevicePeopleName(String revicePeopleName) {
		this.revicePeopleName = revicePeopleName;
	}

	public String getRevicePeopleOrgSid() {
		return revicePeopleOrgSid;
	}

	public void setRevicePeopleOrgSid(String revicePeopleOrgSid) {
		this.revicePeopleOrgSid = revicePeopleOrgSid;
	}

	/**
	 * Holds the submitted value as given; nothing in this class clears it after use, so it stays
	 * on the object until set to null.
	 */
	public String getRevicePeoplePwd() {
		return revicePeoplePwd;
	}

	public void setRevicePeoplePwd(String revicePeoplePwd) {
		this.revicePeoplePwd = revicePeoplePwd;
	}

	/**
	 * The value is one string such as "sidA$sidB"; when splitting it with String.split the "$"
	 * must be written as "\\$", because split takes a regular expression and a bare "$" matches
	 * only the end of the text.
	 */
	public String getRevicePeopleOriginalRoleGroupSids() {
		return revicePeopleOriginalRoleGroupSids;
	}

	public void setRevicePeopleOriginalRoleGroupSids(String revicePeopleOriginalRoleGroupSids) {
		this.revicePeopleOriginalRoleGroupSids = revicePeopleOriginalRoleGroupSids;
	}

	public String getSupervisePeopleId() {
		return supervisePeopleId;
	}

	public void setSupervisePeopleId(String supervisePeopleId) {
		this.supervisePeopleId = supervisePeopleId;
	}

	public String getSupervisePeopleNo() {
		return supervisePeopleNo;
	}

	public void setSupervisePeopleNo(String supervisePeopleNo) {
		this.supervisePeopleNo = supervisePeopleNo;
	}

	public String getSupervisePeopleName() {
		return supervisePeopleName;
	}

	public void setSupervisePeopleName(String supervisePeopleName) {
		this.supervisePeopleName = supervisePeopleName;
	}

	public String getSupervisePeopleOrgSid() {
		return supervisePeopleOrgSid;
	}

	public void setSupervisePeopleOrgSid(String supervisePeopleOrgSid) {
		this.supervisePeopleOrgSid = supervisePeopleOrgSid;
	}

	public String getSupervisePeoplePwd() {
		return supervisePeoplePwd;
	}

	public void setSupervisePeoplePwd(String supervisePeoplePwd) {
		this.supervisePeoplePwd = supervisePeoplePwd;
	}

	/**
	 * Dates and times are fixed-width text, so comparing startDate and then startTime as strings
	 * orders them the same way as the moments they name, e.g. "09:05:00" sorts before "10:00:00".
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * May be null, which getStatusChineseDescription treats the same as a code outside 0 to 4.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Stored as text; IS_ALL_TRUE ("1") is the only value this class names, and nothing here
	 * checks or normalizes what is set.
	 */
	public String getIsAll() {
		return isAll;
	}

	public void setIsAll(String isAll) {
		this.isAll = isAll;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * 状态的中文描述（不持久化）
	 * @return 预约/进行中/正常结束/提前收回/撤销，状态为空或未知时返回"未知"
	 */
	public String getStatusChineseDescription() {
		// Checked first because switching on a null Integer would unbox it and throw
		// NullPointerException.
		if (status == null) {
			return "未知";
		}
		// Each code maps to its own label, e.g. status 3 gives 提前收回; codes outside 0 to 4, such as
		// 5 or -1, fall through to the default.
		switch (status.intValue()) {
		case 0:
			return "预约";
		case 1:
			return "进行中";
		case 2:
			return "正常结束";
		case 3:
			return "提前收回";
		case 4:
			return "撤销";
		default:
			return "未知";
		}
	}

	/**
	 * 以id判断是否为同一条转授权信息；id为空时只与自身相等
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Rejects other types and, when this id is null, every object except itself, so two
		// unsaved instances with identical fields still differ.
		if (!(obj instanceof TransferPowerInfo) || id == null) {
			return false;
		}
		// Any TransferPowerInfo, subclasses included, with an equal id counts as the same record,
		// whatever its other fields hold.
		return id.equals(((TransferPowerInfo) obj).getId());
	}

	@Override
	public int hashCode() {
		// Matches equals: with id set, equal ids give equal hashes; without id, the identity hash
		// fits equality-to-self. Setting id after the object is in a HashSet or used as a HashMap
		// key changes its hash, so set id before inserting.
		return id == null ? System.identityHashCode(this) : id.hashCode();
	}

	/**
	 * 用于日志输出，不含密码
	 */
	@Override
	public String toString() {
		// Lists fields in declaration order, and a null field prints as the text null; a newly
		// added field does not show up here until it is appended by hand.
		return new StringBuilder("TransferPowerInfo[")
				.append("id=").append(id)
				.append(", transferPeopleId=").append(transferPeopleId)
				.append(", transferPeopleNo=").append(transferPeopleNo)
				.append(", transferPeopleName=").append(transferPeopleName)
				.append(", transferPeopleOrgSid=").append(transferPeopleOrgSid)
				.append(", revicePeopleId=").append(revicePeopleId)
				.append(", revicePeopleNo=").append(revicePeopleNo)
				.append(", revicePeopleName=").append(revicePeopleName)
				.append(", revicePeopleOrgSid=").append(revicePeopleOrgSid)
				.append(", revicePeopleOriginalRoleGroupSids=").append(revicePeopleOriginalRoleGroupSids)
				.append(", supervisePeopleId=").append(supervisePeopleId)
				.append(", supervisePeopleNo=").append(supervisePeopleNo)
				.append(", supervisePeopleName=").append(supervisePeopleName)
				.append(", supervisePeopleOrgSid=").append(supervisePeopleOrgSid)
				.append(", startDate=").append(startDate)
				.append(", startTime=").append(startTime)
				.append(", endDate=").append(endDate)
				.append(", endTime=").append(endTime)
				.append(", applyDate=").append(applyDate)
				.append(", applyTime=").append(applyTime)
				.append(", updateDate=").append(updateDate)
				.append(", updateTime=").append(updateTime)
				.append(", status=").append(status)
				.append(", isAll=").append(isAll)
				.append(", memo=").append(memo)
				.append("]").toString();
	}

}
