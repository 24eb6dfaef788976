/*
 * Builds one desktop object from a module tree by splitting its top-level modules into a task-view
 * list and a navigation list of wrapped modules. parse drives the work: loadDesktopTaskView and
 * loadDesktopNaviView walk child modules recursively, getTaskviewShowName adds locked/free task
 * counts from the process engine, and an optional extension service may filter both lists.
 * parseModuleInfosToTreeJson turns the navigation list into node maps keyed by module sid, and
 * judgeNode prunes them against the task modules before serialization to JSON. The task managers,
 * parameter manager and extension service are injected through setters, and the module-flow
 * parameters sit in a static list shared by every instance.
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
import com.zennoria.wf.core.model.mm.wrapper.XModuleInfo;
import com.zennoria.wf.core.service.dk.IDKExtendService;
import com.zennoria.wf.core.service.dk.IDesktopInfoParser;
import com.zennoria.wf.core.service.dk.IDesktopObject;
import com.zennoria.wf.core.util.ModuleUtils;
import com.zennoria.wf.pam.common.IParamManager;
import com.zennoria.wf.pam.common.ParamException;
import com.zennoria.wf.pam.db.BaseParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class EnhanceDesktopInfoParser  implements
        IDesktopInfoParser {

    /**
     * Log entries are written under the DefaultDesktopInfoParser class name, not this class.
     */
    private static WFLogger logger = WFLogger.getLogger(DefaultDesktopInfoParser.class);
    /**
     * Keyed by process definition key, as read from the processDefKey field of each module-flow
     * parameter; when null, every task view shows zero counts.
     */
    private Map<String, IBPMTaskManager> taskManagers;
    private IParamManager paramManeger;
    private static final String PARAM_TABLE_NAME = "Param_ModuleFlow";
    private static final String PARAM_FIELD_MODULEID = "moduleID";
    private static final String PARAM_FIELD_TASKNAME = "taskName";
    private static final String PARAM_FIELD_PROCESSDEFKEY = "processDefKey";
    /**
     * Loaded on the first parse call from the Param_ModuleFlow group, then reused by every later
     * call and every instance without reloading.
     */
    private static List<BaseParam> params;
    /**
     * Optional; when unset, both lists go to output unfiltered.
     */
    private IDKExtendService dkExtendService;

    /**
     * 解析
     */
    @SuppressWarnings("unused")
    @Override
    public List<IDesktopObject> parse(String userId, String orgNo, ModuleInfo currModule,
            boolean taskNodeLazy) throws DKException {
        // Holds exactly one desktop object on normal return.
        List<IDesktopObject> desktopObjects = new ArrayList<IDesktopObject>();

        try {
            //工作桌面配置的是完整的一个模块树，需要进行导航树和任务视图的分离
            ModuleInfo tempModuleInfo = (ModuleInfo) currModule.deepClone();


            // Filled only while null; a ParamException here is wrapped by the catch at the end of
            // this method.
            if (params == null) {
                params = paramManeger.getAllParamsByGroup(PARAM_TABLE_NAME);
            }

            //将当前的模块信息分离成任务显示和导航显示
            List<ModuleInfo> moduleInfoList = tempModuleInfo.getModuleInfos();
            IDesktopObject dkObject = new DefaultDeskptopObject();

            dkObject.setDesktopId("default");
            dkObject.setTheme("default");

            List<XModuleInfo> naviModuleInfos = new ArrayList<XModuleInfo>();
            List<XModuleInfo> taskModuleInfos = new ArrayList<XModuleInfo>();

            // A module flagged both as task view and as navigation passes through both blocks
            // below and ends up in both lists.
            for (ModuleInfo moduleInfo : moduleInfoList) {

                //任务视图
                if (moduleInfo.getIsTaskView() == 1) {
                    // A task-view module with children contributes only its descendant leaves; the
                    // module itself is not added to the task list.
                    if (!(moduleInfo.getModuleInfos() == null || moduleInfo.getModuleInfos().size() <= 0)) {
                        loadDesktopTaskView(taskModuleInfos, moduleInfo.getModuleInfos(), params, userId,
                                orgNo, taskNodeLazy);
                    } else {
                        //任务的显示数目更新
                        String tempShowName = moduleInfo.getShowname();
                        //任务视图存在快捷键,则显示快捷键
                        if (!StringUtils.isNullOrBlank(moduleInfo.getHotkeystr())) {
                            // The hotkey goes into name while showname receives the counts, so the
                            // two fields carry different decorated texts.
                            moduleInfo
                                    .setName(tempShowName + "(" + moduleInfo.getHotkeystr() + ")");
                        }
                        String showName =
                                getTaskviewShowName(moduleInfo, params, userId, orgNo, taskNodeLazy);
                        moduleInfo.setShowname(showName);
                        //模块地址转换
                        String entryUrl = moduleInfo.getEntrypoint_url();
                        // Unlike nested task leaves, top-level ones get no moduleId query
                        // parameter before encryption.
                        moduleInfo.setEntrypoint_url(URLSecurity.encryptUrl(entryUrl));
                        taskModuleInfos.add(ModuleUtils.wapperSimpleModuleInfo(moduleInfo, true));
                    }

                }

                //导航树视图
                if (moduleInfo.getIsNavigation() == 1) {
                    String tempShowName = moduleInfo.getShowname();
                    //存在快捷键,则显示快捷键
                    if (!StringUtils.isNullOrBlank(moduleInfo.getHotkeystr())) {
                        moduleInfo.setName(tempShowName + "(" + moduleInfo.getHotkeystr() + ")");
                    }
                    //模块地址转换
                    String entryUrl = moduleInfo.getEntrypoint_url();
                    moduleInfo.setEntrypoint_url(URLSecurity.encryptUrl(entryUrl));

                    // Navigation parents are added before their children, giving a pre-order list
                    // whose order the LinkedHashMap in parseModuleInfosToTreeJson keeps.
                    if (!(moduleInfo.getModuleInfos() == null || moduleInfo.getModuleInfos().size() <= 0)) {

                        naviModuleInfos
                                .add(ModuleUtils.wapperSimpleModuleInfo(moduleInfo, false));
                        loadDesktopNaviView(naviModuleInfos, moduleInfo.getModuleInfos());
                    } else {
                        naviModuleInfos.add(ModuleUtils.wapperSimpleModuleInfo(moduleInfo, true));
                    }
                }

            }

            // The filter results replace both lists; a DKException from either call is logged and
            // rethrown with codes 1, 1, so no desktop is returned.
            if (dkExtendService != null) {
                try {
                    naviModuleInfos =
                            dkExtendService.filterNaviModuleInfo(userId, naviModuleInfos);
                    taskModuleInfos =
                            dkExtendService.filterTaskModuleInfo(userId, taskModuleInfos);
                } catch (DKException e) {
                    String errMsg = "执行IDKExtendService的过滤导航菜单出现错误";
                    logger.error(errMsg, e);
                    throw new DKException(errMsg, 1, 1, e);
                }
            }

            // Built from the filtered navigation list only; task modules affect navMap only
            // through the removals judgeNode makes.
            Map<String, Map<String, Object>> navMap =  parseModuleInfosToTreeJson(naviModuleInfos);

            // Passing null as nodeSid runs only the loop over task modules, with no flag-true pass
            // on a starting node.
            judgeNode(taskModuleInfos, null, navMap);
            JSONArray json = JSONArray.fromObject(navMap.values());

            dkObject.setTaskView(ModuleUtils.parseModuleInfosToJson(taskModuleInfos));
            dkObject.setNavigation(json.toString());

            desktopObjects.add(dkObject);

            logger.debug("taskModleInfos:" + dkObject.getTaskView());
            logger.debug("naviModuleInfos:" + dkObject.getNavigation());

        } catch (ParamException e) {
            logger.error("解析模块信息出现错误,ParamException:", e);
            // Only ParamException is translated here; other runtime failures propagate unchanged.
            throw new DKException("DK", 100, 100, e);
        }
        return desktopObjects;
    }
    
    /**
     * Visits the navigation node named by each task module's parent sid, then, when nodeSid is
     * given, re-examines that node with flag true so it can drop a stale child reference or be
     * removed itself.
     */
    private void judgeNode(List<XModuleInfo>  taskModuleInfos, String nodeSid, Map<String, Map<String, Object>> navMap) {
        for (int i=0;i<taskModuleInfos.size();i++) {
            // Assumes every task module has a parent sid; its string form is used as the navMap
            // key.
            judgeNode(taskModuleInfos, taskModuleInfos.get(i).getParentSid().toString(),navMap,false);
        }
        if (nodeSid!= null) {
            judgeNode(taskModuleInfos, nodeSid,navMap,true);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void judgeNode(List<XModuleInfo>  taskModuleInfos, String nodeSid, Map<String, Map<String, Object>> navMap,boolean flag) {
            // Sids absent from navMap, including nodes already removed by an earlier step, are
            // ignored.
            Map<String, Object> nodeMap = navMap.get( nodeSid);
            if (nodeMap != null) {
                if (nodeMap.containsKey("children")) {
                    List<Map<String, String>> childrens = (List<Map<String, String>>)nodeMap.get("children");
                    // Removing a childless node leads to its parent being checked through the
                    // three-argument overload, which loops over all task modules again before
                    // handling the parent.
                    if (childrens == null || childrens.size() < 1) {
                        navMap.remove(nodeSid);
                        judgeNode(taskModuleInfos, nodeMap.get("parent").toString(), navMap);
                    } else {
                        // With flag false, a node that still has children is left untouched; only
                        // the flag-true pass edits a children list.
                        if (flag) {
                            // With at most one child reference, the node itself is removed instead
                            // of editing the list, and no further ancestor is checked.
                            if (childrens.size() <= 1) {
                                navMap.remove(nodeSid);
                            } else {
                                // This drops the reference to the child that is no longer in
                                // navMap, leaving the other children in place.
                                for (int j = childrens.size() - 1; j >= 0; j--) {
                                    if (!navMap.containsKey(childrens.get(j).get("_reference"))) {
                                        childrens.remove(j);
                                        break;
                                    }
                                }
                                nodeMap.put("children", childrens);
                                navMap.put(nodeSid, nodeMap);
                            }
                        }
                    }
                } else {
                    // A node without a children key is a navigation leaf that is also the parent
                    // of a task module. Example: task T has parent A, A is a leaf under R, and R
                    // has children [A, B]; A is removed here, then R is checked with flag true, B
                    // is still in navMap but A is not, so A's reference is dropped and R keeps
                    // [B].
                    navMap.remove(nodeMap.get("id").toString());
                    judgeNode(taskModuleInfos, nodeMap.get("parent").toString(), navMap);
                }
            }
    }

    /**
     * 工作桌面导航视图
     * 
     * @param naviModuleInfos
     *            待返回的导航视图
     * @param childModleInfos
     *            子模块
     * 
     */
    private void loadDesktopNaviView(List<XModuleInfo> naviModuleInfos,
            List<ModuleInfo> childModleInfos) {
        //判断childModleInfos是否为导航视图
        for (ModuleInfo moduleInfo : childModleInfos) {

            // Non-navigation children are skipped together with their whole subtree, even if
            // descendants are flagged as navigation.
            if (moduleInfo.getIsNavigation() == 1) {
                String tempShowName = moduleInfo.getShowname();
                //存在快捷键,则显示快捷键
                if (!StringUtils.isNullOrBlank(moduleInfo.getHotkeystr())) {
                    moduleInfo.setName(tempShowName + "(" + moduleInfo.getHotkeystr() + ")");
                }

                String entryUrl = moduleInfo.getEntrypoint_url();
                // Example: "/a/list.do" with sid M1 becomes "/a/list.do?moduleId=M1", and
                // "/a/list.do?x=1" becomes "/a/list.do?x=1&moduleId=M1"; encryption happens only
                // after the parameter is appended.
                if (entryUrl.contains("?")) {
                    entryUrl = entryUrl + "&moduleId=" + moduleInfo.getSid();
                } else {
                    entryUrl = entryUrl + "?moduleId=" + moduleInfo.getSid();
                }
                moduleInfo.setEntrypoint_url(URLSecurity.encryptUrl(entryUrl));
                
                
                if (moduleInfo.getModuleInfos() == null || moduleInfo.getModuleInfos().size() <= 0) {
                    naviModuleInfos.add(ModuleUtils.wapperSimpleModuleInfo(moduleInfo, true));
                } else {
                    naviModuleInfos.add(ModuleUtils.wapperSimpleModuleInfo(moduleInfo, false));
                    loadDesktopNaviView(naviModuleInfos, moduleInfo.getModuleInfos());
                }
            }
        }
    }

    /**
     * 工作桌面任务视图信息
     * 
     * @param taskModleInfos
     *            待返回的任务视图
     * @param childModleInfos
     *            子模块
     * 
     */
    private void loadDesktopTaskView(List<XModuleInfo> taskModleInfos,
            List<ModuleInfo> childModleInfos, List<BaseParam> params, String userId, String orgNo,
            boolean taskNodeLazy) {
        for (ModuleInfo childModleInfo : childModleInfos) {

            // Intermediate task-view modules only lead to their children; non-task-view children
            // and their subtrees are skipped.
            if (childModleInfo.getIsTaskView() == 1) {
                //如果还有子节点,递归处理
                if (!(childModleInfo.getModuleInfos() == null || childModleInfo.getModuleInfos()
                        .size() <= 0)) {
                    loadDesktopTaskView(taskModleInfos, childModleInfo.getModuleInfos(), params,
                            userId, orgNo, taskNodeLazy);
                } else {
                    //任务的显示数目更新
                    String tempShowName = childModleInfo.getShowname();
                    //任务视图存在快捷键,则显示快捷键
                    if (!StringUtils.isNullOrBlank(childModleInfo.getHotkeystr())) {
                        childModleInfo.setName(tempShowName + "("
                                + childModleInfo.getHotkeystr() + ")");
                    }

                    String showName =
                            getTaskviewShowName(childModleInfo, params, userId, orgNo, taskNodeLazy);

                    childModleInfo.setShowname(showName);

                    //模块地址转换
                    String entryUrl = childModleInfo.getEntrypoint_url();
                    if (entryUrl.contains("?")) {
                        entryUrl = entryUrl + "&moduleId=" + childModleInfo.getSid();
                    } else {
                        entryUrl = entryUrl + "?moduleId=" + childModleInfo.getSid();
                    }

                    childModleInfo.setEntrypoint_url(URLSecurity.encryptUrl(entryUrl));
                    // Only task leaves are collected, so the task list is flat regardless of tree
                    // depth.
                    taskModleInfos.add(ModuleUtils.wapperSimpleModuleInfo(childModleInfo, true));
                }
            }
        }
    }

    /**
     * Returns the trimmed show name followed by "(locked/free)". Example: show name "Approve "
     * with one matching parameter row whose manager reports 2 locked and 5 free tasks gives
     * "Approve(2/5)".
     */
    private String getTaskviewShowName(ModuleInfo mi, List<BaseParam> params, String userId,
            String orgNo, boolean taskNodeLazy) {
        long locked = 0l;
        long free = 0l;
        // 调用引擎接口返回任务数
        if (taskManagers != null) {
            // Every parameter row whose moduleID equals the module sid adds to the counts, so rows
            // naming different process keys or task names are summed; rows whose key has no
            // registered manager add nothing.
            for (BaseParam param : params) {
                String moduleID = param.getExtField(PARAM_FIELD_MODULEID).toString();
                if (mi.getSid().equals(moduleID)) {
                    String proccessDefKey =
                            param.getExtField(PARAM_FIELD_PROCESSDEFKEY).toString();
                    IBPMTaskManager bpmTaskManager = taskManagers.get(proccessDefKey);
                    if (bpmTaskManager != null) {
                        String taskName = param.getExtField(PARAM_FIELD_TASKNAME).toString();
                        IBPMUser user = new BPMUser(userId, orgNo);

                        // 懒加载模式下不统计任务数目

                        if (!taskNodeLazy) {
                            // In lazy mode the counts stay zero but the "(0/0)" suffix is still
                            // appended.
                            locked +=
                                    bpmTaskManager.countLockedTask(taskName, user, new Object[0]);
                            free += bpmTaskManager.countFreeTask(taskName, user, new Object[0]);
                        }
                    }
                }
            }
        }

        String showName =
                mi.getShowname().trim() + "(" + locked + "/" + free + ")";

        return showName;
    }

    /**
     * 解析模块信息到树型Json
     * 
     * @param moduleInfos
     * @return Json
     */
    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> parseModuleInfosToTreeJson(
            List<XModuleInfo> moduleInfos)
            {

        // Two passes are needed: the first registers every node by sid so the second can find a
        // parent wherever it sits in the list. A repeated sid overwrites the earlier node while
        // keeping its first position.
        Map<String, Map<String, Object>> map = new LinkedHashMap<String, Map<String, Object>>();
        for (XModuleInfo xModuleInfo : moduleInfos) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("id", xModuleInfo.getSid());
            // The "name" key receives the show name and "showname" receives the possibly
            // hotkey-decorated name.
            tempMap.put("name", xModuleInfo.getShowname());
            tempMap.put("hotkey", xModuleInfo.getHotkeystr());
            tempMap.put("order", xModuleInfo.getOrderId());
            tempMap.put("moduleLevel", xModuleInfo.getModuleLevel());
            tempMap.put("parent", xModuleInfo.getParentSid());
            tempMap.put("showname", xModuleInfo.getName());
            tempMap.put("target", xModuleInfo.isGotoTarget());
            tempMap.put("targetUrl", xModuleInfo.getEntrypoint_url());
            tempMap.put("type", "node");
            
            map.put(xModuleInfo.getSid(),tempMap );
        }
        
        for (Map.Entry<String, Map<String, Object>> entry : map.entrySet()) {
            Map<String, Object> menuTreeMap = entry.getValue();
            // The parent field is cast to String, so getParentSid must yield a String or null;
            // blank or null parents mark a root.
            if(!StringUtils.isNullOrBlank((String)menuTreeMap.get("parent"))){
                Map<String,Object> parentMenuTreeMap = map.get(menuTreeMap.get("parent"));
              
                // A parent sid absent from the map, such as a filtered-out module, leaves the node
                // typed "node" and outside any children list.
                if (parentMenuTreeMap != null) {
                    if (!parentMenuTreeMap.containsKey("children")) {
                        List<Map<String, String>> childrens = new ArrayList<Map<String, String>>();
                        parentMenuTreeMap.put("children",childrens);
                    }
                    // Children are held as {"_reference": sid} entries rather than nested maps,
                    // and judgeNode relies on these references matching navMap keys.
                    Map<String,String> tempRef = new HashMap<String,String>();
                    tempRef.put("_reference", entry.getKey());
                    List<Map<String, String>> tempChildren = (List<Map<String, String>>)parentMenuTreeMap.get("children");
                    tempChildren.add(tempRef);
                    // Any node attached to a parent is typed "leaf", even if it has children of
                    // its own; only unattached nodes remain "node".
                    menuTreeMap.put("type", "leaf");
                } 
            }
        }

        
        return map;
    }

    public void setTaskManagers(Map<String, IBPMTaskManager> taskManagers) {
        this.taskManagers = taskManagers;
    }

    public void setParamManeger(IParamManager paramManeger) {
        this.paramManeger = paramManeger;
    }

    public void setDkExtendService(IDKExtendService dkExtendService) {
        this.dkExtendService = dkExtendService;
    }
}
