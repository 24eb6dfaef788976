/*
 * Base class for rules that decide which organisations a user may see. A subclass chooses the
 * visible org sids from its conditions and calls getVisibleOrgJsonByOrgSids. That method links
 * every org into a parent-child tree and renders each chosen org, with its whole subtree, as a
 * JSON array. The rendering goes through toJsonString and the recursive getChildrenList. Both read
 * orgTypeMap, which must be set first, and both read the current servlet request for the context
 * path, so they must run inside a Struts request.
 */
package com.zennoria.wf.po.powercontrol;

import com.zennoria.wf.core.model.po.OrganizeInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.struts2.ServletActionContext;

public abstract class AbstractPOPowerControl {
	
	/**
	 * Maps org type codes to display labels; a code with no entry gives a null orgType in the
	 * JSON.
	 */
	private Map<String,String> orgTypeMap;
	
	/**
	 * 根据具体的权限控制条件取得所有可以查看的组织（结构），参数conditions由相应的角色资源控制类自行定义
	 * @param conditions 权限控制条件
	 * @param allOrgs 所有组织对象(临时性的，要动)
	 * @return String
	 */
	public abstract String getVisibleOrgJsonByCondition(Object conditions,List<OrganizeInfo> allOrgs);
	
	
	
	protected String getVisibleOrgJsonByOrgSids(List<String> sids,List<OrganizeInfo> allOrgs){
		
		// 临时记录map
		Map<String, OrganizeInfo> map = new LinkedHashMap<String, OrganizeInfo>();
		
		// 记录当前root权限组
		OrganizeInfo root = null;
		
		for(OrganizeInfo org : allOrgs){
			
			// The map keeps insertion order and is keyed by sid. An org whose parent is null or
			// empty becomes the root; if there are several, the last one wins.
			map.put(org.getSid(), org);
			
			if (org.getParentOrg() == null || "".equals(org.getParentOrg())) {
				// 获取root组
				root = org;
			}
			
		}
		
		// Removes the root from the caller's list so the next loop only attaches orgs that have a
		// parent.
		allOrgs.remove(root);
		
		for (OrganizeInfo org : allOrgs) {
			OrganizeInfo parent = map.get(org.getParentOrg());
			// Children are attached in allOrgs order, and that order becomes the order of the JSON
			// children.
			parent.addChild(org);
		} // generate the list

		List<OrganizeInfo> orgList = new ArrayList<OrganizeInfo>();
		for(String sid : sids){
			// Each requested sid becomes one top-level node that carries its full subtree.
			OrganizeInfo org = map.get(sid);
			orgList.add(org);
		}
		return toJsonString(orgList);
	}
	
	protected String toJsonString(List<OrganizeInfo> orgs) {
		
		List<Map<Object,Object>> jsonList = new ArrayList<Map<Object,Object>>();
		
		// 遍历所有root
		for(OrganizeInfo org:orgs){

			Map<Object, Object> curRoot = new LinkedHashMap<Object, Object>();
			curRoot.put("name", org.getOrgName()+"("+org.getOrgNo()+")");
			// Top-level nodes are marked open, while every nested node is marked closed.
			curRoot.put("open", true);
			curRoot.put("sid", org.getSid());
			curRoot.put("orgNo",org.getOrgNo());
			curRoot.put("orgType", orgTypeMap.get(org.getOrgType()));
			curRoot.put("ico", ServletActionContext.getRequest().getContextPath() + "/common/images/open.png");
			
			// 再次遍历子级
			List<Map<Object, Object>> mapList = getChildrenList(org);
			curRoot.put("children", mapList);
			// 装载map
			jsonList.add(curRoot);
		}
		// 转化json
		JSONArray j = JSONArray.fromObject(jsonList);
		String jsonFormat = j.toString();
		
		return jsonFormat;
	}
	
	/**
	 * 获得子及list，递归调用
	 * @param org
	 * @return List 
	 */
	protected List<Map<Object, Object>> getChildrenList(OrganizeInfo org) {
		
		if (org.getChildren() == null || org.getChildren().size() == 0) {
			// A leaf returns null rather than an empty list, and the caller stores that null as
			// the children value.
			return null;
		} else {

			List<Map<Object, Object>> mapList = new ArrayList<Map<Object, Object>>();
			
			for (OrganizeInfo temp : org.getChildren()) {

				Map<Object, Object> childMap = new LinkedHashMap<Object, Object>();
				childMap.put("name", temp.getOrgName()+"("+temp.getOrgNo()+")");
				childMap.put("open", false);
				childMap.put("sid", temp.getSid());
				childMap.put("orgNo", temp.getOrgNo());
				childMap.put("orgType", orgTypeMap.get(temp.getOrgType()));
				childMap.put("ico", ServletActionContext.getRequest().getContextPath() + "/common/images/open.png");
				// The recursion goes as deep as the org tree, building one map per descendant.
				childMap.put("children", getChildrenList(temp));

				mapList.add(childMap);
			}

			return mapList;
		}
	} // this is the recurrence method! Please use it carefully!

	public Map<String, String> getOrgTypeMap() {
		return orgTypeMap;
	}

	public void setOrgTypeMap(Map<String, String> orgTypeMap) {
		this.orgTypeMap = orgTypeMap;
	}


}
