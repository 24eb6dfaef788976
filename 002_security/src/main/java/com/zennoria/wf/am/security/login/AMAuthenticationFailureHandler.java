/*
 * Handles a failed login. For a BadCredentialsException that carries a SecurityUser, it records
 * one more password error through IPOService and locks the person once the count reaches
 * maxErrTime. It then lets SimpleUrlAuthenticationFailureHandler send the normal failure response.
 * poService has to be injected through its setter before such a failure arrives.
 */
package com.zennoria.wf.am.security.login;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IPOService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

/**
 * 登录失败处理:密码错误时累加人员的密码错误次数,达到maxErrTime次时锁定该人员,然后转到登录页
 */
public class AMAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {
	private WFLogger wfLogger = WFLogger.getLogger(this.getClass());

	private IPOService poService;

	/** 允许的密码错误次数,与AMAuthenticationProvider的maxErrTime一致 */
	private int maxErrTime = 3;

	@Override
	public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
			AuthenticationException exception) throws IOException, ServletException {
		// AMAuthenticationProvider带着密码错误的用户抛出BadCredentialsException
		if (exception instanceof BadCredentialsException && exception.getExtraInformation() instanceof SecurityUser) {
			XPeopleInfo xPeople = ((SecurityUser) exception.getExtraInformation()).getxPeopleInfo();
			try {
				poService.passwordErr(xPeople.getSid());
				// The count on xPeople is the value loaded before this attempt, so adding 1 counts
				// the current failure: with maxErrTime 3, a person with 2 earlier errors reaches 3
				// and is locked right after passwordErr.
				if (xPeople.getPasswordErrCount().intValue() + 1 >= maxErrTime) {
					poService.lockPeople(xPeople.getSid());
				}
			} catch (POException e) {
				// A POException is only logged, so the user still gets the ordinary failure
				// response even if the count or the lock was not stored.
				wfLogger.error("记录密码错误次数出现异常", e);
			}
		}
		super.onAuthenticationFailure(request, response, exception);
	}

	public void setPoService(IPOService poService) {
		this.poService = poService;
	}

	public void setMaxErrTime(int maxErrTime) {
		this.maxErrTime = maxErrTime;
	}
}
