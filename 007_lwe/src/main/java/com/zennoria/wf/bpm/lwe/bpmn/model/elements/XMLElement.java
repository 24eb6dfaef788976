/*
 * Immutable text holder; surrounding whitespace is trimmed and null becomes an empty string, so
 * toValue never returns null.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements;

/**
 * 只取文本内容的XML元素(如连线的conditionExpression);元素不存在时文本为空串
 */
public class XMLElement {

	private final String text;

	public XMLElement(String text) {
		this.text = text == null ? "" : text.trim();
	}

	public String toValue() {
		return text;
	}
}
