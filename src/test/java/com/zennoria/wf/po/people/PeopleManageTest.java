/*
 * Drives the people-management Struts actions as Spring beans against a seeded database and checks
 * two things: the text or JSON each action writes, and the rows left in PO_PEOPLEINFO,
 * PO_ROLEGROUP_PEOPLE and LOG_PEOPLEMANAGE. The class setup adds three role groups, a mutual
 * exclusion between two of them, their org-type bindings and a branch under ROOT, then logs the
 * super user in once. Every test shares that admin session. Each helper installs a fresh action
 * context before it fetches a bean, because actions write their answer into the response held by
 * ServletActionContext. The tests share one database, so each uses its own people codes and does
 * not depend on test order.
 */
package com.zennoria.wf.po.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import jxl.Workbook;
import net.sf.json.JSONObject;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;

import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;
import com.zennoria.wf.po.action.AddPeopleDoAction;
import com.zennoria.wf.po.action.AddPeopleInitAction;
import com.zennoria.wf.po.action.ApprovePeopleAction;
import com.zennoria.wf.po.action.DeletePeopleInfoAction;
import com.zennoria.wf.po.action.EditPeopleAction;
import com.zennoria.wf.po.action.OrgAndPeopleFileImportAction;
import com.zennoria.wf.po.action.PeopleAndOrgMigrateAction;
import com.zennoria.wf.po.action.PeopleDetailAction;
import com.zennoria.wf.po.action.UserAutoSearchAction;
import com.zennoria.wf.po.action.UserManagerAction;
import com.zennoria.wf.po.cache.PeopleInfoCache;
import com.zennoria.wf.po.cache.RoleGroupPeopleCache;
import com.zennoria.wf.po.util.PasswordEncoder;
import com.zennoria.wf.test.WebAppTestSupport;

/** 人员管理:列表与查找、新增、编辑、密码、审批、删除、详情、调动、导入,及其它部分调用的服务 */
public class PeopleManageTest extends WebAppTestSupport {
	/**
	 * Sid of the branch's parent organisation; the list action reports its number as "root".
	 */
	private static final String ROOT = "00000000000000000000000000000000";
	private static final String BRANCH = "BRANCH00000000000000000000000001";
	/**
	 * Org type that all three seeded groups are bound to.
	 */
	private static final String HEAD_TYPE = "65A2D56EDB3E4C14AF8858AF2C80188C";
	/**
	 * Org type the branch has; only GTELLER is bound to it, so branch screens and migrations into
	 * the branch see only that group.
	 */
	private static final String BRANCH_TYPE = "D51E99BE443892600D643F09F63F_001";
	/**
	 * Login session of the super user, set once in start() and used by every action call that runs
	 * as the administrator.
	 */
	private static MockHttpSession session;

