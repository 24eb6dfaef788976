/*
 * Serializable description of a desktop: identifiers, names and a theme, plus its resource
 * locators kept both as a list and as a string-keyed map. The setters store the references they
 * are given, and nothing in this class keeps the list and the map in step.
 */
package com.zennoria.wf.core.model.dk;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 桌面信息
 * 
 */
public class DesktopInfo implements Serializable {

	private static final long serialVersionUID = -7606812832623010499L;

	private String dkId;

	private String dkName;

	private String theme;

	private String showName;

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	/**
	 * Null until setRlList is called; entries keep whatever order the caller supplied.
	 */
	private List<ResourceLocator> rlList;

	/**
	 * Keys are chosen by the caller; no code here ties a key to a locator's rlId.
	 */
	private Map<String, ResourceLocator> rlMap;

	public Map<String, ResourceLocator> getRlMap() {
		return rlMap;
	}

	public void setRlMap(Map<String, ResourceLocator> rlMap) {
		this.rlMap = rlMap;
	}

	public List<ResourceLocator> getRlList() {
		return rlList;
	}

	public void setRlList(List<ResourceLocator> rlList) {
		this.rlList = rlList;
	}

	public String getDkId() {
		return dkId;
	}

	public void setDkId(String dkId) {
		this.dkId = dkId;
	}

	public String getDkName() {
		return dkName;
	}

	public void setDkName(String dkName) {
		this.dkName = dkName;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

}
