package com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;

/**
 * 互斥网关
 */
public class ExclusiveGateway extends FlowNode {
}
