/*
 * Result of a logout check: agree, refuse or warn, with a message that stays null under the
 * one-argument constructor.
 */
package com.zennoria.wf.core.model.dk.common;

public class DKLogoutCheckInfo {

	public enum LogoutRule {
		agree, refuse, warn
	}

	private LogoutRule logoutRule;

	private String msg;

	public DKLogoutCheckInfo(LogoutRule logoutRule) {
		super();
		this.logoutRule = logoutRule;
	}

	public DKLogoutCheckInfo(LogoutRule logoutRule, String msg) {
		super();
		this.logoutRule = logoutRule;
		this.msg = msg;
	}

	public LogoutRule getLogoutRule() {
		return logoutRule;
	}

	public void setLogoutRule(LogoutRule logoutRule) {
		this.logoutRule = logoutRule;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Prints both fields; for example, rule warn with message busy gives DKLogoutCheckInfo
	 * [logoutRule=warn, msg=busy], and a null message shows as null.
	 */
	@Override
	public String toString() {
		return "DKLogoutCheckInfo [logoutRule=" + logoutRule + ", msg=" + msg
				+ "]";
	}

}
