package com.zennoria.wf.bpm.monitor.service;

import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.monitor.pojo.BPMProcessDefinition;

import java.util.List;
import java.util.Map;

/**
 *************************************************************************
 * 工作流模块 BPM流程监控service
 *************************************************************************
 */
public interface IBPMMonitorService {

	/**
	 * 从参数表中查询所有需要进行缓存的流程信息
	 * @return
	 */
	public List<BPMProcessDefinition> getAllNeedCacheProcessInfo();

	/**
	 * 更新流程信息到内存中
	 * @param bpmProcessDefinition
	 */
	public void updateProcDefCountInfoInTime(BPMProcessDefinition bpmProcessDefinition);

	/**
	 * 从数据库中根据缓存配置查询所有流程任务中内部信息(等待被领取的任务以及已被锁定的任务信息)
	 * @return 返回生成的 Map<String,BPMProcessDefinition> 对象
	 */
	public Map<String, BPMProcessDefinition> getProcessMonitorDataForCache();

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
	public Map<String,Object> getTaskInsIfnsoByTaskKey(String processDefinitionKey,String taskName,int curPage,int pageSize,IBPMUser user);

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
	public Map<String,Object> getLockedTaskInsIfnsoByTaskKey(String processDefinitionKey,String taskName,int curPage,int pageSize);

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
	public void lockTaskInstance(String processDefinitionKey, String taskName, String taskInstanceId, String userId);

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
	public void unLockTaskIntance(String processDefinitionKey, String taskName, String taskInstanceId, String userId);

}
