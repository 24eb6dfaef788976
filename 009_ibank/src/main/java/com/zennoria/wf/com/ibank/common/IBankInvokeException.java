/*
 * Checked exception declared by IBankInvokeService.invokeMethod; use the two-argument constructor
 * to keep the underlying cause.
 */
package com.zennoria.wf.com.ibank.common;

public class IBankInvokeException extends Exception {
    private static final long serialVersionUID = 7854138389593736397L;
    
    public IBankInvokeException(){}
	
	public IBankInvokeException(String errorMsg){
		super(errorMsg);
	}
	
	public IBankInvokeException(String errorMsg, Throwable t){
		super(errorMsg, t);
	}
}
