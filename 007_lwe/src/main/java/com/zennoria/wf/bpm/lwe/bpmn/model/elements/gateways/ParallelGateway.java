package com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;

/**
 * 并行网关
 */
public class ParallelGateway extends FlowNode {
}
