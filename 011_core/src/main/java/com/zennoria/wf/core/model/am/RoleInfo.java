/*
 * Holds a role's scalar fields and maps linking it to RoleGroupInfo, PowerInfo and other RoleInfo
 * objects, plus free-form externMap values. PowerInfo and RoleGroupInfo each carry a map of
 * RoleInfo back to this class, so the objects form a graph with cycles that serialization and
 * deepClone traverse as a whole. Accessors read or replace fields directly and return the live
 * maps.
 */
package com.zennoria.wf.core.model.am;

import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.cache.Cacheable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RoleInfo implements Serializable, Cacheable {

	private static final long serialVersionUID = 318471400556830692L;

	// Fields    

	protected String sid;
    protected String roleName;
    /**
     * Boxed Short, so it may be null, while AMDefine.RoleInfoState codes are primitive shorts that
     * box into it.
     */
    protected Short roleState;
    protected Short orderId;
    protected String memo;
    protected String tag;
    protected Map<String, RoleGroupInfo> roleGroupInfos = new HashMap<String, RoleGroupInfo>();
    /**
     * A PowerInfo placed here is not added to that PowerInfo's roleInfos by this class; callers
     * linking the two must update both maps.
     */
    protected Map<String,PowerInfo> powerInfos = new HashMap<String, PowerInfo>();
    protected Map<String,RoleInfo> mutexRoleInfos = new HashMap<String, RoleInfo>();
    
	//扩展属性，由具体应用自己定义，保存用户自定义权限属性，例如URL映射关系
    protected Map<String, Object> externMap = new HashMap<String,Object>();

	/** default constructor */
	public RoleInfo() {
	}

	public String getSid() {
		return this.sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Short getRoleState() {
		return this.roleState;
	}

	public void setRoleState(Short roleState) {
		this.roleState = roleState;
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

	public Map<String, RoleGroupInfo> getRoleGroupInfos() {
		return roleGroupInfos;
	}

	public void setRoleGroupInfos(Map<String, RoleGroupInfo> roleGroupInfos) {
		this.roleGroupInfos = roleGroupInfos;
	}

	public Map<String, PowerInfo> getPowerInfos() {
		return powerInfos;
	}

	public void setPowerInfos(Map<String, PowerInfo> powerInfos) {
		this.powerInfos = powerInfos;
	}

	public Map<String, RoleInfo> getMutexRoleInfos() {
		return mutexRoleInfos;
	}

	public void setMutexRoleInfos(Map<String, RoleInfo> mutexRoleInfos) {
		this.mutexRoleInfos = mutexRoleInfos;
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
		// Prints only the scalar fields, so the cyclic maps are never followed and the output
		// stays finite.
		return new StringBuilder().append("RoleInfo [sid=").append(sid).append(
			", roleName=").append(roleName).append(", roleState=").append(roleState).append(
			", orderId=").append(orderId).append(", memo=").append(memo).append(", tag=").append(
			tag).append("]").toString();
	}

	/**
	 * Relies on CacheUtil for the copy, so whether the linked maps are copied or shared depends on
	 * that method.
	 */
	public Object deepClone() {
		return CacheUtil.deepCloneObject(this);
	}
}
