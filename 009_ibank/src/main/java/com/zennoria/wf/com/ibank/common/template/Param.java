/*
 * Holds one named parameter value of a template.
 */
package com.zennoria.wf.com.ibank.common.template;

/**
 * 参数定义(PARAM)：名称、值、描述。
 */
public class Param extends Node implements Cloneable {

	private String name = "";
	private String value = "";

	public Param() {
		super();
	}

	public Param(Node parent) {
		super(parent);
	}

	/**
	 * Sets the desc inherited from Node but leaves parent null, so a parameter built this way has
	 * no parent above it to search.
	 */
	public Param(String name, String value, String desc) {
		this.name = name;
		this.value = value;
		this.desc = desc;
	}

	@Override
	public Param clone() throws CloneNotSupportedException {
		// A shallow copy that shares the parent with the original.
		return (Param) super.clone();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
