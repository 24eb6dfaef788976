package com.zennoria.wf.bpm.lwe.bpmn.model.elements.humaninteraction;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;

/**
 * 人工任务
 */
public class UserTask extends FlowNode {
}
