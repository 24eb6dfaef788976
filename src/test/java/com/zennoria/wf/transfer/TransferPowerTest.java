/*
 * Tests power transfer through TransferPowerInfoAction and through login. In the setup, a giver
 * and a taker sit in one branch and an outsider sits in ROOT. The giver holds TRGROUP, which has
 * one role with one power, and TRBASE, which is configured as the group the giver keeps during a
 * transfer. Both transfer tables are emptied before each test, while people, roles and org stay
 * for the whole class. Records are inserted with start and end times relative to now, and their
 * statuses are read back. In the code, status 0 is reserved, 1 running, 2 ended, 3 taken back and
 * 4 cancelled, and both login and listing move statuses on by time.
 */
package com.zennoria.wf.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.session.SessionRegistry;

import com.zennoria.wf.am.transfer.service.TransferPowerAMExtendService;
import com.zennoria.wf.am.security.auth.AMResourceService;
import com.zennoria.wf.am.transfer.action.TransferPowerInfoAction;
import com.zennoria.wf.am.transfer.common.model.TransferPowerInfo;
import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.dk.action.LoginAction;
import com.zennoria.wf.test.WebAppTestSupport;

/** 转授权:列表、预约(及其校验)、撤销、提前收回、对登录后权限的影响、业务日志 */
public class TransferPowerTest extends WebAppTestSupport {
	private static final String ROOT = "00000000000000000000000000000000";
	private static final String BRANCH = "TRBRANCH000000000000000000000001";
	private static final String BRANCH_TYPE = "49E4BD36442189FAA2EF4CC1EF2F_004";
	private static final String GIVER = "TRGIVER0000000000000000000000001";
	private static final String TAKER = "TRTAKER0000000000000000000000001";
	private static final String OUTSIDER = "TROUTSIDER0000000000000000000001";
	/**
	 * One hour in milliseconds, used as an offset from now.
	 */
	private static final long HOUR = 3600L * 1000;

