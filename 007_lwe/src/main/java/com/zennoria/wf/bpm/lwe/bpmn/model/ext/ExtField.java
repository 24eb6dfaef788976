/*
 * Reads key, type and value from the attributes the codec copied; each is an empty string when
 * absent, except getType.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.ext;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.XMLExtensionElement;

/**
 * 扩展字段:&lt;extensionElements&gt;下带key属性的子元素,如&lt;lwe:field key="days" type="Integer"/&gt;(流程变量)
 * 或&lt;lwe:field key="ORG" value="SELF"/&gt;(节点任务分配规则)
 */
public class ExtField extends XMLExtensionElement {

	public ExtField(String name) {
		super(name);
	}

	public String getKey() {
		return getAttribute("key").toValue();
	}

	/** 流程变量的类型(Hibernate类型名,大小写不限),未写时为String */
	public String getType() {
		String type = getAttribute("type").toValue();
		// Example: a field with key days and no type attribute gives String.
		return type.equals("") ? "String" : type;
	}

	public String getValue() {
		return getAttribute("value").toValue();
	}
}
