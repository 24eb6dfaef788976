/*
 * Describes a file entry of a template: its tag, its validity flag and its name.
 */
package com.zennoria.wf.com.ibank.common.template;

/**
 * 文件定义(FILE)：标签、是否有效、文件名。
 */
public class File extends Node implements Cloneable {

	/**
	 * Inside this package the simple name File means this class, so java.io.File must be written
	 * in full here.
	 */
	private String tag = "";
	private String valid = "";
	private String name = "";

	public File() {
		super();
	}

	public File(Node parent) {
		super(parent);
	}

	/**
	 * This constructor leaves parent null.
	 */
	public File(String tag, String valid, String name) {
		this.tag = tag;
		this.valid = valid;
		this.name = name;
	}

	@Override
	public File clone() throws CloneNotSupportedException {
		return (File) super.clone();
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
