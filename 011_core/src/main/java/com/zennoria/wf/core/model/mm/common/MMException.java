/*
 * Exception type for the module-management layer that adds no state of its own; each constructor
 * passes its arguments unchanged to the matching WFException constructor.
 */
package com.zennoria.wf.core.model.mm.common;

import com.zennoria.wf.common.WFException;

public class MMException extends WFException {

	private static final long serialVersionUID = 7001725705082825259L;

	public MMException(String sysName, int errTypeCode, int errInfoCode,
			Exception e) {
		super(sysName, errTypeCode, errInfoCode, e);
	}

	public MMException(String sysName, int errTypeCode, int errInfoCode) {
		super(sysName, errTypeCode, errInfoCode);
	}

	public MMException(WFException e) {

		super(e);
	}
}
