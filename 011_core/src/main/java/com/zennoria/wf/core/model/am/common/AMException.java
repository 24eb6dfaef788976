/*
 * Specializes WFException for this subsystem, adding no state; each constructor passes its
 * arguments unchanged to the matching WFException constructor, including one that rewraps an
 * existing WFException.
 */
package com.zennoria.wf.core.model.am.common;

import com.zennoria.wf.common.WFException;

/**
 * AMSystem专用异常类
 */
public class AMException extends WFException {

	private static final long serialVersionUID = -521942258178905826L;

	/**
	 * @param errTypeCode
	 * @param errInfoCode
	 */
	public AMException(String sysName, int errTypeCode, int errInfoCode, Exception e) {
		super(sysName, errTypeCode, errInfoCode, e);
	}

	/**
	 * @param errTypeCode
	 * @param errInfoCode
	 */
	public AMException(String sysName, int errTypeCode, int errInfoCode) {
		super(sysName, errTypeCode, errInfoCode);
	}

	public AMException(WFException e) {
		super(e);
	}

}
