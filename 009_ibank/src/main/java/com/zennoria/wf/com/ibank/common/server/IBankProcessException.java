/*
 * Checked exception declared by IBankProcess.execTrade; its three constructors pass no detail, a
 * message, or a message with a cause straight to Exception.
 */
package com.zennoria.wf.com.ibank.common.server;

/**
 * <p>
 * 描述：IBank平台交易处理接口异常定义
 * </p>
 * */
public class IBankProcessException extends Exception{
	private static final long serialVersionUID = 4434909341747702892L;

	public IBankProcessException() {
        super();
    }

    public IBankProcessException(String errorMsg) {
        super(errorMsg);
    }
    
    public IBankProcessException(String errorMsg, Throwable t) {
        super(errorMsg,t);
    }
}