	@BeforeClass
	public static void start() throws Exception {
		startApp();
		// Org number w01 and area '999999'; a taker who logs in during a transfer must see both as
		// the giver's org.
		jdbc.update("INSERT INTO PO_ORGANIZEINFO (SID, ORGNAME, PARENTORG, ORGNO, ORGTYPE, ORGSTATE, MANAGETYPE, INCLUDECHILD, ORGLEVEL, ORGPATH, MANAGEORGFLAG, BIZORGFLAG, ORGAREA)"
				+ " VALUES (?, '一网点', ?, 'w01', ?, 0, 1, 1, 1, '|root|w01|', 0, 1, '999999')", BRANCH, ROOT, BRANCH_TYPE);
		// 柜员岗位:一个角色,只有"机构人员管理"的权限
		jdbc.update("INSERT INTO AM_ROLEINFO (SID, ROLENAME, ROLESTATE, ORDERID) VALUES ('TRROLE', '柜员角色', 0, 1)");
		jdbc.update("INSERT INTO AM_ROLE_POWER (ROLESID, POWERSID) VALUES ('TRROLE', '78BE0700DB754EA8B731744CE4F16A8C')");
		jdbc.update("INSERT INTO AM_ROLEGROUPINFO (SID, ROLEGROUPNAME, ROLEGROUPSTATE, ORDERID) VALUES ('TRGROUP', '柜员', 0, 1)");
		jdbc.update("INSERT INTO AM_ROLEGROUP_ROLE (ROLEGROUPSID, ROLESID) VALUES ('TRGROUP', 'TRROLE')");
		// giver and taker share the branch, which the reserve checks require; the outsider is in
		// ROOT.
		String[][] people = {{GIVER, "giver", "转出人", BRANCH}, {TAKER, "taker", "接收人", BRANCH}, {OUTSIDER, "outsider", "外机构人员", ROOT}};
		for (String[] p : people) {
			jdbc.update("INSERT INTO PO_PEOPLEINFO (SID, PEOPLECODE, PEOPLENAME, PEOPLEGENDER, DEFAULTDESKTOP, PWD, PEOPLESTATE, ORGANIZEINFO, PASSWORDERRCOUNT) VALUES (?,?,?,0,0,'x',0,?,0)",
					p[0], p[1], p[2], p[3]);
			// Each password is the code plus "pw", which loginAs relies on.
			setPassword(p[1], p[0], p[1] + "pw");
		}
		// 转出人:柜员岗位和基本岗位;基本岗位配置为转授权期间转出人的岗位
		jdbc.update("INSERT INTO AM_ROLEGROUPINFO (SID, ROLEGROUPNAME, ROLEGROUPSTATE, ORDERID) VALUES ('TRBASE', '基本', 0, 2)");
		jdbc.update("INSERT INTO PO_ROLEGROUP_PEOPLE (PEOPLESID, ROLEGROUPSID) VALUES (?, 'TRGROUP')", GIVER);
		jdbc.update("INSERT INTO PO_ROLEGROUP_PEOPLE (PEOPLESID, ROLEGROUPSID) VALUES (?, 'TRBASE')", GIVER);
		((TransferPowerAMExtendService) bean("transferPowerAMExtendService")).setTransferPowerInfoRoleGroupSids(Arrays.asList("TRBASE"));
		// Cleared after the inserts, so no cache holds people or groups read before them.
		for (CacheEnum c : CacheEnum.values()) {
			CacheManager.setCacheUnavailable(c);
		}
		// 访问控制的URL->岗位表是启动时建的,新岗位要刷新一次
		((AMResourceService) bean("amResourceService")).getResourceManager().refreshResourceMap();
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	@Before
	public void clean() {
		jdbc.update("DELETE FROM AM_TRANSFERPOWERINFO");
		jdbc.update("DELETE FROM LOG_TRANSFERPOWERINFO");
	}

	/**
	 * Date part of now plus the offset; for example, day(-24 * HOUR) is yesterday.
	 */
	private static String day(long offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset));
	}

	private static String time(long offset) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + offset));
	}

	/** 转出人giver到接收人taker的一条转授权,开始/结束相对于现在 */
	private static void insertTransfer(String id, int status, long start, long end) {
		jdbc.update("INSERT INTO AM_TRANSFERPOWERINFO (ID, TRANSFERPEOPLEID, TRANSFERPEOPLENO, TRANSFERPEOPLENAME, TRANSFERPEOPLEORGSID, REVICEPEOPLEID, REVICEPEOPLENO,"
				+ " STARTDATE, STARTTIME, ENDDATE, ENDTIME, APPLYDATE, APPLYTIME, STATUS, ISALL) VALUES (?,?,'giver','转出人',?,?,'taker',?,?,?,?,?,?,?,'1')",
				id, GIVER, BRANCH, TAKER, day(start), time(start), day(end), time(end), day(0), time(0), status);
	}

	private static int status(String id) {
		return jdbc.queryForInt("SELECT STATUS FROM AM_TRANSFERPOWERINFO WHERE ID=?", id);
	}

	/** 以session的登录人员取一个新的action(Spring原型),response收JSON */
	private static TransferPowerInfoAction action(MockHttpSession session, MockHttpServletResponse[] response) {
		response[0] = actionContext(request("POST", "/transfer.action", session));
		return (TransferPowerInfoAction) bean("transferPowerInfoAction");
	}

	/**
	 * reserve() returns null and writes its JSON result into the response.
	 */
	private static String reserve(MockHttpSession session, String receiver, String pwd, long start, long end) throws Exception {
		MockHttpServletResponse[] response = new MockHttpServletResponse[1];
		TransferPowerInfoAction a = action(session, response);
		TransferPowerInfo tpi = new TransferPowerInfo();
		tpi.setStartDate(day(start));
		tpi.setStartTime(time(start));
		tpi.setEndDate(day(end));
		tpi.setEndTime(time(end));
		tpi.setRevicePeopleNo(receiver);
		tpi.setRevicePeoplePwd(pwd);
		a.setTransferPowerInfo(tpi);
		assertNull(a.reserve());
		return response[0].getContentAsString();
	}

	/**
	 * Sends the id alone and calls takeBack or cancel; a null id is passed through as it is.
	 */
	private static String operate(MockHttpSession session, String id, boolean takeBack) throws Exception {
		MockHttpServletResponse[] response = new MockHttpServletResponse[1];
		TransferPowerInfoAction a = action(session, response);
		TransferPowerInfo tpi = new TransferPowerInfo();
		tpi.setId(id);
		a.setTransferPowerInfo(tpi);
		assertNull(takeBack ? a.takeBack() : a.cancel());
		return response[0].getContentAsString();
	}

	/**
	 * Group sids granted at login, read from the security context stored in the session.
	 */
	private static List<String> authorities(MockHttpSession session) {
		List<String> sids = new ArrayList<String>();
		SecurityContext sc = (SecurityContext) session.getAttribute("SPRING_SECURITY_CONTEXT");
		for (GrantedAuthority a : sc.getAuthentication().getAuthorities()) {
			sids.add(a.getAuthority());
		}
		return sids;
	}

	/**
	 * A redirect to login.action is what a successful form login returns, so a failed login stops
	 * the test here.
	 */
	private static MockHttpSession loginAs(String code) throws Exception {
		assertEquals("/windforce/login.action", login(code, code + "pw").getRedirectedUrl());
		return lastSession;
	}

	@Test
	public void listShowsMyTransfersWithStatusByTime() throws Exception {
		// 登录也会刷新状态:先登录再建记录
		MockHttpSession giver = loginAs("giver");
		insertTransfer("T-STARTED", 0, -HOUR, HOUR);
		insertTransfer("T-PASSED", 0, -2 * HOUR, -HOUR);
		insertTransfer("T-ENDED", 1, -2 * HOUR, -HOUR);
		insertTransfer("T-FUTURE", 0, HOUR, 2 * HOUR);
		// Dates from 2000 put T-PASSED outside the date filter, so the filtered list leaves it in
		// status 0.
		jdbc.update("UPDATE AM_TRANSFERPOWERINFO SET STARTDATE='2000-01-01', ENDDATE='2000-01-02' WHERE ID='T-PASSED'");
		TransferPowerInfoAction a = action(giver, new MockHttpServletResponse[1]);
		a.setStartDate(day(-24 * HOUR));
		a.setEndDate(day(24 * HOUR));
		assertEquals("showListPage", a.showListPage());
		// Three records fall inside the range. Listing moves T-STARTED to running (1) and T-ENDED
		// to ended (2), and T-FUTURE stays reserved.
		assertEquals(3, a.getTransferPowerInfos().size());
		assertEquals(1, status("T-STARTED"));
		assertEquals(2, status("T-ENDED"));
		assertEquals(0, status("T-FUTURE"));
		assertEquals(0, status("T-PASSED"));
		// 没有日期条件:全部,过期的预约直接到正常结束
		a = action(giver, new MockHttpServletResponse[1]);
		a.showListPage();
		// With no date range all four are listed, and the overdue reservation goes straight from 0
		// to 2.
		assertEquals(4, a.getTransferPowerInfos().size());
		assertEquals(2, status("T-PASSED"));
		// 别人看不到
		a = action(loginAs("taker"), new MockHttpServletResponse[1]);
		// The taker sees none of them, so the list holds only transfers the logged-in person gave.
		a.showListPage();
		assertEquals(0, a.getTransferPowerInfos().size());
	}

	@Test
	public void reservePageAndReserve() throws Exception {
		MockHttpSession giver = loginAs("giver");
		TransferPowerInfoAction page = action(giver, new MockHttpServletResponse[1]);
		assertEquals("showReservePage", page.showReservePage());
		// The page offers only same-org people other than the giver, which leaves the taker alone.
		assertTrue(page.getApplicationFormNo().startsWith("NO"));
		assertEquals(1, page.getSameOrgPeopleInfos().size());
		assertEquals("taker", page.getSameOrgPeopleInfos().get(0).getPeopleCode());
		assertEquals("taker", page.getRtpPeopleInfos().get(0).getPeopleCode());

		String json = reserve(giver, "taker", "takerpw", HOUR, 2 * HOUR);
		assertEquals("{\"data\":{\"message\":\"预约成功。\",\"ok\":true},\"status\":\"normal\"}", json);
		assertEquals(0, jdbc.queryForInt("SELECT STATUS FROM AM_TRANSFERPOWERINFO WHERE TRANSFERPEOPLEID=? AND REVICEPEOPLEID=? AND ISALL='1'", GIVER, TAKER));
	}

	@Test
	public void reservePreChecksRefuse() throws Exception {
		MockHttpSession giver = loginAs("giver");
		// Each refusal comes as ok:false with its message: a wrong taker password, a different
		// org, a start in the past, a start after the end, and giver to giver.
		assertTrue(reserve(giver, "taker", "wrong", HOUR, 2 * HOUR).contains("\"message\":\"接收柜员的密码不正确。\",\"ok\":false"));
		assertTrue(reserve(giver, "outsider", "outsiderpw", HOUR, 2 * HOUR).contains("接收人和转授权人必须为同一机构的人员。"));
		assertTrue(reserve(giver, "taker", "takerpw", -HOUR, 2 * HOUR).contains("开始时间应该在当前时间之后。"));
		assertTrue(reserve(giver, "taker", "takerpw", 2 * HOUR, HOUR).contains("开始时间应该在结束时间之前。"));
		assertTrue(reserve(giver, "giver", "giverpw", HOUR, 2 * HOUR).contains("接收人和转授权人不能为同一个人。"));
		// This record starts 90 minutes from now, inside the 1 to 2 hour window asked for next, so
		// the overlap check refuses.
		insertTransfer("T-EXISTING", 0, 90 * 60 * 1000L, 3 * HOUR);
		assertTrue(reserve(giver, "taker", "takerpw", HOUR, 2 * HOUR).contains("存在同一时间段的预约任务。"));
		// Refusals write nothing: only the inserted record exists and no log row.
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM AM_TRANSFERPOWERINFO"));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM LOG_TRANSFERPOWERINFO"));
	}

	@Test
	public void cancelOnlyBeforeTheStart() throws Exception {
		insertTransfer("T-FUTURE", 0, HOUR, 2 * HOUR);
		insertTransfer("T-STARTED", 0, -HOUR, HOUR);
		MockHttpSession giver = loginAs("giver");
		// Cancelling a future transfer sets status 4. A second cancel is refused by status, as is
		// a running one; a null id gives the generic error and an unknown id gives not-found.
		assertTrue(operate(giver, "T-FUTURE", false).contains("\"message\":\"撤销成功。\",\"ok\":true"));
		assertEquals(4, status("T-FUTURE"));
		assertTrue(operate(giver, "T-FUTURE", false).contains("此转授权的状态为撤销，不能执行撤销。"));
		assertTrue(operate(giver, "T-STARTED", false).contains("此转授权的状态为进行中，不能执行撤销。"));
		assertTrue(operate(giver, null, false).contains("\"message\":\"撤销出现错误。\",\"ok\":false"));
		assertTrue(operate(giver, "T-NONE", false).contains("\"message\":\"不存在此转授权信息。\",\"ok\":false"));
	}

	@Test
	public void takeBackEndsTheReceiversSession() throws Exception {
		insertTransfer("T-STARTED", 0, -HOUR, HOUR);
		MockHttpSession taker = loginAs("taker");
		MockHttpSession giver = loginAs("giver");
		// Taking back a running transfer sets status 3 and expires the taker's session in the
		// registry.
		assertTrue(operate(giver, "T-STARTED", true).contains("\"message\":\"提前收回成功。\",\"ok\":true"));
		assertEquals(3, status("T-STARTED"));
		assertTrue(((SessionRegistry) bean("sessionRegistry")).getSessionInformation(taker.getId()).isExpired());
		// 接收人的下一个请求:会话结束,回到登录页
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The filter chain does not pass the taker's next request on, redirects to login.jsp and
		// invalidates the session.
		assertNull(filter(request("GET", "/po-ui/index.jsp", taker), response).getRequest());
		assertEquals("/windforce/login.jsp", response.getRedirectedUrl());
		assertTrue(taker.isInvalid());
		assertTrue(operate(giver, "T-STARTED", true).contains("此转授权的状态为提前收回，不能执行提前收回。"));
		assertTrue(operate(giver, "T-NONE", true).contains("\"message\":\"不存在此转授权信息。\",\"ok\":false"));
	}

	@Test
	public void activeTransferMovesTheRoleGroupsAtLogin() throws Exception {
		MockHttpServletResponse refused = new MockHttpServletResponse();
		// Without a transfer the taker lacks the power and gets 403.
		assertNull(filter(request("GET", "/po-ui/index.jsp", loginAs("taker")), refused).getRequest());
		assertEquals(403, refused.getStatus());

		insertTransfer("T-STARTED", 0, -HOUR, HOUR);
		// 接收人:转出人的岗位,不含配置的基本岗位
		MockHttpSession taker = loginAs("taker");
		// During the transfer the taker's only group is TRGROUP, which excludes the configured
		// TRBASE, and the page opens.
		assertEquals("[TRGROUP]", authorities(taker).toString());
		assertNotNull(filter(request("GET", "/po-ui/index.jsp", taker), new MockHttpServletResponse()).getRequest());
		// The login action builds navigation from the granted groups, so it shows the transferred
		// power's menu and not others.
		actionContext(request("GET", "/login.action", taker));
		LoginAction loginAction = (LoginAction) bean("loginAction");
		assertEquals("success", loginAction.execute());
		String navigation = loginAction.getIdesktopObject().get(0).getNavigation().toString();
		assertTrue(navigation, navigation.contains("机构人员管理") && !navigation.contains("模块管理"));
		// The session person records the transfer and the giver's org details, and the org type
		// read back is the giver's branch type.
		XPeopleInfo x = (XPeopleInfo) taker.getAttribute("XPEOPLEINFO");
		assertTrue(x.getTransferState());
		assertEquals("giver", x.getTransferPeopleCode());
		assertEquals(BRANCH_TYPE, x.getTransferOrgType());
		assertEquals("999999", x.getTransferOrgArea());
		assertEquals("一网点", x.getTransferOrgName());
		assertEquals(BRANCH_TYPE, x.getOrgType());

		// 转出人:只有配置的岗位
		assertEquals("[TRBASE]", authorities(loginAs("giver")).toString());
		jdbc.update("DELETE FROM AM_TRANSFERPOWERINFO");
		assertEquals(2, authorities(loginAs("giver")).size());
	}

	@Test
	public void everyOperationWritesALogRow() throws Exception {
		MockHttpSession giver = loginAs("giver");
		reserve(giver, "taker", "takerpw", HOUR, 2 * HOUR);
		operate(giver, jdbc.queryForObject("SELECT ID FROM AM_TRANSFERPOWERINFO", String.class), false);
		insertTransfer("T-STARTED", 0, -HOUR, HOUR);
		operate(giver, "T-STARTED", true);
		// Reserve, cancel and take back each log one row with the operator's code, name, org
		// number and org name, in that order by LOGID.
		assertEquals("[预约, 撤销, 提前收回]", jdbc.queryForList(
				"SELECT OPERATETYPE FROM LOG_TRANSFERPOWERINFO WHERE OPERATORCODE='giver' AND OPERATORNAME='转出人' AND OPERATORORGNO='w01' AND OPERATORORGNAME='一网点' ORDER BY LOGID",
				String.class).toString());
	}
}
