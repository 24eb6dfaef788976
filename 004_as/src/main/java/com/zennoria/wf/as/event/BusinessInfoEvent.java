/*
 * Pairs an untyped business payload with the event source through EventObject, which rejects a
 * null source with IllegalArgumentException.
 */
package com.zennoria.wf.as.event;

import java.util.EventObject;

public class BusinessInfoEvent extends EventObject {

	private static final long serialVersionUID = 3714311286137249387L;
	private Object businessInfo;
	
	public BusinessInfoEvent(Object source,Object businessInfo) {
		super(source);
		this.businessInfo = businessInfo;
	}

	public Object getBusinessInfo() {
		return businessInfo;
	}

}
