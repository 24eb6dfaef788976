/*
 * Drives login, the desktop, left-menu search, URL access control, logout, login-time
 * authorisation and other dk actions through the application's security filter chain and the
 * action beans in the Spring context. It checks redirects, session attributes and rows in the
 * login tables. @BeforeClass writes people, a role-group link and a second organisation straight
 * into the database with JDBC, then marks every cache unavailable. Login and request helpers come
 * from WebAppTestSupport; lastSession holds the session of the most recent login, and tests read
 * it just after each login call.
 */
package com.zennoria.wf.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.AuthenticationException;

import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.model.wt.OrgWorkingTime;
import com.zennoria.wf.core.service.wt.IOrgWorkingTimeService;
import com.zennoria.wf.core.service.wt.OrgWorkingTimeServiceTest;
import com.zennoria.wf.dk.action.LeftMenuAutoSearchAction;
import com.zennoria.wf.dk.action.LoginAction;
import com.zennoria.wf.dk.action.LoginCheckAction;
import com.zennoria.wf.dk.action.LogoutCheckAction;
import com.zennoria.wf.dk.action.PageRediretAction;
import com.zennoria.wf.dk.action.PageSkipAction;
import com.zennoria.wf.test.WebAppTestSupport;

/** 登录、桌面、访问控制、登出及dk的其余页面,经安全过滤器链和Spring中的action */
public class LoginDesktopTest extends WebAppTestSupport {

	@BeforeClass
	public static void start() {
		startApp();
		// Gives the superuser a known password, used by every test that logs in as "super".
		setPassword("super", SUPER_SID, "secret1");
		// 没有任何岗位的普通人员
		person("PLAIN000000000000000000000000001", "plain", "普通人员", ROOT_ORG, "secret2");
		// 超级管理员组的第二个人员(有登录授权权限),及另一机构中的人员
		person("AUTH0000000000000000000000000001", "auth", "授权人员", ROOT_ORG, "secret3");
		jdbc.update("INSERT INTO PO_ROLEGROUP_PEOPLE (ROLEGROUPSID, PEOPLESID) VALUES ('supergroup', 'AUTH0000000000000000000000000001')");
		// A second organisation under the root, so that "other" is in supergroup yet outside the
		// root organisation. This lets the authorisation test reach the same-organisation check.
		jdbc.update("INSERT INTO PO_ORGANIZEINFO (SID, ORGNAME, PARENTORG, ORGNO, ORGTYPE, ORGSTATE, MANAGETYPE, INCLUDECHILD, ORGLEVEL, ORGPATH, MANAGEORGFLAG, BIZORGFLAG)"
				+ " VALUES ('OTHERORG000000000000000000000001', '其他分行', ?, 'other', 'D51E99BE443892600D643F09F63F_001', 0, 1, 1, 1, '|root|other|', 0, 1)", ROOT_ORG);
		person("OTHER000000000000000000000000001", "other", "其他机构人员", "OTHERORG000000000000000000000001", "secret4");
		jdbc.update("INSERT INTO PO_ROLEGROUP_PEOPLE (ROLEGROUPSID, PEOPLESID) VALUES ('supergroup', 'OTHER000000000000000000000000001')");
		// Runs after the inserts, so the application reads the rows written above; the
		// password-expiry test does the same again for the people cache after its update.
		for (CacheEnum cache : CacheEnum.values()) {
			CacheManager.setCacheUnavailable(cache);
		}
	}

	/**
	 * Organisation of super, plain and auth, the parent of the second organisation and the sid
	 * whose working time the authorisation test sets.
	 */
	private static final String ROOT_ORG = "00000000000000000000000000000000";

