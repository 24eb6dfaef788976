/*
 * Shared id, name and extension fields for processes, nodes and flows. Id and name stay null when
 * the XML lacks those attributes; the extension field starts as an empty container named
 * extensionElements and is replaced by the codec when one is present.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.XMLExtensionElement;

/**
 * 带id、name和扩展元素的BPMN元素;没有&lt;extensionElements&gt;时扩展元素为空容器
 */
public abstract class BaseElement {

	private String id;
	private String name;
	private XMLExtensionElement extensionElements = new XMLExtensionElement("extensionElements");

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public XMLExtensionElement getExtensionElements() {
		return extensionElements;
	}

	public void setExtensionElements(XMLExtensionElement extensionElements) {
		this.extensionElements = extensionElements;
	}
}
