/*
 * Gives every template element a link to its parent node and a description.
 */
package com.zennoria.wf.com.ibank.common.template;

/**
 * 模板节点基类：模板、交易、参数、返回码、文件、字段都是节点，记住其上级节点和描述(DESC)。
 * 子类用super.clone()做浅拷贝，再自行深拷贝其列表。
 */
public abstract class Node implements Cloneable {

	/** 上级节点(交易的上级是TradeTemplate，参数取不到时向上查找) */
	protected Node parent;

	/** 描述(DESC) */
	protected String desc;

	/**
	 * desc has no default and stays null unless set, unlike the "" defaults in the subclasses.
	 */
	public Node() {
		super();
	}

	public Node(Node parent) {
		this.parent = parent;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
