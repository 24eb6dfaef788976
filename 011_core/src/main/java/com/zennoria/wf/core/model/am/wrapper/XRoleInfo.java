package com.zennoria.wf.core.model.am.wrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Flat form of RoleInfo: the scalar fields only, without the role group, power and mutex maps, so
 * an instance holds no object graph. It is not Cacheable and has no deepClone.
 */
public class XRoleInfo implements Serializable{

	private static final long serialVersionUID = -3107245873316021870L;

	protected String sid;
	protected String roleName;//岗位名称
	protected Short roleState;//岗位状态
	protected Short orderId;//排序号
	protected String memo;//备注
	protected String tag;//标记
	/**
	 * Starts empty, never null, because RoleFactory.copyObject calls putAll on it.
	 */
	protected Map<String, Object> externMap = new HashMap<String,Object>();

	/**
	 * @return the sid
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * @param sid the sid to set
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * @return the roleState
	 */
	public Short getRoleState() {
		return roleState;
	}

	/**
	 * @param roleState the roleState to set
	 */
	public void setRoleState(Short roleState) {
		this.roleState = roleState;
	}

	/**
	 * @return the orderId
	 */
	public Short getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(Short orderId) {
		this.orderId = orderId;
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

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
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

}
