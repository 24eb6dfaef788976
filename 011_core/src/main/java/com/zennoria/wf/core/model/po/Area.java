package com.zennoria.wf.core.model.po;

import java.io.Serializable;

/**
 * 区域
 */
public class Area implements Serializable{

	private static final long serialVersionUID = -7731250871842190937L;

	protected String areaSid;//区域SID(主键)
	protected String areaCode;//区域代码
	protected String areaName;//区域名称
	/**
	 * The parent's areaSid as a String; the root area's sid is "999999".
	 */
	protected String parentArea;//父区域SID
	/**
	 * The sid of an AreaType as a String; "3" and "4" are leaf types whose children are not
	 * walked.
	 */
	protected String areaType;//区域类型
	protected Integer areaStatus;//区域状态 0正常 1删除
	protected String areaMemo;//区域说明
	protected String isOpen;//是否打开 "0"/"1"
	/**
	 * Starts false; callers unbox it with !, so a stored row must not hold null.
	 */
	protected Boolean isParent = Boolean.FALSE;//是否有下级区域

	public String getAreaSid() {
		return areaSid;
	}
	public void setAreaSid(String areaSid) {
		this.areaSid = areaSid;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getParentArea() {
		return parentArea;
	}
	public void setParentArea(String parentArea) {
		this.parentArea = parentArea;
	}
	public String getAreaType() {
		return areaType;
	}
	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}
	public Integer getAreaStatus() {
		return areaStatus;
	}
	public void setAreaStatus(Integer areaStatus) {
		this.areaStatus = areaStatus;
	}
	public String getAreaMemo() {
		return areaMemo;
	}
	public void setAreaMemo(String areaMemo) {
		this.areaMemo = areaMemo;
	}
	public String getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
	public Boolean getIsParent() {
		return isParent;
	}
	public void setIsParent(Boolean isParent) {
		this.isParent = isParent;
	}

}
