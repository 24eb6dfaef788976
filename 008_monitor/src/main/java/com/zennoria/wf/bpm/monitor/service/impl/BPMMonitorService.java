/*
 * Supplies process-monitoring data and task lock actions for the workflow module.
 * getProcessMonitorDataForCache loads the Param_ModuleFlow parameter group through paramManager
 * and groups its rows into one BPMProcessDefinition per process key. It then fills each task
 * node's free and locked counts from the IBPMTaskManager registered under that key in
 * taskManagers. Paged free-task lists come straight from the task manager. Locked tasks come from
 * bpmMonitorDao and are then given people codes and names found in one batch query through
 * peopleInfoAdm. Lock and unlock delegate to the task manager of the given key.
 */
package com.zennoria.wf.bpm.monitor.service.impl;

import com.zennoria.wf.bpm.engine.identity.BPMUser;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.engine.task.IBPMTask;
import com.zennoria.wf.bpm.engine.task.IBPMTaskManager;
import com.zennoria.wf.bpm.monitor.dao.IBPMMonitorDao;
import com.zennoria.wf.bpm.monitor.pojo.BPMProcessDefinition;
import com.zennoria.wf.bpm.monitor.pojo.BPMTaskInstance;
import com.zennoria.wf.bpm.monitor.pojo.BPMTaskNode;
import com.zennoria.wf.bpm.monitor.service.IBPMMonitorService;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.pam.common.IParamManager;
import com.zennoria.wf.pam.common.ParamException;
import com.zennoria.wf.pam.db.BaseParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *************************************************************************
 * 工作流模块 BPM流程监控service
 *************************************************************************
 */
public class BPMMonitorService implements IBPMMonitorService{

	private WFLogger logger = WFLogger.getLogger(BPMMonitorService.class.getName());

	/**
	 * 业务流程管理类
	 */
	private Map<String,IBPMTaskManager> taskManagers;

	/**
	 * 注入参数管理器接口
	 */
	private IParamManager paramManager;

	/**
	 * 注入bpm流程监控dao接口
	 */
	private IBPMMonitorDao bpmMonitorDao;

	/**
	 * 注入人员信息管理接口
	 */
	private IPeopleInfoAdm peopleInfoAdm;

	/**
	 * Parameter rows loaded on the first call to getAllNeedCacheProcessInfo. Once non-null this
	 * field is never reassigned, so later calls reuse the first list.
	 */
	private List<BaseParam> params;

	/**
	 * 从参数表中查询所有需要进行缓存的流程信息
	 * @return
	 */
	@Override
	public List<BPMProcessDefinition> getAllNeedCacheProcessInfo(){
		List<BPMProcessDefinition> bpmProcessDefinitionList = new ArrayList<BPMProcessDefinition>();
		String ParamTableName_ModuleFlow = "Param_ModuleFlow";
		String ParamField_ProcessDefKey = "processDefKey";
		String ParamField_TaskName = "taskName";
		String ParamField_ProcDisplayName = "processDefShowname";
		String ParamField_TaskDisplayName = "taskShowname";
		Map<String, BPMProcessDefinition> bpmProDefMap = new HashMap<String, BPMProcessDefinition>();
		try {
			if(params == null){
				params = paramManager.getAllParamsByGroup(ParamTableName_ModuleFlow);
			}
			for(BaseParam param : params) {
				// Absent fields become empty strings, so all rows without a process key are
				// grouped together under the key "".
				String processDefKey = param.getExtField(ParamField_ProcessDefKey)==null?"":param.getExtField(ParamField_ProcessDefKey).toString();
				String taskName      = param.getExtField(ParamField_TaskName)==null?"":param.getExtField(ParamField_TaskName).toString();
				String processDispalyName = param.getExtField(ParamField_ProcDisplayName)==null?"":param.getExtField(ParamField_ProcDisplayName).toString();
				String taskDisplayName = param.getExtField(ParamField_TaskDisplayName)==null?"":param.getExtField(ParamField_TaskDisplayName).toString();
				BPMTaskNode bpmTaskNode = new BPMTaskNode();
				bpmTaskNode.setTaskName(taskName);
				bpmTaskNode.setTaskDisplayName(taskDisplayName);
				// Rows sharing a process key are merged: the first row for a key sets its display
				// name, and every row adds one task node. For example, rows (A,t1), (A,t2), (B,t3)
				// give A with nodes t1, t2 and B with t3.
				if(!bpmProDefMap.containsKey(processDefKey)){
					BPMProcessDefinition bpmProcessDefinition = new BPMProcessDefinition();
					bpmProcessDefinition.setProcessDisplayName(processDispalyName);
					bpmProcessDefinition.setKey(processDefKey);
					List<BPMTaskNode> bpmTaskNodeList = new ArrayList<BPMTaskNode>();
					bpmTaskNodeList.add(bpmTaskNode);
					bpmProcessDefinition.setBpmTaskNodeList(bpmTaskNodeList);
					bpmProDefMap.put(processDefKey, bpmProcessDefinition);
				}else{
					BPMProcessDefinition bpmProcessDefinition = bpmProDefMap.get(processDefKey);
					List<BPMTaskNode> bpmTaskNodeList = bpmProcessDefinition.getBpmTaskNodeList();
					bpmTaskNodeList.add(bpmTaskNode);
					bpmProcessDefinition.setBpmTaskNodeList(bpmTaskNodeList);
				}
			}
			// The result follows HashMap iteration order, which is unspecified.
			for(Map.Entry<String, BPMProcessDefinition> entry : bpmProDefMap.entrySet()){
				BPMProcessDefinition bpmProcessDefinition  = entry.getValue();
				bpmProcessDefinitionList.add(bpmProcessDefinition);

			}
		} catch (ParamException e) {
			// Only the message is logged. The list is filled only after grouping completes, so on
			// ParamException the caller receives an empty list.
			logger.error("BPMMonitorService.getAllNeedCacheProcessInfo()方法执行出错，错误为："+e.getMessage());
		}
		return bpmProcessDefinitionList;
	}

