/*
 * Collects the properties of one dynamic-component for writing into a generated mapping.
 */
package com.zennoria.wf.bpm.lwe.deploy.hbmutil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hibernate映射文件中的dynamic-component(以Map存取的一组属性),属性按加入顺序写出
 */
public class HbmDynamicComponent {
	private String name;
	private List<HbmProperty> properties = new ArrayList<HbmProperty>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addProperty(HbmProperty property) {
		// Duplicates are not checked, and getProperties returns this same list, so edits made
		// through it change the component.
		properties.add(property);
	}

	public List<HbmProperty> getProperties() {
		return properties;
	}
}
