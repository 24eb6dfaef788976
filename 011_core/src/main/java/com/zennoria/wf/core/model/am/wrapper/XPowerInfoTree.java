package com.zennoria.wf.core.model.am.wrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Tree of XPowerInfo nodes, each with a selection flag.
 */
public class XPowerInfoTree implements Serializable {

	private static final long serialVersionUID = 3027528797994629893L;
	
	protected XPowerInfo powerInfo; // Xpower 节点
	
	/**
	 * Unselected unless set.
	 */
	protected boolean selected = false;
	
	/**
	 * This parent link and the parent's child map are set separately and are not kept in step.
	 * Java serialization writes shared and cyclic references once, so the links survive.
	 */
	protected XPowerInfoTree parentXPowerInfoTree;
	
	/**
	 * The keys are never checked against the child nodes' sids.
	 */
	protected Map<String,XPowerInfoTree> childXPowerInfoTree = new HashMap<String, XPowerInfoTree>();

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the powerInfo
	 */
	public XPowerInfo getPowerInfo() {
		return powerInfo;
	}

	/**
	 * @param powerInfo the powerInfo to set
	 */
	public void setPowerInfo(XPowerInfo powerInfo) {
		this.powerInfo = powerInfo;
	}

	/**
	 * @return the parentXPowerInfoTree
	 */
	public XPowerInfoTree getParentXPowerInfoTree() {
		return parentXPowerInfoTree;
	}

	/**
	 * @param parentXPowerInfoTree the parentXPowerInfoTree to set
	 */
	public void setParentXPowerInfoTree(XPowerInfoTree parentXPowerInfoTree) {
		this.parentXPowerInfoTree = parentXPowerInfoTree;
	}

	/**
	 * @return the childXPowerInfoTree
	 */
	public Map<String, XPowerInfoTree> getChildXPowerInfoTree() {
		return childXPowerInfoTree;
	}

	/**
	 * @param childXPowerInfoTree the childXPowerInfoTree to set
	 */
	public void setChildXPowerInfoTree(
			Map<String, XPowerInfoTree> childXPowerInfoTree) {
		this.childXPowerInfoTree = childXPowerInfoTree;
	}

}
