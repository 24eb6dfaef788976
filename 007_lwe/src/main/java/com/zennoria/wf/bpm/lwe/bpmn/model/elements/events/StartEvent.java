package com.zennoria.wf.bpm.lwe.bpmn.model.elements.events;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;

/**
 * 开始事件
 */
public class StartEvent extends FlowNode {
}
