/*
 * Checked exception declared by IBankControl's start and stop; its three constructors pass no
 * detail, a message, or a message with a cause straight to Exception.
 */
package com.zennoria.wf.com.ibank.common.server;

/**
 * <p>
 * 描述：IBank平台控制异常定义
 * </p>
 * */
public class IBankControlException extends Exception{
	private static final long serialVersionUID = 6907212420201271138L;

	public IBankControlException() {
        super();
    }

    public IBankControlException(String errorMsg) {
        super(errorMsg);
    }
    
    public IBankControlException(String errorMsg, Throwable t) {
        super(errorMsg,t);
    }
}
