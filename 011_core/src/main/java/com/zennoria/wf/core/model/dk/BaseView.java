/*
 * Root of the view chain, holding back-navigation and page-timeout flags and a timeout in
 * milliseconds that defaults to 300000, which is five minutes.
 */
package com.zennoria.wf.core.model.dk;

import com.zennoria.wf.core.model.dk.common.DKDefine;

public class BaseView {	
	/**
	 * Each subclass constructor overwrites this after super(), so the last constructor in the
	 * chain decides the final value.
	 */
	protected int viewType = 0;
	/**
	 * isAllowBack
	 */
	private boolean allowBack;
	private boolean usePageTimeOut;
	/**
	 * outTime 单位:毫秒
	 */
	private long outTime = 300000L;
	/**
	 * 构造函数，自动会填写viewType
	 */
	public BaseView(){
		viewType = DKDefine.BASEVIEW;
	}
	public boolean isAllowBack() { 
		return allowBack;
	}
	public void setAllowBack(boolean allowback) {
		this.allowBack = allowback;
	}
	public boolean isUsePageTimeOut() {
		return usePageTimeOut;
	}
	public void setUsePageTimeOut(boolean usePageTimeOut) {
		this.usePageTimeOut = usePageTimeOut;
	}
	public long getOutTime() {
		return outTime;
	}
	public void setOutTime(long outTime) {
		this.outTime = outTime;
	}
	
	public int getViewType() {
		return viewType;
	}


}
