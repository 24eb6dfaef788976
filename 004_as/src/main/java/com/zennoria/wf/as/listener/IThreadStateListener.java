/*
 * Callback contract; implementations read getThreadStateList and cast the untyped payload
 * themselves.
 */
package com.zennoria.wf.as.listener;

import com.zennoria.wf.as.event.ThreadStateEvent;

import java.util.EventListener;

public interface IThreadStateListener extends EventListener {
	
	/**
	 * 
	 * @param evt 事件信息
	 */
	void handleEvent(ThreadStateEvent evt);
}
