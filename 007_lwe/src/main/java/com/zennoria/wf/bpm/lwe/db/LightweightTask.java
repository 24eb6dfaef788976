/*
 * Holds one lightweight-engine task row, which also serves as the process instance, and exposes it
 * through both IBPMTask and IBPMProcessInstance by mapping interface properties onto the mapped
 * fields. Several interface pairs share one field: name is nodeId, actualOwner is owner and
 * taskPriority is priority. businessKey and processInstanceId are both bizKey, so writing through
 * one view changes the others. Variables and node handlers are kept in two maps that the setters
 * never leave null. description and tags stay only in memory.
 */
package com.zennoria.wf.bpm.lwe.db;

import com.zennoria.wf.bpm.common.BPMRuntimeException;
import com.zennoria.wf.bpm.engine.runtime.IBPMProcessInstance;
import com.zennoria.wf.bpm.engine.task.IBPMTask;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanWrapperImpl;

/**
 * 轻量引擎的任务(同时是流程实例)。每个流程一张表,映射由发布时生成(bpm_lwe_&lt;流程id&gt;.hbm.xml,
 * entity-name即表名),本类为各流程共用的实体类。
 * <p>
 * 对应:任务ID=taskId,任务名称=所在节点名称nodeId,业务主键=bizKey,流程定义ID=processDefId,
 * 拥有者(锁定人)=owner,流程变量=processVariables(dynamic-component),各节点的处理人=opCodes(dynamic-component)。
 * 流程实例ID即业务主键。日期、时间为"yyyy-MM-dd"、"HH:mm:ss"字符串。
 * </p>
 */
public class LightweightTask implements IBPMTask, IBPMProcessInstance {

	private static final long serialVersionUID = -5102675389231934853L;

	private Long taskId;
	private String parentTaskId;
	private String nodeId;
	private String processDefId;
	private int priority;
	private String owner;
	private Integer totalMTI;
	private Integer totalSPI;
	private String bizKey;
	private String createOpCode;
	private String createDate;
	private String createTime;
	/**
	 * Starts empty and is replaced only through setProcessVariables, which turns null into a new
	 * empty map, so setVariable, getVariable and putAll can rely on a non-null map.
	 */
	private Map<String, Object> processVariables = new HashMap<String, Object>();
	/**
	 * Same non-null rule as processVariables; setOpCode writes into it directly.
	 */
	private Map<String, Object> opCodes = new HashMap<String, Object>();

	/** 不入库 */
	private transient String description;
	/**
	 * Created on the first setTagByName call and null until then.
	 */
	private transient Map<String, String> tags;

	public LightweightTask() {
	}

	// ---------------- 映射的属性

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(String parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Integer getTotalMTI() {
		return totalMTI;
	}

	public void setTotalMTI(Integer totalMTI) {
		this.totalMTI = totalMTI;
	}

	public Integer getTotalSPI() {
		return totalSPI;
	}

	public void setTotalSPI(Integer totalSPI) {
		this.totalSPI = totalSPI;
	}

	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
	}

	public String getCreateOpCode() {
		return createOpCode;
	}

