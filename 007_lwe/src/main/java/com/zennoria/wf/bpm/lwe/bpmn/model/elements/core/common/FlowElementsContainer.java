/*
 * Lets BPMNModelCodec.decodeContainer fill processes and sub-processes the same way.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common;

import java.util.List;

/**
 * 含节点和连线的容器(流程、子流程)
 */
public interface FlowElementsContainer {

	List<FlowNode> getFlowNodes();

	List<SequenceFlow> getSequenceFlows();
}
