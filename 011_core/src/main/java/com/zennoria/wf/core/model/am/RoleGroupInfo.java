/*
 * Holds a role group's scalar fields together with maps of its RoleInfo members, OrgType entries,
 * other RoleGroupInfo objects and free-form externMap values. Each accessor reads or swaps a field
 * directly, with no copying or checks, so the maps returned are the live ones stored here.
 * RoleInfo keeps its own map of RoleGroupInfo objects, and nothing in either class keeps the two
 * sides in step. Like its sibling model classes it is Serializable and Cacheable, with deepClone
 * handing the graph to CacheUtil.
 */
package com.zennoria.wf.core.model.am;

import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.core.model.po.OrgType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RoleGroupInfo implements Serializable ,Cacheable{
	
	private static final long serialVersionUID = -6436864738598238707L;
	          
	// Fields
	protected String sid;
    protected String roleGroupName;
    protected Short roleGroupState;
    protected Short orderId;
    protected String memo;
    protected String tag;
    /**
     * Unlike most fields here it is private, so subclasses reach it only through the accessors; it
     * starts empty, so the getter returns a usable map by default.
     */
    private Map<String, RoleInfo> roleInfos = new HashMap<String, RoleInfo>();
    private Map<String,OrgType> orgTypes = new HashMap<String, OrgType>();
	/**
	 * Its values are objects of this same class, so the graph of groups can contain cycles, which
	 * Java serialization records by back-reference rather than looping.
	 */
	private Map<String,RoleGroupInfo> mutexRoleGouptInfos = new HashMap<String, RoleGroupInfo>();
	//扩展属性，由具体应用自己定义，保存用户自定义权限属性，例如URL映射关系
    protected Map<String, Object> externMap = new HashMap<String,Object>();
	
	// Constructors

	/** default constructor */
	public RoleGroupInfo() {
	}

	public String getSid() {
		return this.sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getRoleGroupName() {
		return this.roleGroupName;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public Short getRoleGroupState() {
		return this.roleGroupState;
	}

	public void setRoleGroupState(Short roleGroupState) {
		this.roleGroupState = roleGroupState;
	}

	public Short getOrderId() {
		return this.orderId;
	}

	public void setOrderId(Short orderId) {
		this.orderId = orderId;
	}

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Map<String, RoleInfo> getRoleInfos() {
		return roleInfos;
	}
	

	public void setRoleInfos(Map<String, RoleInfo> roleInfos) {
		this.roleInfos = roleInfos;
	}

	public Map<String, OrgType> getOrgTypes() {
		return orgTypes;
	}

	public void setOrgTypes(Map<String, OrgType> orgTypes) {
		this.orgTypes = orgTypes;
	}
	
	


    /**
	 * @return the mutexRoleGouptInfos
	 */
	public Map<String, RoleGroupInfo> getMutexRoleGouptInfos() {
		return mutexRoleGouptInfos;
	}

	/**
	 * @param mutexRoleGouptInfos the mutexRoleGouptInfos to set
	 */
	public void setMutexRoleGouptInfos(Map<String, RoleGroupInfo> mutexRoleGouptInfos) {
		this.mutexRoleGouptInfos = mutexRoleGouptInfos;
	}

	/**
	 * @return the externMap
	 */
	public Map<String, Object> getExternMap() {
		return externMap;
	}

	/**
	 * @param externMap the externMap to set
	 */
	public void setExternMap(Map<String, Object> externMap) {
		this.externMap = externMap;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Appends externMap through HashMap's own toString, which prints each value's toString,
		// but skips the other three maps.
		return new StringBuilder().append("RoleGroupInfo [sid=").append(sid).append(
			", roleGroupName=").append(roleGroupName).append(", roleGroupState=").append(roleGroupState).append(
			", orderId=").append(orderId).append(", memo=").append(memo).append(", tag=").append(tag).append(", externMap=").append(externMap).append(
			"]").toString();
	}

	public Object deepClone() {
		return CacheUtil.deepCloneObject(this);
	}
}
