/*
 * Checked exception that every ITallyFlowListService method declares; the two-argument constructor
 * also keeps the underlying cause.
 */
package com.zennoria.wf.com.ibank.common;

public class ITallyFlowListException  extends Exception {
    private static final long serialVersionUID = 5907331956837276874L;
	
	public ITallyFlowListException (){}
	
	public ITallyFlowListException (String errorMsg){
		super(errorMsg);
	}
	
	public ITallyFlowListException (String errorMsg, Throwable t){
		super(errorMsg, t);
	}
}
