/*
 * Checked exception carrying a message and, through the two-argument constructor, a cause; the
 * no-argument form leaves both null.
 */
package com.zennoria.wf.com.ibank.common;

public class IBankTemplateFactoryException extends Exception {
    private static final long serialVersionUID = 7008064455856904632L;
    
    public IBankTemplateFactoryException (){}
	
	public IBankTemplateFactoryException (String errorMsg){
		super(errorMsg);
	}
	
	public IBankTemplateFactoryException (String errorMsg, Throwable t){
		super(errorMsg, t);
	}

}
