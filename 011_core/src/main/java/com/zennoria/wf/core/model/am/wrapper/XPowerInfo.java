package com.zennoria.wf.core.model.am.wrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Flat form of PowerInfo: the parent is a String and the children are only a count, so an instance
 * holds no object graph. It is not Cacheable and has no deepClone.
 */
public class XPowerInfo implements Serializable{

	private static final long serialVersionUID = 8042559402213246042L;
	
	protected String sid;
	protected String powerName;
	protected Short powerState;
	protected String resourceId;
    protected Short orderId;
    protected String memo;
    protected String tag;
    protected Map<String, Object> externMap = new HashMap<String,Object>();
	
    /**
     * A String here, unlike the PowerInfo reference in PowerInfo.parentPower.
     */
    protected String parentPower;
    /**
     * A primitive int, so it is 0, never null, until set. It is stored independently and never
     * derived from any children.
     */
    protected int childPowerCount;
	/**
	 * @return the parentPower
	 */
	public String getParentPower() {
		return parentPower;
	}

	/**
	 * @param parentPower the parentPower to set
	 */
	public void setParentPower(String parentPower) {
		this.parentPower = parentPower;
	}

	/**
	 * @return the childPowerCount
	 */
	public int getChildPowerCount() {
		return childPowerCount;
	}

	/**
	 * @param childPowerCount the childPowerCount to set
	 */
	public void setChildPowerCount(int childPowerCount) {
		this.childPowerCount = childPowerCount;
	}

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
	 * @return the powerName
	 */
	public String getPowerName() {
		return powerName;
	}

	/**
	 * @param powerName the powerName to set
	 */
	public void setPowerName(String powerName) {
		this.powerName = powerName;
	}

	/**
	 * @return the powerState
	 */
	public Short getPowerState() {
		return powerState;
	}

	/**
	 * @param powerState the powerState to set
	 */
	public void setPowerState(Short powerState) {
		this.powerState = powerState;
	}

	/**
	 * @return the resourceId
	 */
	public String getResourceId() {
		return resourceId;
	}

	/**
	 * @param resourceId the resourceId to set
	 */
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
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
		// The given map is stored as is, so later changes by the caller show here, and null
		// replaces the empty default.
		this.externMap = externMap;
	}
	
	
	
	

}
