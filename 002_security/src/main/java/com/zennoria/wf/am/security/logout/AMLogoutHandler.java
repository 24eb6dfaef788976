/*
 * Performs the Spring Security logout. The parent handler clears the session and security context
 * first. Then, for an authenticated principal, the person's additional data is cleaned up through
 * the PO service and a logout record is written through OutputOptLog. Both services must be
 * injected through the setters before logout is called. A POException is logged and swallowed, so
 * the caller never sees cleanup failures.
 */
package com.zennoria.wf.am.security.logout;

import com.zennoria.wf.am.security.login.SecurityUser;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.SecurityContextLogoutHandler;

/**
 * 实现登出动作：清理会话及安全上下文，清理附加数据并记录登出日志
 */

public class AMLogoutHandler extends SecurityContextLogoutHandler {

	private WFLogger logger = WFLogger.getLogger(this.getClass());
	
	private IPOService POService;
	
	private IOperateLogAdm operateLog;

	public IPOService getPOService() {
		return POService;
	}

	public void setPOService(IPOService pOService) {
		POService = pOService;
	}
	
	public void setOperateLog(IOperateLogAdm operateLog) {
		this.operateLog = operateLog;
	}

	@Override
	public void logout(HttpServletRequest request,
			HttpServletResponse response, Authentication authentication) {
		try {
			// Runs before the cleanup so the session and security context are cleared even if the
			// steps below throw.
			super.logout(request, response, authentication);
			logger.info("人员登出，清理Session及安全上下文结束");
			if(authentication != null && authentication.getPrincipal() != null){
				// The cast assumes the principal is a SecurityUser; any other principal type
				// raises a ClassCastException, which the catch below does not handle.
				SecurityUser user = (SecurityUser)authentication.getPrincipal();
				XPeopleInfo peopleInfo = user.getxPeopleInfo();
				POService.additionalLogoutCheck(user.getxPeopleInfo());
				logger.info("人员登出，清理附加数据完成");
				// Reached only when additionalLogoutCheck returns normally; a POException skips
				// this log entry.
				OutputOptLog.operatePeopleLoginLog(
						operateLog,
						POAMDefine.LogManageType.LOGOUT.getValue(),
						POAMDefine.LogManageObjectType.PEOPLE.getValue(),
						peopleInfo.getSid(), peopleInfo.getPeopleCode(),
						peopleInfo.getPeopleName(), peopleInfo.getOrgNo(),
						"用户退出成功", peopleInfo.getPeopleName(),
						peopleInfo.getOrgName());
			}
		}catch(POException e){
			logger.error("POException:", e);
		}
		
	}

}
