/*
 * elementName holds the BPMN local name the codec read, and toString uses it, for example
 * userTask[id=t1,name=Approve].
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common;

/**
 * 流程节点;具体种类为其子类,引擎不支持的种类(如serviceTask)也按本类读入,由流程包装时拒绝
 */
public class FlowNode extends BaseElement {

	/** BPMN中的元素名,如userTask */
	private String elementName;

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	@Override
	public String toString() {
		return elementName + "[id=" + getId() + ",name=" + getName() + "]";
	}
}
