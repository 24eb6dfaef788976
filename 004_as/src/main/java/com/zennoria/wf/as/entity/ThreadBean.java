/*
 * Serializable snapshot of one worker thread, made of an integer id, a state from
 * AsConstDef.ThreadState and an error text. Every field is a plain value set by the constructor or
 * the setters, with no validation.
 */
package com.zennoria.wf.as.entity;

import com.zennoria.wf.as.common.AsConstDef;

import java.io.Serializable;

public class ThreadBean implements Serializable {

	private static final long serialVersionUID = 6329158100728079594L;
	private int id;
	private AsConstDef.ThreadState state;
	/**
	 * Nothing here ties this text to the state, so it may be null or left over whatever the state
	 * is.
	 */
	private String errorInformation;
	
	public ThreadBean() {
		super();
	}

	public ThreadBean(int id, AsConstDef.ThreadState state, String errorInformation) {
		super();
		this.id = id;
		this.state = state;
		this.errorInformation = errorInformation;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public AsConstDef.ThreadState getState() {
		return state;
	}
	public void setState(AsConstDef.ThreadState state) {
		this.state = state;
	}
	public String getErrorInformation() {
		return errorInformation;
	}
	public void setErrorInformation(String errorInformation) {
		this.errorInformation = errorInformation;
	}
	
}
