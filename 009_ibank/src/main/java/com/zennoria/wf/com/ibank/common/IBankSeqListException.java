/*
 * Checked exception that every IBankSeqListService method declares; the two-argument constructor
 * also keeps the underlying cause.
 */
package com.zennoria.wf.com.ibank.common;

public class IBankSeqListException  extends Exception {
    private static final long serialVersionUID = 5907331956837276874L;
	
	public IBankSeqListException (){}
	
	public IBankSeqListException (String errorMsg){
		super(errorMsg);
	}
	
	public IBankSeqListException (String errorMsg, Throwable t){
		super(errorMsg, t);
	}
}
