/*
 * Builds one default desktop for a user from a module tree, as HTML list markup for navigation
 * menus and task views. parse loads the entry-point map and the Param_ModuleFlow parameter rows
 * into static fields on first use. It then walks the top-level modules, sending task-view modules
 * through getTaskviewShowName or loadDesktopTaskView and navigation modules through
 * loadDesktopElement. Task counts come from the injected task managers, each picked by the process
 * key of a parameter row whose module ID matches the module's sid. recursionLevel is instance
 * state that loadDesktopElement increments and parse resets after each top-level navigation
 * module.
 */
package com.zennoria.wf.dk.impl;

import com.zennoria.wf.bpm.engine.identity.BPMUser;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.engine.task.IBPMTaskManager;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.common.util.URLSecurity;
import com.zennoria.wf.core.model.dk.common.DKException;
import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.common.MMException;
import com.zennoria.wf.core.service.dk.IDesktopInfoParser;
import com.zennoria.wf.core.service.dk.IDesktopObject;
import com.zennoria.wf.core.service.mm.IModuleManager;
import com.zennoria.wf.pam.common.IParamManager;
import com.zennoria.wf.pam.common.ParamException;
import com.zennoria.wf.pam.db.BaseParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 桌面信息解析器（含任务视图）
 * 
 */
public class DesktopInfoParser_task implements IDesktopInfoParser {
	private static WFLogger logger = WFLogger.getLogger(DefaultDesktopInfoParser.class);
	/**
	 * Depth counter for loadDesktopElement, where 1 means the direct children of a top-level
	 * navigation module; the recursion never decrements it, and only parse resets it to 0.
	 */
	private Integer recursionLevel = 0;
	private IModuleManager imoduleManager;
	private Map<String,IBPMTaskManager> taskManagers; //key:流程编号
	private IParamManager paramManeger;
	/**
	 * Parameter group read into params; the extension fields moduleID, taskName and processDefKey
	 * of each row link a module to a task node of a process.
	 */
	private static final String ParamTableName = "Param_ModuleFlow";
	private static final String ParamField_ModuleId = "moduleID";
	private static final String ParamField_TaskName = "taskName";
	private static final String ParamField_ProcessDefKey = "processDefKey";
	
	public Map<String, String> getAllEntryMap() {
		return allEntryMap;
	}

	/**
	 * Static, so the first parse call fills it and every instance shares it; getAllEntryMap
	 * returns null until then.
	 */
	private static Map<String, String> allEntryMap;
	
	/**
	 * Static cache of the parameter rows; if loading throws ParamException it stays null, task
	 * counting is skipped, and the next parse tries again.
	 */
	private static List<BaseParam> params;
	
	public IModuleManager getImoduleManager() {
		return imoduleManager;
	}

	public void setImoduleManager(IModuleManager imoduleManager) {
		this.imoduleManager = imoduleManager;
	}

