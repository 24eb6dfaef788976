/*
 * An unchecked exception for BPM failures. Because it extends RuntimeException, methods can throw
 * it without declaring it, as getDefaultEngine does. Each constructor only forwards the message
 * and cause.
 */
package com.zennoria.wf.bpm.common;

/**
 * BPM系统运行中的异常，原则上不均抛出BPMException（抛出运行时异常会导致调用流程中断）<br>
 * 
 */
public class BPMRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -1615230611233879970L;

	public BPMRuntimeException(){
		super();
	}

	public BPMRuntimeException(String message){
		super(message);
	}

	public BPMRuntimeException(Throwable cause){
		super(cause);
	}

	public BPMRuntimeException(String message,Throwable cause){
		super(message,cause);
	}

}