	public void setCreateOpCode(String createOpCode) {
		this.createOpCode = createOpCode;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/** Hibernate在各列全为空时置null,此处仍保持为空Map */
	public Map<String, Object> getProcessVariables() {
		return processVariables;
	}

	public void setProcessVariables(Map<String, Object> processVariables) {
		this.processVariables = processVariables == null ? new HashMap<String, Object>() : processVariables;
	}

	public Map<String, Object> getOpCodes() {
		return opCodes;
	}

	public void setOpCodes(Map<String, Object> opCodes) {
		this.opCodes = opCodes == null ? new HashMap<String, Object>() : opCodes;
	}

	/** 记录节点(操作码键)的处理人 */
	public void setOpCode(String opCodeKey, String userId) {
		// Overwrites any earlier handler under the same key; the value is stored as a String even
		// though the map accepts any Object.
		opCodes.put(opCodeKey, userId);
	}

	// ---------------- IBPMTask / IBPMProcessInstance

	@Override
	public <T> T getTask(Class<T> cls) {
		// Returns this object when cls is one of its types, for example IBPMTask.class or
		// LightweightTask.class. Any other class, such as String.class, gives null rather than a
		// ClassCastException.
		return cls.isInstance(this) ? cls.cast(this) : null;
	}

	@Override
	public void reLoad() {
		throw new BPMRuntimeException("本方法未实现");
	}

	@Override
	public String getId() {
		// Converts the numeric key to text, e.g. 42L becomes "42"; a task with no id yet yields
		// null.
		return taskId == null ? null : String.valueOf(taskId);
	}

	@Override
	public void setId(String taskId) {
		// Long.valueOf throws NumberFormatException for text that is not a decimal long, such as
		// "T42"; null clears the id.
		this.taskId = taskId == null ? null : Long.valueOf(taskId);
	}

	@Override
	public String getBusinessKey() {
		return bizKey;
	}

	@Override
	public void setBusinessKey(String businessKey) {
		this.bizKey = businessKey;
	}

	@Override
	public String getName() {
		return nodeId;
	}

	@Override
	public void setName(String taskName) {
		this.nodeId = taskName;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String taskDescription) {
		this.description = taskDescription;
	}

	@Override
	public String getActualOwner() {
		return owner;
	}

	@Override
	public void setActualOwner(String taskOwner) {
		this.owner = taskOwner;
	}

	@Override
	public int getTaskPriority() {
		return priority;
	}

	@Override
	public void setTaskPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String getProcessInstanceId() {
		return bizKey;
	}

	@Override
	public void setProcessInstanceId(String processInstanceId) {
		// Writes bizKey, so getBusinessKey and getProcessInstanceId both change too.
		this.bizKey = processInstanceId;
	}

	@Override
	public String getProcessDefinitionId() {
		return processDefId;
	}

	@Override
	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefId = processDefinitionId;
	}

	@Override
	public void setVariable(String key, Object value) {
		processVariables.put(key, value);
	}

	@Override
	public Object getVariable(String key) {
		return processVariables.get(key);
	}

	@Override
	public Map<String, Object> getVariables() {
		return processVariables;
	}

	/** 合并到已有的流程变量(提交时只传本次的变量,已存的如ORGID保留) */
	@Override
	public void setVariables(Map<String, Object> variables) {
		if (variables != null) {
			// putAll keeps stored keys that are absent from variables and overwrites those
			// present. Stored {ORGID=1, A=1} merged with {A=2} gives {ORGID=1, A=2}. A null
			// argument changes nothing; it does not clear the map.
			processVariables.putAll(variables);
		}
	}

	@Override
	public String getTagByName(String tagName) {
		// A tag that was never set reads as null, as does any tag before the first setTagByName.
		return tags == null ? null : tags.get(tagName);
	}

	@Override
	public void setTagByName(String tagName, String tagValue) {
		if (tags == null) {
			tags = new HashMap<String, String>();
		}
		tags.put(tagName, tagValue);
	}

	/** 按属性名取任务的字段(如nodeId、owner、bizKey),没有该属性时为null */
	@Override
	public Object getField(String fieldName) {
		// A new BeanWrapperImpl on each call resolves fieldName through the getters, so interface
		// aliases work as well: "name" gives nodeId and "id" gives the id as a String.
		BeanWrapperImpl wrapper = new BeanWrapperImpl(this);
		// Checking readability first turns an unknown property into null instead of the exception
		// getPropertyValue would raise.
		return wrapper.isReadableProperty(fieldName) ? wrapper.getPropertyValue(fieldName) : null;
	}

	@Override
	public String toString() {
		return "LightweightTask [taskId=" + taskId + ", processDefId=" + processDefId + ", nodeId=" + nodeId
				+ ", bizKey=" + bizKey + ", owner=" + owner + ", parentTaskId=" + parentTaskId + "]";
	}
}
