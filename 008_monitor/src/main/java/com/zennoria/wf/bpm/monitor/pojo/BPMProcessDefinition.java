/*
 * Groups one monitored process's key and display name with the task nodes shown for it.
 */
package com.zennoria.wf.bpm.monitor.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 监控的流程:流程定义key(流程id)、显示名及其监控的任务节点(参数Param_ModuleFlow)
 */
public class BPMProcessDefinition implements Serializable {

	private static final long serialVersionUID = -2236781651227409413L;

	private String key;
	private String processDisplayName;
	/**
	 * Starts as an empty list that callers can add to directly. The setter replaces it and also
	 * accepts null.
	 */
	private List<BPMTaskNode> bpmTaskNodeList = new ArrayList<BPMTaskNode>();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getProcessDisplayName() {
		return processDisplayName;
	}

	public void setProcessDisplayName(String processDisplayName) {
		this.processDisplayName = processDisplayName;
	}

	public List<BPMTaskNode> getBpmTaskNodeList() {
		return bpmTaskNodeList;
	}

	public void setBpmTaskNodeList(List<BPMTaskNode> bpmTaskNodeList) {
		this.bpmTaskNodeList = bpmTaskNodeList;
	}
}
