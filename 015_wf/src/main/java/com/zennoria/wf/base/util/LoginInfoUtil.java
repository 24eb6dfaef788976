/*
 * Looks up the logged-in person by stepping through the action context, the request and the
 * session, and returns null at the first one that is absent.
 */
package com.zennoria.wf.base.util;

import com.opensymphony.xwork2.ActionContext;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/**
 * 当前登录人员信息（登录时存入会话属性"XPEOPLEINFO"）
 */
public class LoginInfoUtil {

	/** 会话中登录人员信息的属性名 */
	public static final String SESSION_PEOPLE_KEY = "XPEOPLEINFO";

	/**
	 * 取当前请求会话中的登录人员
	 * @return 不在Struts请求中、无会话或未登录时返回null
	 */
	public static XPeopleInfo getCurLoginPeople() {
		if (ActionContext.getContext() == null) {
			return null;
		}
		HttpServletRequest request = ServletActionContext.getRequest();
		if (request == null) {
			return null;
		}
		// Passing false avoids creating a session just to look up a login.
		HttpSession session = request.getSession(false);
		if (session == null) {
			return null;
		}
		// Throws ClassCastException if the attribute holds a different type.
		return (XPeopleInfo) session.getAttribute(SESSION_PEOPLE_KEY);
	}
}
