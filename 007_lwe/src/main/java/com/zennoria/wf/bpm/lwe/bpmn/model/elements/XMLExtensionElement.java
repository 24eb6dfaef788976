/*
 * Mutable tree node filled by BPMNModelCodec.readExtension: attributes keep insertion order, and
 * child elements keep the order they are added.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 扩展元素:&lt;extensionElements&gt;本身及其下的各个子元素(保留本地名、属性和子元素)
 */
public class XMLExtensionElement {

	private String name;
	private Map<String, String> attributes = new LinkedHashMap<String, String>();
	private List<XMLExtensionElement> childElements = new ArrayList<XMLExtensionElement>();

	public XMLExtensionElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAttribute(String attrName, String value) {
		// A second value for the same name replaces the first.
		attributes.put(attrName, value);
	}

	/** 属性不存在时返回值为空串的属性 */
	public XMLAttribute getAttribute(String attrName) {
		// A new XMLAttribute is built on each call and is never null, so callers can read toValue
		// without a null check.
		return new XMLAttribute(attrName, attributes.get(attrName));
	}

	public void addChildElement(XMLExtensionElement child) {
		childElements.add(child);
	}

	public List<XMLExtensionElement> getChildElements() {
		// Returns the live list, not a copy.
		return childElements;
	}
}
