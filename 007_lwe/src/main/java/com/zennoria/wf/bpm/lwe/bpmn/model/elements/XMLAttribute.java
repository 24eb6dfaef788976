/*
 * Immutable name and value pair; a null value is stored as an empty string, so toValue never
 * returns null.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements;

/**
 * XML属性值;属性不存在时值为空串
 */
public class XMLAttribute {

	private final String name;
	private final String value;

	public XMLAttribute(String name, String value) {
		this.name = name;
		this.value = value == null ? "" : value;
	}

	public String getName() {
		return name;
	}

	public String toValue() {
		return value;
	}
}
