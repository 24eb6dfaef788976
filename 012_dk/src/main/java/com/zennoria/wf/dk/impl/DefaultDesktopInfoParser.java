/*
 * Renders a user's desktop from a module tree into two HTML fragments: a navigation menu and a
 * task-view list labelled with task counts. parse walks the direct children of the given module.
 * Task-view modules go through loadDesktopTaskView and getTaskviewShowName, and navigation modules
 * go through the recursive loadDesktopElement. Both fragments end up in one DefaultDeskptopObject,
 * the single element of the returned list. Entry points and the Param_ModuleFlow rows are loaded
 * lazily into static fields on first use.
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
 * 默认的IDesktopParser
 * 
 * 本方法目前有配套的html、css、js所以使用起来有依赖关系
 * 
 */

public class DefaultDesktopInfoParser implements IDesktopInfoParser {
	
	private static WFLogger logger = WFLogger.getLogger(DefaultDesktopInfoParser.class);
	/**
	 * loadDesktopElement increments this on every call and never decrements it, so only the first
	 * call after a reset sees 1 and uses the cc02 style. Every deeper or later call uses cc04,
	 * including calls for siblings at the same depth. parse resets it to 0 after each top-level
	 * navigation module.
	 */
	private Integer recursionLevel = 0;

	private IModuleManager imoduleManager;

	private Map<String, IBPMTaskManager> taskManagers;

	private IParamManager paramManeger;

	/**
	 * Each row of this parameter group links a module to task counts: moduleID is compared with a
	 * module sid, processDefKey picks the task manager, and taskName names the task to count.
	 */
	private final static String ParamTableName = "Param_ModuleFlow";
	private final static String ParamField_ModuleId = "moduleID";
	private final static String ParamField_TaskName = "taskName";
	private final static String ParamField_ProcessDefKey = "processDefKey";

	/**
	 * These static fields are shared by all instances and filled only while still null, so later
	 * calls never reload them.
	 */
	private static Map<String, String> allEntryMap;

	private static List<BaseParam> params;

	public Map<String, String> getAllEntryMap() {
		return allEntryMap;
	}

	public IModuleManager getImoduleManager() {
		return imoduleManager;
	}

	public void setImoduleManager(IModuleManager imoduleManager) {
		this.imoduleManager = imoduleManager;
	}

