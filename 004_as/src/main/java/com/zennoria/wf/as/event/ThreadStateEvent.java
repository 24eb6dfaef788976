/*
 * Event whose thread-state payload is typed as Object, so listeners must cast it; EventObject
 * rejects a null source.
 */
package com.zennoria.wf.as.event;

import java.util.EventObject;

public class ThreadStateEvent extends EventObject{

	private static final long serialVersionUID = -5192574732818310599L;
	private Object threadStateList;

	public ThreadStateEvent(Object source, Object threadStateList) {
		super(source);
		this.threadStateList = threadStateList;
	}

	public Object getThreadStateList() {
		return threadStateList;
	}

}
