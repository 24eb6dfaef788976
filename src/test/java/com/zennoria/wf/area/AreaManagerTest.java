/*
 * Exercises area administration by calling AreaManagerAction methods directly. action() sets up a
 * fresh request context for the logged-in super user and fetches the action bean. The test sets
 * fields on the bean, calls one method and reads the response status, either normal or exception.
 * PO_AREA columns are read through jdbc, and the static caches of AreaDao and AreaTypeDao are
 * checked for parent and descendant links. Each test creates its areas with its own code prefix
 * (B, A, M, D, O, E).
 */
package com.zennoria.wf.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.zennoria.wf.core.model.po.Area;
import com.zennoria.wf.core.model.po.AreaType;
import com.zennoria.wf.core.service.po.IAreaManagerService;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.po.action.AreaManagerAction;
import com.zennoria.wf.po.action.EditOrganizeAction;
import com.zennoria.wf.po.dao.AreaDao;
import com.zennoria.wf.po.dao.AreaTypeDao;
import com.zennoria.wf.test.WebAppTestSupport;

/** 区域管理:浏览、新建、修改、删除、打开/关闭,机构所属区域;经Spring中的action和服务 */
public class AreaManagerTest extends WebAppTestSupport {

	/**
	 * Inserts an organisation with fixed flags. The seven placeholders are SID, name, number,
	 * type, parent, path and ORGAREA, the area the organisation belongs to.
	 */
	private static final String ORG_INSERT = "INSERT INTO PO_ORGANIZEINFO (SID, ORGNAME, ORGNO, ORGTYPE, ORGSTATE, PARENTORG, MANAGETYPE, INCLUDECHILD,"
			+ " ORGLEVEL, ORGPATH, MANAGEORGFLAG, BIZORGFLAG, ORGAREA) VALUES (?,?,?,?,0,?,1,1,1,?,0,1,?)";

	private static MockHttpSession session;

