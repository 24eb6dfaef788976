package com.zennoria.wf.am.security.common;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Runs once per request. The boolean result decides whether the filter chain continues.
 */
public interface IRequestAccessFilter {
    
    /**
     * servletRequest、servletResponse的数据可能修改
     * @param servletRequest
     * @param servletResponse
     * @return true 继续访问filter链, false 向客户端返回,认为请求已经处理完成  .方法实现中，客户端返回的数据通过response.getWriter().write(String s);
     */
    public boolean doFilter(ServletRequest servletRequest, ServletResponse servletResponse);

}