	@BeforeClass
	public static void start() throws Exception {
		// Must run first, because it sets jdbc and the application context that the inserts below
		// use.
		startApp();
		// 岗位:柜员与复核员互斥;文员只属于总行类型
		String[][] groups = {{"GTELLER", "柜员", "1"}, {"GCHECK", "复核员", "2"}, {"GCLERK", "文员", "3"}};
		for (String[] g : groups) {
			// The third entry becomes ORDERID; order 1 puts GTELLER first in the group lists that
			// later tests read with get(0).
			jdbc.update("INSERT INTO AM_ROLEGROUPINFO (SID, ROLEGROUPNAME, ROLEGROUPSTATE, ORDERID) VALUES (?,?,0,?)", g[0], g[1], Integer.valueOf(g[2]));
			jdbc.update("INSERT INTO AM_ROLEGROUP_ORGTYPE (ROLEGROUPSID, ORGTYPESID) VALUES (?,?)", g[0], HEAD_TYPE);
		}
		// A second binding gives GTELLER the branch type as well.
		jdbc.update("INSERT INTO AM_ROLEGROUP_ORGTYPE (ROLEGROUPSID, ORGTYPESID) VALUES ('GTELLER',?)", BRANCH_TYPE);
		// The exclusion is written as two rows, one for each direction.
		jdbc.update("INSERT INTO AM_ROLEGROUP_MUTEX (ROLEGROUPSID, MUTEXROLEGROUPSID) VALUES ('GTELLER','GCHECK')");
		jdbc.update("INSERT INTO AM_ROLEGROUP_MUTEX (ROLEGROUPSID, MUTEXROLEGROUPSID) VALUES ('GCHECK','GTELLER')");
		// Branch number b01 under ROOT with BRANCH_TYPE; addPerson, migration and the Excel rows
		// all refer to it as "b01".
		jdbc.update("INSERT INTO PO_ORGANIZEINFO (SID, ORGNAME, PARENTORG, ORGNO, ORGTYPE, ORGSTATE, MANAGETYPE, INCLUDECHILD, ORGLEVEL, ORGPATH, MANAGEORGFLAG, BIZORGFLAG)"
				+ " VALUES (?, '一分行', ?, 'b01', ?, 0, 1, 1, 1, '|root|b01|', 0, 1)", BRANCH, ROOT, BRANCH_TYPE);
		// Cleared after the inserts, so no cache still holds group, org or people data read before
		// them.
		for (CacheEnum c : CacheEnum.values()) {
			CacheManager.setCacheUnavailable(c);
		}
		// Gives super a known salted password in normal state; login() then posts the form through
		// the security chain and records the session in lastSession.
		setPassword("super", SUPER_SID, "secret1");
		login("super", "secret1");
		session = lastSession;
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	/**
	 * Builds a POST on the given session and installs it, with a new response, as the Struts
	 * action context. Any action called afterwards writes into the returned response, so this must
	 * run before each action method.
	 */
	private static MockHttpServletResponse ctx(MockHttpSession s) {
		return actionContext(request("POST", "/people.action", s));
	}

	/**
	 * queryForObject throws if the code matches no row or more than one, so a failed add shows up
	 * here.
	 */
	private static String sidOf(String code) {
		return jdbc.queryForObject("SELECT SID FROM PO_PEOPLEINFO WHERE PEOPLECODE=?", String.class, code);
	}

	/**
	 * The column name is concatenated into the SQL and the value comes back as a String, so
	 * numeric columns compare as text such as "0" or "2".
	 */
	private static String column(String column, String code) {
		return jdbc.queryForObject("SELECT " + column + " FROM PO_PEOPLEINFO WHERE PEOPLECODE=?", String.class, code);
	}

	/**
	 * Counts log rows for one operation type code and one people code; tests check a count after
	 * each operation, such as type "0" after an add.
	 */
	private static int logs(String type, String code) {
		return jdbc.queryForInt("SELECT COUNT(*) FROM LOG_PEOPLEMANAGE WHERE OPERATETYPE=? AND MANAGEOBJECTCODE=?", type, code);
	}

	/**
	 * Adds one person as the admin and returns the response body: "1" on success, otherwise the
	 * error message. With offlineApprove true the person is created in state "2" and waits for
	 * approval.
	 */
	private static String addPerson(String code, String name, String orgNo, String groups, boolean offlineApprove) throws Exception {
		MockHttpServletResponse response = ctx(session);
		AddPeopleDoAction add = (AddPeopleDoAction) bean("addPeopleDoAction");
		add.setEnableOfflineApproveFun(offlineApprove);
		add.getPeopleInfo().setPeopleCode(code);
		add.getPeopleInfo().setPeopleName(name);
		add.setOrgNo(orgNo);
		// Comma-separated group sids; null assigns no group.
		add.setUserRoleGroups(groups);
		add.addPeople();
		return response.getContentAsString();
	}

	/**
	 * Calls the named no-argument method of EditPeopleAction by reflection, so one helper drives
	 * updatePwd, resetPwd, disusePeople and startUsingPeople. userNo doubles as the form sid, and
	 * the confirmation always equals the new password. Exceptions thrown by the action arrive
	 * wrapped in InvocationTargetException.
	 */
	private static String edit(String method, String userNo, String currPwd, String newPwd, MockHttpSession s) throws Exception {
		MockHttpServletResponse response = ctx(s);
		EditPeopleAction edit = (EditPeopleAction) bean("editPeopleAction");
		edit.setUserNo(userNo);
		edit.getPeopleInfo().setSid(userNo);
		edit.setCurrPwd(currPwd);
		edit.setNewPwd(newPwd);
		edit.setConfirmPwd(newPwd);
		EditPeopleAction.class.getMethod(method).invoke(edit);
		return response.getContentAsString();
	}

	/**
	 * Same salted MD5 that setPassword uses, with the person's sid as salt. For example,
	 * md5("111111", sid) is the expected PWD of a newly added person.
	 */
	private static String md5(String password, String sid) {
		return new Md5PasswordEncoder().encodePassword(password, sid);
	}

	private static List<String> codes(List<PeopleInfo> people) {
		List<String> codes = new java.util.ArrayList<String>();
		for (PeopleInfo p : people) {
			codes.add(p.getPeopleCode());
		}
		return codes;
	}

	/**
	 * The first list is taken for ROOT, where super belongs; the search part checks a name
	 * fragment and two awkward keys.
	 */
	@Test
	public void peopleOfAnOrganisationAndSearch() throws Exception {
		ctx(session);
		UserManagerAction list = (UserManagerAction) bean("userManagerAction");
		list.setOrgId(ROOT);
		assertEquals("success", list.initUserList());
		assertEquals("root", list.getOrgNo());
		assertTrue(codes(list.getUserList()).contains("super"));

		UserAutoSearchAction search = (UserAutoSearchAction) bean("userAutoSearchAction");
		search.setSearchKey("超级");
		assertEquals("success", search.search());
		// The name fragment matches exactly one person, super.
		assertEquals("[super]", codes(search.getUserList()).toString());
		// A single quote in the key must not break the query, and it matches no one.
		search.setSearchKey("no'one");
		search.search();
		assertTrue(search.getUserList().isEmpty());
		// "%" matches nobody, so the key is not passed through as a LIKE wildcard.
		search.setSearchKey("%");
		search.search();
		assertTrue(search.getUserList().isEmpty());
	}

	@Test
	public void addPersonWithItsRules() throws Exception {
		ctx(session);
		AddPeopleInitAction init = (AddPeopleInitAction) bean("addPeopleInitAction");
		init.setOrgSid(ROOT);
		assertEquals("success", init.addPeopleInit());
		assertEquals("GTELLER", init.getRoleGroupList().get(0).getSid());
		// Four groups: the three seeded here plus one group already present in the seed data.
		assertEquals(4, init.getRoleGroupList().size());
		// A new bean is fetched for the branch, so nothing from the ROOT call carries over; only
		// GTELLER is bound to BRANCH_TYPE.
		init = (AddPeopleInitAction) bean("addPeopleInitAction");
		init.setOrgSid(BRANCH);
		assertEquals("success", init.initOrgTypeToRoleGroup());
		assertEquals("GTELLER", init.getRoleGroupList().get(0).getSid());
		assertEquals(1, init.getRoleGroupList().size());

		// A successful add stores the default password salted with the new sid, state "0", one
		// PO_ROLEGROUP_PEOPLE row per listed group (two here) and one type-"0" log.
		assertEquals("1", addPerson("zhang", "张三", "root", "GTELLER,GCLERK", false));
		String sid = sidOf("zhang");
		assertEquals(md5("111111", sid), column("PWD", "zhang"));
		assertEquals("0", column("PEOPLESTATE", "zhang"));
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM PO_ROLEGROUP_PEOPLE WHERE PEOPLESID=?", sid));
		assertEquals(1, logs("0", "zhang"));

		// A code made of one space counts as empty.
		assertEquals("用户代码不能为空!", addPerson(" ", "x", "root", null, false));
		assertEquals("要创建的用户的用户代码已经存在，不能再次创建!", addPerson("zhang", "张三", "root", null, false));
		// The mutual exclusion rejects the pair, and the next line confirms that nothing was
		// written for zhang2.
		assertEquals("柜员与复核员为互斥岗位，不能同时拥有！", addPerson("zhang2", "张三", "root", "GTELLER,GCHECK", false));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM PO_PEOPLEINFO WHERE PEOPLECODE='zhang2'"));
	}

	@Test
	public void editPersonKeepsPasswordStateAndErrorCount() throws Exception {
		addPerson("li", "李四", "root", "GTELLER", false);
		String sid = sidOf("li");
		// The error count is set behind the action's back, and the cache is cleared so the edit
		// reads the value 2.
		jdbc.update("UPDATE PO_PEOPLEINFO SET PASSWORDERRCOUNT=2 WHERE SID=?", sid);
		CacheManager.setCacheUnavailable(CacheEnum.PeopleInfoCache);
		String pwd = column("PWD", "li");

		ctx(session);
		EditPeopleAction init = (EditPeopleAction) bean("editPeopleAction");
		init.setInitUserId(sid);
		assertEquals("success", init.initEditPeople());
		assertEquals("root", init.getOrgNo());
		assertEquals("GTELLER", init.getPeopleRoleGroupList().get(0).getSid());

		MockHttpServletResponse response = ctx(session);
		EditPeopleAction edit = (EditPeopleAction) bean("editPeopleAction");
		// The form carries only sid, code and name. Password, state and error count must keep
		// their database values after the save, and the asserts below check that.
		PeopleInfo form = new PeopleInfo();
		form.setSid(sid);
		form.setPeopleCode("li");
		form.setPeopleName("李四改");
		edit.setPeopleInfo(form);
		edit.setOrgNo("root");
		edit.setUserRoleGroups("GTELLER,GCLERK");
		edit.editPeople();
		assertEquals("1", response.getContentAsString());
		assertEquals("李四改", column("PEOPLENAME", "li"));
		assertEquals(pwd, column("PWD", "li"));
		assertEquals("0", column("PEOPLESTATE", "li"));
		assertEquals("2", column("PASSWORDERRCOUNT", "li"));
		// The group set is replaced by the two groups sent, and one type-"2" log is written.
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM PO_ROLEGROUP_PEOPLE WHERE PEOPLESID=?", sid));
		assertEquals(1, logs("2", "li"));

		// 没有用户代码,或人员已不在
		for (String[] sidAndCode : new String[][] { { sid, null }, { "NOSUCH", "li" } }) {
			response = ctx(session);
			edit = (EditPeopleAction) bean("editPeopleAction");
			form.setSid(sidAndCode[0]);
			form.setPeopleCode(sidAndCode[1]);
			edit.setPeopleInfo(form);
			edit.setOrgNo("root");
			edit.editPeople();
			assertEquals(sidAndCode[1] == null ? "用户代码不能为空!" : "该用户不存在!", response.getContentAsString());
		}
	}

	@Test
	public void passwordsResetAndStartStop() throws Exception {
		addPerson("wang", "王五", "root", null, false);
		String sid = sidOf("wang");
		// A known password so that the old-password check can be passed.
		setPassword("wang", sid, "Start123!");
		String adminPwd = ((XPeopleInfo) session.getAttribute("XPEOPLEINFO")).getPwd();

		// Checked in order: a wrong old password, a weak new one, a missing one, then a valid
		// change stored salted with wang's sid.
		assertEquals("旧密码输入不正确！", edit("updatePwd", sid, "wrong", "Abc123!@x", session));
		assertEquals("密码强度不够！", edit("updatePwd", sid, "Start123!", "abcdef", session));
		assertEquals("请输入新密码！", edit("updatePwd", sid, "Start123!", null, session));
		assertEquals("修改成功！", edit("updatePwd", sid, "Start123!", "Abc123!@x", session));
		assertEquals(md5("Abc123!@x", sid), column("PWD", "wang"));
		assertEquals(adminPwd, ((XPeopleInfo) session.getAttribute("XPEOPLEINFO")).getPwd());

		// 桌面的修改密码页不带用户:改登录人员自己的密码
		login("wang", "Abc123!@x");
		MockHttpSession own = lastSession;
		// A null userNo makes the action change the logged-in person's own password, and that
		// person's session object gets the new hash.
		assertEquals("修改成功！", edit("updatePwd", null, "Abc123!@x", "Xyz789#$q", own));
		assertEquals(md5("Xyz789#$q", sid), ((XPeopleInfo) own.getAttribute("XPEOPLEINFO")).getPwd());

		// Reset goes back to the default 111111 without needing the old password.
		assertEquals("密码已重置！", edit("resetPwd", sid, null, null, session));
		assertEquals(md5("111111", sid), column("PWD", "wang"));
		assertEquals(adminPwd, ((XPeopleInfo) session.getAttribute("XPEOPLEINFO")).getPwd());
		assertEquals(1, logs("4", "wang"));
		assertEquals(1, logs("3", "wang"));

		// Stopping sets state "1"; reset is refused while stopped, and starting returns the state
		// to "0". The stop and start together leave two logs across types 8 and 9.
		assertEquals("停用用户成功。", edit("disusePeople", sid, null, null, session));
		assertEquals("1", column("PEOPLESTATE", "wang"));
		assertEquals("该用户已经被停用，不能重置密码，请先启用该用户。", edit("resetPwd", sid, null, null, session));
		assertEquals("启用用户成功。", edit("startUsingPeople", sid, null, null, session));
		assertEquals("0", column("PEOPLESTATE", "wang"));
		assertEquals(2, logs("8", "wang") + logs("9", "wang"));
	}

	@Test
	public void offlineApproval() throws Exception {
		// Both people are created pending in state "2"; ap1 has a group and ap2 has none.
		addPerson("ap1", "待审一", "root", "GTELLER", true);
		addPerson("ap2", "待审二", "root", null, true);
		String sid1 = sidOf("ap1");
		String sid2 = sidOf("ap2");
		assertEquals("2", column("PEOPLESTATE", "ap1"));

		ctx(session);
		ApprovePeopleAction page = (ApprovePeopleAction) bean("approvePeopleAction");
		assertEquals("ApprovePage", page.initApprovePage());
		// The approval page maps each pending sid to its group names.
		assertEquals("[柜员]", page.getPeopleRoleGroupMap().get(sid1).toString());

		// JSON answers carry "0000" on success; a return moves ap1 to state "4" and lists it on
		// the return page.
		assertTrue(approve(sid1, "RETURN").contains("\"0000\""));
		assertEquals("4", column("PEOPLESTATE", "ap1"));
		page = (ApprovePeopleAction) bean("approvePeopleAction");
		assertEquals("ReturnPage", page.initReturnPage());
		assertEquals("ap1", page.getPeopleInfoList().get(0).getPeopleCode());
		page.setSid(sid1);
		assertEquals("EditPeoplePage", page.initEditPeoplePage());

		String pwd = column("PWD", "ap1");
		MockHttpServletResponse response = ctx(session);
		ApprovePeopleAction save = (ApprovePeopleAction) bean("approvePeopleAction");
		PeopleInfo form = new PeopleInfo();
		form.setSid(sid1);
		form.setPeopleCode("ap1");
		form.setPeopleName("待审一改");
		save.setPeopleInfo(form);
		save.setOrgNo("root");
		save.setUserRoleGroups("GTELLER");
		// Saving a returned person puts it back to pending "2" and keeps its password.
		save.saveEditPeople();
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("\"0000\""));
		assertEquals("2", column("PEOPLESTATE", "ap1"));
		assertEquals(pwd, column("PWD", "ap1"));

		// PASS makes ap1 normal ("0"); REJECT puts ap2 on the reject page.
		approve(sid1, "PASS");
		assertEquals("0", column("PEOPLESTATE", "ap1"));
		approve(sid2, "REJECT");
		page = (ApprovePeopleAction) bean("approvePeopleAction");
		assertEquals("RejectPage", page.initRejectPage());
		assertEquals("ap2", page.getPeopleInfoList().get(0).getPeopleCode());
		// The return, pass and reject each wrote one type-"7" log, three in all.
		assertEquals(3, logs("7", "ap1") + logs("7", "ap2"));

		// 分行的人员不能审批总行的待审人员
		addPerson("brap", "分行审批", "b01", "GTELLER", false);
		addPerson("ap3", "待审三", "root", null, true);
		// addPerson leaves the default password, so a known one is set before logging in as the
		// branch person.
		setPassword("brap", sidOf("brap"), "secret9");
		login("brap", "secret9");
		response = ctx(lastSession);
		ApprovePeopleAction approve = (ApprovePeopleAction) bean("approvePeopleAction");
		approve.setSid(sidOf("ap3"));
		approve.setOptFlag("PASS");
		approve.approveOpt();
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("您没有审批该用户的权限!"));
		// The refused approval leaves ap3 pending.
		assertEquals("2", column("PEOPLESTATE", "ap3"));
	}

	/**
	 * Runs one approval operation as the admin and returns the JSON body.
	 */
	private static String approve(String sid, String optFlag) throws Exception {
		MockHttpServletResponse response = ctx(session);
		ApprovePeopleAction approve = (ApprovePeopleAction) bean("approvePeopleAction");
		approve.setSid(sid);
		approve.setOptFlag(optFlag);
		approve.approveOpt();
		return response.getContentAsString();
	}

	@Test
	public void deletePersonButNotOneself() throws Exception {
		addPerson("zhao", "赵六", "root", null, false);
		MockHttpServletResponse response = ctx(session);
		DeletePeopleInfoAction delete = (DeletePeopleInfoAction) bean("deletePeopleInfoAction");
		delete.setSid(sidOf("zhao"));
		// Deleting only marks the row with state "-1" and writes a type-"1" log; the row stays in
		// the table.
		delete.deletePeople();
		assertEquals("删除成功!", response.getContentAsString());
		assertEquals("-1", column("PEOPLESTATE", "zhao"));
		assertEquals(1, logs("1", "zhao"));

		response = ctx(session);
		delete = (DeletePeopleInfoAction) bean("deletePeopleInfoAction");
		// SUPER_SID is the logged-in admin, so this delete is refused and super stays in state
		// "0".
		delete.setSid(SUPER_SID);
		delete.deletePeople();
		assertEquals("不能删除自己!", response.getContentAsString());
		assertEquals("0", column("PEOPLESTATE", "super"));
	}

	@Test
	public void personDetail() throws Exception {
		ctx(session);
		PeopleDetailAction detail = (PeopleDetailAction) bean("peopleDetailAction");
		// The detail is looked up by people code, not by sid.
		detail.setUserNo("super");
		assertEquals("success", detail.getPeopleDetail());
		assertEquals("root", detail.getOrganizeInfo().getOrgNo());
		assertEquals("supergroup", detail.getPeopleRoleGroupList().get(0).getSid());
		assertTrue(detail.getPeopleInfoView().isPeopleName());
	}

	@Test
	public void migratePeopleToAnotherOrganisation() throws Exception {
		addPerson("mig1", "调动一", "root", "GTELLER,GCLERK", false);
		String sid = sidOf("mig1");
		String pwd = column("PWD", "mig1");
		// Each step needs "0000": the org check, the tree (which must contain mig1 as a person
		// node), then the submit check.
		assertTrue(migrate("checkMigratePeopleInOrg", null).contains("\"0000\""));
		String tree = migrate("initMigratePeopleData", null);
		assertTrue(tree, tree.contains("mig1") && tree.contains("person") && tree.contains("\"0000\""));
		assertTrue(migrate("summbitMigratePeopleCheck", "mig1").contains("\"0000\""));
		// The migration answers "0001" and names the clerk group, which is not bound to the branch
		// type. The person is moved to BRANCH with the same password, and only GTELLER is kept;
		// queryForObject would throw if two group rows remained.
		String done = migrate("summbitMigratePeople", "mig1");
		assertTrue(done, done.contains("\"0001\"") && done.contains("文员"));
		assertEquals(BRANCH, column("ORGANIZEINFO", "mig1"));
		assertEquals(pwd, column("PWD", "mig1"));
		assertEquals("GTELLER", jdbc.queryForObject("SELECT ROLEGROUPSID FROM PO_ROLEGROUP_PEOPLE WHERE PEOPLESID=?", String.class, sid));
	}

	/**
	 * Calls the named method of PeopleAndOrgMigrateAction by reflection, always moving from ROOT
	 * to BRANCH; peoples holds the codes to move.
	 */
	private static String migrate(String method, String peoples) throws Exception {
		MockHttpServletResponse response = ctx(session);
		PeopleAndOrgMigrateAction migrate = (PeopleAndOrgMigrateAction) bean("peopleAndOrgMigrateAction");
		migrate.setOriginOrgId(ROOT);
		migrate.setTargetOrgId(BRANCH);
		migrate.setMigratePeoples(peoples);
		PeopleAndOrgMigrateAction.class.getMethod(method).invoke(migrate);
		return response.getContentAsString();
	}

	@Test
	public void importPeopleFromExcelAndBadRow() throws Exception {
		// The first data row is sheet row 2 in the messages. The person gets the default password,
		// the org found by number b01 and the group found by name, and the log memo lists the
		// added group.
		assertEquals("{\"state\":\"normal\",\"message\":\"success\"}", importFile(new String[] {"imp1", "导入一", "0", "b01", "柜员"}));
		String sid = sidOf("imp1");
		assertEquals(md5("111111", sid), column("PWD", "imp1"));
		assertEquals(BRANCH, column("ORGANIZEINFO", "imp1"));
		assertEquals("GTELLER", jdbc.queryForObject("SELECT ROLEGROUPSID FROM PO_ROLEGROUP_PEOPLE WHERE PEOPLESID=?", String.class, sid));
		assertTrue(jdbc.queryForObject("SELECT MEMO FROM LOG_PEOPLEMANAGE WHERE MANAGEOBJECTCODE='imp1'", String.class)
				.contains("新增所属岗位[柜员(GTELLER);]"));

		String bad = importFile(new String[] {"imp2", "导入二", "0", "b01", ""}, new String[] {"imp 3", "导入三", "0", "b01", ""});
		assertEquals("{\"state\":\"exception\",\"message\":\"导入数据异常：人员代码只能是字母或数字。异常行号：3\"}", bad);
		// A quote in a group name must stay valid JSON, so the message is read back through
		// JSONObject.
		bad = importFile(new String[] {"imp4", "导入四", "0", "b01", "柜员\"甲"});
		assertEquals("导入数据异常：岗位名称:柜员\"甲不存在。异常行号：2", JSONObject.fromObject(bad).getString("message"));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM PO_PEOPLEINFO WHERE PEOPLECODE='imp2'"));
	}

	/**
	 * Writes a one-sheet .xls with jxl: headers in row 0 and each row from row 1, five cells per
	 * row, so a shorter row throws. The workbook is written and closed before the action reads the
	 * file.
	 */
	private static String importFile(String[]... rows) throws Exception {
		File file = File.createTempFile("people", ".xls");
		file.deleteOnExit();
		WritableWorkbook book = Workbook.createWorkbook(file);
		WritableSheet sheet = book.createSheet("人员", 0);
		String[] headers = {"人员代码", "人员名称", "人员类型", "机构代码", "岗位名称"};
		for (int c = 0; c < headers.length; c++) {
			sheet.addCell(new Label(c, 0, headers[c]));
			for (int r = 0; r < rows.length; r++) {
				sheet.addCell(new Label(c, r + 1, rows[r][c]));
			}
		}
		book.write();
		book.close();

		MockHttpServletResponse response = ctx(session);
		OrgAndPeopleFileImportAction action = (OrgAndPeopleFileImportAction) bean("orgAndPeopleFileImportAction");
		// The page init must run and return "initPage" before the import.
		assertEquals("initPage", action.initImportPeoplePage());
		action.setImportExcelFile(file);
		action.importPeople();
		return response.getContentAsString();
	}

	@Test
	public void servicesOtherPartsCall() throws Exception {
		// These services are called without an action context; they read super's org number, the
		// default-password check and super's group sids.
		IPOService poService = (IPOService) bean("POService");
		XPeopleInfo superInfo = poService.getPeopleInfoByPeopleCode("super");
		assertEquals("root", superInfo.getOrgNo());
		assertTrue(poService.isDefaultPassword(new PasswordEncoder().encodePassword("111111", SUPER_SID), SUPER_SID));
		assertEquals("supergroup", poService.getRoleGroupSidsbyPeopleSid(SUPER_SID)[0]);

		// 预载:random策略取人员,连同其岗位和机构放入缓存
		CacheManager.setCacheUnavailable(CacheEnum.PeopleInfoCache);
		CacheManager.setCacheUnavailable(CacheEnum.RoleGroupPeopleCache);
		// Reloads the cleared people cache; the group cache is then expected to hold super's
		// group.
		PeopleInfoCache.getInstance().init();
		assertNotNull(PeopleInfoCache.getInstance().getRealObject("super"));
		assertEquals("[supergroup]", RoleGroupPeopleCache.getInstance().getRealObject(SUPER_SID).toString());
		List<RoleGroupInfo> groups = ((IRoleGroupPeopleAdm) bean("roleGroupPeopleAdm")).findRoleGroupInfoByPeopleSid(SUPER_SID, false);
		assertEquals("超级管理员组", groups.get(0).getRoleGroupName());
		// At least the login made in start() is counted.
		assertTrue(((com.zennoria.wf.core.service.po.ICurrentLoginAdm) bean("currentLoginAdm")).getLoginedCount() > 0);
	}
}
