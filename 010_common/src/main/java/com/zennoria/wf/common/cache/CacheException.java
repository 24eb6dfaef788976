/*
 * Adds no state to WFRuntimeException: both constructors pass their arguments straight to the
 * matching superclass constructor, so cache failures can be caught by this narrower type.
 */
package com.zennoria.wf.common.cache;

import com.zennoria.wf.common.WFRuntimeException;

public class CacheException extends WFRuntimeException {
	private static final long serialVersionUID = -1124542486401793541L;

	public CacheException(String sysName, int errTypeCode, int errInfoCode) {
		super(sysName, errTypeCode, errInfoCode);
	}

	public CacheException(WFRuntimeException e) {
		super(e);
	}
}
