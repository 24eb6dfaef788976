package com.zennoria.wf.am.transfer.common.exception;

/**
 * 转授权异常
 * <p>
 * Extends Exception, not WFException: the message is the caller's text and the cause is kept.
 */
public class TransferPowerException extends Exception {

	private static final long serialVersionUID = -7190436281955403387L;

	public TransferPowerException(String message, Throwable cause) {
		super(message, cause);
	}

}