	/**
	 * 更新流程信息到内存中
	 * @param bpmProcessDefinition
	 */
	@Override
	public void updateProcDefCountInfoInTime(BPMProcessDefinition bpmProcessDefinition){
		String proccessDefKey = bpmProcessDefinition.getKey(); // 流程定义key
		// Counts are written into the node objects of the passed definition in place. A key with
		// no registered manager leaves them unchanged.
		IBPMTaskManager bpmTaskManager = taskManagers.get(proccessDefKey);
		List<BPMTaskNode> bpmTaskNodeList = bpmProcessDefinition.getBpmTaskNodeList();
		if(bpmTaskManager != null){
			for(BPMTaskNode bpmTaskNode : bpmTaskNodeList){
				String taskName = bpmTaskNode.getTaskName(); // 任务节点名称
				// Passes null as the user, unlike getTaskInsIfnsoByTaskKey, which passes the
				// caller's user.
				long freeTaskCount = bpmTaskManager.countFreeTask(taskName,null);// 空闲任务（待领取）数量
				long lockedTaskCount = bpmTaskManager.countLockedTask(taskName,null);// 已锁定任务数量
				bpmTaskNode.setUnAssignedTasks(freeTaskCount);
				bpmTaskNode.setIsLockedCount(lockedTaskCount);
			}
		}else{
			logger.warn("未找到流程定义"+ proccessDefKey +"的IBPMTaskManager,请检查配置!");
		}
	}

	/**
	 * 从数据库中查询所有流程任务中内部信息(等待被领取的任务以及已被锁定的任务信息)
	 * @return 返回生成的 Map<String,BPMProcessDefinition> 对象
	 */
	@Override
	public Map<String, BPMProcessDefinition> getProcessMonitorDataForCache(){
		Map<String, BPMProcessDefinition> bpmProcessDefinitionMap  = new HashMap<String, BPMProcessDefinition>();// 结果集
		// Each definition is recounted on every call, but the parameter rows come from the params
		// field loaded once.
		List<BPMProcessDefinition> bpmProcessDefinitionList = getAllNeedCacheProcessInfo();
		for(BPMProcessDefinition bpmProcessDefinition: bpmProcessDefinitionList){
			String proccessDefKey = bpmProcessDefinition.getKey(); // 流程定义key
			updateProcDefCountInfoInTime(bpmProcessDefinition);
			// Keys are unique because getAllNeedCacheProcessInfo already grouped by key, so no
			// entry is overwritten.
			bpmProcessDefinitionMap.put(proccessDefKey, bpmProcessDefinition);
		}
		return bpmProcessDefinitionMap;
	}

