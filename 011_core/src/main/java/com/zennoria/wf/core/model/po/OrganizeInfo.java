/*
 * Organization record that can be built into a tree and cached. parentOrg holds the parent's
 * identifier as a string, while children holds OrganizeInfo objects appended through addChild;
 * orgType is likewise kept as a string and not as an object reference. deepClone passes this
 * object to CacheUtil.deepCloneObject. toString prints every field including the children list,
 * and each child prints its own children, so the output grows with the whole subtree below this
 * node.
 */
package com.zennoria.wf.core.model.po;

import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizeInfo implements Serializable, Cacheable {

	private static final long serialVersionUID = 8463977904514860503L;
	protected String sid;
	protected String orgName;// 名称
	protected String parentOrg;// 上级机构
	protected String orgNo;// 组织编号
	protected String corgNo;
	protected String orgType;// 组织类别
	protected Short orgState;// 组织状态
	/**
	 * manageType and includeChild are primitive bytes, so they start at 0 and cannot be null,
	 * unlike the nullable orgState and orgLevel.
	 */
	protected byte manageType;// 组织管理类型
	protected byte includeChild;// 是否包含子组织
	protected String memo;// 备注
	protected String tag;// 标记
	protected Integer orgLevel;//机构级别
	protected String orgPath;//机构path
	
	/**
	 * Starts empty so addChild can append at once; setChildren replaces the list reference, and
	 * later addChild calls go into the list passed there.
	 */
	protected List<OrganizeInfo> children = new ArrayList<OrganizeInfo>();
	protected Map<String, Object> externMap = new HashMap<String, Object>();

	/**
	 * Both flags start as false, but the setters accept null, so their getters can return null
	 * after such a call.
	 */
	protected Boolean manageOrgFlag=false;
	protected Boolean bizOrgFlag=false;
	/**省份*/
	protected String orgProvince;
	/**地域*/
	protected String orgArea;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public Short getOrgState() {
		return orgState;
	}

	public void setOrgState(Short orgState) {
		this.orgState = orgState;
	}

	public byte getManageType() {
		return manageType;
	}

	public void setManageType(byte manageType) {
		this.manageType = manageType;
	}

	public byte getIncludeChild() {
		return includeChild;
	}

	public void setIncludeChild(byte includeChild) {
		this.includeChild = includeChild;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Map<String, Object> getExternMap() {
		return externMap;
	}

	public String getParentOrg() {
		return parentOrg;
	}

	/**
	 * The parameter is the parent's sid, so parentOrg holds a sid string and not an OrganizeInfo.
	 */
	public void setParentOrg(String parentOrgSid) {
		this.parentOrg = parentOrgSid;
	}

	public void setExternMap(Map<String, Object> externMap) {
		this.externMap = externMap;
	}

	public Integer getOrgLevel() {
		return orgLevel;
	}

	public void setOrgLevel(Integer orgLevel) {
		this.orgLevel = orgLevel;
	}

	public List<OrganizeInfo> getChildren() {
		return children;
	}

	public void setChildren(List<OrganizeInfo> children) {
		this.children = children;
	}
	
	public void addChild(OrganizeInfo child){
		this.children.add(child);
	}

	public String getOrgPath() {
		return orgPath;
	}

	public void setOrgPath(String orgPath) {
		this.orgPath = orgPath;
	}

	public String getOrgProvince() {
		return orgProvince;
	}

	public void setOrgProvince(String orgProvince) {
		this.orgProvince = orgProvince;
	}

	public String getOrgArea() {
		return orgArea;
	}

	public void setOrgArea(String orgArea) {
		this.orgArea = orgArea;
	}

	public Boolean getManageOrgFlag() {
		return manageOrgFlag;
	}

	public void setManageOrgFlag(Boolean manageOrgFlag) {
		this.manageOrgFlag = manageOrgFlag;
	}

	public Boolean getBizOrgFlag() {
		return bizOrgFlag;
	}

	public void setBizOrgFlag(Boolean bizOrgFlag) {
		this.bizOrgFlag = bizOrgFlag;
	}

	/**
	 * The result is typed Object and needs a cast back to OrganizeInfo.
	 */
	@Override
	public Object deepClone() {
		return CacheUtil.deepCloneObject(this);
	}

	public String getCorgNo() {
		return corgNo;
	}

	public void setCorgNo(String corgNo) {
		this.corgNo = corgNo;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OrganizeInfo [sid=");
		builder.append(sid);
		builder.append(", orgName=");
		builder.append(orgName);
		builder.append(", parentOrg=");
		builder.append(parentOrg);
		builder.append(", orgNo=");
		builder.append(orgNo);
		builder.append(", corgNo=");
		builder.append(corgNo);
		builder.append(", orgType=");
		builder.append(orgType);
		builder.append(", orgState=");
		builder.append(orgState);
		builder.append(", manageType=");
		builder.append(manageType);
		builder.append(", includeChild=");
		builder.append(includeChild);
		builder.append(", memo=");
		builder.append(memo);
		builder.append(", tag=");
		builder.append(tag);
		builder.append(", orgLevel=");
		builder.append(orgLevel);
		builder.append(", orgPath=");
		builder.append(orgPath);
		builder.append(", children=");
		builder.append(children);
		builder.append(", externMap=");
		builder.append(externMap);
		builder.append(", manageOrgFlag=");
		builder.append(manageOrgFlag);
		builder.append(", bizOrgFlag=");
		builder.append(bizOrgFlag);
		builder.append(", orgProvince=");
		builder.append(orgProvince);
		builder.append(", orgArea=");
		builder.append(orgArea);
		builder.append("]");
		return builder.toString();
	}
}
