/*
 * Checked exception declared by IBankFix's upFix and downFix; the two-argument constructor also
 * keeps a cause.
 */
package com.zennoria.wf.com.ibank.common;

public class IBankFixException extends Exception {
    private static final long serialVersionUID = -517645966124629390L;
	
	public IBankFixException (){}
	
	public IBankFixException (String errorMsg){
		super(errorMsg);
	}
	
	public IBankFixException (String errorMsg, Throwable t){
		super(errorMsg, t);
	}
}
