package com.zennoria.wf.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 树节点数据模型
 * <p>
 * Serialized by json-lib through its getters, so the JSON keys are id, key, name, open, type and
 * children.
 */
public class BaseTreeDataModel<T> implements Serializable{

	private static final long serialVersionUID = -1529006634720834163L;

	private String id;
	private String key;
	private String name;
	private boolean open;
	private String type;
	/**
	 * Starts empty; addChildren appends in call order.
	 */
	private List<T> children = new ArrayList<T>();

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isOpen() {
		return open;
	}
	public void setOpen(boolean open) {
		this.open = open;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public List<T> getChildren() {
		return children;
	}
	public void addChildren(T child) {
		this.children.add(child);
	}

}
