/*
 * Checked exception for reflection failures. The first constructor joins another
 * ReflectException's message with extra text, but keeps only that message, not the exception as
 * cause.
 */
package com.zennoria.wf.com.ibank.toolkit.tools;

public class ReflectException extends Exception {
	private static final long serialVersionUID = -2998866813966132753L;

	/**
	 * @param string
	 */
	public ReflectException(ReflectException e, String string) {
		super(e.getMessage() + "," + string);
	}

	public ReflectException(String arg0) {
		super(arg0);
	}

	public ReflectException(Throwable arg0) {
		super(arg0);
	}

	public ReflectException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