	public List<IDesktopObject> parse(String userId, String orgNo, ModuleInfo currModuleInfo, boolean taskNodeLazy) throws DKException {
		List<IDesktopObject> ideskObjectList = new ArrayList<IDesktopObject>();
		ModuleInfo moduleInfo;
		try {
			moduleInfo = currModuleInfo;
			// 初始化入口参数，如果已经初始化，本方法不会发挥任何作用
			if (allEntryMap == null) {
				// allEntryMap is only loaded here and exposed through getAllEntryMap; parse does
				// not read it.
				allEntryMap = imoduleManager.getAllEntryPoint();
			}

			// 加载任务通路的参数信息
			try {
				// If loading fails, the stack trace is printed and params stays null, so task
				// labels show zero counts; the next parse call tries again.
				if (params == null) {
					params = paramManeger.getAllParamsByGroup(ParamTableName);
				}
			} catch (ParamException e) {
				e.printStackTrace();
			}

			List<ModuleInfo> moduleInfoList = moduleInfo.getModuleInfos();
			IDesktopObject dkObject = new DefaultDeskptopObject();
			dkObject.setDesktopId("default");
			dkObject.setTheme("default");
			// 用于导航的HTML
			StringBuffer firstMenus = new StringBuffer();
			// 用于任务视图的HTML
			StringBuffer taskViews = new StringBuffer();

			// 各个节点加载模块树
			for (ModuleInfo mi : moduleInfoList) {
				// A task-view module with children is flattened into its leaf items; a leaf is
				// rendered directly. These top-level items carry no title attribute and pass
				// getName, not getShowname, to initFrame.
				if (mi.getIsTaskView() == 1) {
					// 我的代办库存
					if ((mi.getModuleInfos() != null) && (mi.getModuleInfos().size() != 0)) {
						this.loadDesktopTaskView(mi.getModuleInfos(), params, userId, orgNo, taskViews, taskNodeLazy);
					} else {
						String showName = getTaskviewShowName(mi, params, userId, orgNo, taskNodeLazy);
						if (StringUtils.isNullOrBlank(mi.getHotkeystr())) {
							taskViews.append("<li><a target=\"workFrame\" href=\"" + URLSecurity.encryptUrl(mi.getEntrypoint_url()) + "\" onclick=initFrame('" + mi.getName() + "')>" + showName + "</a></li>");
						} else {
							taskViews.append("<li><a target=\"workFrame\" href=\"" + URLSecurity.encryptUrl(mi.getEntrypoint_url()) + "\" onclick=initFrame('" + mi.getName() + "(" + mi.getHotkeystr() + ")')>" + showName + "</a></li>");
						}
					}
				}
				if (mi.getIsNavigation() == 1) {
					// 业务菜单
					String showName = "";
					String addStyle = "";
					// Trimmed show names longer than 8 characters are cut to 7 characters plus
					// "..." and centred; a 10-character name therefore shows as 7 characters and
					// "...". The tooltip keeps the full name plus any hotkey.
					if (org.apache.commons.lang.StringUtils.isNotEmpty(mi.getShowname()) && mi.getShowname().trim().length() > 8) {
						addStyle = "style=\"text-align:center\"";
						showName = mi.getShowname().trim().substring(0, 7) + "...";
					} else {
						showName = mi.getShowname().trim();
					}
					String tipName = mi.getShowname().trim();
					if (org.apache.commons.lang.StringUtils.isNotEmpty(mi.getHotkeystr())) {
						tipName = tipName + "(" + mi.getHotkeystr() + ")";
						firstMenus.append("<li  id=\"" + URLSecurity.encryptUrl(mi.getEntrypoint_url()) + "\" class=\"firstMenu\" name='" + mi.getShowname().trim() + "(" + mi.getHotkeystr() + ")" + "'><input type=\"button\" " + addStyle + "  class=\"submit_but10\" value=\"" + showName + "\" title = \"" + tipName + "\"/></li>");
					} else {
						firstMenus.append("<li  id=\"" + URLSecurity.encryptUrl(mi.getEntrypoint_url()) + "\" class=\"firstMenu\" name='" + mi.getShowname().trim() + "'><input type=\"button\" " + addStyle + "  class=\"submit_but10\" value=\"" + showName + "\" title = \"" + tipName + "\"/></li>");
					}
					addStyle = "";
					// Child items go into a nested list placed right after this item; an empty
					// result adds nothing.
					String child = loadDesktopElement(mi.getModuleInfos(), params, userId, taskViews, taskNodeLazy);
					if (org.apache.commons.lang.StringUtils.isNotEmpty(child)) {
						firstMenus.append("<li ><ul class=\"login_cai_child\">" + child + "</ul></li>");
					}
					recursionLevel = 0;
				}
			}
			dkObject.setNavigation(firstMenus.toString());
			dkObject.setTaskView(taskViews);
			ideskObjectList.add(dkObject);
		} catch (MMException e) {
			logger.error("解析模块信息出现错误", e);
			// An MMException from the module manager is logged and rethrown wrapped in a
			// DKException.
			throw new DKException("DK", 100, 100, e);
		}
		return ideskObjectList;
	}

	/**
	 * 
	 * 递归处理左侧业务菜单的子节点
	 * 
	 * @param miList
	 * @param params
	 * @param userId
	 * @param taskviews
	 * @param taskNodeLazy
	 * @return String
	 */
	private String loadDesktopElement(List<ModuleInfo> miList, List<BaseParam> params, String userId, StringBuffer taskviews, boolean taskNodeLazy) {
		recursionLevel++;
		String styleName = "";
		if (recursionLevel == 1) {
			styleName = "class=\"cc02\"";
		} else {
			styleName = "class=\"cc04\"";
		}
		StringBuffer li = new StringBuffer();
		// 递归处理
		if (miList != null) {
			for (int i = 0; i < miList.size(); i++) {
				ModuleInfo mi = miList.get(i);
				// A module not flagged for navigation is skipped together with its whole subtree.
				if (mi.getIsNavigation() == 1) {
					if ((mi.getModuleInfos() != null) && (mi.getModuleInfos().size() > 0)) {
						li.append("<li " + styleName + ">").append("<a>" + mi.getShowname().trim() + "</a>");
						li.append("<ul>");
						li.append(loadDesktopElement(mi.getModuleInfos(), params, userId, taskviews, taskNodeLazy));
						li.append("</ul>");
					} else {
						// 各个界面的跳转
						if (StringUtils.isNullOrBlank(mi.getHotkeystr())) {
							// Leaves link to the encrypted entry URL in workFrame, and initFrame
							// receives the show name plus any hotkey in parentheses.
							li.append("<li class=\"cc100\" " + styleName + ">").append("<a href='" + URLSecurity.encryptUrl(mi.getEntrypoint_url()) + "' target = workFrame  onclick=initFrame('" + mi.getShowname().trim() + "')>").append(mi.getShowname().trim()).append("</a>");
						} else {
							li.append("<li class=\"cc100\" " + styleName + ">").append("<a href='" + URLSecurity.encryptUrl(mi.getEntrypoint_url()) + "' target = workFrame  onclick=initFrame('" + mi.getShowname().trim() + "(" + mi.getHotkeystr() + ")')>").append(mi.getShowname().trim()).append("</a>");
						}
					}
					li.append("</li>");
				}
			}
		}
		return li.toString();
	}

