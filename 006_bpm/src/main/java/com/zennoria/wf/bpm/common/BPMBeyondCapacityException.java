/*
 * A BPMException subtype whose four constructors pass the message and cause straight to the
 * superclass, so callers can catch this failure on its own.
 */
package com.zennoria.wf.bpm.common;

/**
 * 引擎无外部资源抛出
 * 
 */
public class BPMBeyondCapacityException extends BPMException {

	private static final long serialVersionUID = 6330969782296771880L;

	public BPMBeyondCapacityException(){
		super();
	}

	public BPMBeyondCapacityException(String message,Throwable cause){
		super(message,cause);
	}

	public BPMBeyondCapacityException(String message){
		super(message);
	}

	public BPMBeyondCapacityException(Throwable cause){
		super(cause);
	}
}
