/*
 * Checked exception that IBankAssemble's upAssemble and downAssemble declare; the two-argument
 * constructor also keeps the underlying cause.
 */
package com.zennoria.wf.com.ibank.common;

public class IBankAssembleException extends Exception {
    private static final long serialVersionUID = 2989602331505570548L;
    
    public IBankAssembleException(){}
	
	public IBankAssembleException(String errorMsg){
		super(errorMsg);
	}
	
	public IBankAssembleException(String errorMsg, Throwable t){
		super(errorMsg, t);
	}
}