	private String getTaskviewShowName(ModuleInfo mi, List<BaseParam> params, String userId, String orgNo, boolean taskNodeLazy) {
		long locked = 0;
		long free = 0;

		// Counts are summed over every parameter row whose moduleID equals the module sid, so one
		// module can total tasks from several processes. Rows whose processDefKey has no
		// registered task manager add nothing. If taskManagers or params is null, the counts stay
		// zero.
		if (taskManagers != null && params != null) {
			for (BaseParam param : params) {
				String moduleID = param.getExtField(ParamField_ModuleId).toString();
				if (mi.getSid().equals(moduleID)) {
					String proccessDefKey = param.getExtField(ParamField_ProcessDefKey).toString();
					IBPMTaskManager bpmTaskManager = taskManagers.get(proccessDefKey);
					if (bpmTaskManager != null) {
						String taskName = param.getExtField(ParamField_TaskName).toString();
						IBPMUser user = new BPMUser(userId, orgNo);
						// When taskNodeLazy is true nothing is counted, so the label always ends
						// in (0/0).
						if (!taskNodeLazy) {
							locked += bpmTaskManager.countLockedTask(taskName, user);
							free += bpmTaskManager.countFreeTask(taskName, user);
						}
					}
				}
			}
		}

		// 取代办库存已锁定/未锁定
		String showName = mi.getShowname().trim() + "(" + locked + "/" + free + ")";

		// The label has the form name(locked/free); for example, Pending with 3 locked and 5 free
		// tasks gives Pending(3/5).
		return showName;
	}

	/**
	 * 
	 * 处理任务视图节点
	 * 
	 * @param miList
	 * @param params
	 * @param userId
	 * @param orgNo
	 * @param allTaskView
	 * @param taskNodeLazy
	 */
	public void loadDesktopTaskView(List<ModuleInfo> miList, List<BaseParam> params, String userId, String orgNo, StringBuffer allTaskView, boolean taskNodeLazy) {
		if (miList != null) {
			for (int i = 0; i < miList.size(); i++) {
				ModuleInfo mi = miList.get(i);
				if (mi.getIsTaskView() == 1) {
					if ((mi.getModuleInfos() != null) && (mi.getModuleInfos().size() != 0)) {
						this.loadDesktopTaskView(mi.getModuleInfos(), params, userId, orgNo, allTaskView, taskNodeLazy);
					} else {
						String showName = getTaskviewShowName(mi, params, userId, orgNo, taskNodeLazy);
						if (StringUtils.isNullOrBlank(mi.getHotkeystr())) {
							// Unlike the top-level leaves in parse, these items repeat the counted
							// label as a title and pass the show name to initFrame.
							allTaskView.append("<li><a target=\"workFrame\" title=\"" + showName + "\" href=\"" + URLSecurity.encryptUrl(mi.getEntrypoint_url()) + "\" onclick=initFrame('" + mi.getShowname().trim() + "')>" + showName + "</a></li>");
						} else {
							allTaskView.append("<li><a target=\"workFrame\" title=\"" + showName + "\" href=\"" + URLSecurity.encryptUrl(mi.getEntrypoint_url()) + "\" onclick=initFrame('" + mi.getShowname().trim() + "(" + mi.getHotkeystr() + ")" + "')>" + showName + "</a></li>");
						}
					}
				}
			}
			return;
		}
	}

	public Map<String, IBPMTaskManager> getTaskManagers() {
		return taskManagers;
	}

	/**
	 * The map is keyed by process definition key and is matched against the processDefKey field of
	 * each parameter row.
	 */
	public void setTaskManagers(Map<String, IBPMTaskManager> taskManagers) {
		this.taskManagers = taskManagers;
	}

	public IParamManager getParamManeger() {
		return paramManeger;
	}

	public void setParamManeger(IParamManager paramManeger) {
		this.paramManeger = paramManeger;
	}

}
