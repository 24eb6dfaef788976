/*
 * Checked exception for the process engine; the four constructors only pass message and cause on
 * to Exception and add no state of their own.
 */
package com.zennoria.wf.bpm.common;

/**
 * BPM系统的受检异常，流程引擎各接口方法声明抛出此异常
 * 
 */
public class BPMException extends Exception {

	private static final long serialVersionUID = 2215683094173641905L;

	public BPMException(){
		super();
	}

	public BPMException(String message){
		super(message);
	}

	public BPMException(Throwable cause){
		super(cause);
	}

	public BPMException(String message,Throwable cause){
		super(message,cause);
	}

}
