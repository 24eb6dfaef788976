/*
 * Serializable task record carrying identity, process links, owner, priority, variables and
 * free-form string tags. It can be re-read from storage through reLoad.
 */
package com.zennoria.wf.bpm.engine.task;

import java.io.Serializable;
import java.util.Map;

public interface IBPMTask extends Serializable {
	/**
	 * Returns the task as the requested class, letting callers reach a representation beyond this
	 * interface.
	 */
	public <T> T getTask(Class<T> cls);

	/**
	 * 根据数据库中的任务数据重装任务数据
	 */
	public void reLoad();

	public String getId();

	public void setId(String taskId);

	public String getBusinessKey();

	public void setBusinessKey(String businessKey);

	public String getName();

	public void setName(String taskName);

	public String getDescription();

	public void setDescription(String taskDescription);

	public String getActualOwner();

	public void setActualOwner(String taskOwner);

	public int getTaskPriority();

	public void setTaskPriority(int priority);

	public String getParentTaskId();

	public void setParentTaskId(String parentTaskId);

	public String getProcessInstanceId();

	public void setProcessInstanceId(String processInstanceId);

	public String getProcessDefinitionId();

	public void setProcessDefinitionId(String processDefinitionId);

	/**
	 * The creation time is exposed as a String, not a date type.
	 */
	public String getCreateTime();

	public void setVariable(String key, Object value);

	public Object getVariable(String key);

	public Map<String, Object> getVariables();

	public void setVariables(Map<String, Object> processVariables);

	/**
	 * Tags are name/value strings; the task pool manager defines a source-type tag name and its
	 * values.
	 */
	public String getTagByName(String tagName);
	
	public void setTagByName(String tagName, String tagValue);

}
