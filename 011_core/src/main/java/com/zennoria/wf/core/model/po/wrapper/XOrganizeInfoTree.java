package com.zennoria.wf.core.model.po.wrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 组织树实体
 */
public class XOrganizeInfoTree implements Serializable {

	/**
	 ***序列化***
	 */
	private static final long serialVersionUID = -5939755574546487096L;
	
	/** 	 组织 	 */
	protected XOrganizeInfo  xOrgnizeInfo;
	/** 	 上级组织 	 */
	protected XOrganizeInfoTree parentXOrganizeInfoTree;
	/** 	 下级组织树 	 */
	protected Map<String,XOrganizeInfoTree> childXOrganizeInfoTree=new HashMap<String,  XOrganizeInfoTree>();

	/**
	 * @return by {@link #xOrgnizeInfo}
	 */
	public XOrganizeInfo getxOrgnizeInfo() {
		return xOrgnizeInfo;
	}

	/**
	 * @param xOrgnizeInfo to {@link #xOrgnizeInfo}
	 */
	public void setxOrgnizeInfo(XOrganizeInfo xOrgnizeInfo) {
		this.xOrgnizeInfo = xOrgnizeInfo;
	}

	/**
	 * @return by {@link #parentXOrganizeInfoTree}
	 */
	public XOrganizeInfoTree getParentXOrganizeInfoTree() {
		return parentXOrganizeInfoTree;
	}

	/**
	 * @param parentXOrganizeInfoTree to {@link #parentXOrganizeInfoTree}
	 */
	public void setParentXOrganizeInfoTree(
			XOrganizeInfoTree parentXOrganizeInfoTree) {
		// Sets only the upward link; this node is not added to the parent's child map, so callers
		// must set both sides.
		this.parentXOrganizeInfoTree = parentXOrganizeInfoTree;
	}

	/**
	 * @return by {@link #childXOrganizeInfoTree}
	 */
	public Map<String, XOrganizeInfoTree> getChildXOrganizeInfoTree() {
		// Returns the live map; the setter replaces it by reference and accepts null. Serializing
		// a node also writes its parent and children through these links.
		return childXOrganizeInfoTree;
	}

	/**
	 * @param childXOrganizeInfoTree to {@link #childXOrganizeInfoTree}
	 */
	public void setChildXOrganizeInfoTree(
			Map<String, XOrganizeInfoTree> childXOrganizeInfoTree) {
		this.childXOrganizeInfoTree = childXOrganizeInfoTree;
	}
}
