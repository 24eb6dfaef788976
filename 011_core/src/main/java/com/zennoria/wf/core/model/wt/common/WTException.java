/*
 * Exception type for this module that adds no state. Each constructor passes its arguments,
 * whether codes with an optional cause or an existing WFException, straight to WFException.
 */
package com.zennoria.wf.core.model.wt.common;

import com.zennoria.wf.common.WFException;

public class WTException extends WFException {

	private static final long serialVersionUID = -1065831918797918625L;

	public WTException(String sysName, int errTypeCode, int errInfoCode,
			Exception ex) {
		super(sysName, errTypeCode, errInfoCode, ex);
	}

	public WTException(String sysName, int errTypeCode, int errInfoCode) {
		super(sysName, errTypeCode, errInfoCode);
	}

	public WTException(WFException wf) {
		super(wf);
	}
}
