/*
 * Login filter that picks between the standard username and password check and an external login
 * provider. With no extraAuththentication set, every attempt uses the default path. With one set,
 * isDefaultAndSSO decides: false sends every attempt to the external provider, while true sends
 * requests whose loginChannel parameter is "sso" to it and all others to the default path. The
 * external path turns the provider's XPeopleInfo into a UsernamePasswordAuthenticationToken and
 * hands it to the authentication manager.
 */
package com.zennoria.wf.am.security.auththentication;

import com.zennoria.wf.am.security.common.ExtraAuthException;
import com.zennoria.wf.am.security.common.ILoginAuththentication;
import com.zennoria.wf.am.security.common.NoPasswordPrincipal;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.TextEscapeUtils;

public class CustomLoginAuththenticationFilter extends UsernamePasswordAuthenticationFilter{

	private ILoginAuththentication extraAuththentication;
	
	/**
	 * Unboxed in attemptAuthentication, so it must not be set to null while an external provider
	 * is configured.
	 */
	private Boolean isDefaultAndSSO = false;

	@Override
	public Authentication attemptAuthentication(HttpServletRequest request,
			HttpServletResponse response) throws AuthenticationException {
		logger.info("request.getMethod() = " + request.getMethod());
		if(extraAuththentication!=null){
			logger.debug("第三方认证服务不为空!类名为：" + extraAuththentication.getClass().getName());
			if(isDefaultAndSSO){
				String loginChannel = request.getParameter("loginChannel");
				logger.debug("第三方认证服务与默认认证服务开启!认证渠道为：" + loginChannel);
				// A missing loginChannel parameter is null, fails this test and takes the default
				// path.
				if("sso".equals(loginChannel)){
					logger.debug("第三方认证服务与默认认证服务开启!开始第三方认证!");
					return loginVerifyByExtend(request,response);
				}else{
					logger.debug("第三方认证服务与默认认证服务开启!开始默认认证!");
					return loginVerifyByDefault(request,response);
				}
			}else{
				logger.debug("第三方认证服务开启!开始第三方认证!");
				return loginVerifyByExtend(request,response);
			}
			
		}else{
			logger.debug("默认认证服务开始!");
			return loginVerifyByDefault(request,response);
		}
		
	}


	private Authentication loginVerifyByDefault(HttpServletRequest request,
			HttpServletResponse response) {
		// Only POST is checked; for other methods the null result makes the parent filter stop
		// this request without calling the success or failure handlers.
		if(request.getMethod().equals("POST")){//默认为post才进行验证
			logger.info("get attemptAuthentication:start");
			long start = System.currentTimeMillis();
			// The parent reads the username and password parameters and authenticates them; only
			// its duration is logged around it.
			Authentication authentication = super.attemptAuthentication(request, response);
			long end = System.currentTimeMillis();
			logger.info("get attemptAuthentication:end,time:"+(end-start)+"ms");
			return authentication;
		}else{
			return null;//将不进行校验直接返回默认跳转
		}
	}


	private Authentication loginVerifyByExtend(HttpServletRequest request,
			HttpServletResponse response) {
		long start = System.currentTimeMillis();
		//如果认证服务不为空,则将其创建一个新的认证通道进行认证
		XPeopleInfo result = extraAuththentication.doLogin(request,response);
		// If the provider already committed the response, null is returned so the parent filter
		// writes nothing more.
		if(response.isCommitted()){
			logger.warn("外部认证器已经跳转，直接返回!");
			return null;
		}else{
			if(result!=null){
				
				Object principal = result.getPeopleCode();
				// A null or empty password marks a password-less login, and the principal becomes
				// a NoPasswordPrincipal built from the people code.
				if(result.getPwd()==null || "".equals(result.getPwd())){
					logger.debug("当前登录为无密码登录用户...");
					principal = new NoPasswordPrincipal(principal.toString());
				}
				
				UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(
						principal, result.getPwd());
				// getSession(false) avoids creating a session just to store the last username,
				// unless session creation is allowed.
				HttpSession session = request.getSession(false);

				if (session != null || getAllowSessionCreation()) {
					request.getSession().setAttribute(
							SPRING_SECURITY_LAST_USERNAME_KEY,
							TextEscapeUtils.escapeEntities(result.getPeopleCode()));
				}

				// Allow subclasses to set the "details" property
				setDetails(request, authRequest);

				// The logged time covers only the provider call and token setup, not the
				// authenticate call that follows.
				long end = System.currentTimeMillis();
				logger.info("get attemptAuthentication:end,time:"+(end-start)+"ms");
				return this.getAuthenticationManager().authenticate(authRequest);

			}else{
				// A null result from the provider is a failed login and raises ExtraAuthException.
				throw new ExtraAuthException("第三方认证失败,请联系管理员!");
			}
		}
	}


	public ILoginAuththentication getExtraAuththentication() {
		return extraAuththentication;
	}

	public void setExtraAuththentication(
			ILoginAuththentication extraAuththentication) {
		this.extraAuththentication = extraAuththentication;
	}

	public void setIsDefaultAndSSO(Boolean isDefaultAndSSO) {
		this.isDefaultAndSSO = isDefaultAndSSO;
	}

	
}
