package com.zennoria.wf.bpm.engine.runtime;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;

import java.util.List;
import java.util.Map;

/**
 * Starts, deletes, suspends and activates process instances and reads or writes their variables.
 */
public interface IBPMRuntimeManager {

	/**
	 * 根据流程定义key启动一个新的流程实例
	 * @param processDefinitionKey 流程的key
	 * @param businessKey 业务主键
	 * @param variables 流程变量
	 * @return 和引擎绑定的流程实例
	 * @throws BPMException
	 */
	public abstract IBPMProcessInstance startProcessInstanceByKey(String processDefinitionKey,
			String businessKey, Map<String, Object> variables) throws BPMException;

	/**
	 * 根据流程定义id启动一个新的流程实例
	 * @param processDefinitionId 流程定义id
	 * @param businessKey 业务主键
	 * @param variables 流程变量
	 * @return 和引擎绑定的流程实例
	 * @throws BPMException
	 */
	public abstract IBPMProcessInstance startProcessInstanceById(String processDefinitionId,
			String businessKey, Map<String, Object> variables) throws BPMException;

	/**
	 * 根据流程定义id启动一个新的流程实例
	 * @param processDefinitionId 流程定义id
	 * @param businessKey 业务主键
	 * @param user 第一个任务的拥有者
	 * @param variables 流程变量
	 * @return 和引擎绑定的流程实例
	 * @throws BPMException
	 */
	public abstract IBPMProcessInstance startProcessInstanceById(String processDefinitionId,
			String businessKey, IBPMUser user, Map<String, Object> variables, Object... extraConditions)
			throws BPMException;

	/**
	 * 根据流程定义id启动一个新的流程实例
	 * @param processDefinitionId 流程定义id
	 * @param businessKey 业务主键
	 * @param user 第一个任务的拥有者
	 * @param variables 流程变量
	 * @return 和引擎绑定的流程实例
	 * @throws BPMException
	 */
	public abstract IBPMProcessInstance startProcessInstanceByIdAndPriority(
			String processDefinitionId, String businessKey,
			IBPMUser user, Map<String, Object> variables, int taskPriority, Object... extraConditions)
			throws BPMException;

	/**
	 * Deletes a process instance; the overload below also records a remark.
	 */
	public abstract void deleteProcessInstance(String processInstanceId,
			String deleteReason) throws BPMException;

	public abstract void deleteProcessInstance(String processInstanceId,
			String deleteReason, String remark) throws BPMException;

	public abstract List<String> getActiveActivityIds(String processInstanceId);

	public abstract Map<String, Object> getVariables(String processInstanceId);

	/**
	 * Returns only the named variables instead of the full map.
	 */
	public abstract Map<String, Object> getVariables(String processInstanceId,
			List<String> variableNames);

	public abstract Object getVariable(String processInstanceId,
			String variableName);

	public abstract void setVariable(String processInstanceId,
			String variableName, Object value);

	/**
	 * Paired with activateProcessInstanceById, which resumes a suspended instance.
	 */
	public abstract void suspendProcessInstanceById(String processInstanceId) throws BPMException;

	public abstract void activateProcessInstanceById(String processInstanceId) throws BPMException;
	
	public abstract IBPMProcessInstance getProcessInstanceById(String processInstanceId);

}
