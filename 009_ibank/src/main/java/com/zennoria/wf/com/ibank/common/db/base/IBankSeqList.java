/*
 * Serializable bean holding an integer autoId and a string sysId, each with a getter and setter;
 * until set, autoId is 0 and sysId is null.
 */
package com.zennoria.wf.com.ibank.common.db.base;

import java.io.Serializable;

/**
 * 序列号值
 *
 */
public class IBankSeqList implements Serializable{
	private static final long serialVersionUID = 2095749670381921873L;
	private int autoId;
	private String sysId;
	
	public int getAutoId() {
		return autoId;
	}
	public void setAutoId(int autoId) {
		this.autoId = autoId;
	}
	public String getSysId() {
		return sysId;
	}
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
}
