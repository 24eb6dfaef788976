/*
 * Serializable module record that can form a tree: each instance carries its own sid, a parentSid
 * string and a list of child instances appended through addChildModuleInfo. The getters and
 * setters hand out and store the map and list references themselves, so a caller that changes a
 * returned collection changes this object. toString prints the scalar fields and leaves out
 * extFields, childCounts and the child list, so printing one node never walks into its children.
 */
package com.zennoria.wf.core.model.mm.wrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块信息
 */
public class XModuleInfo implements Serializable{

	private static final long serialVersionUID = 5136187019502912621L;
	private String sid;//模块ID
	private String parentSid;//父模块ID
	private String name;//模块名称
	private String entrypoint_url;//模块入口
	private String entrypoint_type;//模块入口方式
	private String showname;//显示名称，多语言
	private String hotkeystr;//快捷键
	private Integer orderId;//排列编号
	private Integer moduleLevel;//配置级别
	private String tag;//标记
	private Integer state;//状态
	/**
	 * isNavigation and isTaskView start at 0 rather than null, so a new instance reads as neither
	 * a navigation entry nor a task view until a setter changes it; the field comments give 1 as
	 * the other value.
	 */
	private  Integer isNavigation = 0;//是否为导航：0：不为导航。1：为导航；
	private  Integer isTaskView = 0;//是否为任务视图：0：不为任务视图，1：为任务视图；

	/**
	 * A primitive flag, so it starts false and cannot be null, unlike the Integer fields above.
	 */
	private boolean gotoTarget;//指示模块可以用于导航
	private Map<String, Object> extFields = new HashMap<String, Object>();//扩展字段
	/**
	 * Stored apart from childModuleInfos and starts at 0; addChildModuleInfo does not touch it, so
	 * it matches the list size only if a caller sets it to match.
	 */
	private Integer childCounts = 0;
	
	/**
	 * Starts as an empty list so addChildModuleInfo can append on a new instance without a null
	 * check; after setChildModuleInfos(null) that append throws NullPointerException.
	 */
	private List<XModuleInfo> childModuleInfos = new ArrayList<XModuleInfo>();
	
	
	/*--------------------属性 set/get---------------------*/
	
	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getParentSid() {
		return parentSid;
	}

	public void setParentSid(String parentSid) {
		this.parentSid = parentSid;
	}
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEntrypoint_url() {
		return entrypoint_url;
	}

	public void setEntrypoint_url(String entrypoint_url) {
		this.entrypoint_url = entrypoint_url;
	}

	public String getEntrypoint_type() {
		return entrypoint_type;
	}

	public void setEntrypoint_type(String entrypoint_type) {
		this.entrypoint_type = entrypoint_type;
	}

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public String getHotkeystr() {
		return hotkeystr;
	}

	public void setHotkeystr(String hotkeystr) {
		this.hotkeystr = hotkeystr;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	
	public Integer getModuleLevel() {
		return moduleLevel;
	}

	public void setModuleLevel(Integer moduleLevel) {
		this.moduleLevel = moduleLevel;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getIsNavigation() {
		return isNavigation;
	}

	public void setIsNavigation(Integer isNavigation) {
		this.isNavigation = isNavigation;
	}
	
	public Integer getIsTaskView() {
		return isTaskView;
	}

	public void setIsTaskView(Integer isTaskView) {
		this.isTaskView = isTaskView;
	}

	public Map<String, Object> getExtFields() {
		return extFields;
	}

	public void setExtFields(Map<String, Object> extFields) {
		this.extFields = extFields;
	}

	public Integer getChildCounts() {
		return childCounts;
	}

	public void setChildCounts(Integer childCounts) {
		this.childCounts = childCounts;
	}

	public List<XModuleInfo> getChildModuleInfos() {
		return childModuleInfos;
	}

	/**
	 * Replaces the list reference, so later addChildModuleInfo calls append into the list passed
	 * here.
	 */
	public void setChildModuleInfos(List<XModuleInfo> childModuleInfos) {
		this.childModuleInfos = childModuleInfos;
	}
	
	public void addChildModuleInfo(XModuleInfo xModuleInfo){
		this.childModuleInfos.add(xModuleInfo);
	}

	public boolean isGotoTarget() {
		return gotoTarget;
	}

	public void setGotoTarget(boolean gotoTarget) {
		this.gotoTarget = gotoTarget;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("XModuleInfo [sid=");
		builder.append(sid);
		builder.append(", parentSid=");
		builder.append(parentSid);
		builder.append(", name=");
		builder.append(name);
		builder.append(", entrypoint_url=");
		builder.append(entrypoint_url);
		builder.append(", entrypoint_type=");
		builder.append(entrypoint_type);
		builder.append(", showname=");
		builder.append(showname);
		builder.append(", hotkeystr=");
		builder.append(hotkeystr);
		builder.append(", orderId=");
		builder.append(orderId);
		builder.append(", moduleLevel=");
		builder.append(moduleLevel);
		builder.append(", tag=");
		builder.append(tag);
		builder.append(", state=");
		builder.append(state);
		builder.append(", isNavigation=");
		builder.append(isNavigation);
		builder.append(", isTaskView=");
		builder.append(isTaskView);
		builder.append(", gotoTarget=");
		builder.append(gotoTarget);
		builder.append("]");
		return builder.toString();
	}
}
