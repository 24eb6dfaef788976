package com.zennoria.wf.test;

import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.ServletContextEvent;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.opensymphony.xwork2.ActionContext;
import com.zennoria.wf.am.security.context.SystemLoaderListener;
import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.CacheEnum;

/**
 * Starts the web application as web.xml joins it (SystemLoaderListener over src/main/webapp, first
 * start: scripts and seed), and sends requests through the Spring Security filter chain.
 */
public class WebAppTestSupport {
	public static final String SUPER_SID = "7B92AE0FC4B04DB48F1AFBDB22CD7188";

	protected static MockServletContext servletContext;
	protected static SystemLoaderListener listener;
	protected static WebApplicationContext ctx;
	protected static JdbcTemplate jdbc;

	public static void startApp() {
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.setContextPath("/windforce");
		servletContext.addInitParameter("contextConfigLocation", "/WEB-INF/applicationContext*.xml");
		listener = new SystemLoaderListener();
		listener.contextInitialized(new ServletContextEvent(servletContext));
		ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		jdbc = new JdbcTemplate((javax.sql.DataSource) ctx.getBean("dataSource"));
		// the caches are singletons: what an earlier test class left in them is stale after the reseed
		for (CacheEnum cache : CacheEnum.values()) {
			CacheManager.setCacheUnavailable(cache);
		}
	}

	public static void stopApp() {
		if (struts != null) {
			struts.destroy();
			struts = null;
		}
		listener.contextDestroyed(new ServletContextEvent(servletContext));
	}

	/** Sets a person's password the way the README says (salted MD5), state normal. */
	public static void setPassword(String peopleCode, String sid, String password) {
		jdbc.update("UPDATE PO_PEOPLEINFO SET PWD=?, PEOPLESTATE=0, PASSWORDERRCOUNT=0 WHERE PEOPLECODE=?",
				new Md5PasswordEncoder().encodePassword(password, sid), peopleCode);
		CacheManager.setCacheUnavailable(CacheEnum.PeopleInfoCache);
	}

	public static MockHttpServletRequest request(String method, String path, MockHttpSession session) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, method, "/windforce" + path);
		request.setContextPath("/windforce");
		request.setServletPath(path);
		request.setServerPort(8080);
		if (session != null) {
			request.setSession(session);
		}
		return request;
	}

	/** Sends the request through the security filter chain; the chain is returned to see whether it went on. */
	public static MockFilterChain filter(MockHttpServletRequest request, MockHttpServletResponse response) throws Exception {
		MockFilterChain chain = new MockFilterChain();
		((Filter) ctx.getBean("springSecurityFilterChain")).doFilter(request, response, chain);
		return chain;
	}

	private static StrutsPrepareAndExecuteFilter struts;

	/** Sends the request through the security filter chain and then the Struts filter, as web.xml joins them. */
	public static MockHttpServletResponse struts(MockHttpServletRequest request) throws Exception {
		if (struts == null) {
			struts = new StrutsPrepareAndExecuteFilter();
			struts.init(new MockFilterConfig(servletContext, "struts2"));
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		((Filter) ctx.getBean("springSecurityFilterChain")).doFilter(request, response,
				new MockFilterChain(new javax.servlet.http.HttpServlet() {
					private static final long serialVersionUID = 1L;
				}, struts));
		return response;
	}

	/** Posts the login form; the response is the redirect the filter chain sends. */
	public static MockHttpServletResponse login(String user, String password) throws Exception {
		MockHttpServletRequest request = request("POST", "/j_spring_security_check", new MockHttpSession(servletContext));
		request.addParameter("j_username", user);
		request.addParameter("j_password", password);
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter(request, response);
		lastSession = (MockHttpSession) request.getSession(false);
		return response;
	}

	public static MockHttpSession lastSession;

	/** Makes the Struts servlet context of one request, as the Struts filter does, for an action bean. */
	public static MockHttpServletResponse actionContext(MockHttpServletRequest request) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setRequest(request);
		ServletActionContext.setResponse(response);
		return response;
	}

	public static Object bean(String name) {
		return ctx.getBean(name);
	}
}
