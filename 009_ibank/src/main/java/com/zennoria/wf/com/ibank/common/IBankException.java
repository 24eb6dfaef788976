/*
 * A checked exception, so callers must catch or declare it. The two-argument form keeps the
 * underlying failure as its cause.
 */
package com.zennoria.wf.com.ibank.common;

/**
 * CBank.execTrade抛给调用方的异常：各步骤的失败都包装成它，原异常作为cause。
 */
public class IBankException extends Exception {
	private static final long serialVersionUID = -6020427614711935284L;

	public IBankException(String errorMsg) {
		super(errorMsg);
	}

	public IBankException(String errorMsg, Throwable t) {
		super(errorMsg, t);
	}
}
