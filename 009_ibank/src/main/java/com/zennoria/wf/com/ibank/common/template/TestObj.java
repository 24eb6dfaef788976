/*
 * Serializable holder of one testName string set at construction; its getter and setter are
 * package-private, so only this package can use them.
 */
package com.zennoria.wf.com.ibank.common.template;

import java.io.Serializable;

public class TestObj implements Serializable{

	private static final long serialVersionUID = -1027016624133951473L;
	
	private String testName;
	
	public TestObj(String testName) {
		super();
		this.testName = testName;
	}
	
	String getTestName() {
		return testName;
	}
	void setTestName(String testName) {
		this.testName = testName;
	}
}
