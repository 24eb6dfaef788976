package com.zennoria.wf.core.model.po.wrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 组织实体
 */
public class XOrganizeInfo implements Serializable {

	/**
	 ***序列化***
	 */
 	private static final long serialVersionUID = 8623977741464809112L;
	
 	/**ID*/
	protected String sid;
	/**名称*/
	protected String orgName;	
	/**编号*/
	protected String orgNo;
	/**
	 * Has no field comment; set and read only through setCorgNo and getCorgNo.
	 */
	protected String corgNo;	
	/**状态*/
	protected Short orgState;	
	/**管辖方式(bd.organize.search.managetype)*/
	protected byte manageType;
	/**机构及下级机构数据是否可查(bd.organize.search.isChildmanage否0是1)*/
	protected byte includeChild;
	/**备注*/
	protected String memo;
	/**标识*/
	protected String tag;
	/**扩展Map（其他列）*/
	protected Map<String, Object> externMap = new HashMap<String,Object>();

	/**父组织*/
	protected String parentOrg;
	
	//////////////////////////////////////////////////////////////////////////////////////
	/**组织机构类型*/
	protected String orgType;
	
	/**组织级别*/
	protected Integer orgLevel;
	
	/**所属省*/
	protected String orgProvince;
	
	/**所属市*/
	protected String orgArea;
	
	/**管理组织标识true:是,false:否*/
	protected Boolean manageOrgFlag;//MANAGE_ORG_FLAG
	
	/**业务组织标识true:是,false:否*/
	protected Boolean bizOrgFlag;//BIZ_ORG_FLAG
	
	/**组织路径*/
	protected String orgPath;//Dictionary (层级之间用|分割 如A1|B1|C1|)
	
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
	 * @return by {@link #orgName}
	 */
	public String getOrgName() {
		return orgName;
	}
	/**
	 * @param orgName to {@link #orgName}
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	/**
	 * @return by {@link #orgNo}
	 */
	public String getOrgNo() {
		return orgNo;
	}
	/**
	 * @param orgNo to {@link #orgNo}
	 */
	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}
	/**
	 * @return by {@link #orgState}
	 */
	public Short getOrgState() {
		return orgState;
	}
	/**
	 * @param orgState to {@link #orgState}
	 */
	public void setOrgState(Short orgState) {
		this.orgState = orgState;
	}
	/**
	 * @return by {@link #manageType}
	 */
	public byte getManageType() {
		// Primitive byte defaulting to 0, unlike ExtOrganizeInfo's Integer defaulting to 1, so
		// converting between the two needs the default handled and nulls mapped.
		return manageType;
	}
	/**
	 * @param manageType to {@link #manageType}
	 */
	public void setManageType(byte manageType) {
		this.manageType = manageType;
	}
	/**
	 * @return by {@link #includeChild}
	 */
	public byte getIncludeChild() {
		// Per the field comment 0 means no and 1 means yes; the primitive defaults to 0.
		return includeChild;
	}
	/**
	 * @param includeChild to {@link #includeChild}
	 */
	public void setIncludeChild(byte includeChild) {
		this.includeChild = includeChild;
	}
	/**
	 * @return by {@link #memo}
	 */
	public String getMemo() {
		return memo;
	}
	/**
	 * @param memo to {@link #memo}
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * @return by {@link #tag}
	 */
	public String getTag() {
		return tag;
	}
	/**
	 * @param tag to {@link #tag}
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * @return by {@link #externMap}
	 */
	public Map<String, Object> getExternMap() {
		// Returns the live map; values must be Serializable, or writing this object throws
		// NotSerializableException.
		return externMap;
	}
	/**
	 * @param externMap to {@link #externMap}
	 */
	public void setExternMap(Map<String, Object> externMap) {
		// Replaces the map reference as given; null is accepted.
		this.externMap = externMap;
	}

	/**
	 * @return by {@link #parentOrg}
	 */
	public String getParentOrg() {
		return parentOrg;
	}

	/**
	 * @param parentOrg to {@link #parentOrg}
	 */
	public void setParentOrg(String parentOrg) {
		this.parentOrg = parentOrg;
	}
	/**
	 * @return by {@link #orgType}
	 */
	public String getOrgType() {
		return orgType;
	}
	
	/**
	 * @return by {@link #orgPath}
	 */
	public String getOrgPath() {
		// Format per the field comment: levels joined by "|" with a trailing one, so a third-level
		// node reads "A1|B1|C1|". Split it with split("\\|"), which gives 3 parts because trailing
		// empty strings are dropped; an unescaped "|" would split between every character.
		return orgPath;
	}
	/**
	 * @param orgPath to {@link #orgPath}
	 */
	public void setOrgPath(String orgPath) {
		this.orgPath = orgPath;
	}
	/**
	 * @param orgType to {@link #orgType}
	 */
	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}
	/**
	 * @return by {@link #orgLevel}
	 */
	public Integer getOrgLevel() {
		return orgLevel;
	}
	/**
	 * @param orgLevel to {@link #orgLevel}
	 */
	public void setOrgLevel(Integer orgLevel) {
		this.orgLevel = orgLevel;
	}
	/**
	 * @return by {@link #orgProvince}
	 */
	public String getOrgProvince() {
		return orgProvince;
	}
	/**
	 * @param orgProvince to {@link #orgProvince}
	 */
	public void setOrgProvince(String orgProvince) {
		this.orgProvince = orgProvince;
	}
	/**
	 * @return by {@link #orgArea}
	 */
	public String getOrgArea() {
		return orgArea;
	}
	/**
	 * @param orgArea to {@link #orgArea}
	 */
	public void setOrgArea(String orgArea) {
		this.orgArea = orgArea;
	}
	/**
	 * @return by {@link #manageOrgFlag}
	 */
	public Boolean getManageOrgFlag() {
		// Null until set, unlike ExtOrganizeInfo where this flag and bizOrgFlag start false.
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
	 * @return by {@link #corgNo}
	 */
	public String getCorgNo() {
		return corgNo;
	}
	/**
	 * @param corgNo to {@link #corgNo}
	 */
	public void setCorgNo(String corgNo) {
		this.corgNo = corgNo;
	}
	
}
