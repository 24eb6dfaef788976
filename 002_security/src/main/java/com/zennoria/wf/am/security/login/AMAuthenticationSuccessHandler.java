/*
 * Runs after a successful login to prepare the session and choose the redirect. It stores the
 * systemModule request parameter and the user's XPeopleInfo in the session, and resets the stored
 * password error count through poService when it is not zero. It then takes one of three exits
 * that follow the parent's saved-request logic: the parent's own flow, the parent after the saved
 * request is discarded, or a direct redirect to the saved URL.
 */
package com.zennoria.wf.am.security.login;

import com.zennoria.wf.am.security.common.AMSecurityDefine;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IPOService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;
import org.springframework.security.web.savedrequest.RequestCache;
import org.springframework.security.web.savedrequest.SavedRequest;

public class AMAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {

    private WFLogger wfLogger = WFLogger.getLogger(this.getClass());

    /**
     * Queried before the branch choice; setRequestCache replaces only this field, and this field
     * decides which branch runs.
     */
    private RequestCache requestCache = new HttpSessionRequestCache();
    
    private IPOService poService;
    
    @Override
    public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
            throws IOException, ServletException {
        String module = request.getParameter("systemModule");
        // A blank or missing module leaves any earlier session value in place.
        if(!StringUtils.isNullOrBlank(module)){
            request.getSession().setAttribute("systemModule", module);
        }
        wfLogger.info("onAuthenticationSuccess:start");
        XPeopleInfo xPeople=((SecurityUser) authentication.getPrincipal()).getxPeopleInfo();
        try{
            // freePeople is called only when errors were recorded; a POException is logged and not
            // rethrown, so a failed reset does not stop the redirect.
            if(xPeople.getPasswordErrCount().intValue()!=0){
                poService.freePeople(xPeople.getSid());
            }
        }catch(POException pe){
            super.logger.error("清空密码错误次数出现异常", pe);
        }
        
        long start = System.currentTimeMillis();
        SavedRequest savedRequest = requestCache.getRequest(request, response);
        if(authentication.getPrincipal() instanceof SecurityUser){
            SecurityUser user = (SecurityUser)authentication.getPrincipal();
            // Puts the person's info in the session under XPEOPLEINFO.
            request.getSession().setAttribute(AMSecurityDefine.XPEOPLEINFO, user.getxPeopleInfo());
        }

        // With no saved request, the parent chooses the target URL.
        if (savedRequest == null){
            super.onAuthenticationSuccess(request, response, authentication);
            long end = System.currentTimeMillis();
            wfLogger.info(new StringBuilder("onAuthenticationSuccess1:end,time:").append(end - start).append("ms").toString());
            return;
        }else{
            // A forced default target, or a non-empty target URL parameter, takes precedence over
            // the saved request, which is removed so it is not replayed later.
            if (isAlwaysUseDefaultTargetUrl()
                    || org.springframework.util.StringUtils.hasText(request.getParameter(getTargetUrlParameter()))) {
                requestCache.removeRequest(request, response);
                super.onAuthenticationSuccess(request, response, authentication);
                long end = System.currentTimeMillis();
                wfLogger.info(new StringBuilder("onAuthenticationSuccess2:end,time:").append(end - start).append("ms").toString());
                return;
            }else{
                // Otherwise authentication error attributes are cleared from the session and the
                // browser is sent to the URL saved before login.
                clearAuthenticationAttributes(request);
                
                String targetUrl = savedRequest.getRedirectUrl();
                logger.debug(new StringBuilder("Redirecting to DefaultSavedRequest Url: ").append(targetUrl).toString());
                getRedirectStrategy().sendRedirect(request, response, targetUrl);
                long end = System.currentTimeMillis();
                wfLogger.info(new StringBuilder("onAuthenticationSuccess3:end,time:").append(end - start).append("ms").toString());
                return;
            }
        }
    }

    public void setRequestCache(RequestCache requestCache) {
        this.requestCache = requestCache;
    }

    public IPOService getPoService() {
        return poService;
    }

    public void setPoService(IPOService poService) {
        this.poService = poService;
    }
}
