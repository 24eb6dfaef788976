/*
 * Extends the DAO provider's final checks on a loaded user. The parent's password check runs
 * unless the principal is a NoPasswordPrincipal, and a wrong password is rethrown with a message
 * giving the remaining attempts. After that, the request's IP and session id are set on the user's
 * people info and passed to POService.additionalLoginCheck; a failure there aborts the login.
 */
package com.zennoria.wf.am.security.login;

import com.zennoria.wf.am.security.common.NoPasswordPrincipal;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IPOService;

import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class AMAuthenticationProvider extends DaoAuthenticationProvider {

    private WFLogger wfLogger = WFLogger.getLogger(this.getClass());

    private IPOService POService;
    
    /**
     * Number of allowed password failures; the remaining-attempts figure in the error message is
     * derived from it.
     */
    private int maxErrTime = 3;
    
    public IPOService getPOService() {
        return POService;
    }

    public void setPOService(IPOService pOService) {
        POService = pOService;
    }

    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken authentication)
            throws AuthenticationException {
        // A NoPasswordPrincipal skips the password comparison but still goes through the IP and
        // session recording below.
        if(!(authentication.getPrincipal() instanceof NoPasswordPrincipal)){
            try{
                super.additionalAuthenticationChecks(userDetails, authentication);
            }catch(BadCredentialsException bce){
                SecurityUser securityUser=(SecurityUser)userDetails;
                // Uses the error count stored before this attempt: with maxErrTime 3 and a count
                // of 1, remainTimes is 3-1-1 = 1; a count of 2 or more clamps it to 0.
                int remainTimes = maxErrTime - 1 - securityUser.getxPeopleInfo().getPasswordErrCount().intValue();
                if(remainTimes <= 0){
                    remainTimes = 0;
                }
                throw new BadCredentialsException(
                        messages.getMessage(
                                "AbstractUserDetailsAuthenticationProvider.badCredentials",new Object[] {Integer.valueOf(remainTimes) },
                                new StringBuilder("用户名或密码不正确,您还可以尝试").append(remainTimes).append("次.").toString()),
                                userDetails);
            }
        }
        // The details must be WebAuthenticationDetails and userDetails a SecurityUser; the IP and
        // session id are written onto that user's people info object.
        WebAuthenticationDetails webDetail = (WebAuthenticationDetails)authentication.getDetails();
        XPeopleInfo peopleInfo =((SecurityUser) userDetails).getxPeopleInfo();
        peopleInfo.setLoginIp(webDetail.getRemoteAddress());
        peopleInfo.setSessionId(webDetail.getSessionId());
        try {
            wfLogger.warn("开始写currentLogin表");
                long start = System.currentTimeMillis();
                POService.additionalLoginCheck(peopleInfo);
                long end = System.currentTimeMillis();
                wfLogger.warn(new StringBuilder("写currentLogin表完毕,用时:").append(end - start).append("ms").toString());
        } catch (POException e) {
            wfLogger.error("写currentLogin表异常", e);
            // A POException becomes an AuthenticationServiceException, so the login fails even
            // when the password matched.
            throw new AuthenticationServiceException(e.getMessage());
        }
    }
    
    public void setMaxErrTime(int maxErrTime){
        this.maxErrTime = maxErrTime;
    }

}
