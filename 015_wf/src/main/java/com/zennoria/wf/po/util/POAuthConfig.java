/*
 * Holds permission switches for people and organization administration plus lists of admin and
 * excluded group names. It is a mutable bean whose switches all default to true and whose lists
 * start empty. getExcludeGroup turns the exclude list into a map for key lookup.
 */
package com.zennoria.wf.po.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POAuthConfig {
	private boolean enableModifiedOwnInfo; // 是否允许修改自身信息
	private boolean enableModifiedOwnOrg; // 是否允许修改自身所在机构信息
	private boolean enableDeleteOwnOrg; // 是否允许删除自身所在机构
	private boolean enableHeadManageBranchGeneralPeople; // 机构权限控制
	private List<String> adminGroupList;
	private List<String> excludeGroupList;

	/**
	 * Switches start true and lists start as empty, non-null lists, so the getters return null
	 * only if a setter was given null.
	 */
	public POAuthConfig() {
		enableModifiedOwnInfo = true;
		enableModifiedOwnOrg = true;
		enableDeleteOwnOrg = true;
		enableHeadManageBranchGeneralPeople = true;
		adminGroupList = new ArrayList<String>();
		excludeGroupList = new ArrayList<String>();
	}

	public boolean isEnableModifiedOwnInfo() {
		return enableModifiedOwnInfo;
	}

	public void setEnableModifiedOwnInfo(boolean enableModifiedOwnInfo) {
		this.enableModifiedOwnInfo = enableModifiedOwnInfo;
	}

	public List<String> getAdminGroupList() {
		return adminGroupList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list are seen
	 * here.
	 */
	public void setAdminGroupList(List<String> adminGroupList) {
		this.adminGroupList = adminGroupList;
	}

	public boolean isEnableModifiedOwnOrg() {
		return enableModifiedOwnOrg;
	}

	public void setEnableModifiedOwnOrg(boolean enableModifiedOwnOrg) {
		this.enableModifiedOwnOrg = enableModifiedOwnOrg;
	}

	public boolean isEnableDeleteOwnOrg() {
		return enableDeleteOwnOrg;
	}

	public void setEnableDeleteOwnOrg(boolean enableDeleteOwnOrg) {
		this.enableDeleteOwnOrg = enableDeleteOwnOrg;
	}

	/**
	 * There is no matching getter; the list is read only through getExcludeGroup.
	 */
	public void setExcludeGroupList(List<String> excludeGroupList) {
		this.excludeGroupList = excludeGroupList;
	}

	/**
	 * Builds a new map on each call, with every value true. A null or empty list yields an empty
	 * map, and duplicates collapse, so ["g1","g2","g1"] gives {g1=true, g2=true}.
	 */
	public Map<String, Boolean> getExcludeGroup() {
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		if (excludeGroupList == null || excludeGroupList.size() <= 0) {
			return map;
		}
		for (String excludeGroup : excludeGroupList) {
			map.put(excludeGroup, true);
		}
		return map;
	}

	public boolean isEnableHeadManageBranchGeneralPeople() {
		return enableHeadManageBranchGeneralPeople;
	}

	public void setEnableHeadManageBranchGeneralPeople(boolean enableHeadManageBranchGeneralPeople) {
		this.enableHeadManageBranchGeneralPeople = enableHeadManageBranchGeneralPeople;
	}
}
