/*
 * Drives role management and role-group management end to end. Each request is built as a mock
 * POST for an action name and passed through the security filter chain as the super user. The
 * parameters are then bound onto the Spring action bean, and the method named after the underscore
 * is invoked. Assertions read the result name, the response body, the bean's fields, database rows
 * through jdbc, and the service caches. Every test shares the session opened in start. Tests add
 * their own uniquely named roles and groups beside the seeded super user, supergroup and 超级管理员
 * data.
 */
package com.zennoria.wf.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.zennoria.wf.am.action.RoleGroupAction;
import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.am.action.RoleManagerAction;
import com.zennoria.wf.am.security.auth.SimpleResourceManager;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;
import com.zennoria.wf.core.service.am.IAMService;
import com.zennoria.wf.core.service.am.IRoleAdm;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.test.WebAppTestSupport;

/** 角色管理(roles_*)与岗位管理(rolegroup_*),以超级用户经安全过滤器链和Struts过滤器请求 */
public class RoleAndRoleGroupTest extends WebAppTestSupport {
	/**
	 * Passed as one of the three resource ids given to role A.
	 */
	private static final String ROOT = "00000000000000000000000000000000";
	/**
	 * Org type SID that the test later reads back by name as 总行.
	 */
	private static final String HEAD_OFFICE = "65A2D56EDB3E4C14AF8858AF2C80188C";
	/**
	 * Super-user session used by every call. sessionOfAPersonIsExpired expires that user's
	 * sessions, so it replaces this one afterwards.
	 */
	private static MockHttpSession session;

