package com.zennoria.wf.bizlog.model;

import java.io.Serializable;

public class PamLogModel extends BaseLogModel  implements Serializable{
	private static final long serialVersionUID = 8705725578359158557L;
	protected String paramName;
	protected String groupName;
	protected Object paramValue;
	
	
	
	/**
	 * @return the paramName
	 */
	public String getParamName() {
		return paramName;
	}
	/**
	 * @param paramName the paramName to set
	 */
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}
	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * @return the paramValue
	 */
	public Object getParamValue() {
		return paramValue;
	}
	/**
	 * @param paramValue the paramValue to set
	 */
	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}	
	
	
}
