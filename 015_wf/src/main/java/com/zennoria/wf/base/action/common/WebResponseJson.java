/*
 * Message object sent back to pages. Instances come only from the two factory methods, so status
 * is always one of the two constants and only data can change afterwards.
 */
package com.zennoria.wf.base.action.common;

import java.io.Serializable;

/**
 * 返回页面的消息体（由struts2 json插件按getter序列化）：status为"normal"或"exception"，data为附带信息
 */
public class WebResponseJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 正常 */
	public static final String STATUS_NORMAL = "normal";

	/** 异常 */
	public static final String STATUS_EXCEPTION = "exception";

	private final String status;

	/**
	 * Optional payload; it stays null until setData is called.
	 */
	private Object data;

	private WebResponseJson(String status) {
		this.status = status;
	}

	/** 新的正常消息 */
	public static WebResponseJson getNormalInstance() {
		return new WebResponseJson(STATUS_NORMAL);
	}

	/** 新的异常消息 */
	public static WebResponseJson getExceptionInstance() {
		return new WebResponseJson(STATUS_EXCEPTION);
	}

	public String getStatus() {
		return status;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
