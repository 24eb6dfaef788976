/*
 * Loads a user for Spring Security by people code. It rejects blank codes, unknown people, locked
 * or other non-normal states, and expired passwords. It then collects the person's role group
 * sids, copies the user id and organisation number from the parent person when one exists, and
 * wraps everything in a SecurityUser. Each rejection is raised as a POException and converted to
 * UsernameNotFoundException with the same message.
 */
package com.zennoria.wf.am.security.login;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IPOService;

import java.util.Calendar;
import java.util.Date;

import org.springframework.dao.DataAccessException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class AMUserService implements UserDetailsService {

    private WFLogger wfLogger = WFLogger.getLogger(this.getClass());

    private IPOService poService;
    
    /**
     * Password lifetime in days, added to the last change time; it must be set whenever a person
     * has a last change time, because it is unboxed there.
     */
    private Integer passwordActiveInterval;
    
    /**
     * When true, a user with an expired password can still log in.
     */
    private boolean loginableAfterPwdOutOfDate;
    
    public IPOService getPoService() {
        return poService;
    }

    public void setPoService(IPOService poService) {
        this.poService = poService;
    }

    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {
        XPeopleInfo xpi = null;
        XPeopleInfo xppi = null;
        try {
            wfLogger.info(new StringBuilder("收到登录请求,用户代码:").append(username).toString());
            long start = System.currentTimeMillis();
            // A null or whitespace-only code is rejected before any lookup.
            if (username == null || username.trim().equals("")) {
                throw new POException("PO", 606,606,new Exception("用户名不合法"));
            }

            xpi = poService.getPeopleInfoByPeopleCode(username);
            if (xpi == null) { //用户不存在
                wfLogger.info(new StringBuilder("用户不存在,用户代码:").append(username).toString());
                throw new POException("PO", 605,605,new Exception("用户不存在"));
            }

            // Locked is tested first so it gets its own message; any other state that is not
            // NORMAL fails in the next check.
            if(xpi.getPeopleState().shortValue() == PODefine.PeopleInfoState.LOCKED.getValue()){ //被锁定
                wfLogger.info(new StringBuilder("用户已被锁定:").append(username).toString());
               throw new POException("PO", 605,605,new Exception("该用户已被锁定!"));
            }

            if(xpi.getPeopleState().shortValue() != PODefine.PeopleInfoState.NORMAL.getValue()){ //不正常
                wfLogger.info(new StringBuilder("用状态异常:").append(username).append(",状态为：").append(xpi.getPeopleState()).toString());
                throw new POException("PO", 605,605,new Exception("该用户状态异常,可能被停用或未审批!"));
            }
            
           Calendar calendar = Calendar.getInstance();
           // 判断密码是否及时时间有效期
           Date lastModified = xpi.getLastChangepwdTime();
           // Without a last change time, the expiry check is skipped. Example: with a change 100
           // days ago and an interval of 90, the expiry lies 10 days in the past, so the login
           // fails unless loginableAfterPwdOutOfDate is true.
           if (lastModified != null) {
               calendar.setTime(lastModified);
               calendar.add(Calendar.DAY_OF_MONTH, this.passwordActiveInterval);
               if(calendar.getTime().compareTo(new Date()) < 0 && !this.loginableAfterPwdOutOfDate){//密码到期
                   wfLogger.info(new StringBuilder("密码已过期,用户代码:").append(username).toString());
                   throw new POException("PO", 606,606,new Exception("您的密码已过期！请与管理员联系！"));
               }
           }
            
            // These role group sids become the granted authorities of the returned SecurityUser.
            String[] roleGroupInfoIds=poService.getRoleGroupSidsbyPeopleSidWithAMExtendService(xpi.getSid());
            //将对应的隶属人员的用户名和部门编号 设置到P_usrId，CporgNo属性上
            if(null!=xpi.getParntCode()){
                xppi = poService.getPeopleInfoByPeopleCode(xpi.getParntCode());
                if(null!=xppi){
                    xpi.setP_usrId(xppi.getUsrId());
                    xpi.setCporgNo(xppi.getCorgNo());
                }
            }
            long end = System.currentTimeMillis();
            wfLogger.info(new StringBuilder("人员信息查询完成,用户代码:").append(username).append(",用时:").append(end-start).append("ms").toString());
            return convertXPeopleInfo(xpi,roleGroupInfoIds);
        } catch (POException e) {
            throw new UsernameNotFoundException(e.getMessage());
        }
    }
    

    /**
     * 将对象封装，便于spring框架认证
     * 
     * @param xpi
     * @param roleGroupInfoIds
     * @return
     */
    private SecurityUser convertXPeopleInfo(XPeopleInfo xpi,String[] roleGroupInfoIds) {
        SecurityUser sUser=new SecurityUser();
        sUser.setxPeopleInfo(xpi);
        sUser.setRoleGroupInfoIds(roleGroupInfoIds);
        return sUser;
    }


    public Integer getPasswordActiveInterval() {
        return passwordActiveInterval;
    }

    public void setPasswordActiveInterval(Integer passwordActiveInterval) {
        this.passwordActiveInterval = passwordActiveInterval;
    }

    public boolean isLoginableAfterPwdOutOfDate() {
        return loginableAfterPwdOutOfDate;
    }

    public void setLoginableAfterPwdOutOfDate(boolean loginableAfterPwdOutOfDate) {
        this.loginableAfterPwdOutOfDate = loginableAfterPwdOutOfDate;
    }
    

}