	public List<IDesktopObject> parse(String userId, String orgNo, ModuleInfo currModuleInfo, boolean taskNodeLazy) throws DKException {
		List<IDesktopObject> ideskObjectList;//桌面信息
		try {
			ideskObjectList = new ArrayList<IDesktopObject>();
			ModuleInfo moduleInfo = currModuleInfo;
			
			if (allEntryMap == null) {
				allEntryMap = imoduleManager.getAllEntryPoint();
			}
			
			try {
				// A ParamException is only printed, so parsing continues with params still null.
				if(params==null){
					params = paramManeger.getAllParamsByGroup(ParamTableName);
				}
			} catch (ParamException e) {
				e.printStackTrace();
			}
			
			List<ModuleInfo> moduleInfoList = moduleInfo.getModuleInfos();//获取下级功能菜单
			IDesktopObject dkObject = new DefaultDeskptopObject();//一个桌面
			dkObject.setDesktopId("default");
			dkObject.setTheme("default");
			
			//桌面导航
			StringBuffer firstMenus = new StringBuffer();
			StringBuffer taskViews = new StringBuffer();
			// A top-level module can be both a task view and a navigation item, and then it adds
			// markup to both buffers.
			for (ModuleInfo mi : moduleInfoList) {
				// 任务视图
				if (mi.getIsTaskView() == 1) {
					// A task-view leaf is rendered here; a task view with children is not rendered
					// itself, only its children through recursion.
					if(mi.getModuleInfos() == null || mi.getModuleInfos().size() == 0){
						String showName = getTaskviewShowName(mi, params, userId, orgNo, taskNodeLazy);
						
						// null means the counts were taken and both were zero, so this view is
						// left out.
						if(showName!=null){
							if(StringUtils.isNullOrBlank(mi.getHotkeystr())){
								taskViews.append("<li><a target=\"workFrame\" href=\""+URLSecurity.encryptUrl(mi.getEntrypoint_url())+"\" onclick=initFrame('"+mi.getName()+"')>"+showName+"</a></li>");
							}
							else{
								taskViews.append("<li><a target=\"workFrame\" href=\""+URLSecurity.encryptUrl(mi.getEntrypoint_url())+"\" onclick=initFrame('"+mi.getName()+"("+mi.getHotkeystr()+")')>"+showName+"</a></li>");
							}
						}
					}
					else{
						loadDesktopTaskView(mi.getModuleInfos(), params, userId, orgNo, taskViews,taskNodeLazy);
					}
				}
				
				// 导航
				if (mi.getIsNavigation() == 1) {
					String showName = "";
					String addStyle = "";
					// Trimmed names longer than 8 characters are cut to their first 7 plus "..."
					// and centered, so a 10-character name shows as 7 characters and three dots;
					// the tooltip keeps the full name.
					if (org.apache.commons.lang.StringUtils.isNotEmpty(mi.getShowname()) && mi.getShowname().trim().length()>8) {
						addStyle = "style=\"text-align:center\"";
						showName = mi.getShowname().trim().substring(0, 7)+"...";
					}else {
						showName = mi.getShowname().trim();
					}
					String tipName = mi.getShowname().trim();
					if(org.apache.commons.lang.StringUtils.isNotEmpty(mi.getHotkeystr())){
						tipName += "("+mi.getHotkeystr()+")";
						// When a hot key exists it is appended in parentheses to both the tooltip
						// and the li name attribute.
						firstMenus.append("<li  id=\""+URLSecurity.encryptUrl(mi.getEntrypoint_url())
									+"\" class=\"firstMenu\" name='"+mi.getShowname().trim()+"("+mi.getHotkeystr()+")"+"'>"
									+"<input type=\"button\" "+addStyle+"  class=\"submit_but10\" value=\""+showName+"\" title = \""+tipName+"\"/></li>");
					}else{
						firstMenus.append("<li  id=\""+URLSecurity.encryptUrl(mi.getEntrypoint_url())
								+"\" class=\"firstMenu\" name='"+mi.getShowname().trim()+"'>"
								+"<input type=\"button\" "+addStyle+"  class=\"submit_but10\" value=\""+showName+"\" title = \""+tipName+"\"/></li>");
					}
					addStyle = "";
					// A nested list is added only when loadDesktopElement returns markup, so a
					// menu with no navigation children gets no empty ul.
					String child = loadDesktopElement(mi.getModuleInfos(), params, userId, taskViews,taskNodeLazy);
					if (org.apache.commons.lang.StringUtils.isNotEmpty(child)) {
						firstMenus.append("<li ><ul class=\"login_cai_child\">"+child+"</ul></li>");
					}
					// Reset so the children of the next top-level menu start again at depth 1 with
					// style cc02.
					recursionLevel = 0;
				}
			}
			
			dkObject.setNavigation(firstMenus.toString());
			dkObject.setTaskView(taskViews);
			ideskObjectList.add(dkObject);
		} catch (MMException e) {
			logger.error("解析模块信息出现错误", e);
			throw new DKException("DK", 100, 100, e);
		}
		return ideskObjectList;
	}

	// 加载深层次桌面元素
	private String loadDesktopElement(List<ModuleInfo> miList, List<BaseParam> params, String userId, StringBuffer taskviews, boolean taskNodeLazy) {
		// Incremented once per call and never decremented, so the first call for a top-level menu
		// gets cc02 and every later call in that menu, including sibling submenus, gets cc04.
		recursionLevel++;
		String styleName = "";
		if (recursionLevel == 1) {
			styleName = "class=\"cc02\"";
		} else {
			styleName = "class=\"cc04\"";
		}
		StringBuffer li = new StringBuffer();
		if (miList != null) {
			for (int i = 0; i < miList.size(); i++) {
				ModuleInfo mi = miList.get(i);
				// Non-navigation modules are skipped together with their whole subtrees.
				if (mi.getIsNavigation() == 1) {
					
					String resourceId = "";
					// The sid is joined with & when the raw URL already has a query string,
					// otherwise with ?; for example a.do?x=1 gets &resourceId=<sid> appended after
					// the encrypted URL.
					if (mi.getEntrypoint_url().contains("?")) {
						resourceId = "&resourceId=" + mi.getSid();
					} else {
						resourceId = "?resourceId=" + mi.getSid();
					}
					// A module with children becomes a label without a link, wrapping a nested ul
					// built by recursion; a leaf becomes a link that opens in workFrame.
					if (mi.getModuleInfos() != null && mi.getModuleInfos().size() > 0) {
						li.append("<li " + styleName + ">").append("<a>" + mi.getShowname().trim() + "</a>");
						li.append("<ul>");
						li.append(loadDesktopElement(mi.getModuleInfos(), params, userId, taskviews,taskNodeLazy));
						li.append("</ul>");
					} else {
						if (StringUtils.isNullOrBlank(mi.getHotkeystr())) {
							li.append("<li class=\"cc100\" " + styleName + ">" + "<a href='"
									+ URLSecurity.encryptUrl(mi.getEntrypoint_url())
									+ resourceId 
									+ "' target = workFrame  onclick=initFrame('" + mi.getShowname().trim() + "')>"
									+ mi.getShowname().trim() + "</a>");
						} else {
							li.append("<li class=\"cc100\" " + styleName + ">" + "<a href='"
									+ URLSecurity.encryptUrl(mi.getEntrypoint_url())
									+ resourceId 
									+ "' target = workFrame  onclick=initFrame('" + mi.getShowname().trim() + "(" + mi.getHotkeystr() + ")')>"
									+ mi.getShowname().trim() + "</a>");
						}
					}
					li.append("</li>");
				}
				
			}
		}

		return li.toString();
	}

