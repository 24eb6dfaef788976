/*
 * Checked exception declared by ThreadPoolRunnable.runIt; its three constructors pass no detail, a
 * message, or a message with a cause straight to Exception.
 */
package com.zennoria.wf.com.ibank.common.server;

/**
 * <p>
 * 描述：执行IBank平台的线程池异常
 * </p>
 * */
public class ThreadPoolException extends Exception{
	private static final long serialVersionUID = 7351414709033462363L;

	public ThreadPoolException() {
        super();
    }
    public ThreadPoolException(String errorMsg) {
        super(errorMsg);
    }
    public ThreadPoolException(String errorMsg, Throwable t) {
        super(errorMsg,t);
    }
}
