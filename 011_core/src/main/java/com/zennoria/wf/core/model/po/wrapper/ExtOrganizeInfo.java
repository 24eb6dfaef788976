package com.zennoria.wf.core.model.po.wrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 组织多版本扩展实体
 */
public class ExtOrganizeInfo implements Serializable {

	/**
	 ***序列化***
	 */

 	private static final long serialVersionUID = 8463977904514860503L;
	
	
	/*Id主键*/
	private String sid;
	/*组织编号*/
	private String organizationNo;
	
	/**管理组织标识true:是,false:否*/
	private Boolean manageOrgFlag=false;//MANAGE_ORG_FLAG
	
	/**业务组织标识true:是,false:否*/
	private Boolean bizOrgFlag=false;//BIZ_ORG_FLAG
	
	
	
	/*组织名称*/
	private String organizationName;
	/*组织类型(bd.organize.search.type)*/
	private String organizationType;
	/*父组织*/
	private String parentOrganization;
	
	/*当前组织状态(bd.organize.search.status)*/
	private Integer organizationStatus;
	/*复核状态(bd.organize.search.audistatus)*/
	private Integer auditStatus=1;
	/*组织机构所在省市*/
	private String organizationProvince;
	/*组织机构所属地域*/
	private String organizationArea;
	/*管辖方式(bd.organize.search.managetype)*/
	private Integer manageType=1;
	/*机构及下级机构数据是否可查(bd.organize.search.isChildmanage否0是1)*/
	private Integer includeChild=0;	
	/*是否父节点*/
	private Boolean isParent=false;
	
	/*成效数据调动引用，待定字段*/
	private String refOrganizationSid;

	/*备注*/
	private String organizationMemo;
	
	//扩展部分
	/*下级机构*/
	private Map<String, ExtOrganizeInfo> childOrganizations=new HashMap<String, ExtOrganizeInfo>();
	
