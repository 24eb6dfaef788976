/*
 * Result of a login check: one of three rules, normal, exception or warnning, plus a message that
 * stays null when the one-argument constructor is used.
 */
package com.zennoria.wf.core.model.dk.common;

public class DKLoginCheckInfo {

	public enum LoginRule {
		normal, exception, warnning
	}

	private LoginRule loginRule;

	private String msg;

	public DKLoginCheckInfo(LoginRule loginRule) {
		super();
		this.loginRule = loginRule;
	}

	public DKLoginCheckInfo(LoginRule loginRule, String msg) {
		super();
		this.loginRule = loginRule;
		this.msg = msg;
	}

	public LoginRule getLoginRule() {
		return loginRule;
	}

	public void setLoginRule(LoginRule loginRule) {
		this.loginRule = loginRule;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
