/*
 * Single handler taking a ThreadStateEvent, the same signature as IThreadStateListener, so one
 * method can implement both.
 */
package com.zennoria.wf.as.listener;

import com.zennoria.wf.as.event.ThreadStateEvent;

import java.util.EventListener;

public interface IBusinessInfoListener extends EventListener {
	/**
	 * @desc 业务层面自定义事件监听器
	 * @param event
	 */
	public void handleEvent(ThreadStateEvent event);
}
