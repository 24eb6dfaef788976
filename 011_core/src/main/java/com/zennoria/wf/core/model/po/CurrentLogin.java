package com.zennoria.wf.core.model.po;

import java.io.Serializable;

/**
 * 当前登录信息
 * <p>
 * The key is a surrogate sid left null on new rows (the mapping generates it), not sessionId:
 * POService.additionalLoginCheck reloads a person's row and changes its sessionId before saving
 * it again.
 */
public class CurrentLogin implements Serializable{

	private static final long serialVersionUID = -2164378945120736612L;

	protected String sid;
	protected String peopleSid;//人员SID
	protected String sessionId;//会话ID
	protected String loginIp;//登录IP
	protected String loginDate;//登录日期 yyyy-MM-dd
	protected String loginTime;//登录时间 HH:mm:ss

	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getPeopleSid() {
		return peopleSid;
	}
	public void setPeopleSid(String peopleSid) {
		this.peopleSid = peopleSid;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getLoginIp() {
		return loginIp;
	}
	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}
	public String getLoginDate() {
		return loginDate;
	}
	public void setLoginDate(String loginDate) {
		this.loginDate = loginDate;
	}
	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

}
