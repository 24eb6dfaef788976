/*
 * Exception for this area that passes each constructor's arguments straight to WFException,
 * whether built from codes, from codes plus a cause, or from another WFException.
 */
package com.zennoria.wf.core.model.dk.common;

import com.zennoria.wf.common.WFException;

public class DKException extends WFException {

	private static final long serialVersionUID = 1L;

	public DKException(String sysName, int errTypeCode, int errInfoCode,
			Exception cause) {
		super(sysName, errTypeCode, errInfoCode, cause);
		
	}
	
	public DKException( String sysName, int errTypeCode,int errInfoCode) {
		super(sysName, errTypeCode,errInfoCode);

	}

	public DKException(WFException e) {
		super(e);
	}

}
