/*
 * Holds one node of a tree of PowerInfo objects, linked upward through parentPower and downward
 * through the childPowers map, plus maps to RoleInfo and other PowerInfo objects and a free-form
 * externMap. Every accessor reads or replaces a field directly, and each getter hands out the live
 * map, so callers change this object's state by editing what they get back. Nothing here keeps
 * parentPower and childPowers consistent, so code that links two nodes must set both sides itself.
 * deepClone hands the whole reachable object graph to CacheUtil.
 */
package com.zennoria.wf.core.model.am;

import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.cache.Cacheable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PowerInfo implements Serializable ,Cacheable {

	/**
	 * Fixed explicitly, so adding accessors does not change the stream identity; altering the
	 * number makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8818191127359668487L;
	// Fields    
	protected String sid;
	protected String powerName;
	protected Short powerState;
	protected PowerInfo parentPower;
	
	protected String resourceId;
    protected Short orderId;
    protected String memo;
    protected String tag;
    
    // 子节点集合
    protected Map<String, PowerInfo> childPowers = new HashMap<String, PowerInfo>();
	
    // 角色列表
	protected Map<String, RoleInfo> roleInfos = new HashMap<String, RoleInfo>();

	/**
	 * Starts empty like the other maps, so getPowerInfoMutexs never returns null unless the setter
	 * was given null.
	 */
	protected Map<String,PowerInfo> powerInfoMutexs = new HashMap<String, PowerInfo>();

	//扩展属性，由具体应用自己定义，保存用户自定义权限属性，例如URL映射关系
    protected Map<String, Object> externMap = new HashMap<String,Object>();
	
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
		// Stores the caller's map itself, and its values are typed Object, so they must be
		// Serializable for this object to survive Java serialization.
		this.externMap = externMap;
	}

	// Constructors
	public PowerInfo() {
	}


	// Property accessors

	/**
	 * 
	 * @return 主键
	 */
	public String getSid() {
		return this.sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
	
	public String getPowerName() {
		return this.powerName;
	}

	public void setPowerName(String powerName) {
		this.powerName = powerName;
	}
	
	public Short getPowerState() {
		return this.powerState;
	}
	
	public void setPowerState(Short powerState) {
		this.powerState = powerState;
	}
	
	public PowerInfo getParentPower() {
		return parentPower;
	}

	public void setParentPower(PowerInfo parentPower) {
		this.parentPower = parentPower;
	}

	public String getResourceId() {
		return this.resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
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
	
	/**
	 * @return the childPowers
	 */
	public Map<String, PowerInfo> getChildPowers() {
		return childPowers;
	}


	/**
	 * @param childPowers the childPowers to set
	 */
	public void setChildPowers(Map<String, PowerInfo> childPowers) {
		this.childPowers = childPowers;
	}


	public Map<String, RoleInfo> getRoleInfos() {
		return roleInfos;
	}

	public void setRoleInfos(Map<String, RoleInfo> roleInfos) {
		this.roleInfos = roleInfos;
	}

	public Map<String, PowerInfo> getPowerInfoMutexs() {
		return powerInfoMutexs;
	}

	public void setPowerInfoMutexs(Map<String, PowerInfo> powerInfoMutexs) {
		this.powerInfoMutexs = powerInfoMutexs;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Leaves out every map, so it never walks children or roles, but parentPower is appended
		// through its own toString, nesting each ancestor until one whose parent is null prints as
		// "null".
		return new StringBuilder().append("PowerInfo [sid=").append(sid).append(
			", powerName=").append(powerName).append(", powerState=").append(powerState).append(
			", parentPower=").append(parentPower).append(", resourceId=").append(resourceId).append(
			", orderId=").append(orderId).append(", memo=").append(memo).append(", tag=").append(
			tag).append("]").toString();
	}

	public Object deepClone() {
		return CacheUtil.deepCloneObject(this);
	}
}
