/*
 * Checked exception declared by IBankRevise's upRevise and downRevise; the two-argument
 * constructor also keeps the cause.
 */
package com.zennoria.wf.com.ibank.common;

public class IBankReviseException extends Exception {
    private static final long serialVersionUID = -517645966124629390L;
	
	public IBankReviseException (){}
	
	public IBankReviseException (String errorMsg){
		super(errorMsg);
	}
	
	public IBankReviseException (String errorMsg, Throwable t){
		super(errorMsg, t);
	}
}
