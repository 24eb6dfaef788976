/*
 * Contract for a login step that reads the servlet request and response and returns the person's
 * XPeopleInfo, or throws ExtraAuthException.
 */
package com.zennoria.wf.am.security.common;

import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public interface ILoginAuththentication {
    
    public XPeopleInfo doLogin(ServletRequest servletRequest,ServletResponse servletResponse) throws ExtraAuthException;

}
