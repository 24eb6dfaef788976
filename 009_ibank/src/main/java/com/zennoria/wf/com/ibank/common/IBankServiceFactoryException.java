/*
 * Checked exception carrying a message and, through the two-argument constructor, a cause; the
 * no-argument form leaves both null.
 */
package com.zennoria.wf.com.ibank.common;

public class IBankServiceFactoryException extends Exception {
    private static final long serialVersionUID = 7008064455856904632L;
    
    public IBankServiceFactoryException (){}
	
	public IBankServiceFactoryException (String errorMsg){
		super(errorMsg);
	}
	
	public IBankServiceFactoryException (String errorMsg, Throwable t){
		super(errorMsg, t);
	}

}
