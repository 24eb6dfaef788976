/*
 * Serializable, cacheable node of a module tree: each module links to its parent and keeps a list
 * of child modules, along with display and entry-point data. Besides its fixed fields it carries
 * an open map of extra named values, which its accessors recreate on demand if it has been set to
 * null. deepClone hands the copying to CacheUtil.deepCloneObject.
 */
package com.zennoria.wf.core.model.mm;

import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块信息
 */

public class ModuleInfo implements Serializable,Cacheable{

	private static final long serialVersionUID = 8827026719192353322L;

	private String sid; // 模块id

	/**
	 * Not kept in step with the parent's moduleInfos list; callers set both sides of the link
	 * themselves.
	 */
	private ModuleInfo parentModuleInfo; // 父模块;

	private String name; // 模块名称

	private String entrypoint_url; // 入口地址

	private String entrypoint_type; // 入口类型

	private String showname; // 显示名称

	private String hotkeystr; // 热键

	private Integer orderId; // 显示顺序

	private Integer moduleLevel; // 模块层次

	private String tag; // 标签

	private Integer state; // 模块状态

	/**
	 * Integer flags starting at 0; the full constructor does not take them, so they stay 0 until
	 * their setters run.
	 */
	private Integer isNavigation = 0; // 是否导航

	private Integer isTaskView = 0; // 是否任务view

	/**
	 * Starts as an empty list, but the full constructor and setModuleInfos replace it with the
	 * caller's list, which may be null.
	 */
	private List<ModuleInfo> moduleInfos = new ArrayList<ModuleInfo>(); // 模块子项集合

	public ModuleInfo() {
	}

	public ModuleInfo(String sid) {
		this.sid = sid;
	}

	/**
	 * Field initializers, including extFields below, run before this body, so each module built
	 * here starts with a fresh empty extFields map.
	 */
	public ModuleInfo(String sid, ModuleInfo parentModuleInfo,
			String name, String entrypoint_url, String entrypoint_type,
			String showname, String hotkeystr, Integer orderId,
			Integer moduleLevel, String tag, Integer state,
			List<ModuleInfo> moduleInfos) {
		super();
		this.sid = sid;
		this.parentModuleInfo = parentModuleInfo;
		this.name = name;
		this.entrypoint_url = entrypoint_url;
		this.entrypoint_type = entrypoint_type;
		this.showname = showname;
		this.hotkeystr = hotkeystr;
		this.orderId = orderId;
		this.moduleLevel = moduleLevel;
		this.tag = tag;
		this.state = state;
		this.moduleInfos = moduleInfos;
	}
	
	/**
	 * Holds values outside the fixed fields; if setExtFields stores null, the two accessors below
	 * install a new map on their next call.
	 */
	private Map<String, Object> extFields = new HashMap<String, Object>();

	/**
	 * When the map is null, a fresh empty map is installed under the lock and null is returned;
	 * otherwise the lookup runs after the lock is released.
	 */
	public Object getExtField(String name) {
		synchronized (this) {
			if (extFields == null) {
				extFields = new HashMap<String, Object>();
				return null;
			}
		}
		return extFields.get(name);
	}

	/**
	 * Recreates the map under the lock when it is null, then puts outside the lock; a repeated
	 * name overwrites the earlier value, as HashMap.put does.
	 */
	public void setExtField(String name, Object value) {
		synchronized (this) {
			if (extFields == null) {
				extFields = new HashMap<String, Object>();
			}
		}
		extFields.put(name, value);

	}

	/**
	 * Returns the live map, so changes made through it show up in getExtField.
	 */
	public Map<String, Object> getExtFields() {
		return extFields;
	}

	public void setExtFields(Map<String, Object> extFields) {
		this.extFields = extFields;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Integer getIsTaskView() {
		return isTaskView;
	}

	public void setIsTaskView(Integer isTaskView) {
		this.isTaskView = isTaskView;
	}

	public ModuleInfo getParentModuleInfo() {
		return parentModuleInfo;
	}

	public void setParentModuleInfo(ModuleInfo parentModuleInfo) {
		this.parentModuleInfo = parentModuleInfo;
	}

	public List<ModuleInfo> getModuleInfos() {
		return moduleInfos;
	}

	public void setModuleInfos(List<ModuleInfo> moduleInfos) {
		this.moduleInfos = moduleInfos;
	}
	/**
	 * Cacheable hook: the copy is made by CacheUtil.deepCloneObject and returned as a plain Object
	 * that callers must cast.
	 */
	@Override
	public Object deepClone() {
		return CacheUtil.deepCloneObject(this);
	}

}
