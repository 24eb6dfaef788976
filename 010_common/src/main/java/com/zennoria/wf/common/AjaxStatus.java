/*
 * Status code strings for AJAX replies: success, a warning that needs a user alert, and failure.
 */
package com.zennoria.wf.common;

public class AjaxStatus {

	/**请求正常，不需要用户交互*/
	public final static String SUCCESS = "0000";
	/**请求正常，需要用户交互，弹出警告框*/
	public final static String WARN = "0001";
	/**请求错误，什么都不做*/
	public final static String FAILURE = "9999";
}