	@BeforeClass
	public static void start() throws Exception {
		startApp();
		// 缓存是静态单例,同一JVM中先跑的测试程序留下的内容与重建的库不符
		for (CacheEnum cache : CacheEnum.values()) {
			CacheManager.setCacheUnavailable(cache);
		}
		setPassword("super", SUPER_SID, "secret1");
		login("super", "secret1");
		session = lastSession;
		// 新上下文中第一个经访问控制的请求在自己的线程中刷新安全资源,它读这里要检查的缓存:先让它跑完
		filter(request("GET", "/am-ui/", session), new MockHttpServletResponse());
		// Waits on every live thread whose class name starts with SimpleResourceManager's class
		// name, which covers its nested thread classes. Joining a thread that has already ended
		// returns at once.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(SimpleResourceManager.class.getName())) {
				thread.join();
			}
		}
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	/**
	 * Result name of the last invoked action method. Each call overwrites it, and page returns it.
	 */
	private static String result;

	/**
	 * 以超级用户请求"roles_x"/"rolegroup_x":经安全过滤器链,再像Struts一样把参数(同名可重复)放进单例action
	 * (嵌套对象为空时新建),调用方法x。结果名留在result,返回响应。
	 */
	private static MockHttpServletResponse call(String action, String... params) throws Exception {
		MockHttpServletRequest request = request("POST", "/" + action + ".action", session);
		// Parameters come as name/value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last name. addParameter appends, so a repeated
		// name builds a multi-valued parameter.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockFilterChain chain = filter(request, new MockHttpServletResponse());
		// If a filter stops the chain, the chain keeps no request, so the test fails here with the
		// action name before the bean is touched.
		assertNotNull("安全过滤器拒绝了 " + action, chain.getRequest());
		// The returned response is the one whose content text() reads and whose bytes the export
		// tests open.
		MockHttpServletResponse response = actionContext(request);
		// Only a roles_ prefix selects roleManagerAction; any other name goes to roleGroupAction.
		// Both are single shared beans, so fields set by earlier calls stay on them.
		Object bean = bean(action.startsWith("roles_") ? "roleManagerAction" : "roleGroupAction");
		BeanWrapperImpl wrapper = new BeanWrapperImpl(bean);
		// Paths such as roleInfo.roleName or gourpInfo.memo bind even while the nested object is
		// still null.
		wrapper.setAutoGrowNestedPaths(true);
		for (Map.Entry<String, String[]> p : request.getParameterMap().entrySet()) {
			// A single value is set as a String and a repeated one as a String[], so Spring
			// converts either form to the property type. For example, two roleGroups parameters
			// arrive as one array.
			wrapper.setPropertyValue(p.getKey(), p.getValue().length == 1 ? p.getValue()[0] : p.getValue());
		}
		// The text after the first underscore is the method name, so roles_doAdd invokes doAdd()
		// with no arguments. Its return value is cast to String.
		result = (String) bean.getClass().getMethod(action.substring(action.indexOf('_') + 1)).invoke(bean);
		return response;
	}

	private static String text(String action, String... params) throws Exception {
		return call(action, params).getContentAsString();
	}

	private static String page(String action, String... params) throws Exception {
		call(action, params);
		return result;
	}

	private static int count(String sql, Object... args) {
		return jdbc.queryForInt(sql, args);
	}

	private static List<String> roleNames(List<RoleInfo> roles) {
		List<String> names = new ArrayList<String>();
		for (RoleInfo r : roles) {
			names.add(r.getRoleName());
		}
		return names;
	}

	/** 先校验(页面提交前的做法,它清空上次请求留下的数组),再添加角色 */
	private static String addRole(String name, String groups, String mutex, String resourceIds) throws Exception {
		RoleManagerAction action = (RoleManagerAction) bean("roleManagerAction");
		assertEquals("success", text("roles_validateRoleGroup", "validateType", "add", "roleInfo.roleName", name,
				"roleGroupString", groups, "mutexRoleString", mutex));
		List<String> params = new ArrayList<String>();
		params.add("roleInfo.roleName");
		params.add(name);
		params.add("roleInfo.memo");
		// The memo is sent padded with spaces, and the assertion below expects it stored as 备注
		// without them.
		params.add(" 备注 ");
		params.add("resourceIds");
		params.add(resourceIds);
		// "".split(",") yields one empty element, which the length check skips. An empty groups or
		// mutex string therefore sends no parameter at all.
		for (String g : groups.split(",")) {
			if (g.length() > 0) {
				params.add("roleGroups");
				params.add(g);
			}
		}
		for (String m : mutex.split(",")) {
			if (m.length() > 0) {
				params.add("mutexRoles");
				params.add(m);
			}
		}
		assertEquals("detail", page("roles_doAdd", params.toArray(new String[0])));
		assertEquals(name, action.getDetail().getRoleName());
		assertEquals("备注", action.getDetail().getMemo());
		// SID of the new role, read from the detail the action loaded after doAdd.
		return action.getDetail().getSid();
	}

	private static String addGroup(String name, String roles, String orgType, String mutexGroup) throws Exception {
		RoleGroupAction action = (RoleGroupAction) bean("roleGroupAction");
		assertEquals("success", text("rolegroup_validateRoleGroup", "validateType", "add",
				"gourpInfo.roleGroupName", name, "rolesString", roles));
		List<String> params = new ArrayList<String>();
		params.add("gourpInfo.roleGroupName");
		params.add(name);
		params.add("gourpInfo.memo");
		params.add("");
		// Each row pairs a parameter name with a comma list. Every non-empty item becomes one
		// repeated parameter, so roles "r1,r2" sends roles=r1 and roles=r2.
		String[][] lists = { { "roles", roles }, { "orgTypes", orgType }, { "mutexGroup", mutexGroup } };
		for (String[] l : lists) {
			for (String v : l[1].split(",")) {
				if (v.length() > 0) {
					params.add(l[0]);
					params.add(v);
				}
			}
		}
		assertEquals("detail", page("rolegroup_doAdd", params.toArray(new String[0])));
		assertEquals(name, action.getDetailGroup().getRoleGroupName());
		return action.getDetailGroup().getSid();
	}

	@Test
	public void roleAddedShownEditedRefusedAndDeleted() throws Exception {
		RoleManagerAction action = (RoleManagerAction) bean("roleManagerAction");
		IRoleGroupAdm groups = (IRoleGroupAdm) bean("roleGroupAdm");
		assertEquals("index", page("roles_initRole"));
		assertTrue(roleNames(action.getRoleList()).contains("超级管理员"));
		assertEquals("add", page("roles_initAddRole"));
		// The add form lists supergroup first, and the role additions below use it as their group.
		assertEquals("supergroup", action.getAllRoleGroupList().get(0).getSid());
		String all = text("roles_buildAllResourceTree");
		assertTrue(all, all.contains("\"name\":\"权限管理\"") && all.contains("\"ico\":\"/windforce/common/images/open.png\""));

		// Three resource ids are sent, so exactly three power rows are expected for role A.
		String a = addRole("测试角色A", "supergroup", "", ROOT + ",superpower2,superpower3");
		assertEquals(3, count("SELECT COUNT(*) FROM AM_ROLE_POWER WHERE ROLESID=?", a));
		// 角色一侧写的岗位关联,岗位缓存的下一次读取就看得到
		assertTrue(groups.findRoleGroupInfoBySid("supergroup", false).getRoleInfos().containsKey(a));

		assertEquals("detail", page("roles_roleDetail", "detailSid", a));
		String tree = text("roles_buildPowerTree");
		assertTrue(tree, tree.contains("角色管理") && !tree.contains("模块管理") && !tree.contains("岗位管理"));

		// B is added with A as its mutex role. The two counts show that the relation is stored in
		// both directions.
		String b = addRole("测试角色B", "", a, "");
		assertEquals(1, count("SELECT COUNT(*) FROM AM_ROLE_MUTEX WHERE ROLESID=? AND MUTEXROLESID=?", a, b));
		assertEquals(1, count("SELECT COUNT(*) FROM AM_ROLE_MUTEX WHERE ROLESID=? AND MUTEXROLESID=?", b, a));

		assertEquals("ajaxRoleList", page("roles_searchRole", "roleInfo.roleName", "测试角色"));
		assertEquals(2, action.getRoleList().size());

		// A cannot be deleted while it is linked to supergroup, and B cannot be deleted while it
		// has a mutex role.
		assertEquals("当前删除角色中还与岗位有关联，请先解除关联后再操作!", text("roles_delRoles", "delIds", a));
		assertEquals("当前删除角色中还存在互斥角色，请先解除关联后再操作!", text("roles_delRoles", "delIds", b));

		// The edit form reloads A's three resource ids as one comma-separated string.
		assertEquals("edit", page("roles_initUpdate", "editId", a));
		assertEquals(3, action.getResourceIds().split(",").length);
		assertEquals("success", text("roles_validateRoleGroup", "validateType", "edit", "roleInfo.sid", a,
				"roleInfo.roleName", "测试角色A", "roleGroupString", "", "mutexRoleString", ""));
		// The update sends empty resourceIds and no group or mutex parameters. A's powers and
		// group links are cleared, as the counts below check.
		assertEquals("detail", page("roles_doUpdate", "editId", a, "roleInfo.roleName", "测试角色A2",
				"roleInfo.memo", "", "resourceIds", ""));
		assertEquals("测试角色A2", action.getDetail().getRoleName());
		assertEquals(0, count("SELECT COUNT(*) FROM AM_ROLE_POWER WHERE ROLESID=?", a));
		assertEquals(0, count("SELECT COUNT(*) FROM AM_ROLEGROUP_ROLE WHERE ROLESID=?", a));
		// 原互斥角色B的一侧也解除了
		assertEquals(0, count("SELECT COUNT(*) FROM AM_ROLE_MUTEX WHERE ROLESID IN (?,?)", a, b));

		// Deletion is logical: both rows stay with ROLESTATE -1, and the reloaded list no longer
		// shows B.
		assertEquals("删除成功！", text("roles_delRoles", "delIds", a + "," + b));
		assertEquals(2, count("SELECT COUNT(*) FROM AM_ROLEINFO WHERE ROLESTATE=-1 AND SID IN (?,?)", a, b));
		page("roles_ajaxRoleList");
		assertFalse(roleNames(action.getRoleList()).contains("测试角色B"));
	}

	@Test
	public void roleValidationAndExport() throws Exception {
		String m1 = addRole("校验角色1", "supergroup", "", "");
		// The name sent has spaces around it yet still matches the existing role, so names are
		// compared trimmed.
		assertEquals("该角色名称已存在！", text("roles_validateRoleGroup", "validateType", "add", "roleInfo.roleName", " 校验角色1 "));
		// Editing a role under its own unchanged name is accepted.
		assertEquals("success", text("roles_validateRoleGroup", "validateType", "edit", "roleInfo.sid", m1,
				"roleInfo.roleName", "校验角色1"));
		// A mutex role that already belongs to one of the selected groups is refused, and the
		// message names both.
		assertEquals("所选互斥角色校验角色1属于所选岗位超级管理员组,无法提交!", text("roles_validateRoleGroup",
				"validateType", "add", "roleInfo.roleName", "校验角色2", "roleGroupString", "supergroup", "mutexRoleString", m1));
		// A validateType other than add or edit, here view, returns the invalid-request message.
		assertEquals("当前请求无效，请检查！", text("roles_validateRoleGroup", "validateType", "view", "roleInfo.roleName", "x"));

		// The export is read back as an Excel workbook with JXL. getCell takes column then row:
		// the title is at 0,0, the header 角色名称 at column 1 of row 1, and column 3 of the 超级管理员 row
		// lists its powers.
		MockHttpServletResponse export = call("roles_exportRoles");
		assertEquals("application/vnd.ms-excel", export.getContentType());
		Workbook book = Workbook.getWorkbook(new ByteArrayInputStream(export.getContentAsByteArray()));
		try {
			Sheet sheet = book.getSheet(0);
			assertEquals("角色权限关系列表", sheet.getCell(0, 0).getContents());
			assertEquals("角色名称", sheet.getCell(1, 1).getContents());
			assertNotNull(sheet.findCell("校验角色1"));
			assertTrue(sheet.getCell(3, sheet.findCell("超级管理员").getRow()).getContents().contains("权限管理"));
		} finally {
			// The workbook is closed in finally, so it is released even when an assertion fails.
			book.close();
		}
	}

	@Test
	public void roleGroupAddedShownEditedRefusedAndDeleted() throws Exception {
		RoleGroupAction action = (RoleGroupAction) bean("roleGroupAction");
		IRoleAdm roles = (IRoleAdm) bean("roleAdm");
		IRoleGroupAdm groups = (IRoleGroupAdm) bean("roleGroupAdm");
		assertEquals("index", page("rolegroup_initRoleGroup"));
		assertEquals("超级管理员组", action.getAllRoleGroupList().get(0).getRoleGroupName());
		assertEquals("add", page("rolegroup_initAdd"));
		// The seeded data holds five org types.
		assertEquals(5, action.getAllOrgTypeList().size());

		// 机构类型(在OrgTypeCache中)带着它的岗位:加人员、调动、岗位选择都从这里读
		IOrganizeInfoAdm orgs = (IOrganizeInfoAdm) bean("organizeInfoAdm");
		// Before the new group is added, the head-office type carries exactly one group.
		assertEquals(1, orgs.findOrgTypeBySid(HEAD_OFFICE, false).getRoleGroupInfos().size());
		String r = addRole("岗位用角色", "", "", "");
		String g0 = addGroup("测试岗位0", "", "", "");
		// g1 gets role r, the head-office type, and g0 as its mutex group. The checks below read
		// each of these links back from tables and caches.
		String g1 = addGroup("测试岗位1", r, HEAD_OFFICE, g0);
		assertTrue(orgs.findOrgTypeBySid(HEAD_OFFICE, false).getRoleGroupInfos().containsKey(g1));
		// 互斥在两边;新岗位在对方的互斥表里以它的sid为键
		assertEquals(1, count("SELECT COUNT(*) FROM AM_ROLEGROUP_MUTEX WHERE ROLEGROUPSID=? AND MUTEXROLEGROUPSID=?", g0, g1));
		assertEquals(1, count("SELECT COUNT(*) FROM AM_ROLEGROUP_MUTEX WHERE ROLEGROUPSID=? AND MUTEXROLEGROUPSID=?", g1, g0));
		assertTrue(groups.findRoleGroupInfoBySid(g0, false).getMutexRoleGouptInfos().containsKey(g1));
		assertTrue(roles.findRoleInfoBySid(r, false).getRoleGroupInfos().containsKey(g1));
		// amService resolves the org types that hold g1; the single one found is the head-office
		// type.
		XOrgType[] types = ((IAMService) bean("amService")).getOrgTypesByRoleGroupSid(g1, false);
		assertEquals(1, types.length);
		assertEquals("总行", types[0].getOrgTypeName());

		page("rolegroup_ajaxRoleList");
		assertEquals("detail", page("rolegroup_toDetail", "detailSid", g1));
		assertEquals("测试岗位1", action.getDetailGroup().getRoleGroupName());
		assertEquals("ajaxRoleList", page("rolegroup_searchRoleGroup", "gourpInfo.roleGroupName", "测试岗位"));
		assertEquals(2, action.getAllRoleGroupList().size());

		// g1 cannot be deleted while it is mutex with g0, and r cannot be deleted while it belongs
		// to g1.
		assertEquals("当前删除岗位中还存在互斥岗位，请先解除关联后再操作!", text("rolegroup_delRoles", "delIds", g1));
		assertEquals("当前删除角色中还与岗位有关联，请先解除关联后再操作!", text("roles_delRoles", "delIds", r));

		// The edit form's RoleGroupInfo supplies orderId and roleGroupState, which the update
		// sends back unchanged.
		assertEquals("edit", page("rolegroup_initUpdate", "editId", g1));
		RoleGroupInfo edit = action.getGourpInfo();
		assertTrue(edit.getRoleInfos().containsKey(r));
		assertEquals("success", text("rolegroup_validateRoleGroup", "validateType", "edit", "gourpInfo.sid", g1,
				"gourpInfo.roleGroupName", "测试岗位1", "rolesString", "", "orgTypeStr", "", "mutexGroupStr", ""));
		// No roles, orgTypes or mutexGroup parameters are sent, so the update drops every link of
		// g1. The counts and cache reads below confirm this.
		assertEquals("detail", page("rolegroup_doUpdate", "gourpInfo.sid", g1,
				"gourpInfo.roleGroupName", "测试岗位1改", "gourpInfo.memo", "", "gourpInfo.orderId",
				edit.getOrderId().toString(), "gourpInfo.roleGroupState", edit.getRoleGroupState().toString()));
		assertEquals("测试岗位1改", action.getDetailGroup().getRoleGroupName());
		assertEquals(0, count("SELECT COUNT(*) FROM AM_ROLEGROUP_MUTEX WHERE ROLEGROUPSID IN (?,?)", g0, g1));
		assertEquals(0, count("SELECT COUNT(*) FROM AM_ROLEGROUP_ROLE WHERE ROLEGROUPSID=?", g1));
		assertEquals(0, count("SELECT COUNT(*) FROM AM_ROLEGROUP_ORGTYPE WHERE ROLEGROUPSID=?", g1));
		assertFalse(orgs.findOrgTypeBySid(HEAD_OFFICE, false).getRoleGroupInfos().containsKey(g1));
		assertEquals(0, roles.findRoleInfoBySid(r, false).getRoleGroupInfos().size());

		// With their links gone, both groups are deleted in one comma-separated call and kept with
		// ROLEGROUPSTATE -1.
		assertEquals("删除成功！", text("rolegroup_delRoles", "delIds", g0 + "," + g1));
		assertEquals(2, count("SELECT COUNT(*) FROM AM_ROLEGROUPINFO WHERE ROLEGROUPSTATE=-1 AND SID IN (?,?)", g0, g1));
		assertEquals("删除成功！", text("roles_delRoles", "delIds", r));
	}

	@Test
	public void roleGroupValidationAndExport() throws Exception {
		String r1 = addRole("互斥角色1", "", "", "");
		// r2 is made mutex with r1.
		String r2 = addRole("互斥角色2", "", r1, "");
		assertEquals("该岗位名称已存在！", text("rolegroup_validateRoleGroup", "validateType", "add",
				"gourpInfo.roleGroupName", "超级管理员组"));
		// A group holding both mutually exclusive roles is refused.
		assertEquals("所选互斥角色1与互斥角色2互斥，无法提交!", text("rolegroup_validateRoleGroup", "validateType", "add",
				"gourpInfo.roleGroupName", "新岗位", "rolesString", r1 + "," + r2));
		String g = addGroup("导出岗位", r1, "", "");
		// 有人员持有该岗位时不能删
		jdbc.update("INSERT INTO PO_ROLEGROUP_PEOPLE (ROLEGROUPSID, PEOPLESID) VALUES (?,?)", g, SUPER_SID);
		// The people link is written straight to the table, so this cache is marked unavailable
		// before the validation reads it.
		CacheManager.setCacheUnavailable(CacheEnum.RoleGroupPeopleCache);
		// Making supergroup mutex with g is refused while one person holds both groups.
		assertEquals("所选互斥岗位已经被某个人同时拥有，不能设为互斥岗位!", text("rolegroup_validateRoleGroup",
				"validateType", "edit", "gourpInfo.sid", g, "gourpInfo.roleGroupName", "导出岗位", "rolesString", r1,
				"mutexGroupStr", "supergroup"));

		MockHttpServletResponse export = call("rolegroup_exportRoleGroups");
		Workbook book = Workbook.getWorkbook(new ByteArrayInputStream(export.getContentAsByteArray()));
		try {
			Sheet sheet = book.getSheet(0);
			assertEquals("岗位角色关系列表", sheet.getCell(0, 0).getContents());
			// Column 3 of the exported group's row names its role.
			assertEquals("互斥角色1", sheet.getCell(3, sheet.findCell("导出岗位").getRow()).getContents());
		} finally {
			book.close();
		}
	}

	@Test
	public void sessionOfAPersonIsExpired() throws Exception {
		IAMService am = (IAMService) bean("amService");
		login("super", "secret1");
		MockHttpSession mine = lastSession;
		// The check reads false before the expiry is set and true right after.
		assertFalse(am.checkSessionExpiredByPeopleCode("super"));
		am.makeSessionExpiredByPeopleCode("super");
		assertTrue(am.checkSessionExpiredByPeopleCode("super"));
		// 下一次请求时会话被结束
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The next request made with the expired session redirects to the login page and
		// invalidates that session.
		filter(request("GET", "/roles_initRole.action", mine), response);
		assertEquals("/windforce/login.jsp", response.getRedirectedUrl());
		assertTrue(mine.isInvalid());
		// A fresh login replaces the shared session, so the other tests in this class still work
		// whichever order JUnit runs them in.
		login("super", "secret1");
		session = lastSession;
		// 新上下文中第一个经访问控制的请求在自己的线程中刷新安全资源,它读这里要检查的缓存:先让它跑完
		filter(request("GET", "/am-ui/", session), new MockHttpServletResponse());
		// Same wait as in start, for the new session's first access-controlled request.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(SimpleResourceManager.class.getName())) {
				thread.join();
			}
		}
	}
}
