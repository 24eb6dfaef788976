/*
 * Checked exception declared by IBankExtern's upExecute and downExecute; its three constructors
 * pass no detail, a message, or a message with a cause straight to Exception.
 */
package com.zennoria.wf.com.ibank.common.server;

/**
 * <p>
 * 描述：IBank平台外接接口异常定义
 * </p>
 * */
public class IBankExternException extends Exception{
	private static final long serialVersionUID = 5907331956837276874L;

	public IBankExternException() {
        super();
    }

    public IBankExternException(String errorMsg) {
        super(errorMsg);
    }
    
    public IBankExternException(String errorMsg, Throwable t) {
        super(errorMsg,t);
    }
}