	@BeforeClass
	public static void start() throws Exception {
		startApp();
		setPassword("super", SUPER_SID, "secret1");
		login("super", "secret1");
		session = lastSession;
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	/** 一个请求中的区域action(super登录,所属区域为根区域999999) */
	private static AreaManagerAction action() {
		// The request context is set before the bean is fetched, so the action sees the super
		// user's session.
		actionContext(request("POST", "/areaManager.action", session));
		return (AreaManagerAction) bean("areaManagerAction");
	}

	private static String status(AreaManagerAction action) {
		return action.getResponseMessage().getStatus();
	}

	/** 经addArea新建区域,返回其SID */
	private static String add(String code, String parent, String type) {
		AreaManagerAction action = action();
		action.getArea().setAreaCode(code);
		action.getArea().setAreaName("区域" + code);
		action.getArea().setParentArea(parent);
		action.getArea().setAreaType(type);
		assertEquals("success", action.addArea());
		assertEquals("normal", status(action));
		// The SID is looked up by the new code, so codes must be unique; queryForObject fails on
		// zero or several rows.
		return jdbc.queryForObject("SELECT AREASID FROM PO_AREA WHERE AREACODE=?", String.class, code);
	}

	private static Object column(String column, String sid) {
		// Returns the raw JDBC value, which is why callers compare numeric columns through
		// Number.intValue and text columns as strings.
		return jdbc.queryForObject("SELECT " + column + " FROM PO_AREA WHERE AREASID=?", Object.class, sid);
	}

	private static boolean isParent(String sid) {
		return jdbc.queryForObject("SELECT ISPARENT FROM PO_AREA WHERE AREASID=?", Boolean.class, sid);
	}

	private static List<String> codes(List<?> areas) {
		List<String> codes = new ArrayList<String>();
		for (Object area : areas) {
			codes.add(((Area) area).getAreaCode());
		}
		return codes;
	}

	@Test
	public void startUpLoadsTheCachesAndBearsEmptyTables() throws Exception {
		// The seeded data gives five area types, four of which are children of type 0.
		assertEquals(5, AreaTypeDao.AREATYPECACHE.size());
		assertEquals(4, AreaTypeDao.AREATYPERELATESCACHE.get("0").size());
		assertTrue(AreaDao.AREACACHES.containsKey(AreaDao.ROOT_SID));

		// Both tables are copied aside and emptied, then the DAOs are reinitialised to show that
		// empty tables leave empty caches. The finally block restores the rows and reloads the
		// caches even if an assertion fails.
		jdbc.execute("CREATE TABLE KEEP_AREA AS SELECT * FROM PO_AREA");
		jdbc.execute("CREATE TABLE KEEP_AREATYPE AS SELECT * FROM PO_AREATYPE");
		jdbc.update("DELETE FROM PO_AREA");
		jdbc.update("DELETE FROM PO_AREATYPE");
		try {
			((AreaDao) bean("areaDao")).initDao();
			((AreaTypeDao) bean("areaTypeDao")).initDao();
			assertTrue(AreaDao.AREACACHES.isEmpty());
			assertTrue(AreaTypeDao.AREATYPECACHE.isEmpty());
		} finally {
			jdbc.update("INSERT INTO PO_AREA SELECT * FROM KEEP_AREA");
			jdbc.update("INSERT INTO PO_AREATYPE SELECT * FROM KEEP_AREATYPE");
			jdbc.execute("DROP TABLE KEEP_AREA");
			jdbc.execute("DROP TABLE KEEP_AREATYPE");
			((AreaDao) bean("areaDao")).initDao();
			((AreaTypeDao) bean("areaTypeDao")).initDao();
		}
		assertTrue(AreaDao.AREACACHES.containsKey(AreaDao.ROOT_SID));
	}

	@Test
	public void browseAreasAndTypes() throws Exception {
		String province = add("B100", AreaDao.ROOT_SID, "1");
		String city = add("B110", province, "2");

		// init only returns its result name "init".
		assertEquals("init", action().init());

		AreaManagerAction action = action();
		action.findAllAreaTypes();
		assertEquals(5, action.getAreaTypes().size());

		action = action();
		// Type 2 has child types 3 and 4, each shown as its SID followed by its name.
		action.setAreaTypeSid("2");
		action.findChildAreaTypesByAreaTypeSid();
		List<String> childTypes = new ArrayList<String>();
		for (AreaType type : action.getAreaTypes()) {
			childTypes.add(type.getSid() + type.getAreaTypeName());
		}
		assertEquals("[3县, 4县级市]", childTypes.toString());

		action = action();
		action.findRootAreasByAreaSid(); // 空SID:本人机构所属区域
		assertEquals("[999999]", codes(action.getAreas()).toString());

		action = action();
		action.setAreaSid(province);
		action.findChildAreasByAreaSid();
		assertEquals("[B110]", codes(action.getAreas()).toString());

		action = action();
		action.setAreaSid(city);
		// This lookup returns display strings: the parent as sid-name(code) and the type as
		// sid-name, for example 2-市. It also puts the area's own type first in areaTypes.
		action.findAreaByareaSid();
		assertEquals("normal", status(action));
		assertEquals(province + "-区域B100(B100)", action.getArea().getParentArea());
		assertEquals("2-市", action.getArea().getAreaType());
		assertEquals("2", action.getAreaTypes().get(0).getSid());

		action = action();
		action.setAreaSid(city);
		// The formatted lookup keeps the parent as its bare SID.
		action.findFormatAreaByAreaSid();
		assertEquals(province, action.getArea().getParentArea());

		// 分页查询:本区域,含下级区域,不可见的区域代码
		action = action();
		action.getQueryBean().getParams().put("areaCode", "B100");
		action.list();
		assertEquals("[B100]", codes(action.getPageBean().getRows()).toString());

		action = action();
		action.getQueryBean().getParams().put("areaCode", "B100");
		// childAreaFlag 1 adds descendants, so the list holds B100 and then B110.
		action.getQueryBean().getParams().put("childAreaFlag", "1");
		action.list();
		assertEquals("[B100, B110]", codes(action.getPageBean().getRows()).toString());
		// An area's cache entry lists its descendants but not the area itself.
		assertFalse(AreaDao.AREACACHES.get(province).contains(province));

		action = action();
		// An unknown code reports exception and returns an empty page.
		action.getQueryBean().getParams().put("areaCode", "NONE");
		action.list();
		assertEquals("exception", status(action));
		assertEquals(0, action.getPageBean().getTotalCount());
	}

	@Test
	public void addAreaUnderAChildlessParentAndRefuseItsCodeTwice() throws Exception {
		String province = add("A100", AreaDao.ROOT_SID, "1");

		AreaManagerAction action = action();
		action.getArea().setAreaCode("A110");
		// judegeArea checks only the code: A110 is free before it is added and taken afterwards,
		// and a blank code is refused.
		action.judegeArea();
		assertEquals("normal", status(action));

		String city = add("A110", province, "2");
		// A new area starts with status 0, ISOPEN "0" and no children, and its parent is flagged
		// as a parent.
		assertEquals(0, ((Number) column("AREASTATUS", city)).intValue());
		assertEquals("0", column("ISOPEN", city));
		assertFalse(isParent(city));
		assertTrue(isParent(province));
		// 无下级的区域新增第一个下级后,缓存中其上级各层都有它
		assertTrue(AreaDao.AREACACHES.get(province).contains(city));
		assertTrue(AreaDao.AREACACHES.get(AreaDao.ROOT_SID).contains(city));
		assertTrue(AreaDao.AREACACHES.get(city).isEmpty());

		action = action();
		action.getArea().setAreaCode("A110");
		action.judegeArea();
		assertEquals("exception", status(action));
		assertEquals("新建区域信息异常：区域编号已经存在.", action.getResponseMessage().getData());

		action = action();
		action.getArea().setAreaCode(" ");
		action.judegeArea();
		assertEquals("exception", status(action));
	}

	@Test
	public void modifyAreaMovesItToAnotherParent() throws Exception {
		String first = add("M100", AreaDao.ROOT_SID, "1");
		String second = add("M200", AreaDao.ROOT_SID, "1");
		String city = add("M110", first, "2");

		AreaManagerAction action = action();
		action.getArea().setAreaSid(city);
		action.getArea().setAreaCode("M100");
		// A code already used by another area, M100, is refused; an unused one is accepted.
		action.judegeModifyArea();
		assertEquals("exception", status(action));
		action = action();
		action.getArea().setAreaSid(city);
		action.getArea().setAreaCode("M210");
		action.judegeModifyArea();
		assertEquals("normal", status(action));

		action = action();
		action.getArea().setAreaSid(city);
		action.getArea().setAreaCode("M210");
		action.getArea().setAreaName("新名称");
		action.getArea().setParentArea(second);
		action.getArea().setAreaType("2");
		// Moving the city clears ISPARENT on first, which has no other child, sets it on second,
		// and moves the cache entry from first to second.
		action.modifyArea();
		assertEquals("normal", status(action));
		assertEquals("M210", column("AREACODE", city));
		assertEquals("新名称", column("AREANAME", city));
		assertEquals(second, column("PARENTAREA", city));
		assertFalse(isParent(first));
		assertTrue(isParent(second));
		assertFalse(AreaDao.AREACACHES.get(first).contains(city));
		assertTrue(AreaDao.AREACACHES.get(second).contains(city));

		// 有下级区域的不能修改
		action = action();
		action.getArea().setAreaSid(second);
		action.getArea().setAreaCode("M200");
		action.getArea().setParentArea(AreaDao.ROOT_SID);
		action.modifyArea();
		assertEquals("exception", status(action));

		// 没有上级的区域:新增、改名,再挂到根区域下
		String top = add("M300", null, "1");
		// The parent is first kept null and then set to the root area, and the stored PARENTAREA
		// matches each time.
		for (String parent : new String[] { null, AreaDao.ROOT_SID }) {
			action = action();
			action.getArea().setAreaSid(top);
			action.getArea().setAreaCode("M300");
			action.getArea().setAreaName("顶层");
			action.getArea().setParentArea(parent);
			action.getArea().setAreaType("1");
			action.modifyArea();
			assertEquals("normal", status(action));
			assertEquals(parent, column("PARENTAREA", top));
		}
		assertEquals("顶层", column("AREANAME", top));
	}

	@Test
	public void deleteAreasLogically() throws Exception {
		String province = add("D100", AreaDao.ROOT_SID, "1");
		String city = add("D110", province, "2");
		String county = add("D111", city, "3");
		String other = add("D112", city, "3");
		jdbc.update(ORG_INSERT,
				"AREAORG0000000000000000000000001", "区域机构", "areaorg1", "D51E99BE443892600D643F09F63F_001",
				"00000000000000000000000000000000", "|root|areaorg1|", other);

		// 有下级区域的不删
		AreaManagerAction action = action();
		action.setAreaSid(city);
		// AREASTATUS stays 0, so the refused area was not deleted.
		action.deletesArea();
		assertEquals("exception", status(action));
		assertEquals(0, ((Number) column("AREASTATUS", city)).intValue());

		// 逗号分隔:有机构的不删,其余删除
		action = action();
		action.setAreaSid(county + "," + other);
		action.deletesArea();
		assertEquals("exception", status(action));
		// county gets status 1 and leaves city's cache entry, while other, which holds an
		// organisation, stays 0. The whole call still reports exception, and city remains a parent
		// through other.
		assertEquals(1, ((Number) column("AREASTATUS", county)).intValue());
		assertEquals(0, ((Number) column("AREASTATUS", other)).intValue());
		assertFalse(AreaDao.AREACACHES.get(city).contains(county));
		assertTrue(isParent(city));

		jdbc.update("DELETE FROM PO_ORGANIZEINFO WHERE SID='AREAORG0000000000000000000000001'");
		action = action();
		action.setAreaSid(other);
		action.deletesArea();
		// Once the organisation row is gone, other is deleted and city loses its parent flag.
		// Deleted areas are not listed as children.
		assertEquals("normal", status(action));
		assertFalse(isParent(city));
		action = action();
		action.setAreaSid(city);
		action.findChildAreasByAreaSid();
		assertTrue(action.getAreas().isEmpty());
	}

	@Test
	public void openAndCloseAreas() throws Exception {
		String province = add("O100", AreaDao.ROOT_SID, "1");
		String city = add("O110", province, "2");
		String county = add("O111", city, "3");
		String second = add("O120", province, "2");

		// 一个区域(上级不是根区域):它和它的下级
		AreaManagerAction action = action();
		action.setAreaSid(city);
		action.getArea().setIsOpen("1");
		action.configIsOpen();
		assertEquals("normal", status(action));
		assertEquals("1", column("ISOPEN", city));
		// Opening city also opens its child county, but neither its parent province nor its
		// sibling second.
		assertEquals("1", column("ISOPEN", county));
		assertEquals("0", column("ISOPEN", province));
		assertEquals("0", column("ISOPEN", second));

		// 多个区域
		action = action();
		action.setAreaSid(city + "," + second);
		action.getArea().setIsOpen("0");
		// Closing a comma list closes each listed area together with city's child county.
		action.configIsOpen();
		assertEquals("normal", status(action));
		assertEquals("0", column("ISOPEN", county));
		assertEquals("0", column("ISOPEN", second));

		action = action();
		// With no area SID set, the call reports exception.
		action.configIsOpen();
		assertEquals("exception", status(action));
	}

	@Test
	public void theAreaOfAnOrganisation() throws Exception {
		IAreaManagerService service = (IAreaManagerService) bean("areaManagerService");
		// The root organisation's area is named 全国, and so is its area type. An unknown SID gives
		// null.
		String root = jdbc.queryForObject("SELECT ORGAREA FROM PO_ORGANIZEINFO WHERE SID='00000000000000000000000000000000'", String.class);
		assertEquals("全国", service.findAreaByAreaSid(root).getAreaName());
		assertEquals("全国", service.findAreaTypeByAreaSid(root).getAreaTypeName());
		assertNull(service.findAreaByAreaSid("no-such-area"));

		String province = add("E100", AreaDao.ROOT_SID, "1");
		jdbc.update(ORG_INSERT,
				"AREAORG0000000000000000000000002", "省分行", "areaorg2", "D51E99BE443892600D643F09F63F_001",
				"00000000000000000000000000000000", "|root|areaorg2|", province);
		// The action is built by hand and wired with its three services. editInit then resolves
		// the organisation's ORGAREA into the Area the action exposes.
		EditOrganizeAction edit = new EditOrganizeAction();
		edit.setBiz((IOrganizeInfoAdm) bean("organizeInfoAdm"));
		edit.setPoService((IPOService) bean("POService"));
		edit.setAreaManagerService(service);
		edit.setSid("AREAORG0000000000000000000000002");
		assertEquals("success", edit.editInit());
		assertEquals("E100", edit.getArea().getAreaCode());
	}
}
