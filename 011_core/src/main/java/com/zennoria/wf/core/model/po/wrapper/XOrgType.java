package com.zennoria.wf.core.model.po.wrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Flat form of OrgType: the scalar fields only, without the role group and relate maps, so an
 * instance holds no object graph.
 */
public class XOrgType implements Serializable{

	private static final long serialVersionUID = 2946315871260543186L;

	protected String sid;
	protected String orgTypeName;//类型名称
	protected Short orgTypeState;//类型状态
	protected String memo;//备注
	protected String tag;//标记
	/**
	 * 扩展字段. Starts empty, never null, because OrganizeInfoFactory.copyObject calls putAll on it.
	 */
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
	public Map<String, Object> getExternMap() {
		return externMap;
	}
	public void setExternMap(Map<String, Object> externMap) {
		this.externMap = externMap;
	}

}
