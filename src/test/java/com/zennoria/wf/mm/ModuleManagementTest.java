/*
 * Tests module management against a web app started once for the whole class, calling the Spring
 * action beans directly and checking their results with direct SQL on the shared database. Each
 * action call first builds a request context for that action's URL and only then fetches the bean,
 * so every helper keeps that order. Actions that write their answer into the response and return
 * null (delete, module tree) are read back through the mock response body. The add/update/delete
 * test changes data in order: add, rename, refused delete while a role uses the power, then a
 * logical delete.
 */
package com.zennoria.wf.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.common.MMException;
import com.zennoria.wf.core.service.mm.IModuleManager;
import com.zennoria.wf.mm.action.ModuleInfoListAction;
import com.zennoria.wf.mm.action.ModuleManagerAction;
import com.zennoria.wf.mm.cache.ModuleInfoCache;
import com.zennoria.wf.test.WebAppTestSupport;

/** 模块管理:经Spring中的action新增、改名、删除模块及其权限,以及名称、地址、父模块的校验 */
public class ModuleManagementTest extends WebAppTestSupport {

	@BeforeClass
	public static void start() {
		startApp();
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	/**
	 * Builds a fresh POST request for "/moduleManager_<method>.action" before looking up the bean,
	 * so the bean is fetched under that request's context.
	 */
	private static ModuleManagerAction action(String method) {
		actionContext(request("POST", "/moduleManager_" + method + ".action", null));
		return (ModuleManagerAction) bean("moduleManagerAction");
	}

	/**
	 * Stands in for a submitted form: the parent is referenced only by a new ModuleInfo carrying
	 * its sid, and a null sid marks a module that does not exist yet.
	 */
	private static ModuleInfo form(String sid, String name, String showname, String url, String parentSid) {
		ModuleInfo mi = new ModuleInfo(sid);
		mi.setName(name);
		mi.setShowname(showname);
		mi.setEntrypoint_url(url);
		mi.setParentModuleInfo(new ModuleInfo(parentSid));
		return mi;
	}

	/**
	 * doDelete returns null and writes its outcome to the response, so the body is the result:
	 * "success", or a message starting with "warn" when the delete is refused.
	 */
	private static String delete(String reIds) throws Exception {
		MockHttpServletResponse response = actionContext(request("POST", "/moduleManager_doDelete.action", null));
		ModuleManagerAction action = (ModuleManagerAction) bean("moduleManagerAction");
		action.setReIds(reIds);
		assertNull(action.doDelete());
		return response.getContentAsString();
	}

	/**
	 * The module tree comes back as JSON in the response body, not as the action's return value.
	 */
	private static String moduleTreeJson() throws Exception {
		MockHttpServletResponse response = actionContext(request("GET", "/moduleInfoList_getModuleList.action", null));
		assertNull(((ModuleInfoListAction) bean("moduleInfoListAction")).getModuleList());
		return response.getContentAsString();
	}

	@Test
	public void theRootTreeLoadedOnACacheMissIsNotTheCachedOne() throws Exception {
		IModuleManager moduleManager = (IModuleManager) bean("moduleManager");
		int children = moduleManager.getRootModuleInfo().getModuleInfos().size();
		// After the cache is cleared, the next getRootModuleInfo loads the tree again. Emptying
		// that tree's child list must not change what a later call returns, so the count read
		// afterwards must still equal the count taken before.
		ModuleInfoCache.getInstance().clear();
		moduleManager.getRootModuleInfo().getModuleInfos().clear();
		assertEquals(children, moduleManager.getRootModuleInfo().getModuleInfos().size());
	}

	@Test
	public void moduleAddedRenamedRefusedDeleteWhileUsedThenDeleted() throws Exception {
		// 新增表单:上级可选全部未删除的模块
		ModuleManagerAction init = action("InitAdd");
		init.setMiSid("supermodule2");
		assertEquals("add", init.InitAdd());
		// The parent list holds every undeleted module in the seed data, 12 of them.
		assertEquals(12, init.getParentList().size());

		// 新增:权限建在上级模块的权限之下
		ModuleManagerAction add = action("doAdd");
		// The URL has leading and trailing spaces; the row check below expects it stored trimmed.
		add.setMi(form(null, "测试模块", "测试模块", " http://[server]:[port]/windforce/test.jsp ", "supermodule2"));
		add.setShowTypes(Arrays.asList("navigation"));
		assertEquals("detail", add.doAdd());
		assertEquals("refresh", add.getIsrefreshTree());
		String sid = add.getMi().getSid();
		Map<String, Object> row = jdbc.queryForMap("SELECT * FROM MM_MODULEINFO WHERE SID=?", sid);
		assertEquals("http://[server]:[port]/windforce/test.jsp", row.get("ENTRYPOINT_URL"));
		assertEquals("supermodule2", row.get("PARENTSID"));
		// The level is 2 because the parent is supermodule2. STATE 1 marks an active module, and
		// ISNAVIGATION 1 comes from the "navigation" show type.
		assertEquals(2, ((Number) row.get("MODULELEVEL")).intValue());
		assertEquals(1, ((Number) row.get("STATE")).intValue());
		assertEquals(1, ((Number) row.get("ISNAVIGATION")).intValue());
		Map<String, Object> power = jdbc.queryForMap("SELECT * FROM AM_POWERINFO WHERE RESOURCEID=?", sid);
		assertEquals("测试模块", power.get("POWERNAME"));
		// The new power's parent is superpower2, the power belonging to the parent module, and it
		// starts with POWERSTATE 0.
		assertEquals("superpower2", power.get("PARENTSID"));
		assertEquals(0, ((Number) power.get("POWERSTATE")).intValue());
		String json = moduleTreeJson();
		assertTrue(json, json.contains("测试模块") && json.contains("\"ico\":\"/windforce/common/images/open.png\""));

		// 修改:表单整行提交,权限随显示名称改名
		ModuleManagerAction initUpdate = action("initUpdate");
		initUpdate.setMiSid(sid);
		assertEquals("edit", initUpdate.initUpdate());
		// The whole row is posted again, with the URL and orderId taken from initUpdate, plus
		// level, state and entry point type, as the edit page would submit them.
		ModuleInfo posted = form(sid, "测试模块", "测试模块2", initUpdate.getMi().getEntrypoint_url(), "supermodule2");
		posted.setOrderId(initUpdate.getMi().getOrderId());
		posted.setModuleLevel(2);
		posted.setState(1);
		posted.setEntrypoint_type("url");
		ModuleManagerAction update = action("doUpdate");
		update.setMi(posted);
		assertEquals("detail", update.doUpdate());
		assertEquals("测试模块2", update.getMi().getShowname());
		assertEquals("测试模块2", jdbc.queryForObject("SELECT POWERNAME FROM AM_POWERINFO WHERE RESOURCEID=?", String.class, sid));
		assertEquals("supermodule2", jdbc.queryForObject("SELECT PARENTSID FROM MM_MODULEINFO WHERE SID=?", String.class, sid));

		// 角色使用其权限时不能删除
		String powerSid = (String) power.get("SID");
		// The link row is inserted by plain SQL, outside the services. The power cache is then
		// marked unavailable so the delete check reads the new link instead of cached power data.
		jdbc.update("INSERT INTO AM_ROLE_POWER (ROLESID, POWERSID) VALUES ('superrole', ?)", powerSid);
		CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
		// The refusal names the module by its new show name and the role by name, and the module's
		// STATE stays 1.
		assertEquals("warn模块[测试模块2]正在被角色[超级管理员]使用,请先解除关联关系!", delete(sid));
		assertEquals(1, jdbc.queryForInt("SELECT STATE FROM MM_MODULEINFO WHERE SID=?", sid));

		// 解除后:模块和权限都逻辑删除,树中不再有它
		jdbc.update("DELETE FROM AM_ROLE_POWER WHERE POWERSID=?", powerSid);
		CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
		assertEquals("success", delete(sid));
		// Both rows are kept and only their state becomes -1, so the module drops out of the tree
		// JSON.
		assertEquals(-1, jdbc.queryForInt("SELECT STATE FROM MM_MODULEINFO WHERE SID=?", sid));
		assertEquals(-1, jdbc.queryForInt("SELECT POWERSTATE FROM AM_POWERINFO WHERE SID=?", powerSid));
		assertFalse(moduleTreeJson().contains("测试模块"));
	}

	@Test
	public void duplicateNamesLongUrlAndUnknownParentAreRefused() throws Exception {
		// Each case below must be refused without inserting a row, so the table count is compared
		// before and after the loop.
		int modules = jdbc.queryForInt("SELECT COUNT(*) FROM MM_MODULEINFO");
		String[][] cases = {
				{ "模块管理", "新显示名", "u", "supermodule2", "模块名称已经存在！" },
				{ "新名称", "角色管理", "u", "supermodule2", "模块显示名称已经存在！" },
				{ "新名称", "新显示名", new String(new char[129]).replace('\0', 'x'), "supermodule2", "模块的url长度不能超过128位！" },
				{ "新名称", "新显示名", "u", "no-such-module", "父模块不存在！" } };
		for (String[] c : cases) {
			ModuleManagerAction add = action("doAdd");
			add.setMi(form(null, c[0], c[1], c[2], c[3]));
			// A refused add returns "add" to show the form again and puts the reason in
			// getModulerepeat.
			assertEquals("add", add.doAdd());
			assertEquals(c[4], add.getModulerepeat());
		}
		assertEquals(modules, jdbc.queryForInt("SELECT COUNT(*) FROM MM_MODULEINFO"));

		// 修改时与其他模块同名也被拒绝(与自身同名不算)
		ModuleManagerAction update = action("doUpdate");
		// The show name equals supermodule3's own and is allowed. The name belongs to another
		// module, so the update is refused with "edit" and the stored NAME stays unchanged.
		update.setMi(form("supermodule3", "岗位管理", "角色管理", "u", "supermodule2"));
		assertEquals("edit", update.doUpdate());
		assertEquals("模块名称已经存在！", update.getModulerepeat());
		assertEquals("角色管理", jdbc.queryForObject("SELECT NAME FROM MM_MODULEINFO WHERE SID='supermodule3'", String.class));
	}

	@Test
	public void systemModuleMustBeAChildOfTheRoot() throws Exception {
		IModuleManager moduleManager = (IModuleManager) bean("moduleManager");
		ModuleInfo system = moduleManager.getModuleInfoByPeopleIDAndSystemModuleSID(SUPER_SID, "supermodule2");
		// Looking up by the system module supermodule2 returns that module with its two child
		// modules.
		assertEquals(2, system.getModuleInfos().size());
		// supermodule3 is not a direct child of the root, and null names no module; both must
		// throw MMException with code 209. fail throws an AssertionError, which the MMException
		// catch does not swallow.
		for (String sid : new String[] { "supermodule3", null }) {
			try {
				moduleManager.getModuleInfoByPeopleIDAndSystemModuleSID(SUPER_SID, sid);
				fail(sid);
			} catch (MMException e) {
				assertEquals(209, e.getErrInfoCode());
			}
		}
	}
}
