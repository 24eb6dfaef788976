/*
 * Builds the left-menu navigation and task-view markup for the logged-in user and writes both as
 * one JSON object. The menu can be narrowed to modules whose hot-key string contains the typed
 * text. searchList reads the user and the full module tree from the session. With a non-empty
 * hostKey it collects the matching modules, gathers their ancestor and descendant ids, and prunes
 * a deep clone of the tree to those ids before handing it to the desktop parser.
 */
package com.zennoria.wf.dk.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.dk.IDesktopInfoParser;
import com.zennoria.wf.core.service.dk.IDesktopObject;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

public class LeftMenuAutoSearchAction extends ActionSupport {
	private static final long serialVersionUID = 4614261133222409599L;
	private WFLogger logger = WFLogger.getLogger(LeftMenuAutoSearchAction.class);
	private String hostKey;// 热键字符
	private IDesktopInfoParser iDesktopInfoParser;
	/*
	 * 任务查询参数（默认sid）
	 */
	private String taskQueryParam;

	/**
	 * Returns null so Struts renders no view, because the response body is the JSON written here.
	 * With no user in the session, both fields are written as empty strings.
	 */
	public String searchList() throws Exception {
		logger.debug("refresh navigationAutoSearchAction");
		HttpServletRequest request = ServletActionContext.getRequest();
		Object userObj = request.getSession().getAttribute("XPEOPLEINFO");
		StringBuffer navigation = new StringBuffer("");
		StringBuffer taskView = new StringBuffer("");
		if (userObj != null) {
			XPeopleInfo peopleInfo = (XPeopleInfo) userObj;
			String taskQueryUserParam = peopleInfo.getTaskPeopleSid();
			if (taskQueryParam != null && "code".equals(taskQueryParam)) {// 任务查询人员参数使用编号默认sid
				taskQueryUserParam = peopleInfo.getTaskPeopleCode();
			}
			List<IDesktopObject> idesktopObject = new ArrayList<IDesktopObject>();
			ModuleInfo currModule = (ModuleInfo) ServletActionContext.getRequest().getSession().getAttribute("allModule");
			if (StringUtils.isNotEmpty(hostKey)) {
				List<ModuleInfo> containList = new ArrayList<ModuleInfo>();
				getContainModules(currModule, hostKey, containList);
				List<String> allIdsList = new ArrayList<String>();
				getAllIdList(containList, allIdsList);
				ModuleInfo lastModule = null;
				// Pruning removes children in place, so it works on a deep clone. Cutting
				// currModule itself would shrink the tree stored under "allModule" for every later
				// search.
				lastModule = (ModuleInfo) currModule.deepClone();
				lastModule = cutModuleInfoBySIDList(lastModule, allIdsList);
				idesktopObject = iDesktopInfoParser.parse(taskQueryUserParam, peopleInfo.getOrgNo(), lastModule, false);
			} else {
				idesktopObject = iDesktopInfoParser.parse(taskQueryUserParam, peopleInfo.getOrgNo(), currModule, false);
			}
			// Markup from every parsed desktop object is concatenated, in list order, into the two
			// fields.
			if (idesktopObject != null && idesktopObject.size() > 0) {
				for (IDesktopObject ng : idesktopObject) {
					navigation.append(ng.getNavigation());
					taskView.append(ng.getTaskView());
				}
			} 
		} 
		JSONObject j = new JSONObject();
		j.put("navigation", navigation.toString());
		j.put("taskView", taskView.toString());
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			// The JSON is encoded as UTF-8 bytes by hand to match the charset declared in the
			// content type.
			byte[] msgBytes = j.toString().getBytes("UTF-8");
			out.write(msgBytes);
			out.flush();
		} finally {
			if (out != null)
				out.close();
		}
		return null;
	}

	/*
	 * 获取所输热键字符下所包含的菜单模块层级
	 */
	private List<ModuleInfo> getContainModules(ModuleInfo mi, String hostKey, List<ModuleInfo> mList) {
		// Depth-first search of mi's descendants. A child whose hot-key string contains hostKey is
		// added and its own subtree is not searched further, while any other child is searched
		// recursively. Results build up in mList, which is also returned. Example: with children A
		// (hot key "xt", children A1, A2) and B (no hot key, child B1 with "xtb"), hostKey "xt"
		// yields [A, B1].
		List<ModuleInfo> list_child = mi.getModuleInfos();
		Iterator<ModuleInfo> it = list_child.iterator();
		while (it.hasNext()) {
			ModuleInfo mi_temp = it.next();
			if (mi_temp.getHotkeystr() != null && mi_temp.getHotkeystr().contains(hostKey)) {
				mList.add(mi_temp);
			} else {
				mList = getContainModules(mi_temp, hostKey, mList);
			}
		}
		return mList;
	}

	/*
	 *所输热键字符下所包含的所有菜单模块及父模块的id
	 */
	private void getAllIdList(List<ModuleInfo> containList, List<String> idList) {
		// For each matched module, adds its own id, its ancestors' ids and all its descendant ids.
		// An id can appear twice when matches share ancestors, which does not change the later
		// contains checks. Continuing the example, A gives A, A1, A2 and B1 gives B1, B, plus any
		// higher ancestor whose sid is non-empty.
		for (ModuleInfo mm : containList) {
			List<String> parentIds = new ArrayList<String>();
			getParentsId(mm, parentIds);
			List<String> childIds = new ArrayList<String>();
			getChildsId(mm, childIds);
			idList.addAll(parentIds);
			idList.addAll(childIds);
		}
	}

	/*
	 * 获取指定模块下所有子模块的id
	 */
	private void getChildsId(ModuleInfo childMm, List<String> childs) {
		// Walks every descendant depth-first and adds each sid once. The matched module's own sid
		// comes from getParentsId, not from here.
		List<ModuleInfo> moduleInfos = childMm.getModuleInfos();
		for (ModuleInfo currChild : moduleInfos) {
			if (!childs.contains(currChild.getSid())) {
				childs.add(currChild.getSid());
			}
			if (currChild.getModuleInfos() != null && currChild.getModuleInfos().size() > 0) {
				getChildsId(currChild, childs);
			}
		}
	}

	/*
	 * 获取指定模块的所有父模块id
	 */
	private void getParentsId(ModuleInfo parentMm, List<String> parents) {
		// Adds the module's sid, then climbs parent links. It stops at a missing parent or one
		// whose sid is null or empty.
		if (!parents.contains(parentMm.getSid())) {
			parents.add(parentMm.getSid());
		}
		if (parentMm.getParentModuleInfo() != null && StringUtils.isNotEmpty(parentMm.getParentModuleInfo().getSid())) {
			getParentsId(parentMm.getParentModuleInfo(), parents);
		}
	}

	/*
	 * 根据模块id过滤所有模块，只保留id集合中所有模块
	 */
	private ModuleInfo cutModuleInfoBySIDList(ModuleInfo mi, List<String> list) {
		// Removes each child whose sid is not in list, through the iterator so the loop stays
		// valid, and recurses into each kept child. A removed child takes its whole subtree with
		// it, so a module survives only if every module on its path is in list. Returns the same
		// mi, now modified.
		List<ModuleInfo> list_child = mi.getModuleInfos();
		Iterator<ModuleInfo> it = list_child.iterator();
		while (it.hasNext()) {
			ModuleInfo mi_temp = it.next();
			if (list.contains(mi_temp.getSid())) {
				cutModuleInfoBySIDList(mi_temp, list);
			} else {
				it.remove();
			}

		}
		return mi;
	}

	public String getHostKey() {
		return hostKey;
	}

	public void setHostKey(String hostKey) {
		this.hostKey = hostKey;
	}

	public IDesktopInfoParser getiDesktopInfoParser() {
		return iDesktopInfoParser;
	}

	public void setiDesktopInfoParser(IDesktopInfoParser iDesktopInfoParser) {
		this.iDesktopInfoParser = iDesktopInfoParser;
	}

	public void setTaskQueryParam(String taskQueryParam) {
		this.taskQueryParam = taskQueryParam;
	}

}
