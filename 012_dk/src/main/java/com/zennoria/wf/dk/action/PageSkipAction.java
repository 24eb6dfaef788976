package com.zennoria.wf.dk.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;

/**
 * 
 * 处理页面跳转的业务控制类
 * 
 */
public class PageSkipAction extends ActionSupport {
	private WFLogger logger = WFLogger.getLogger(this.getClass());
	private static final long serialVersionUID = 2599504499070986993L;
	// 用于保存页面跳转的URL类型
	private String urlType;
	// 用于保存跳转至主业务页面的URL
	private String mainPageUrl;
	// urlMap:Key为url类型，value为url地址
	private java.util.Map<String, String> urlMap = new java.util.HashMap<String, String>();

	/**
	 * 
	 * 页面跳转入口
	 * 
	 * @return String
	 */
	public String processPageSkip() {
		if (this.urlMap != null && this.urlMap.containsKey(urlType)) {
			mainPageUrl = this.urlMap.get(urlType);
			logger.info("跳转URL类型为：" + urlType + ",跳转地址为：" + mainPageUrl);
			urlType = null;
			return "success";
		} else {
			logger.warn("跳转URL类型:" + urlType + "对应的URL地址不存在..");
			return "error";
		}

	}

	/**
	 * @return the urlType
	 */
	public String getUrlType() {
		return urlType;
	}

	/**
	 * @param urlType
	 *            the urlType to set
	 */
	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	/**
	 * @return the mainPageUrl
	 */
	public String getMainPageUrl() {
		return mainPageUrl;
	}

	/**
	 * @param mainPageUrl
	 *            the mainPageUrl to set
	 */
	public void setMainPageUrl(String mainPageUrl) {
		this.mainPageUrl = mainPageUrl;
	}

	/**
	 * @param urlMap
	 *            the urlMap to set
	 */
	public void setUrlMap(java.util.Map<String, String> urlMap) {
		this.urlMap = urlMap;
	}

}
