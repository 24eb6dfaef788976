/*
 * Both end nodes are null until set; the codec sets them to node objects of the same level.
 * conditionExpression starts as XMLElement(null), so a flow without a condition reads as an empty
 * string rather than null.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.XMLElement;

/**
 * 连线:源、目标节点按sourceRef/targetRef在同一层级中解析;条件为conditionExpression的文本,没有时为空串
 */
public class SequenceFlow extends BaseElement {

	private FlowNode sourceFlowNode;
	private FlowNode targetFlowNode;
	private XMLElement conditionExpression = new XMLElement(null);

	public FlowNode getSourceFlowNode() {
		return sourceFlowNode;
	}

	public void setSourceFlowNode(FlowNode sourceFlowNode) {
		this.sourceFlowNode = sourceFlowNode;
	}

	public FlowNode getTargetFlowNode() {
		return targetFlowNode;
	}

	public void setTargetFlowNode(FlowNode targetFlowNode) {
		this.targetFlowNode = targetFlowNode;
	}

	public XMLElement getConditionExpression() {
		return conditionExpression;
	}

	public void setConditionExpression(XMLElement conditionExpression) {
		this.conditionExpression = conditionExpression;
	}
}
