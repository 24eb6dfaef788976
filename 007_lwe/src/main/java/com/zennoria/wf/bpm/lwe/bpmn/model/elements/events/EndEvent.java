package com.zennoria.wf.bpm.lwe.bpmn.model.elements.events;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;

/**
 * 结束事件
 */
public class EndEvent extends FlowNode {
}
