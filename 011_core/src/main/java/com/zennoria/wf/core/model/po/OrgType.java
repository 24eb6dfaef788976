/*
 * Organization type record that also serves as a cache entry: it implements Cacheable and answers
 * deepClone by passing itself to CacheUtil.deepCloneObject. Besides its scalar fields it holds
 * string-keyed maps of role group info and of OrgTypeRelate objects, one map for relations to
 * child types and one for relations to parent types, so a type and its relations can refer to each
 * other. toString prints only sid, name, state, memo, tag and externMap; it leaves out the
 * relation maps, whose OrgTypeRelate entries print their own OrgType objects in turn.
 */
package com.zennoria.wf.core.model.po;

import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.core.model.am.RoleGroupInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 组织类型
 */
public class OrgType implements Serializable, Cacheable{

	private static final long serialVersionUID = -5288061338083693356L;
	
	protected String sid;
	protected String orgTypeName;//类型名称
	protected Short orgTypeState;//类型状态
	protected String memo;//备注
	protected String tag;// 标记
	/**
	 * Each map starts empty, so gets and puts work on a new instance without a null check; the
	 * setters swap the map reference rather than copying entries.
	 */
	protected Map<String, RoleGroupInfo> roleGroupInfos = new HashMap<String, RoleGroupInfo>();
	protected Map<String, OrgTypeRelate> childOrgTypeRelates = new HashMap<String, OrgTypeRelate>();
	/**其父类型*/
	protected Map<String, OrgTypeRelate> parentOrgTypeRelates = new HashMap<String, OrgTypeRelate>();
	
	/** 扩展字段 */
	protected Map<String, Object> externMap = new HashMap<String, Object>();
	
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getOrgTypeName() {
		return orgTypeName;
	}
	public void setOrgTypeName(String orgTypeName) {
		this.orgTypeName = orgTypeName;
	}
	public Short getOrgTypeState() {
		return orgTypeState;
	}
	public void setOrgTypeState(Short orgTypeState) {
		this.orgTypeState = orgTypeState;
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
	
	public Map<String, RoleGroupInfo> getRoleGroupInfos() {
		return roleGroupInfos;
	}
	public void setRoleGroupInfos(Map<String, RoleGroupInfo> roleGroupInfos) {
		this.roleGroupInfos = roleGroupInfos;
	}
	public Map<String, OrgTypeRelate> getChildOrgTypeRelates() {
		return childOrgTypeRelates;
	}
	public void setChildOrgTypeRelates(
			Map<String, OrgTypeRelate> childOrgTypeRelates) {
		this.childOrgTypeRelates = childOrgTypeRelates;
	}
	public Map<String, Object> getExternMap() {
		return externMap;
	}
	public void setExternMap(Map<String, Object> externMap) {
		this.externMap = externMap;
	}
	public Map<String, OrgTypeRelate> getParentOrgTypeRelates() {
		return parentOrgTypeRelates;
	}
	public void setParentOrgTypeRelates(
			Map<String, OrgTypeRelate> parentOrgTypeRelates) {
		this.parentOrgTypeRelates = parentOrgTypeRelates;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OrgType [sid=");
		builder.append(sid);
		builder.append(", orgTypeName=");
		builder.append(orgTypeName);
		builder.append(", orgTypeState=");
		builder.append(orgTypeState);
		builder.append(", memo=");
		builder.append(memo);
		builder.append(", tag=");
		builder.append(tag);
		builder.append(", externMap=");
		builder.append(externMap);
		builder.append("]");
		return builder.toString();
	}
	
	
	/**
	 * The result is typed Object, so callers cast it back to OrgType.
	 */
	@Override
	public Object deepClone() {
		return CacheUtil.deepCloneObject(this);
	}
	
}