	/**
	 * 根据条件，从系统中查询出符合条件的待领取的任务实例列表
	 * @param processDefinitionKey
	 * 					：流程定义key
	 * @param taskName
	 * 					：任务节点名称
	 * @param curPage
	 * 					：当前页数
	 * @param pageSize
	 * 					：每页显示任务数量
	 * @param user
	 * 					：领取任务时的用户信息
	 * @return
	 */
	@Override
	public Map<String,Object> getTaskInsIfnsoByTaskKey(String processDefinitionKey,String taskName,int curPage,int pageSize,IBPMUser user){
		Map<String,Object> taskInsMap = new HashMap<String,Object>();
		// The key must have a manager registered in taskManagers, since the lookup result is
		// called directly.
		IBPMTaskManager bpmTaskManager = taskManagers.get(processDefinitionKey);
		// The long count is converted to an int through its decimal text, so a count above
		// Integer.MAX_VALUE throws NumberFormatException.
		int freeTaskCount =  Integer.valueOf(bpmTaskManager.countFreeTask(taskName,user)+"");// 空闲任务（待领取）数量
		// Same page clamp as the locked-task DAO: 7 free tasks at size 5 give 6/5+1 = 2 pages, so
		// page 4 becomes 2 with firstResult 5.
		int realPages = (freeTaskCount-1)/pageSize + 1;
		// 如当前页码数超过总数据记录数量,则实际计算总页数，查询当前页的数据信息
        if (curPage > realPages) {
        	curPage = realPages;
        }
        int firstResult = (curPage - 1) * pageSize;
        List<IBPMTask> bpmTaskList =   bpmTaskManager.getFreeTaskList(taskName,user,firstResult,pageSize);
        taskInsMap.put("total", freeTaskCount);
        List<BPMTaskInstance> bpmTaskInstanceList = new ArrayList<BPMTaskInstance>();
        for(IBPMTask task : bpmTaskList){
        	BPMTaskInstance bpmTaskInstance = new BPMTaskInstance();
        	// Only id and business key are copied; assignee and people fields stay unset for free
        	// tasks.
        	bpmTaskInstance.setId(task.getId());
        	bpmTaskInstance.setBusinessKey(task.getBusinessKey());
        	bpmTaskInstanceList.add(bpmTaskInstance);
        }
        taskInsMap.put("recordList", bpmTaskInstanceList);
		return taskInsMap;
	}

	/**
	 * 根据条件，从系统中查询出符合条件的已锁定的任务实例列表
	 * @param processDefinitionKey
	 * 					：流程定义key
	 * @param taskName
	 * 					：任务节点名称
	 * @param curPage
	 * 					：当前页数
	 * @param pageSize
	 * 					：每页显示任务数量
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String,Object> getLockedTaskInsIfnsoByTaskKey(String processDefinitionKey,String taskName,int curPage,int pageSize){
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("processDefId",processDefinitionKey);
		paramMap.put("taskNodeName",taskName);
		paramMap.put("curPage",curPage+"");
		paramMap.put("pageSize",pageSize+"");
		// The returned map holds "total" and "recordList". This method adds people details to the
		// list's objects in place and returns the same map.
		Map<String, Object> taskInsMap = bpmMonitorDao.getAllLockedTask(paramMap);
		List<BPMTaskInstance> taskInsList = (List<BPMTaskInstance>) taskInsMap.get("recordList");
		// 拼接去重后的用户ID作为条件，批量查询人员信息
		String hql = null;
		for(BPMTaskInstance bpmTaskInstance : taskInsList){
			// Quotes are doubled only for the query text; the lookups below use the raw assignee.
			String assignee = String.valueOf(bpmTaskInstance.getAssignee()).replace("'", "''");
			if(hql == null){
				hql = "('"+assignee+"'";
			}else{
				// Duplicates are skipped by searching the text built so far, so assignees u1, u2,
				// u1 give ('u1','u2').
				if(!hql.contains("'" + assignee + "'")){
					hql += ",'" + assignee+"'";
				}
			}
		}
		// An empty page means no people query is run.
		if(hql == null){
			return taskInsMap;
		}
		hql += ")";
		hql = "from PeopleInfo pi where pi.sid in "+hql;
		List<PeopleInfo> result = new ArrayList<PeopleInfo>();
		try {
			// If the people query fails, the stack trace is printed and result stays empty, so
			// every task falls back to its sid below.
			result = peopleInfoAdm.findByHQL(hql);
		} catch (POException e1) {
			e1.printStackTrace();
		}
		// 把list转成以sid为key的map，便于按用户ID查找
		Map<String, PeopleInfo> peopleMap = new HashMap<String, PeopleInfo>();
		for(PeopleInfo peopleInfo:result){
			peopleMap.put(peopleInfo.getSid(), peopleInfo);
		}
		// An assignee with no matching PeopleInfo gets its own sid as both people code and people
		// name.
		for(BPMTaskInstance bpmTaskInstance : taskInsList){
			String sid = bpmTaskInstance.getAssignee();
			PeopleInfo peopleInfo = peopleMap.get(sid);
			if(peopleInfo!=null){
				bpmTaskInstance.setPeopleCode(peopleInfo.getPeopleCode());
				bpmTaskInstance.setPeopleName(peopleInfo.getPeopleName());
			}else{
				bpmTaskInstance.setPeopleCode(sid);
				bpmTaskInstance.setPeopleName(sid);
			}
		}
		return taskInsMap;
	}

	/**
	 * 锁定任务实例
	 * @param processDefinitionKey
	 * 			：流程定义key
	 * @param taskName
	 * 			：任务节点名称
	 * @param taskInstanceId
	 * 			：任务实例ID
	 * @param userId
	 * 			：用户ID
	 */
	@Override
	public void lockTaskInstance(String processDefinitionKey,String taskName,String taskInstanceId,String userId){
		logger.info("用户 "+userId+" 开始锁定任务实例 "+taskInstanceId+" (其中流程定义key为 :"+processDefinitionKey+" 任务名称为:"+taskName+")");
		IBPMTaskManager bpmTaskManager = taskManagers.get(processDefinitionKey);
		// The lock is taken as a BPMUser built from userId.
		IBPMUser user = new BPMUser(userId);
		bpmTaskManager.lockTask(taskName, taskInstanceId,user);
		logger.info("用户 "+userId+" 锁定任务实例 "+taskInstanceId+" 成功! (其中流程定义key为 :"+processDefinitionKey+" 任务名称为:"+taskName+")");
	}

