/*
 * Serializable node of a resource tree: each locator has an id, url, show type and sub-node value.
 * It may hold child locators both as a list and as a string-keyed map, so trees can nest to any
 * depth.
 */
package com.zennoria.wf.core.model.dk;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ResourceLocator implements Serializable {
	private String rlId;
	private String url;
	private String showType;
	/**
	 * Children in list form, filled only through setSubRLList and never checked against subRLMap.
	 */
	private List<ResourceLocator> subRLList;
	private String subNode;
	/**
	 * The same children or others, keyed however the caller chose; null until set.
	 */
	private Map<String, ResourceLocator> subRLMap;
	
	public Map<String, ResourceLocator> getSubRLMap() {
		return subRLMap;
	}

	public void setSubRLMap(Map<String, ResourceLocator> subRLMap) {
		this.subRLMap = subRLMap;
	}

	public String getSubNode() {
		return subNode;
	}

	public void setSubNode(String subNode) {
		this.subNode = subNode;
	}
	
	public List<ResourceLocator> getSubRLList() {
		return subRLList;
	}

	public void setSubRLList(List<ResourceLocator> subRLList) {
		this.subRLList = subRLList;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getRlId() {
		return rlId;
	}

	public void setRlId(String rlId) {
		this.rlId = rlId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	
}
