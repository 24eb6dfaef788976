/*
 * Turns PowerInfo maps into nested display maps, and gathers PowerInfo nodes into sid-keyed maps.
 * getAllChild walks currPowers recursively. For each kept node it emits a LinkedHashMap with name,
 * open, sid, icon path and, when present, its converted children. The private static helpers fill
 * a caller-supplied map in place and return it. One adds each node plus its whole parent chain;
 * the other adds each node plus every descendant in NORMAL state.
 */
package com.zennoria.wf.am.common;

import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

public class AmBeanUtil {
	/**
	 * A node is kept when it is non-null, not in DELETE state, and either isAll is true or its sid
	 * is a key of piList. The node's power state must be non-null for the check. Children are only
	 * visited under a kept node, so a node filtered out here drops its whole subtree. Output order
	 * follows currPowers' iteration order.
	 */
	public  List<Map<Object,Object>> getAllChild(Map<String, PowerInfo> piList,Map<String,PowerInfo> currPowers,boolean isAll){
		List<Map<Object,Object>> children = new ArrayList<Map<Object,Object>>();
		Map<Object,Object> childMap = new LinkedHashMap<Object,Object>();
		Set<String> sets = currPowers.keySet();
		Iterator<String> its = sets.iterator();
		while(its.hasNext()){
			PowerInfo pi = currPowers.get(its.next());
			if(pi!=null && 
					(isAll || piList.containsKey(pi.getSid())) && //查询部分
					pi.getPowerState().shortValue()!=AMDefine.PowerInfoState.DELETE.getValue()
					){
				// A new map is made for each kept node so that entries in the list never share one
				// map.
				childMap = new LinkedHashMap<Object,Object>();
				childMap.put("name", pi.getPowerName());
				childMap.put("open", true);
				childMap.put("sid",pi.getSid());
				HttpServletRequest request = ServletActionContext.getRequest();
				// Outside a Struts request the context path is empty. For example, context path
				// "/wf" gives "/wf/common/images/open.png", and no request gives
				// "/common/images/open.png".
				childMap.put("ico", (request == null ? "" : request.getContextPath()) + "/common/images/open.png");
				// The "children" key is only added for nodes with at least one child, so leaf maps
				// lack it rather than holding an empty list.
				if(pi.getChildPowers()!=null && pi.getChildPowers().size()>0){
					List<Map<Object,Object>> list = getAllChild(piList,pi.getChildPowers(),isAll);
					childMap.put("children", list);
				}
				children.add(childMap);
			}
		}
		
		return children;
	}
	

	 
	/**
	 * 收集所有组织对象及其全部上级节点
	 * 
	 * @param result
	 */
	private static Map<String, PowerInfo> setParentOrgs(Map<String, PowerInfo> result,
			Map<String, PowerInfo> returnList) {

		// Every value of result goes through recursionOrgs. Nodes shared by several chains are
		// stored once, because recursionOrgs skips sids already present.
		Set<String> sets = result.keySet();
		Iterator<String> its = sets.iterator();
		while (its.hasNext()) {
			String key = its.next();
			PowerInfo org = result.get(key);
			returnList = recursionOrgs(org, returnList);
		}

		return returnList;
	}

	/**
	 * 设置所有所有组织对象的子节点(包含子组织)
	 * 
	 * @param result
	 */
	private static Map<String, PowerInfo> setchildOrgs(Map<String, PowerInfo> result,
			Map<String, PowerInfo> returnList) {

		Set<String> sets = result.keySet();
		Iterator<String> its = sets.iterator();
		while (its.hasNext()) {
			String key = its.next();
			PowerInfo org = result.get(key);
			returnList = recursionChildOrgs(org, returnList);
		}

		return returnList;
	}

	/**
	 * The node is added only when its sid is non-empty and not yet in the map, so the first object
	 * seen for a sid wins. The walk then climbs the parent chain and stops at a null parent or a
	 * parent with an empty sid; such a parent is not added.
	 */
	private static Map<String, PowerInfo> recursionOrgs(PowerInfo parent,
			Map<String, PowerInfo> returnList) {

		if (parent != null && StringUtils.isNotEmpty(parent.getSid())
				&& !returnList.containsKey(parent.getSid())) {
			returnList.put(parent.getSid(), parent);
		}
		if (parent != null && parent.getParentPower()!=null&&
				StringUtils.isNotEmpty(parent.getParentPower().getSid()) ){
			recursionOrgs(parent.getParentPower(), returnList);
		}

		return returnList;
	}

	/**
	 * Only nodes in NORMAL state are added, but the descent goes through every child whatever its
	 * state. So a NORMAL grandchild under a non-NORMAL child is still collected.
	 */
	private static Map<String, PowerInfo> recursionChildOrgs(
			PowerInfo child, Map<String, PowerInfo> returnList) {

		if (child != null && StringUtils.isNotEmpty(child.getSid())
				&& !returnList.containsKey(child.getSid())&&child.getPowerState().shortValue()==AMDefine.PowerInfoState.NORMAL.getValue()) {
			returnList.put(child.getSid(), child);
		}
		if (child != null && child.getChildPowers() != null
				&& child.getChildPowers().size() > 0) {
			Set<String> childs = child.getChildPowers().keySet();
			Iterator<String> its = childs.iterator();
			while (its.hasNext()) {
				recursionChildOrgs(child.getChildPowers().get(its.next()),
						returnList);
			}

		}

		return returnList;
	}

	
}
