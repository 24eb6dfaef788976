/*
 * Links a parent OrgType to a child OrgType with an int countLimit and a free-form externMap; as a
 * primitive, countLimit starts at 0 and cannot be null. equals and hashCode only call Object's
 * versions, so two relations with the same types and limit are still separate keys in a map or
 * set. toString prints both OrgType objects through their own toString, which leaves out their
 * relation maps.
 */
package com.zennoria.wf.core.model.po;

import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.cache.Cacheable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrgTypeRelate implements Serializable, Cacheable{

	private static final long serialVersionUID = 855016621450206597L;
	
	private OrgType parentOrgType;
	private OrgType childOrgType;
	private int countLimit;
	protected Map<String, Object> externMap = new HashMap<String, Object>();
	
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public OrgType getParentOrgType() {
		return parentOrgType;
	}

	public void setParentOrgType(OrgType parentOrgType) {
		this.parentOrgType = parentOrgType;
	}

	public OrgType getChildOrgType() {
		return childOrgType;
	}

	public void setChildOrgType(OrgType childOrgType) {
		this.childOrgType = childOrgType;
	}

	public int getCountLimit() {
		return countLimit;
	}

	public void setCountLimit(int countLimit) {
		this.countLimit = countLimit;
	}
	
	public Map<String, Object> getExternMap() {
		return externMap;
	}

	public void setExternMap(Map<String, Object> externMap) {
		this.externMap = externMap;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OrgTypeRelate [parentOrgType=");
		builder.append(parentOrgType);
		builder.append(", childOrgType=");
		builder.append(childOrgType);
		builder.append(", countLimit=");
		builder.append(countLimit);
		builder.append(", externMap=");
		builder.append(externMap);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public Object deepClone() {
		return CacheUtil.deepCloneObject(this);
	}


}