	private String getTaskviewShowName(ModuleInfo mi,List<BaseParam> params, String userId, String orgNo, boolean taskNodeLazy){
		// Counts are summed over every parameter row for this module, so one module can combine
		// counts from several process task nodes.
		long locked = 0;
		long free = 0;
		if(taskManagers != null && params != null){
			for(BaseParam param:params){
				String moduleID = param.getExtField(ParamField_ModuleId).toString();
		 				
		 		// The module sid is compared as a string with the row's moduleID.
		 		if(mi.getSid().equals(moduleID)){
		 			String proccessDefKey = param.getExtField(ParamField_ProcessDefKey).toString();
		 			IBPMTaskManager bpmTaskManager = taskManagers.get(proccessDefKey);
		 			// Rows whose process key has no task manager add nothing to the totals.
		 			if(bpmTaskManager != null){
			 			String taskName = param.getExtField(ParamField_TaskName).toString();
			 			
			 			IBPMUser user = new BPMUser(userId, orgNo);
			 			// In lazy mode nothing is counted. Both totals then stay 0 and the view
			 			// is still shown.
			 			if(!taskNodeLazy){
				 			locked += bpmTaskManager.countLockedTask(taskName, user, new Object[0]);
				 			free += bpmTaskManager.countFreeTask(taskName, user, new Object[0]);
			 			}
		 			}
		 		}
			}
			// Hidden only when task managers and params are present, not in lazy mode, and both
			// totals are zero. Otherwise the name may show "(0/0)".
			if(!taskNodeLazy && free ==0 && locked ==0){
				return null;
			}
		}
		
		// For example, the name Approve with 2 locked and 5 free tasks becomes Approve(2/5).
		String showName = mi.getShowname().trim()+"("+locked+"/"+free+")";
		return showName;
	}
	
	// 加载任务视图
	public void loadDesktopTaskView(List<ModuleInfo> miList, List<BaseParam> params, String userId, String orgNo, StringBuffer allTaskView, boolean taskNodeLazy) {
		// Applies the same leaf-or-recurse split as parse for task views, but also sets a title
		// attribute and passes the trimmed show name to initFrame where parse passes getName.
		if(miList != null){
			for (int i = 0; i < miList.size(); i++) {
				ModuleInfo mi = miList.get(i);
				// 任务视图
				if (mi.getIsTaskView() == 1) {
					if(mi.getModuleInfos() == null || mi.getModuleInfos().size() == 0){
						String showName = getTaskviewShowName(mi, params, userId, orgNo, taskNodeLazy);
						if(null!=showName){
							if(StringUtils.isNullOrBlank(mi.getHotkeystr())){
								allTaskView.append("<li><a target=\"workFrame\" title=\""+showName+"\" href=\""+URLSecurity.encryptUrl(mi.getEntrypoint_url())+"\" onclick=initFrame('"+mi.getShowname().trim()+"')>"+showName+"</a></li>");
							}
							else{
								allTaskView.append("<li><a target=\"workFrame\" title=\""+showName+"\" href=\""+URLSecurity.encryptUrl(mi.getEntrypoint_url())+"\" onclick=initFrame('"+mi.getShowname().trim()+"("+mi.getHotkeystr()+")')>"+showName+"</a></li>");
							}
						}
					}
					else{
						loadDesktopTaskView(mi.getModuleInfos(), params, userId, orgNo, allTaskView,taskNodeLazy);
					}
				}
			}
		}
		
		return;
	}

	public Map<String, IBPMTaskManager> getTaskManagers() {
		return taskManagers;
	}

	/**
	 * Without task managers, getTaskviewShowName counts nothing and every task-view leaf shows
	 * (0/0).
	 */
	public void setTaskManagers(Map<String, IBPMTaskManager> taskManagers) {
		this.taskManagers = taskManagers;
	}

	public IParamManager getParamManeger() {
		return paramManeger;
	}

	/**
	 * Must be set before the first parse, which calls it without a null check while params is
	 * still null.
	 */
	public void setParamManeger(IParamManager paramManeger) {
		this.paramManeger = paramManeger;
	}

}
