/*
 * Lets a Struts2 request continue down the interceptor chain only when the person stored in its
 * session has people code admin. Any other request gets an error message attribute and the input
 * result instead.
 */
package com.zennoria.wf.dk.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

/**
 * 登录拦截器
 */
public class TestLoginInterceptor implements Interceptor {

	private static final long serialVersionUID = -2486290600126671188L;

	@Override
	public void destroy() {
		System.out.println("LoginInterceptor destroy..");
	}

	@Override
	public void init() {
		System.out.println("LoginInterceptor init..");

	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		System.out.println("LoginInterceptor intercept...");
		HttpServletRequest req = ServletActionContext.getRequest();
		// 用户取自登录时存入会话的人员信息，而非请求参数
		XPeopleInfo user = (XPeopleInfo) req.getSession().getAttribute("XPEOPLEINFO");
		String userId = user == null ? null : user.getPeopleCode();
		if ("admin".equals(userId)) {
			String res = invocation.invoke(); // 调用后续的Interceptor和Action
			System.out.println("返回结果：" + res);
			return res;
		} else {
			req.setAttribute("msg", "<font color=red>用户id为空或者不正确！</font>");
			return "input"; // 返回input结果视图
		}
	}

}
