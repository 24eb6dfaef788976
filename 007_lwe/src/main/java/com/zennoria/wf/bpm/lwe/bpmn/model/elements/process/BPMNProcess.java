/*
 * executable defaults to true and is set false only when the codec reads isExecutable="false";
 * BPMNModelUtils.getDefaultProcess prefers the first executable process. The node and flow lists
 * are the live fields the codec appends to, and nodes of nested sub-processes are not in them.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements.process;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.BaseElement;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowElementsContainer;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.SequenceFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * &lt;process&gt;:本层的节点(含子流程)和连线,按文档顺序
 */
public class BPMNProcess extends BaseElement implements FlowElementsContainer {

	private boolean executable = true;
	private List<FlowNode> flowNodes = new ArrayList<FlowNode>();
	private List<SequenceFlow> sequenceFlows = new ArrayList<SequenceFlow>();

	public boolean isExecutable() {
		return executable;
	}

	public void setExecutable(boolean executable) {
		this.executable = executable;
	}

	public List<FlowNode> getFlowNodes() {
		return flowNodes;
	}

	public List<SequenceFlow> getSequenceFlows() {
		return sequenceFlows;
	}
}
