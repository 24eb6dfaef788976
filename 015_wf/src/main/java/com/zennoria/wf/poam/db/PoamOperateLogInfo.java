/*
 * Holds one organisation or permission change log record as a serializable bean that OperateLogAdm
 * writes and reads back. When the log trigger is enabled, addLog copies a subset of its fields
 * into one of three log models. When it is disabled, the whole object is stored through
 * logInfoDao. The two full constructors fill different field sets, so fields a constructor does
 * not take stay null until a setter is called.
 */
package com.zennoria.wf.poam.db;

import java.io.Serializable;
import java.util.Date;

/**
 *组织/权限变更日志表信息
 *@类名称:PoamOperateLogInfo.java
 */
public class PoamOperateLogInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances stay readable across compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = -1213111354417250548L;
	
	/**
	 * Stored only when the whole object goes through logInfoDao.create; the trigger-mode models
	 * are built without it.
	 */
	private String sid; 
	/**
	 * addLog unboxes this with intValue() when comparing against LogManageType LOGIN and LOGOUT,
	 * so it must be non-null for PEOPLE records; a null ends as the POException addLog throws.
	 */
	private Integer manageType;
	/**
	 * Unboxed in trigger mode for every non-null log to choose the ORG or PEOPLE path; any other
	 * value writes nothing there.
	 */
	private Integer manageObjectType;
	/**
	 * Together with manageType, this is the lookup key of the query method in OperateLogAdm.
	 */
	private String manageObjectSid;
	private String manageObjectCode;
	private String manageObjectName;
	/**
	 * These people, role and org type fields are set only by the second full constructor, and the
	 * trigger-mode models never read them; they are persisted only when logInfoDao stores the
	 * whole object.
	 */
	private String peopleCode;
	private String peopleName;
	/**
	 * In trigger mode this becomes the operator organisation value of each log model; a
	 * trigger-mode read fills it from getOperatorOrgNo.
	 */
	private String bankNo;
	private String roleName;
	private String roleMemo;
	private String orgTypeName;
	private String orgTypeMemo;
	/**
	 * In non-trigger mode addLog appends reviewer text to this field on the caller's own object,
	 * so logging the same instance twice appends the text twice.
	 */
	private String operateMemo;
	private String operatePeopleSid;
	private String operatePeopleCode;
	private String operatePeopleName;
	/**
	 * When non-blank in non-trigger mode it is folded into operateMemo, e.g. memo "X" with
	 * authCode "A01" becomes "X复核人员[A01]"; login and logout records in trigger mode receive null
	 * instead.
	 */
	private String authCode;
	/**
	 * Split by DateTime helpers into separate date and time strings for the trigger models; a
	 * trigger-mode read rebuilds it by joining those strings with a space and parsing.
	 */
	private Date operateDate;
	/**
	 * Only the first full constructor or the setter fills this; it is passed to all three
	 * trigger-mode log models.
	 */
	protected String operatorOrgName;
	
	
	/**
	 * Leaves every field null; the trigger-mode query builds its partial result this way and then
	 * calls setters.
	 */
	public PoamOperateLogInfo(){
		
	}

	/** 构造方法 */
	public PoamOperateLogInfo(String sid, Integer manageType,
			Integer manageObjectType, String manageObjectSid,
			String manageObjectCode, String manageObjectName,
			String operatePeopleSid, String operatePeopleCode,
			String operatePeopleName, String authCode, Date operateDate,
			String operatorOrgName) {
		super();
		// This constructor leaves peopleCode, peopleName, bankNo, the role and org type fields and
		// operateMemo null, so a trigger-mode write from such an object passes null for the
		// operator organisation and memo.
		this.sid = sid;
		this.manageType = manageType;
		this.manageObjectType = manageObjectType;
		this.manageObjectSid = manageObjectSid;
		this.manageObjectCode = manageObjectCode;
		this.manageObjectName = manageObjectName;
		this.operatePeopleSid = operatePeopleSid;
		this.operatePeopleCode = operatePeopleCode;
		this.operatePeopleName = operatePeopleName;
		this.authCode = authCode;
		this.operateDate = operateDate;
		this.operatorOrgName = operatorOrgName;
	}
	




	/**
	 * Fills everything except operatorOrgName, which stays null unless setOperatorOrgName is
	 * called before addLog.
	 */
	public PoamOperateLogInfo(String sid, Integer manageType,
			Integer manageObjectType, String manageObjectSid,
			String manageObjectCode, String manageObjectName,
			String peopleCode, String peopleName, String bankNo,
			String roleName, String roleMemo, String orgTypeName,
			String orgTypeMemo, String operateMemo, String operatePeopleSid,
			String operatePeopleCode, String operatePeopleName,
			String authCode, Date operateDate) {
		super();
		this.sid = sid;
		this.manageType = manageType;
		this.manageObjectType = manageObjectType;
		this.manageObjectSid = manageObjectSid;
		this.manageObjectCode = manageObjectCode;
		this.manageObjectName = manageObjectName;
		this.peopleCode = peopleCode;
		this.peopleName = peopleName;
		this.bankNo = bankNo;
		this.roleName = roleName;
		this.roleMemo = roleMemo;
		this.orgTypeName = orgTypeName;
		this.orgTypeMemo = orgTypeMemo;
		this.operateMemo = operateMemo;
		this.operatePeopleSid = operatePeopleSid;
		this.operatePeopleCode = operatePeopleCode;
		this.operatePeopleName = operatePeopleName;
		this.authCode = authCode;
		this.operateDate = operateDate;
	}


	/**
	 * SID
	 * @return sid sid
	 */
	public String getSid() {
		return sid;
	}
	
	/**
	 * SID
	 * @param sid sid
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	/**
	 * 权限变更类型--参见POAMDefine.LogManageType
	 * @return manageType 权限变更类型--参见POAMDefine.LogManageType
	 */
	public Integer getManageType() {
		// May return null; callers that unbox it, as addLog does, need it set first.
		return manageType;
	}
	
	/**
	 * 权限变更类型--参见POAMDefine.LogManageType
	 * @param manageType 权限变更类型--参见POAMDefine.LogManageType
	 */
	public void setManageType(Integer manageType) {
		this.manageType = manageType;
	}
	
	/**
	 * 权限变更对象类别--参见POAMDefine.LogManageObjectType
	 * @return manageObjectType 权限变更对象类别--参见POAMDefine.LogManageObjectType
	 */
	public Integer getManageObjectType() {
		return manageObjectType;
	}
	
	/**
	 * 权限变更对象类别--参见POAMDefine.LogManageObjectType
	 * @param manageObjectType 权限变更对象类别--参见POAMDefine.LogManageObjectType
	 */
	public void setManageObjectType(Integer manageObjectType) {
		this.manageObjectType = manageObjectType;
	}
	
	/**
	 * 权限变更对象ID
	 * @return manageObjectSid 权限变更对象ID
	 */
	public String getManageObjectSid() {
		return manageObjectSid;
	}
	
	/**
	 * 权限变更对象ID
	 * @param manageObjectSid 权限变更对象ID
	 */
	public void setManageObjectSid(String manageObjectSid) {
		this.manageObjectSid = manageObjectSid;
	}
	
	/**
	 * 操作人员用户名
	 * @return peopleCode 操作人员用户名
	 */
	public String getPeopleCode() {
		return peopleCode;
	}
	
	/**
	 * 操作人员用户名
	 * @param peopleCode 操作人员用户名
	 */
	public void setPeopleCode(String peopleCode) {
		this.peopleCode = peopleCode;
	}
	
	/**
	 * 操作人员姓名
	 * @return peopleName 操作人员姓名
	 */
	public String getPeopleName() {
		return peopleName;
	}
	
	/**
	 * 操作人员姓名
	 * @param peopleName 操作人员姓名
	 */
	public void setPeopleName(String peopleName) {
		this.peopleName = peopleName;
	}
	
	/**
	 * 操作人员归属机构
	 * @return bankNo 操作人员归属机构
	 */
	public String getBankNo() {
		return bankNo;
	}
	
	/**
	 * 操作人员归属机构
	 * @param bankNo 操作人员归属机构
	 */
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	
	/**
	 * 角色名
	 * @return roleName 角色名
	 */
	public String getRoleName() {
		return roleName;
	}
	
	/**
	 * 角色名
	 * @param roleName 角色名
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	/**
	 * 角色描述
	 * @return roleMemo 角色描述
	 */
	public String getRoleMemo() {
		return roleMemo;
	}
	
	/**
	 * 角色描述
	 * @param roleMemo 角色描述
	 */
	public void setRoleMemo(String roleMemo) {
		this.roleMemo = roleMemo;
	}
	
	/**
	 * 角色管理的机构类型参见:com.zennoria.wf.ecology.util.PeopleDefine.BankTreeList
	 * @return orgTypeName 角色管理的机构类型参见:com.zennoria.wf.ecology.util.PeopleDefine.BankTreeList
	 */
	public String getOrgTypeName() {
		return orgTypeName;
	}
	
	/**
	 * 角色管理的机构类型参见:com.zennoria.wf.ecology.util.PeopleDefine.BankTreeList
	 * @param orgTypeName 角色管理的机构类型参见:com.zennoria.wf.ecology.util.PeopleDefine.BankTreeList
	 */
	public void setOrgTypeName(String orgTypeName) {
		this.orgTypeName = orgTypeName;
	}
	
	/**
	 * 角色管理的机构类型描述参见:com.zennoria.wf.ecology.util.PeopleDefine.BankTreeList
	 * @return orgTypeMemo 角色管理的机构类型描述参见:com.zennoria.wf.ecology.util.PeopleDefine.BankTreeList
	 */
	public String getOrgTypeMemo() {
		return orgTypeMemo;
	}
	
	/**
	 * 角色管理的机构类型描述参见:com.zennoria.wf.ecology.util.PeopleDefine.BankTreeList
	 * @param orgTypeMemo 角色管理的机构类型描述参见:com.zennoria.wf.ecology.util.PeopleDefine.BankTreeList
	 */
	public void setOrgTypeMemo(String orgTypeMemo) {
		this.orgTypeMemo = orgTypeMemo;
	}
	
	/**
	 * 操作说明
	 * @return operateMemo 操作说明
	 */
	public String getOperateMemo() {
		return operateMemo;
	}
	
	/**
	 * 操作说明
	 * @param operateMemo 操作说明
	 */
	public void setOperateMemo(String operateMemo) {
		this.operateMemo = operateMemo;
	}
	
	/**
	 * 操作人员sid
	 * @return operatePeopleSid 操作人员sid
	 */
	public String getOperatePeopleSid() {
		return operatePeopleSid;
	}
	
	/**
	 * 操作人员sid
	 * @param operatePeopleSid 操作人员sid
	 */
	public void setOperatePeopleSid(String operatePeopleSid) {
		this.operatePeopleSid = operatePeopleSid;
	}
	
	/**
	 * 操作人员用户名
	 * @return operatePeopleCode 操作人员用户名
	 */
	public String getOperatePeopleCode() {
		return operatePeopleCode;
	}
	
	/**
	 * 操作人员用户名
	 * @param operatePeopleCode 操作人员用户名
	 */
	public void setOperatePeopleCode(String operatePeopleCode) {
		this.operatePeopleCode = operatePeopleCode;
	}
	
	/**
	 * 操作人员名
	 * @return operatePeopleName 操作人员名
	 */
	public String getOperatePeopleName() {
		return operatePeopleName;
	}
	
	/**
	 * 操作人员名
	 * @param operatePeopleName 操作人员名
	 */
	public void setOperatePeopleName(String operatePeopleName) {
		this.operatePeopleName = operatePeopleName;
	}
	
	/**
	 * 操作时间
	 * @return operateDate 操作时间
	 */
	public Date getOperateDate() {
		return operateDate;
	}
	
	/**
	 * 操作时间
	 * @param operateDate 操作时间
	 */
	public void setOperateDate(Date operateDate) {
		this.operateDate = operateDate;
	}
	
	/**
	 * 权限变更对象编码
	 * @return manageObjectCode 权限变更对象编码
	 */
	public String getManageObjectCode() {
		return manageObjectCode;
	}
	
	/**
	 * 权限变更对象编码
	 * @param manageObjectCode 权限变更对象编码
	 */
	public void setManageObjectCode(String manageObjectCode) {
		this.manageObjectCode = manageObjectCode;
	}
	
	/**
	 * 权限变更对象名称
	 * @return manageObjectName 权限变更对象名称
	 */
	public String getManageObjectName() {
		return manageObjectName;
	}
	
	/**
	 * 权限变更对象名称
	 * @param manageObjectName 权限变更对象名称
	 */
	public void setManageObjectName(String manageObjectName) {
		this.manageObjectName = manageObjectName;
	}

	/**
	 * addLog tests this with StringUtils.isNullOrBlank, so an empty or blank code adds no reviewer
	 * text.
	 */
	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * Read only in trigger mode, where it is the last argument of every log model constructor.
	 */
	public String getOperatorOrgName() {
		return operatorOrgName;
	}

	public void setOperatorOrgName(String operatorOrgName) {
		this.operatorOrgName = operatorOrgName;
	}
	
	
	
}
