/*
 * Carries the outcome of one operation as an ok flag and a message. setOperateResult and the
 * two-argument constructor write both together, so a later setOperateResult fully replaces an
 * earlier outcome. A result made with the no-arg constructor reads as ok with a null message.
 */
package com.zennoria.wf.am.transfer.common.model;

import java.io.Serializable;

/**
 * 转授权操作结果（预约、撤销、提前收回），按getter序列化为JSON：ok、message
 * <p>
 * 新建的结果为成功且无消息，出错时由setOperateResult改为失败并带上提示。
 */
public class TransferPowerOperateResult implements Serializable {

	private static final long serialVersionUID = -2270861577813294540L;

	// 操作是否成功
	private boolean ok = true;
	// 提示信息
	private String message;

	public TransferPowerOperateResult() {
	}

	public TransferPowerOperateResult(boolean ok, String message) {
		this.ok = ok;
		this.message = message;
	}

	/**
	 * 设置操作结果
	 * @param ok
	 * 		是否成功
	 * @param message
	 * 		提示信息
	 */
	public void setOperateResult(boolean ok, String message) {
		this.ok = ok;
		this.message = message;
	}

	public boolean isOk() {
		return ok;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "TransferPowerOperateResult[ok=" + ok + ", message=" + message + "]";
	}

}
