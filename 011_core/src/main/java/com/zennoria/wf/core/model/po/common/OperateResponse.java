package com.zennoria.wf.core.model.po.common;

import java.io.Serializable;

/**
 * 操作结果封装对象
 */
public class OperateResponse implements Serializable {

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 6174252870208639589L;
	
	/** 操作结果 */
	public static enum ResponseStatus{
		/** 成功 */
		sussess,
		/** 警告 */
		warn,
		/** 失败 */
		failure;
	};
	
	/** 操作结果状态	 */
	private ResponseStatus responseStatus;
	/** 错误消息  */
	private String errMsg;
	
	/**
	 * Leaves responseStatus and errMsg null, so a caller reading the status must allow for null.
	 */
	public OperateResponse() {}

	/**
	 * 构造函数
	 * @param responseStatus 操作结果
	 */
	public OperateResponse(ResponseStatus responseStatus) {
		// errMsg stays null with this constructor, even for a failure status.
		this.responseStatus = responseStatus;
	}
	/**
	 * 构造函数
	 * @param responseStatus 操作结果
	 * @param errMsg 错误消息
	 */
	public OperateResponse(ResponseStatus responseStatus, String errMsg) {
		// Nothing ties errMsg to the status, so a success response may still carry a message.
		this.responseStatus = responseStatus;
		this.errMsg = errMsg;
	}
	
	/**
	 * @return by {@link #responseStatus}
	 */
	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}
	/**
	 * @param responseStatus to {@link #responseStatus}
	 */
	public void setResponseStatus(ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}
	/**
	 * @return by {@link #errMsg}
	 */
	public String getErrMsg() {
		return errMsg;
	}
	/**
	 * @param errMsg to {@link #errMsg}
	 */
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
}