	/**
	 * 解锁任务实例
	 * @param processDefinitionKey
	 * 			：流程定义key
	 * @param taskName
	 * 			：任务节点名称
	 * @param taskInstanceId
	 * 			：任务实例ID
	 * @param userId
	 * 			：用户ID
	 */
	@Override
	public void unLockTaskIntance(String processDefinitionKey,String taskName,String taskInstanceId,String userId){
		logger.info("用户 "+userId+" 开始解锁任务实例 "+taskInstanceId+" (其中流程定义key为 :"+processDefinitionKey+" 任务名称为:"+taskName+")");
		IBPMTaskManager bpmTaskManager = taskManagers.get(processDefinitionKey);
		// Unlock passes no user; userId appears only in the log lines.
		bpmTaskManager.unLockTask(taskName, taskInstanceId,null);
		logger.info("用户 "+userId+" 解锁任务实例 "+taskInstanceId+" 成功! (其中流程定义key为 :"+processDefinitionKey+" 任务名称为:"+taskName+")");
	}

	public IParamManager getParamManager() {
		return paramManager;
	}

	public void setParamManager(IParamManager paramManager) {
		this.paramManager = paramManager;
	}

	public Map<String, IBPMTaskManager> getTaskManagers() {
		return taskManagers;
	}

	/**
	 * Keyed by process definition key; every lookup in this class uses the key passed by the
	 * caller or stored on the definition.
	 */
	public void setTaskManagers(Map<String, IBPMTaskManager> taskManagers) {
		this.taskManagers = taskManagers;
	}

	/**
	 * @return the bpmMonitorDao
	 */
	public IBPMMonitorDao getBpmMonitorDao() {
		return bpmMonitorDao;
	}

	/**
	 * @param bpmMonitorDao the bpmMonitorDao to set
	 */
	public void setBpmMonitorDao(IBPMMonitorDao bpmMonitorDao) {
		this.bpmMonitorDao = bpmMonitorDao;
	}

	/**
	 * @return the peopleInfoAdm
	 */
	public IPeopleInfoAdm getPeopleInfoAdm() {
		return peopleInfoAdm;
	}

	/**
	 * @param peopleInfoAdm the peopleInfoAdm to set
	 */
	public void setPeopleInfoAdm(IPeopleInfoAdm peopleInfoAdm) {
		this.peopleInfoAdm = peopleInfoAdm;
	}

}
