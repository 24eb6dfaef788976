package com.zennoria.wf.core.model.am.wrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Flat form of RoleGroupInfo: the scalar fields only, without the role, org type and mutex maps, so
 * an instance holds no object graph. It is not Cacheable and has no deepClone.
 */
public class XRoleGroupInfo implements Serializable{

	private static final long serialVersionUID = 5271409665318754102L;

	protected String sid;
	protected String roleGroupName;//岗位组名称
	protected Short roleGroupState;//岗位组状态
	protected Short orderId;//排序号
	protected String memo;//备注
	protected String tag;//标记
	/**
	 * Starts empty, never null, because RoleGroupFactory.copyObject calls putAll on it.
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
	 * @return the roleGroupName
	 */
	public String getRoleGroupName() {
		return roleGroupName;
	}

	/**
	 * @param roleGroupName the roleGroupName to set
	 */
	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	/**
	 * @return the roleGroupState
	 */
	public Short getRoleGroupState() {
		return roleGroupState;
	}

	/**
	 * @param roleGroupState the roleGroupState to set
	 */
	public void setRoleGroupState(Short roleGroupState) {
		this.roleGroupState = roleGroupState;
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
