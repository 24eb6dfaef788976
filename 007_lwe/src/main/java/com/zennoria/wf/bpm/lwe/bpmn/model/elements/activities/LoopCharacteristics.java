package com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities;

/**
 * 活动的循环特性(如&lt;standardLoopCharacteristics&gt;)
 */
public class LoopCharacteristics {
}
