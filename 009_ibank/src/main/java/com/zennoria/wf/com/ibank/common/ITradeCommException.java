/*
 * A checked exception for host communication failures; the two-argument constructor keeps the
 * original exception.
 */
package com.zennoria.wf.com.ibank.common;

/**
 * 与主机通讯失败(连接、收发、超时)，原异常作为cause。
 */
public class ITradeCommException extends Exception {
	private static final long serialVersionUID = 4415502380178829733L;

	public ITradeCommException(String errorMsg) {
		super(errorMsg);
	}

	public ITradeCommException(String errorMsg, Throwable t) {
		super(errorMsg, t);
	}
}
