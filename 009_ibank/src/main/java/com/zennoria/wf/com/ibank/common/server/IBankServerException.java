/*
 * Checked exception declared by IBankServer.start; its three constructors pass no detail, a
 * message, or a message with a cause straight to Exception.
 */
package com.zennoria.wf.com.ibank.common.server;

/**
 * <p>
 * 描述：IBank平台主逻辑的异常定义
 * </p>
 * */
public class IBankServerException extends Exception{
	private static final long serialVersionUID = -5511295102967188911L;

	public IBankServerException() {
        super();
    }

    public IBankServerException(String errorMsg) {
        super(errorMsg);
    }
    
    public IBankServerException(String errorMsg, Throwable t) {
        super(errorMsg,t);
    } 
}
