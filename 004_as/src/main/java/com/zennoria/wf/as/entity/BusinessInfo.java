/*
 * Holds the outcome of one automatic task run: its type, a success flag, a free-form business
 * object and a remark. Because docInfo is transient, after Java serialization only docInfoMap
 * keeps a readable form of it, and callers must fill that map separately through setDocInfoMap.
 */
package com.zennoria.wf.as.entity;

import java.io.Serializable;
import java.util.Map;

public class BusinessInfo implements Serializable {
	private static final long serialVersionUID = -6781557059463432592L;

	private String autoType;	//自动任务类型
	private boolean result;		//处理结果  true：成功 false：失败
	private transient Object docInfo;		//自动任务业务信息，不参与序列化
	private Map<String,String> docInfoMap;		//显示用，显示docInfo
	private String remark;		//备注
	
	public BusinessInfo() {
		super();
	}

	/**
	 * Leaves docInfoMap null, so a serialized copy shows no business details until setDocInfoMap
	 * is called.
	 */
	public BusinessInfo(String autoType, boolean result, Object docInfo, String remark) {
		super();
		this.autoType = autoType;
		this.result = result;
		this.docInfo = docInfo;
		this.remark = remark;
	}

	public String getAutoType() {
		return autoType;
	}
	public void setAutoType(String autoType) {
		this.autoType = autoType;
	}
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}

	public Object getDocInfo() {
		return docInfo;
	}
	public void setDocInfo(Object docInfo) {
		this.docInfo = docInfo;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Map<String, String> getDocInfoMap() {
		return docInfoMap;
	}
	public void setDocInfoMap(Map<String, String> docInfoMap) {
		this.docInfoMap = docInfoMap;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
