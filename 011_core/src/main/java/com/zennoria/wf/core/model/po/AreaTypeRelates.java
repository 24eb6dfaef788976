/*
 * Serializable pairing of a parent AreaType with a child AreaType and a countLimit for that pair;
 * the limit is a nullable Integer, so an unset limit reads as null rather than 0.
 */
package com.zennoria.wf.core.model.po;

import java.io.Serializable;

/**
 * 区域类型关系
 */
public class AreaTypeRelates implements Serializable{

	private static final long serialVersionUID = 1L;
	private AreaType parentAreaType;//父区域类型
	private AreaType childAreaType;//子区域类型
	private Integer countLimit;//父区域下子区域数量限制
	
	public AreaType getParentAreaType() {
		return parentAreaType;
	}
	public void setParentAreaType(AreaType parentAreaType) {
		this.parentAreaType = parentAreaType;
	}
	public AreaType getChildAreaType() {
		return childAreaType;
	}
	public void setChildAreaType(AreaType childAreaType) {
		this.childAreaType = childAreaType;
	}
	public Integer getCountLimit() {
		return countLimit;
	}
	public void setCountLimit(Integer countLimit) {
		this.countLimit = countLimit;
	}
	
}