	/** 没有岗位的人员,状态正常 */
	private static void person(String sid, String code, String name, String orgSid, String password) {
		// PWD is overwritten right after by setPassword. PASSWORDERRCOUNT starts at 0, which the
		// remaining-attempt messages in loginErrorsGiveTheCodesMessages count down from.
		jdbc.update("INSERT INTO PO_PEOPLEINFO (SID, PEOPLECODE, PEOPLENAME, PEOPLEGENDER, DEFAULTDESKTOP, PWD, PEOPLESTATE, ORGANIZEINFO, PASSWORDERRCOUNT) VALUES (?,?,?,0,0,?,0,?,0)",
				sid, code, name, "x", orgSid);
		setPassword(code, sid, password);
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	/**
	 * Asserts that the failed login redirected to the error page, then returns the message of the
	 * AuthenticationException that Spring Security left in the session.
	 */
	private static String loginError(String user, String password) throws Exception {
		MockHttpServletResponse response = login(user, password);
		assertEquals("/windforce/login.jsp?error=1", response.getRedirectedUrl());
		return ((AuthenticationException) lastSession.getAttribute("SPRING_SECURITY_LAST_EXCEPTION")).getMessage();
	}

	@Test
	public void loginShowsDesktopAndLogoutEndsIt() throws Exception {
		// Only the rise from this count is asserted: one more login row after loginAction runs,
		// and a second after logout.
		int logins = jdbc.queryForInt("SELECT COUNT(*) FROM LOG_LOGIN WHERE OPERATORCODE='super'");
		MockHttpServletResponse response = login("super", "secret1");
		// Success redirects under the /windforce context path to login.action, which the next step
		// runs.
		assertEquals("/windforce/login.action", response.getRedirectedUrl());
		MockHttpSession session = lastSession;
		assertNotNull(session.getAttribute("XPEOPLEINFO"));
		// Logging in adds one PO_CURRENTLOGIN row for the person, and logging out removes it.
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM PO_CURRENTLOGIN WHERE PEOPLESID=?", SUPER_SID));

		// 登录后的默认目标:桌面
		MockHttpServletRequest request = request("GET", "/login.action", session);
		// The action context is bound to this request and session before the action runs, so the
		// action sees the logged-in person.
		actionContext(request);
		LoginAction loginAction = (LoginAction) bean("loginAction");
		// For super the action returns "super_success", and the first desktop's navigation holds
		// the people-management module with its page.
		assertEquals("super_success", loginAction.execute());
		String navigation = loginAction.getIdesktopObject().get(0).getNavigation().toString();
		assertTrue(navigation, navigation.contains("机构人员管理") && navigation.contains("po-ui/index.jsp"));
		assertNotNull(session.getAttribute("allModule"));
		assertEquals(logins + 1, jdbc.queryForInt("SELECT COUNT(*) FROM LOG_LOGIN WHERE OPERATORCODE='super'"));

		// 左侧菜单搜索:按热键过滤
		actionContext(request("GET", "/leftMenuSearch.action", session));
		LeftMenuAutoSearchAction search = (LeftMenuAutoSearchAction) bean("leftMenuAutoSearchAction");
		search.setHostKey("no-such-hotkey");
		// actionContext is called again for a fresh response that captures the JSON the search
		// writes. The hotkey matches nothing, so the JSON has a navigation key but not the module
		// name.
		MockHttpServletResponse searchResponse = actionContext(request("GET", "/leftMenuSearch.action", session));
		search.searchList();
		String json = searchResponse.getContentAsString();
		assertTrue(json, json.contains("\"navigation\"") && !json.contains("机构人员管理"));

		// 登出
		MockHttpServletResponse logout = new MockHttpServletResponse();
		// Logout goes through the filter chain, not through an action bean.
		filter(request("GET", "/j_spring_security_logout", session), logout);
		assertEquals("/windforce/login.jsp", logout.getRedirectedUrl());
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM PO_CURRENTLOGIN WHERE PEOPLESID=?", SUPER_SID));
		assertEquals(logins + 2, jdbc.queryForInt("SELECT COUNT(*) FROM LOG_LOGIN WHERE OPERATORCODE='super'"));
	}

	/** 登录时间限制:本机构有工作时间而此刻不在其中时,登录后须由本机构有登录授权权限的另一人员授权 */
	@Test
	public void loginOutsideWorkingTimeNeedsAnAuthoriserOfTheSameOrganisation() throws Exception {
		IOrgWorkingTimeService workingTimes = (IOrgWorkingTimeService) bean("orgWorkingTimeService");
		// With no day marked and no times, now is never inside the root organisation's working
		// time, so any login there needs authorisation.
		OrgWorkingTime noWorkday = new OrgWorkingTime();
		noWorkday.setOrganizationSid(ROOT_ORG);
		workingTimes.addWorkingTime(noWorkday, new String[0]);
		// The finally block removes the root's working time, so logins in other tests are not held
		// for authorisation.
		try {
			login("super", "secret1");
			MockHttpSession session = lastSession;
			// Under the restriction, login.action still forwards to desktop.jsp, but the person in
			// the session is flagged as needing authorisation.
			assertEquals("/dk-ui/desktop.jsp", struts(request("GET", "/login.action", session)).getForwardedUrl());
			assertTrue(((XPeopleInfo) session.getAttribute("XPEOPLEINFO")).getNeedAuthorization());

			// Each attempt is refused at a different check: super is the logged-in user, other is
			// in another organisation, plain lacks the right, and auth gives a wrong password. The
			// flag stays set until auth succeeds with "true".
			assertEquals("授权用户不允许为当前登录用户", authorize(session, "super", "secret1"));
			assertEquals("授权用户应与当前登录用户属同一机构", authorize(session, "other", "secret4"));
			assertEquals("该用户无授权权限", authorize(session, "plain", "secret2"));
			assertEquals("密码错误!", authorize(session, "auth", "wrong"));
			assertTrue(((XPeopleInfo) session.getAttribute("XPEOPLEINFO")).getNeedAuthorization());
			assertEquals("true", authorize(session, "auth", "secret3"));
			assertFalse(((XPeopleInfo) session.getAttribute("XPEOPLEINFO")).getNeedAuthorization());
		} finally {
			workingTimes.clearWorkingTime(new String[] { ROOT_ORG });
		}
		// 工作时间内(今天是工作日,全天)无需授权
		workingTimes.addWorkingTime(OrgWorkingTimeServiceTest.workingTime(ROOT_ORG, "00:00", "23:59"), OrgWorkingTimeServiceTest.ALL_DAYS);
		// Every day is marked with a whole-day window, so now falls inside it and the flag stays
		// false.
		try {
			login("super", "secret1");
			struts(request("GET", "/login.action", lastSession));
			assertFalse(((XPeopleInfo) lastSession.getAttribute("XPEOPLEINFO")).getNeedAuthorization());
		} finally {
			workingTimes.clearWorkingTime(new String[] { ROOT_ORG });
		}
	}

	/**
	 * Posts the authoriser's name and password through Struts and returns the body: "true" on
	 * success, otherwise the refusal message.
	 */
	private static String authorize(MockHttpSession session, String username, String password) throws Exception {
		MockHttpServletRequest request = request("POST", "/login_authorize.action", session);
		request.addParameter("username", username);
		request.addParameter("password", password);
		return struts(request).getContentAsString();
	}

	@Test
	public void moduleUrlNeedsThePower() throws Exception {
		MockHttpServletResponse anonymous = new MockHttpServletResponse();
		// A null request on the returned chain means the filters stopped the request. With no
		// session, the response redirects to the absolute login URL.
		assertNull(filter(request("GET", "/po-ui/index.jsp", null), anonymous).getRequest());
		assertEquals("http://localhost:8080/windforce/login.jsp", anonymous.getRedirectedUrl());

		login("plain", "secret2");
		MockHttpServletResponse refused = new MockHttpServletResponse();
		assertNull(filter(request("GET", "/po-ui/index.jsp", lastSession), refused).getRequest());
		// plain is logged in but has no role group, so the module page is refused with 403.
		assertEquals(403, refused.getStatus());

		login("super", "secret1");
		assertNotNull(filter(request("GET", "/po-ui/index.jsp", lastSession), new MockHttpServletResponse()).getRequest());
	}

	@Test
	public void loginErrorsGiveTheCodesMessages() throws Exception {
		// Traced in order: an unknown user, then an empty name. The next three wrong passwords
		// (the empty one counts) leave 2, 1 and 0 attempts. After that even the right password is
		// refused, because the account is locked.
		assertEquals("用户不存在", loginError("nobody", "x"));
		assertEquals("用户名不合法", loginError("", "x"));
		assertEquals("用户名或密码不正确,您还可以尝试2次.", loginError("plain", ""));
		assertEquals("用户名或密码不正确,您还可以尝试1次.", loginError("plain", "wrong"));
		assertEquals("用户名或密码不正确,您还可以尝试0次.", loginError("plain", "wrong"));
		assertEquals("该用户已被锁定!", loginError("plain", "secret2"));

		// Gives plain its password back before the expiry case.
		setPassword("plain", "PLAIN000000000000000000000000001", "secret2");
		// A last change 200 days ago makes the password count as expired.
		jdbc.update("UPDATE PO_PEOPLEINFO SET LASTCHANGEPWDTIME=? WHERE PEOPLECODE='plain'",
				new java.sql.Timestamp(System.currentTimeMillis() - 200L * 24 * 3600 * 1000));
		com.zennoria.wf.cache.manager.CacheManager.setCacheUnavailable(com.zennoria.wf.common.cache.CacheEnum.PeopleInfoCache);
		assertEquals("您的密码已过期！请与管理员联系！", loginError("plain", "secret2"));
		// The seeded rows had no change time, and logins in the other tests work with that.
		jdbc.update("UPDATE PO_PEOPLEINFO SET LASTCHANGEPWDTIME=NULL WHERE PEOPLECODE='plain'");
	}

	@Test
	public void checksAndPageJumps() throws Exception {
		// With no session, loginCheck writes JSON with loginRule "normal" and logoutCheck writes
		// logoutRule "agree".
		MockHttpServletResponse response = actionContext(request("GET", "/loginCheck.action", null));
		((LoginCheckAction) bean("loginCheckAction")).loginCheck();
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("\"loginRule\":\"normal\""));
		response = actionContext(request("GET", "/logoutCheck.action", null));
		((LogoutCheckAction) bean("logoutCheckAction")).logoutCheck();
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("\"logoutRule\":\"agree\""));

		// urlType "pwd" maps to the password-change page; an unknown type yields "error".
		PageSkipAction skip = (PageSkipAction) bean("pageSkipAction");
		skip.setUrlType("pwd");
		assertEquals("success", skip.processPageSkip());
		assertEquals("/pwdMdf.action", skip.getMainPageUrl());
		skip.setUrlType("none");
		assertEquals("error", skip.processPageSkip());

		login("super", "secret1");
		// With param "self", pageRediret writes a redirect to token.jsp with a token itself and
		// returns null, so Struts renders no result.
		response = actionContext(request("GET", "/pageRediret.action", lastSession));
		PageRediretAction redirect = (PageRediretAction) bean("pageRediretAction");
		redirect.setParam("self");
		assertNull(redirect.pageRediret());
		assertTrue(response.getRedirectedUrl(), response.getRedirectedUrl().startsWith("/windforce/dk-ui/token.jsp?token="));
	}
}
