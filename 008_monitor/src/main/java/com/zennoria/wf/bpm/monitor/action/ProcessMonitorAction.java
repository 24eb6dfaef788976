/*
 * A Struts2 action for the process monitor screens; the framework binds request values such as
 * processDefinitionKey, taskName, curPage, pageSize and taskInsIds through the setters, and the
 * result view reads the output back through the getters. The definition list and count methods
 * read the "proDefMap" entry that CacheUpdateThread stores in the shared ProMonitorCacheOperation
 * cache. The two task-list methods page through bpmMonitorService and fill the paging fields. The
 * lock and unlock methods send each selected id to the service and leave a message in resultMap.
 * The current user always comes from the session attribute "XPEOPLEINFO".
 */
package com.zennoria.wf.bpm.monitor.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.bpm.engine.identity.BPMUser;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.monitor.cache.ProMonitorCacheOperation;
import com.zennoria.wf.bpm.monitor.pojo.BPMProcessDefinition;
import com.zennoria.wf.bpm.monitor.pojo.BPMTaskInstance;
import com.zennoria.wf.bpm.monitor.service.IBPMMonitorService;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class ProcessMonitorAction extends ActionSupport {
	private WFLogger logger = WFLogger.getLogger(ProcessMonitorAction.class.getName());
	/**
	 * Set through setBpmMonitorService; every method except processMonitorInitPage calls it, so it
	 * must be set before they run.
	 */
	IBPMMonitorService bpmMonitorService;
	private List<BPMProcessDefinition> processDefList;
	private BPMProcessDefinition proDefCountInfo;
	private String processDefinitionKey;
	private String taskName;
	private int total;
	/**
	 * Pages are counted from 1; the paging arithmetic below assumes this.
	 */
	private int curPage =1;
	private int lastPage;
	private int nextPage;
	/**
	 * Must stay above zero, because totalPage divides by it.
	 */
	private int pageSize = 10;
	private int totalPage;
	private List<BPMTaskInstance> taskInstanceList;
	private String[] taskInsIds;
	/**
	 * Created with the action; lockTaskInstance and unLockTaskInstance put their "resultMsg" here.
	 */
	private Map<String, Object> resultMap = new HashMap<String, Object>();
	//标志是否为已锁定，L标志为已锁定，F标志为未锁定。
	private String pageFlag;
	/**
	 * Filled only by lockedTtaskNodeInsList, from the session user's people code.
	 */
	private String currentUserId;
	
	/**
	 * Filled only by unlockedTtaskNodeInsList, and it has no getter.
	 */
	private String userSid;
	/**
	 * Copies every cached process definition into processDefList, in the map's key order. Before
	 * the refresh thread has stored "proDefMap" the list stays empty.
	 */
	public String processMonitorInitPage(){
		// A new list on each call gives the view an empty list rather than null when nothing is
		// cached.
		processDefList = new ArrayList();
		ProMonitorCacheOperation cacheOper = ProMonitorCacheOperation.getInstance();
		// The raw cast relies on CacheUpdateThread storing a Map of BPMProcessDefinition by key
		// under "proDefMap".
		Map<String,BPMProcessDefinition> bpmProcessDefinitionMap = (Map)cacheOper.getCacheData("proDefMap");
		if (bpmProcessDefinitionMap == null) {
			return SUCCESS;
		}
	    Set<String> key = bpmProcessDefinitionMap.keySet();  
	    for (Iterator it = key.iterator(); it.hasNext();) {  
	           String s = (String) it.next();  
	           BPMProcessDefinition bpmProcessDefinition = bpmProcessDefinitionMap.get(s);
	           processDefList.add(bpmProcessDefinition);
	     }
		return SUCCESS;
	}
	
	/**
	 * Looks up the cached definition for processDefinitionKey and hands it to
	 * updateProcDefCountInfoInTime. A missing cache or an unknown key leaves proDefCountInfo null
	 * and skips the service call.
	 */
	public String queryCountInfoByProDefKey(){
		ProMonitorCacheOperation cacheOper = ProMonitorCacheOperation.getInstance();
		Map<String,BPMProcessDefinition> bpmProcessDefinitionMap = (Map)cacheOper.getCacheData("proDefMap");
		proDefCountInfo = bpmProcessDefinitionMap == null ? null : bpmProcessDefinitionMap.get(processDefinitionKey);
		if (proDefCountInfo != null) {
			bpmMonitorService.updateProcDefCountInfoInTime(proDefCountInfo);
		}
		return SUCCESS;
	}
	
	//查询未锁定实例
	public String unlockedTtaskNodeInsList(){
		int nextPageInt =0;
		int lastPageInt =0;
		// The session user's sid and org number form the BPMUser that is passed with the query.
		XPeopleInfo userInfo = (XPeopleInfo)ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
		userSid=userInfo.getSid();
		IBPMUser user = new BPMUser(userSid,userInfo.getOrgNo());
		// The returned map is expected to hold an Integer under "total" and an ArrayList of
		// records under "recordList".
		Map taskNodeInsMap = bpmMonitorService.getTaskInsIfnsoByTaskKey(processDefinitionKey,taskName,curPage,pageSize,user);
		this.total = ((Integer)taskNodeInsMap.get("total")).intValue();
		// The formula rounds up. With total 25 and pageSize 10, (24/10)+1 gives 3. With total 0,
		// Java's integer division gives (-1/10)=0, so totalPage is 1, not 0.
		totalPage = ((total - 1) / pageSize) + 1;
		nextPageInt = curPage+1;
		lastPageInt = curPage-1;
		nextPage = nextPageInt;
		lastPage = lastPageInt;
		// These checks keep both links inside 1..totalPage. With curPage 3 of 3, nextPage 4
		// becomes 3. With curPage 1, lastPage 0 becomes 1.
		if(nextPage>totalPage){
			nextPage = totalPage;
		}
		if(lastPage<1){
			lastPage = 1;
		}
		taskInstanceList = (ArrayList)taskNodeInsMap.get("recordList");
		pageFlag="F";
		return SUCCESS;
	}
	
	//查询已锁定实例
	public String lockedTtaskNodeInsList(){
		int nextPageInt =0;
		int lastPageInt =0;
		HttpServletRequest request = ServletActionContext.getRequest();
		// Unlike the unlocked list, no user is passed to this query; the people code is only
		// exposed to the view.
		currentUserId = ((XPeopleInfo)request.getSession().getAttribute("XPEOPLEINFO")).getPeopleCode();
		Map taskNodeInsMap = bpmMonitorService.getLockedTaskInsIfnsoByTaskKey(processDefinitionKey,taskName,curPage,pageSize);
		this.total = ((Integer)taskNodeInsMap.get("total")).intValue();
		// This uses the same rounding and clamping as the unlocked list.
		totalPage = ((total - 1) / pageSize) + 1;
		nextPageInt = curPage+1;
		lastPageInt = curPage-1;
		nextPage = nextPageInt;
		lastPage = lastPageInt;
		if(nextPage>totalPage){
			nextPage = totalPage;
		}
		if(lastPage<1){
			lastPage = 1;
		}
		taskInstanceList = (ArrayList)taskNodeInsMap.get("recordList");
		pageFlag="L";
		return SUCCESS;
	}
	
	/**
	 * Names the user by session sid. Ids are locked one by one in array order. The success message
	 * is added only after the loop, so a service exception leaves earlier ids locked and no
	 * message.
	 */
	public String lockTaskInstance(){
		HttpServletRequest request = ServletActionContext.getRequest();
		String userId = ((XPeopleInfo)request.getSession().getAttribute("XPEOPLEINFO")).getSid();
		logger.info("ProcessMonitorAction.lockTaskInstance() : 用户 "+userId+" 开始锁定任务实例列表 "+Arrays.toString(taskInsIds)+" (其中流程定义key为 :"+processDefinitionKey+" 任务名称为:"+taskName+")");
		for(String taskInstanceId : taskInsIds){
			bpmMonitorService.lockTaskInstance(processDefinitionKey,taskName,taskInstanceId,userId);
		}
		resultMap.put("resultMsg","锁定任务处理成功");
		logger.info("ProcessMonitorAction.lockTaskInstance() : 用户 "+userId+" 锁定任务实例 "+Arrays.toString(taskInsIds)+" 成功! (其中流程定义key为 :"+processDefinitionKey+" 任务名称为:"+taskName+")");
		return SUCCESS;
	}
	
	/**
	 * Names the user by people code, not sid. Ids are unlocked in array order, and the message is
	 * added only after every call returns.
	 */
	public String unLockTaskInstance(){
		HttpServletRequest request = ServletActionContext.getRequest();
		String userId = ((XPeopleInfo)request.getSession().getAttribute("XPEOPLEINFO")).getPeopleCode();
		logger.info("ProcessMonitorAction.unLockTaskInstance() : 用户 "+userId+" 开始解除任务实例列表 "+Arrays.toString(taskInsIds)+" (其中流程定义key为 :"+processDefinitionKey+" 任务名称为:"+taskName+")");
		for(String taskInstanceId : taskInsIds){
			bpmMonitorService.unLockTaskIntance(processDefinitionKey,taskName,taskInstanceId,userId);
		}
		resultMap.put("resultMsg","任务解除锁定处理成功");
		logger.info("ProcessMonitorAction.unLockTaskInstance() : 用户 "+userId+" 解除任务实例 "+Arrays.toString(taskInsIds)+" 成功! (其中流程定义key为 :"+processDefinitionKey+" 任务名称为:"+taskName+")");
		return SUCCESS;
	}
	
	public IBPMMonitorService getBpmMonitorService() {
		return bpmMonitorService;
	}

	public void setBpmMonitorService(IBPMMonitorService bpmMonitorService) {
		this.bpmMonitorService = bpmMonitorService;
	}

	public List<BPMProcessDefinition> getProcessDefList() {
		return processDefList;
	}

	public void setProcessDefList(List<BPMProcessDefinition> processDefList) {
		this.processDefList = processDefList;
	}

	public String getProcessDefinitionKey() {
		return processDefinitionKey;
	}

	public void setProcessDefinitionKey(String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getLastPage() {
		return lastPage;
	}

	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<BPMTaskInstance> getTaskInstanceList() {
		return taskInstanceList;
	}

	public void setTaskInstanceList(List<BPMTaskInstance> taskInstanceList) {
		this.taskInstanceList = taskInstanceList;
	}

	public String[] getTaskInsIds() {
		return taskInsIds;
	}

	public void setTaskInsIds(String[] taskInsIds) {
		this.taskInsIds = taskInsIds;
	}

	public Map<String, Object> getResultMap() {
		return resultMap;
	}

	public void setResultMap(Map<String, Object> resultMap) {
		this.resultMap = resultMap;
	}

	public BPMProcessDefinition getProDefCountInfo() {
		return proDefCountInfo;
	}

	public void setProDefCountInfo(BPMProcessDefinition proDefCountInfo) {
		this.proDefCountInfo = proDefCountInfo;
	}

	public String getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}
	
}
