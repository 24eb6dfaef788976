/*
 * Boots the web application through SystemLoaderListener on a mock servlet context rooted at
 * src/main/webapp. It checks that the seeded super user can be read through the POService bean. It
 * also checks that the recording lifecycle counts one init on start and one destroy on
 * contextDestroyed. A second test names a context file that does not exist and expects the start
 * to fail with IllegalStateException.
 */
package com.zennoria.wf.am.security.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.cycle.IAppLifeCycle;
import com.zennoria.wf.po.impl.POService;

/** 程序的启动:首次启动脚本、Spring、生命周期,然后经人员服务读出初始化的超级用户 */
public class SystemLoaderListenerTest {

	/**
	 * Counts its calls in static fields, so the counts stay correct even if the context creates
	 * its own instance. The assertions of exactly 1 depend on no other start in this JVM having
	 * raised the counters.
	 */
	public static class RecordingLifeCycle implements IAppLifeCycle {
		static int inits, destroys;

		public void init() {
			inits++;
		}

		public void destroy() {
			destroys++;
		}
	}

	@Test
	public void startsSeedsAndStops() throws Exception {
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		// The location string lists the WEB-INF application context files and a classpath file,
		// separated by whitespace.
		servletContext.addInitParameter("contextConfigLocation",
				"/WEB-INF/applicationContext*.xml classpath:test-lifecycle.xml");
		ServletContextEvent event = new ServletContextEvent(servletContext);
		SystemLoaderListener listener = new SystemLoaderListener();
		listener.contextInitialized(event);

		POService poService = (POService) WebApplicationContextUtils
				.getRequiredWebApplicationContext(servletContext).getBean("POService");
		XPeopleInfo superUser = poService.getPeopleInfoByPeopleCode("super");
		assertNotNull(superUser);
		assertEquals("7B92AE0FC4B04DB48F1AFBDB22CD7188", superUser.getSid());
		assertEquals("00000000000000000000000000000000", superUser.getOrganizeSid());
		assertEquals("root", superUser.getOrgNo());
		assertEquals(1, RecordingLifeCycle.inits);

		listener.contextDestroyed(event);
		assertEquals(1, RecordingLifeCycle.destroys);
	}

	@Test(expected = IllegalStateException.class)
	public void aFailedStartReachesTheContainer() {
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.addInitParameter("contextConfigLocation", "/WEB-INF/no-such-context.xml");
		new SystemLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
	}
}