	/**
	 * @return by {@link #sid}
	 */
	public String getSid() {
		return sid;
	}
	/**
	 * @param sid to {@link #sid}
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}
	/**
	 * @return by {@link #organizationNo}
	 */
	public String getOrganizationNo() {
		return organizationNo;
	}
	/**
	 * @param organizationNo to {@link #organizationNo}
	 */
	public void setOrganizationNo(String organizationNo) {
		this.organizationNo = organizationNo;
	}
	/**
	 * @return by {@link #manageOrgFlag}
	 */
	public Boolean getManageOrgFlag() {
		// Starts false, but the setter accepts null, so unboxing the result into a boolean can
		// throw NullPointerException; bizOrgFlag and isParent behave the same.
		return manageOrgFlag;
	}
	/**
	 * @param manageOrgFlag to {@link #manageOrgFlag}
	 */
	public void setManageOrgFlag(Boolean manageOrgFlag) {
		this.manageOrgFlag = manageOrgFlag;
	}
	/**
	 * @return by {@link #bizOrgFlag}
	 */
	public Boolean getBizOrgFlag() {
		return bizOrgFlag;
	}
	/**
	 * @param bizOrgFlag to {@link #bizOrgFlag}
	 */
	public void setBizOrgFlag(Boolean bizOrgFlag) {
		this.bizOrgFlag = bizOrgFlag;
	}
	/**
	 * @return by {@link #organizationName}
	 */
	public String getOrganizationName() {
		return organizationName;
	}
	/**
	 * @param organizationName to {@link #organizationName}
	 */
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	/**
	 * @return by {@link #organizationType}
	 */
	public String getOrganizationType() {
		return organizationType;
	}
	/**
	 * @param organizationType to {@link #organizationType}
	 */
	public void setOrganizationType(String organizationType) {
		this.organizationType = organizationType;
	}
	/**
	 * @return by {@link #parentOrganization}
	 */
	public String getParentOrganization() {
		return parentOrganization;
	}
	/**
	 * @param parentOrganization to {@link #parentOrganization}
	 */
	public void setParentOrganization(String parentOrganization) {
		// Holds a parent key as a String only; it is not kept in step with any parent's
		// childOrganizations.
		this.parentOrganization = parentOrganization;
	}
	/**
	 * @return by {@link #organizationStatus}
	 */
	public Integer getOrganizationStatus() {
		return organizationStatus;
	}
	/**
	 * @param organizationStatus to {@link #organizationStatus}
	 */
	public void setOrganizationStatus(Integer organizationStatus) {
		this.organizationStatus = organizationStatus;
	}
	/**
	 * @return by {@link #auditStatus}
	 */
	public Integer getAuditStatus() {
		// Defaults to 1, and manageType also to 1, while includeChild defaults to 0; the setters
		// accept any value, null included.
		return auditStatus;
	}
	/**
	 * @param auditStatus to {@link #auditStatus}
	 */
	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}
	/**
	 * @return by {@link #organizationProvince}
	 */
	public String getOrganizationProvince() {
		return organizationProvince;
	}
	/**
	 * @param organizationProvince to {@link #organizationProvince}
	 */
	public void setOrganizationProvince(String organizationProvince) {
		this.organizationProvince = organizationProvince;
	}
	/**
	 * @return by {@link #organizationArea}
	 */
	public String getOrganizationArea() {
		return organizationArea;
	}
	/**
	 * @param organizationArea to {@link #organizationArea}
	 */
	public void setOrganizationArea(String organizationArea) {
		this.organizationArea = organizationArea;
	}
	/**
	 * @return by {@link #manageType}
	 */
	public Integer getManageType() {
		return manageType;
	}
	/**
	 * @param manageType to {@link #manageType}
	 */
	public void setManageType(Integer manageType) {
		this.manageType = manageType;
	}
	/**
	 * @return by {@link #includeChild}
	 */
	public Integer getIncludeChild() {
		return includeChild;
	}
	/**
	 * @param includeChild to {@link #includeChild}
	 */
	public void setIncludeChild(Integer includeChild) {
		// Per the field comment 0 means no and 1 means yes; no other value is rejected here.
		this.includeChild = includeChild;
	}
	/**
	 * @return by {@link #isParent}
	 */
	public Boolean getIsParent() {
		return isParent;
	}
	/**
	 * @param isParent to {@link #isParent}
	 */
	public void setIsParent(Boolean isParent) {
		// Set apart from childOrganizations; filling or emptying the child map never updates this
		// flag.
		this.isParent = isParent;
	}
	/**
	 * @return by {@link #refOrganizationSid}
	 */
	public String getRefOrganizationSid() {
		return refOrganizationSid;
	}
	/**
	 * @param refOrganizationSid to {@link #refOrganizationSid}
	 */
	public void setRefOrganizationSid(String refOrganizationSid) {
		this.refOrganizationSid = refOrganizationSid;
	}
	/**
	 * @return by {@link #organizationMemo}
	 */
	public String getOrganizationMemo() {
		return organizationMemo;
	}
	/**
	 * @param organizationMemo to {@link #organizationMemo}
	 */
	public void setOrganizationMemo(String organizationMemo) {
		this.organizationMemo = organizationMemo;
	}
	/**
	 * @return by {@link #childOrganizations}
	 */
	public Map<String, ExtOrganizeInfo> getChildOrganizations() {
		// Returns the live map, not a copy, so callers that add or remove entries change this
		// object. Nothing checks that a key matches the child's sid.
		return childOrganizations;
	}
	/**
	 * @param childOrganizations to {@link #childOrganizations}
	 */
	public void setChildOrganizations(Map<String, ExtOrganizeInfo> childOrganizations) {
		// Replaces the map with the caller's reference; null is accepted, after which the getter
		// returns null instead of an empty map.
		this.childOrganizations = childOrganizations;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Output starts with "Organization [", not the class name, and leaves out
		// childOrganizations, so printing a node never walks its children.
		StringBuilder builder = new StringBuilder();
		builder.append("Organization [sid=");
		builder.append(sid);
		builder.append(", organizationNo=");
		builder.append(organizationNo);
		builder.append(", manageOrgFlag=");
		builder.append(manageOrgFlag);
		builder.append(", bizOrgFlag=");
		builder.append(bizOrgFlag);
		builder.append(", organizationName=");
		builder.append(organizationName);
		builder.append(", organizationType=");
		builder.append(organizationType);
		builder.append(", parentOrganization=");
		builder.append(parentOrganization);
		builder.append(", organizationStatus=");
		builder.append(organizationStatus);
		builder.append(", auditStatus=");
		builder.append(auditStatus);
		builder.append(", organizationProvince=");
		builder.append(organizationProvince);
		builder.append(", organizationArea=");
		builder.append(organizationArea);
		builder.append(", manageType=");
		builder.append(manageType);
		builder.append(", includeChild=");
		builder.append(includeChild);
		builder.append(", isParent=");
		builder.append(isParent);
		builder.append(", refOrganizationSid=");
		builder.append(refOrganizationSid);
		builder.append(", organizationMemo=");
		builder.append(organizationMemo);
		builder.append("]");
		return builder.toString();
	}
}
