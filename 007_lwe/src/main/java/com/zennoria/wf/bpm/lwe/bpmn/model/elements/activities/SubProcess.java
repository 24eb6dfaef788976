/*
 * Node that is also a container: BPMNModelCodec adds inner nodes and flows to the lists returned
 * here, which are the live fields, and sets the loop characteristics when a multiInstance or
 * standard loop element is found. Inner nodes are kept apart from the enclosing level, so flows do
 * not cross the sub-process boundary.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowElementsContainer;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.SequenceFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * &lt;subProcess&gt;:本身是节点,内含自己的节点和连线;没有循环特性时getLoopCharacteristics为null
 */
public class SubProcess extends FlowNode implements FlowElementsContainer {

	private LoopCharacteristics loopCharacteristics;
	private List<FlowNode> flowNodes = new ArrayList<FlowNode>();
	private List<SequenceFlow> sequenceFlows = new ArrayList<SequenceFlow>();

	public LoopCharacteristics getLoopCharacteristics() {
		return loopCharacteristics;
	}

	public void setLoopCharacteristics(LoopCharacteristics loopCharacteristics) {
		this.loopCharacteristics = loopCharacteristics;
	}

	public List<FlowNode> getFlowNodes() {
		return flowNodes;
	}

	public List<SequenceFlow> getSequenceFlows() {
		return sequenceFlows;
	}
}
