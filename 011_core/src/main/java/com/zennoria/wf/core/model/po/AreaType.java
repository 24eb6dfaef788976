package com.zennoria.wf.core.model.po;

import java.io.Serializable;

/**
 * 区域类型
 * <p>
 * The properties are named areaType*, as AreaTypeDao.findAll (run at start-up) queries
 * areaTypeStatus (AreaType.hbm.xml); the areaTyp* names in AreaTypeDao's unused constants are not
 * properties of this class. equals/hashCode are left as identity.
 */
public class AreaType implements Serializable{

	private static final long serialVersionUID = 4385170562391846018L;

	protected String sid;//区域类型SID(主键)
	protected String areaTypeName;//区域类型名称
	protected Integer areaTypeStatus;//区域类型状态 1删除

	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getAreaTypeName() {
		return areaTypeName;
	}
	public void setAreaTypeName(String areaTypeName) {
		this.areaTypeName = areaTypeName;
	}
	public Integer getAreaTypeStatus() {
		return areaTypeStatus;
	}
	public void setAreaTypeStatus(Integer areaTypeStatus) {
		this.areaTypeStatus = areaTypeStatus;
	}

}
