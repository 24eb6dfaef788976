/*
 * Plain holder for one query condition; match is stored as given and is not checked or interpreted
 * here.
 */
package com.zennoria.wf.common.db;

/** 查询条件:键、匹配方式、值 */
public class WFCondition {
	private String match;
	private String key;
	private Object value;

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
