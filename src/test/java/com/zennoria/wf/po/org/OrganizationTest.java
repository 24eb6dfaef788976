/*
 * Tests organisation management through the Spring action beans and services, with a super user
 * logged in once and its session reused by every test. Rows are usually inserted straight into the
 * tables with org and person, bypassing the services, so each row's ORGPATH and ORGLEVEL must be
 * written to match its parent chain by hand. Every action call starts with as(session), which
 * builds a request context for "/po.action" bound to that session and returns the response the
 * action writes into. Results are then checked from the response body or the return value, and
 * confirmed in the tables, including the operation type logged for each change.
 */
package com.zennoria.wf.po.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.wrapper.ExtOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.po.action.AddOrganizeAction;
import com.zennoria.wf.po.action.DeleteOrganizeAction;
import com.zennoria.wf.po.action.EditOrganizeAction;
import com.zennoria.wf.po.action.ExtOrganizationAction;
import com.zennoria.wf.po.action.InitAddOrganizeAction;
import com.zennoria.wf.po.action.InitSplitOrgAction;
import com.zennoria.wf.po.action.OrgAndPeopleFileImportAction;
import com.zennoria.wf.po.action.OrganizeListAction;
import com.zennoria.wf.po.action.PeopleAndOrgMigrateAction;
import com.zennoria.wf.po.action.SetParentOrgAction;
import com.zennoria.wf.po.action.SplitOrgAction;
import com.zennoria.wf.po.impl.POService;
import com.zennoria.wf.po.util.POAuthConfig;
import com.zennoria.wf.test.WebAppTestSupport;

/** 机构管理的各项操作,经Spring中的action和服务,登录人员在会话中 */
public class OrganizationTest extends WebAppTestSupport {
	/**
	 * ROOT is the table SID of the organisation whose number is "root". The other constants are
	 * organisation type SIDs, used as ORGTYPE for levels 1, 2 and 3 in the inserted rows.
	 */
	static final String ROOT = "00000000000000000000000000000000";
	static final String HEAD = "65A2D56EDB3E4C14AF8858AF2C80188C", BRANCH = "D51E99BE443892600D643F09F63F_001",
			SUB = "DB009F5340209EF5DDEE83AEC206_002", SPOT = "49E4BD36442189FAA2EF4CC1EF2F_004";
	/**
	 * Kept from the login in start, because each later login replaces lastSession.
	 */
	static MockHttpSession superSession;

	@BeforeClass
	public static void start() throws Exception {
		startApp();
		// The password is set for the "super" user before logging in with it, so the test knows
		// the credentials.
		setPassword("super", SUPER_SID, "secret1");
		login("super", "secret1");
		superSession = lastSession;
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	/**
	 * Inserts an active organisation (ORGSTATE 0) named orgNo plus "机构". The caller must pass a
	 * path of the form "|root|…|orgNo|" and a level that agree with the parent; nothing here
	 * derives them.
	 */
	static void org(String sid, String no, String type, String parentSid, int level, String path) {
		jdbc.update("INSERT INTO PO_ORGANIZEINFO (SID, ORGNAME, ORGNO, PARENTORG, ORGTYPE, ORGSTATE, MANAGETYPE, INCLUDECHILD, ORGLEVEL, ORGPATH, MANAGEORGFLAG, BIZORGFLAG)"
				+ " VALUES (?,?,?,?,?,0,1,1,?,?,0,0)", sid, no + "机构", no, parentSid, type, level, path);
	}

	/**
	 * Inserts an active person (PEOPLESTATE 0) whose name is the code plus "名", belonging to
	 * orgSid.
	 */
	static void person(String sid, String code, String orgSid) {
		jdbc.update("INSERT INTO PO_PEOPLEINFO (SID, PEOPLECODE, PEOPLENAME, PEOPLEGENDER, DEFAULTDESKTOP, PWD, PEOPLESTATE, ORGANIZEINFO, PASSWORDERRCOUNT) VALUES (?,?,?,0,0,'x',0,?,0)",
				sid, code, code + "名", orgSid);
	}

	/**
	 * Must be called before each bean lookup, so that the action runs in a fresh request with this
	 * session's logged-in user.
	 */
	static MockHttpServletResponse as(MockHttpSession session) {
		return actionContext(request("POST", "/po.action", session));
	}

	/**
	 * Returns a single column as a String, so counts and numbers come back as text, for example
	 * "0".
	 */
	static String col(String sql, Object... args) {
		return jdbc.queryForObject(sql, args, String.class);
	}

	@Test
	public void treeSearchAndRoleGroupsFollowThePowerControl() throws Exception {
		org("TREEB1", "TB1", BRANCH, ROOT, 1, "|root|TB1|");
		org("TREES1", "TS1", SUB, "TREEB1", 2, "|root|TB1|TS1|");
		MockHttpServletResponse response = as(superSession);
		((OrganizeListAction) bean("organizeListAction")).getOrganizeList();
		// For super the tree starts at the root, shown as name plus number in brackets, and shows
		// each node's type name.
		String tree = response.getContentAsString();
		assertTrue(tree, tree.startsWith("[{\"name\":\"总行(root)\"") && tree.contains("\"name\":\"TS1机构(TS1)\"") && tree.contains("\"orgType\":\"支行\"")
				&& tree.contains("\"ico\":\"/windforce/common/images/open.png\""));

		// 分行的人员只看到本分行及其下级机构
		person("TREEUSER", "treeuser", "TREEB1");
		setPassword("treeuser", "TREEUSER", "secret3");
		login("treeuser", "secret3");
		response = as(lastSession);
		((OrganizeListAction) bean("organizeListAction")).getOrganizeList();
		tree = response.getContentAsString();
		assertTrue(tree, tree.startsWith("[{\"name\":\"TB1机构(TB1)\"") && tree.contains("TS1机构") && !tree.contains("总行"));

		// 按名称查找:结果带上所有上级机构(会话中的机构列表由initAddOrganize放入,其HQL写的是orgstate)
		as(superSession);
		((InitAddOrganizeAction) bean("initAddOrganizeAction")).initAddOrganize();
		response = as(superSession);
		OrganizeListAction search = (OrganizeListAction) bean("organizeListAction");
		search.setCompleteWords("TS1");
		search.searchOrgList();
		String found = response.getContentAsString();
		// Search results identify nodes by organisation number ("root") rather than table SID, so
		// TREES1 must not appear. Each ancestor of a match, TB1 and the root, is included.
		assertTrue(found, found.contains("\"sid\":\"root\"") && found.contains("TB1机构") && found.contains("TS1机构") && !found.contains("TREES1"));
		response = as(superSession);
		search.setCompleteWords("没有这个机构");
		search.searchOrgList();
		assertEquals("[]", response.getContentAsString());
		// 根机构也匹配时,其它匹配机构的上级照样带上
		org("TREES2", "总行TS2", SPOT, "TREES1", 3, "|root|TB1|TS1|总行TS2|");
		as(superSession);
		((InitAddOrganizeAction) bean("initAddOrganizeAction")).initAddOrganize();
		response = as(superSession);
		search.setCompleteWords("总行");
		search.searchOrgList();
		found = response.getContentAsString();
		assertTrue(found, found.contains("\"sid\":\"root\"") && found.contains("TB1机构") && found.contains("TS1机构")
				&& found.contains("\"ico\":\"/windforce/common/images/open.png\""));

		as(superSession);
		OrganizeListAction roleGroups = (OrganizeListAction) bean("organizeListAction");
		roleGroups.setOrgId("root");
		// Role groups for the root organisation; the first one is the seed group "supergroup".
		assertEquals("roleGroup", roleGroups.initRoleGroupInOrg());
		assertEquals("supergroup", roleGroups.getRoleGroupList().get(0).getSid());
	}

	/**
	 * parentNo is the parent's organisation number, not its SID, and the SID is "ADD" plus the
	 * number. The body is "1" on success or the refusal message.
	 */
	private String add(String name, String no, String type, String parentNo) throws Exception {
		MockHttpServletResponse response = as(superSession);
		AddOrganizeAction action = (AddOrganizeAction) bean("addOrganizeAction");
		com.zennoria.wf.core.model.po.OrganizeInfo info = new com.zennoria.wf.core.model.po.OrganizeInfo();
		info.setSid(no == null ? null : "ADD" + no);
		info.setOrgName(name);
		info.setOrgNo(no);
		info.setOrgType(type);
		info.setParentOrg(parentNo);
		info.setManageOrgFlag(true);
		info.setBizOrgFlag(false);
		action.setOrgInfo(info);
		action.addOrganize();
		return response.getContentAsString();
	}

	@Test
	public void addOrganizationWithItsChecks() throws Exception {
		as(superSession);
		InitAddOrganizeAction init = (InitAddOrganizeAction) bean("initAddOrganizeAction");
		init.initAddOrganize();
		// toAdd runs on a bean fetched again after initAddOrganize, with the same request context
		// still in place.
		init = (InitAddOrganizeAction) bean("initAddOrganizeAction");
		init.setSelectedParentOrgId(ROOT);
		assertEquals("success", init.toAdd());
		// For a root parent, toAdd gives the parent code "root", proposes the BRANCH type and
		// generates a new 32-character SID.
		assertEquals("root", init.getParentCode());
		assertEquals(BRANCH, init.getOrgType());
		assertEquals(32, init.getSid().length());
		assertTrue(init.getParentOrgList().size() > 0);

		MockHttpServletResponse response = as(superSession);
		InitAddOrganizeAction flag = (InitAddOrganizeAction) bean("initAddOrganizeAction");
		flag.setSid(ROOT);
		flag.setRequestType("1");
		// With requestType "1", addFlag answers "true" for ROOT.
		flag.addFlag();
		assertEquals("true", response.getContentAsString());

		response = as(superSession);
		SetParentOrgAction parents = (SetParentOrgAction) bean("setParentOrgAction");
		parents.setTypeId(BRANCH);
		// The candidate parents for a BRANCH organisation include the root, listed by organisation
		// number.
		parents.getParent();
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("\"orgNo\":\"root\""));

		assertEquals("1", add("新增分行", "ADDB1", BRANCH, "root"));
		// Path and level come from the parent: under "root" the path is |root|ADDB1| and the level
		// is 1. The add is logged with operation type "0".
		assertEquals("|root|ADDB1|", col("SELECT ORGPATH FROM PO_ORGANIZEINFO WHERE ORGNO='ADDB1'"));
		assertEquals("1", col("SELECT ORGLEVEL FROM PO_ORGANIZEINFO WHERE ORGNO='ADDB1'"));
		assertEquals("0", col("SELECT OPERATETYPE FROM LOG_ORGMANAGE WHERE MANAGEOBJECTCODE='ADDB1'"));

		// A name of only a space counts as empty. The next three cases hit a duplicate number, a
		// duplicate name and an unknown parent number, and none of them inserts a row.
		assertEquals("机构名称不能为空!", add(" ", "ADDB2", BRANCH, "root"));
		assertEquals("您所添加的机构代码已存在！机构代码：ADDB1，机构名称：新增分行", add("另一分行", "ADDB1", BRANCH, "root"));
		assertEquals("您所添加的机构名称：新增分行 已存在！", add("新增分行", "ADDB3", BRANCH, "root"));
		assertEquals("上级机构不存在!", add("无上级分行", "ADDB4", BRANCH, "nope"));
		assertEquals("0", col("SELECT COUNT(*) FROM PO_ORGANIZEINFO WHERE ORGNO='ADDB4'"));
	}

	/** 修改页提交的机构字段 */
	static com.zennoria.wf.core.model.po.OrganizeInfo form(String sid, String no, String name, String type, String parentSid) {
		com.zennoria.wf.core.model.po.OrganizeInfo info = new com.zennoria.wf.core.model.po.OrganizeInfo();
		info.setSid(sid);
		info.setOrgNo(no);
		info.setOrgName(name);
		info.setOrgType(type);
		info.setParentOrg(parentSid);
		info.setManageType((byte) 1);
		info.setManageOrgFlag(false);
		info.setBizOrgFlag(true);
		return info;
	}

	@Test
	public void editRenumbersAndMovesTheSubtree() throws Exception {
		org("EDITA", "EA", BRANCH, ROOT, 1, "|root|EA|");
		org("EDITB", "EB", BRANCH, ROOT, 1, "|root|EB|");
		org("EDITC", "EC", SUB, "EDITA", 2, "|root|EA|EC|");
		org("EDITD", "ED", SPOT, "EDITC", 3, "|root|EA|EC|ED|");
		jdbc.update("INSERT INTO PO_AREA (AREASID, AREACODE, AREANAME, PARENTAREA, AREATYPE, AREASTATUS) VALUES ('EDITAREA', 'EAR', '编辑区', '999999', '1', 0)");
		jdbc.update("UPDATE PO_ORGANIZEINFO SET ORGAREA='EDITAREA' WHERE SID='EDITC'");

		MockHttpServletResponse response = as(superSession);
		EditOrganizeAction check = (EditOrganizeAction) bean("editOrganizeAction");
		check.setOrgInfo(new com.zennoria.wf.core.model.po.OrganizeInfo());
		check.getOrgInfo().setSid("EDITC");
		// For super the edit permission check writes "access".
		check.checkEitAuth();
		assertEquals("access", response.getContentAsString());

		as(superSession);
		EditOrganizeAction init = (EditOrganizeAction) bean("editOrganizeAction");
		init.setSid("EDITC");
		assertEquals("success", init.editInit());
		assertEquals("EA", init.getParentOrgNo());
		// EDITC's area, set by SQL above, is returned by its code.
		assertEquals("EAR", init.getArea().getAreaCode());
		assertTrue(init.getInitTypeList().toString(), init.getInitTypeList().size() == 2);

		// 改机构代码并换上级机构:本机构及下级机构的路径跟着改,原上级机构不动
		response = as(superSession);
		EditOrganizeAction edit = (EditOrganizeAction) bean("editOrganizeAction");
		edit.setSid("EDITC");
		// The form still names EDITA as parent, but parentOrgNo "EB" is what decides the parent,
		// as the PARENTORG check shows. The paths of EDITC and of its child EDITD are rebuilt from
		// EB's path and the new number EC2: |root|EA|EC|ED| becomes |root|EB|EC2|ED|.
		edit.setOrgInfo(form("EDITC", "EC2", "改名支行", SUB, "EDITA"));
		edit.setParentOrgNo("EB");
		edit.doEdit();
		assertEquals("1", response.getContentAsString());
		assertEquals("|root|EB|EC2|", col("SELECT ORGPATH FROM PO_ORGANIZEINFO WHERE SID='EDITC'"));
		assertEquals("EDITB", col("SELECT PARENTORG FROM PO_ORGANIZEINFO WHERE SID='EDITC'"));
		assertEquals("|root|EB|EC2|ED|", col("SELECT ORGPATH FROM PO_ORGANIZEINFO WHERE SID='EDITD'"));
		assertEquals("|root|EA|", col("SELECT ORGPATH FROM PO_ORGANIZEINFO WHERE SID='EDITA'"));
		// An edit is logged with operation type "2", under the new organisation number.
		assertEquals("2", col("SELECT OPERATETYPE FROM LOG_ORGMANAGE WHERE MANAGEOBJECTCODE='EC2'"));

		// 重复的机构名称
		response = as(superSession);
		edit = (EditOrganizeAction) bean("editOrganizeAction");
		edit.setSid("EDITD");
		// The name "改名支行" now belongs to EDITC, so renaming EDITD to it is refused.
		edit.setOrgInfo(form("EDITD", "ED", "改名支行", SPOT, "EDITC"));
		edit.setParentOrgNo("EC2");
		edit.doEdit();
		assertEquals("您所修改的机构名称：改名支行 已存在！", response.getContentAsString());
	}

	private String delete(String sid) throws Exception {
		MockHttpServletResponse response = as(superSession);
		DeleteOrganizeAction action = (DeleteOrganizeAction) bean("deleteOrganizeAction");
		action.setSid(sid);
		action.deleteOrganize();
		return response.getContentAsString();
	}

	@Test
	public void deleteIsRefusedWhilePeopleOrChildrenRemain() throws Exception {
		org("DELA", "DA", BRANCH, ROOT, 1, "|root|DA|");
		org("DELB", "DB", SUB, "DELA", 2, "|root|DA|DB|");
		person("DELPERSON", "delperson", "DELB");
		// Only active people and active children block a delete. Once DELPERSON's state is -1,
		// DELB can be deleted; its ORGSTATE becomes -1 and the delete is logged with type "1".
		// That in turn frees DELA.
		assertEquals("该机构还包含1个人员，不能删除!", delete("DELB"));
		assertEquals("该机构下还包含有效子机构，不能删除", delete("DELA"));
		jdbc.update("UPDATE PO_PEOPLEINFO SET PEOPLESTATE=-1 WHERE SID='DELPERSON'");
		assertEquals("删除成功!", delete("DELB"));
		assertEquals("-1", col("SELECT ORGSTATE FROM PO_ORGANIZEINFO WHERE SID='DELB'"));
		assertEquals("1", col("SELECT OPERATETYPE FROM LOG_ORGMANAGE WHERE MANAGEOBJECTSID='DELB'"));
		assertEquals("删除成功!", delete("DELA"));

		// 不允许删除所属机构时
		POAuthConfig config = (POAuthConfig) bean("poAuthConfig");
		// POAuthConfig is a shared bean, so the flag is reset in finally to keep later tests
		// unaffected. With the flag off, deleting ROOT is refused as the session user's own
		// organisation.
		config.setEnableDeleteOwnOrg(false);
		try {
			MockHttpServletResponse response = as(superSession);
			DeleteOrganizeAction check = (DeleteOrganizeAction) bean("deleteOrganizeAction");
			check.setSid(ROOT);
			check.checkDeleteAuth();
			assertEquals("您不能删除所属机构!", response.getContentAsString());
		} finally {
			config.setEnableDeleteOwnOrg(true);
		}
	}

	/**
	 * Calls the public no-argument action method named by method through reflection, so one helper
	 * serves each check and submit step. Unused ids are passed as null.
	 */
	private String migrate(String method, String origin, String target, String people) throws Exception {
		MockHttpServletResponse response = as(superSession);
		PeopleAndOrgMigrateAction action = (PeopleAndOrgMigrateAction) bean("peopleAndOrgMigrateAction");
		action.setOriginOrgId(origin);
		action.setTargetOrgId(target);
		action.setMigratePeoples(people);
		PeopleAndOrgMigrateAction.class.getMethod(method).invoke(action);
		return response.getContentAsString();
	}

	@Test
	public void splitMergeAndMigrate() throws Exception {
		org("MIGA1", "MA1", BRANCH, ROOT, 1, "|root|MA1|");
		org("MIGA2", "MA2", BRANCH, ROOT, 1, "|root|MA2|");
		org("MIGS1", "MS1", SUB, "MIGA1", 2, "|root|MA1|MS1|");
		org("MIGS2", "MS2", SUB, "MIGA2", 2, "|root|MA2|MS2|");
		org("MIGW1", "MW1", SPOT, "MIGS1", 3, "|root|MA1|MS1|MW1|");
		org("MIGW2", "MW2", SPOT, "MIGS1", 3, "|root|MA1|MS1|MW2|");
		org("MIGW3", "MW3", SPOT, "MIGS1", 3, "|root|MA1|MS1|MW3|");
		person("MIGP1", "migp1", "MIGW1");
		person("MIGP2", "migp2", "MIGW2");

		// 拆分:MW1的人员并入MW3,MW1删除
		MockHttpServletResponse response = as(superSession);
		InitSplitOrgAction flag = (InitSplitOrgAction) bean("initSplitOrgAction");
		flag.setOrgNo("MW3");
		// splitFlag for MW3 answers "1".
		flag.splitFlag();
		assertEquals("1", response.getContentAsString());
		as(superSession);
		InitSplitOrgAction init = (InitSplitOrgAction) bean("initSplitOrgAction");
		init.setOrgNo("MW1");
		assertEquals("success", init.toSplit());
		// Splitting MW1 offers its sibling spots under MS1, in the order MW2 then MW3.
		assertEquals(Arrays.asList("MW2", "MW3"), Arrays.asList(init.getCurrOrgs().get(0).getOrgNo(), init.getCurrOrgs().get(1).getOrgNo()));
		response = as(superSession);
		SplitOrgAction split = (SplitOrgAction) bean("splitOrgAction");
		split.setCurrOrgNo("MW1");
		split.setMergerOrgNo("MW3");
		split.doSplit();
		// The split answers "0". MW1's person moves to MIGW3, and MIGW1 gets ORGSTATE -1.
		assertEquals("0", response.getContentAsString());
		assertEquals("MIGW3", col("SELECT ORGANIZEINFO FROM PO_PEOPLEINFO WHERE SID='MIGP1'"));
		assertEquals("-1", col("SELECT ORGSTATE FROM PO_ORGANIZEINFO WHERE SID='MIGW1'"));

		// 撤并:MW2的人员并入MW3
		assertTrue(migrate("checkOrgMergeInOrg", "MIGW2", null, null).contains("\"status\":\"0000\""));
		assertTrue(migrate("checkOrgMergeInOrg", "MIGS1", null, null).contains("该机构存在子机构，不能执行机构撤并操作!"));
		assertTrue(migrate("summbitOrgMergeCheck", "MIGW2", "MIGW3", "migp2").contains("\"status\":\"0000\""));
		assertTrue(migrate("summbitOrgMerge", "MIGW2", "MIGW3", "migp2").contains("\"status\":\"0000\""));
		assertEquals("MIGW3", col("SELECT ORGANIZEINFO FROM PO_PEOPLEINFO WHERE SID='MIGP2'"));

		// 迁移:网点MW3从MS1(MA1下)迁到MS2(MA2下),路径整段换成新上级的路径
		assertTrue(migrate("checkOrgMigrateInOrg", "MIGW3", null, null).contains("\"status\":\"0000\""));
		// MIGA2 is a level-1 organisation and cannot take a spot, while MIGS2, at level 2, can.
		assertTrue(migrate("summbitMigrateOrgCheck", "MIGW3", "MIGA2", null).contains("原始机构的机构类型不属于新机构的机构类型"));
		assertTrue(migrate("summbitMigrateOrgCheck", "MIGW3", "MIGS2", null).contains("\"status\":\"0000\""));
		assertTrue(migrate("summbitMigrateOrg", "MIGW3", "MIGS2", null).contains("\"status\":\"0000\""));
		assertEquals("MIGS2", col("SELECT PARENTORG FROM PO_ORGANIZEINFO WHERE SID='MIGW3'"));
		// The old parent part of the path is replaced: |root|MA1|MS1|MW3| becomes
		// |root|MA2|MS2|MW3|. The sibling MW2 keeps its path.
		assertEquals("|root|MA2|MS2|MW3|", col("SELECT ORGPATH FROM PO_ORGANIZEINFO WHERE SID='MIGW3'"));
		assertEquals("|root|MA1|MS1|MW2|", col("SELECT ORGPATH FROM PO_ORGANIZEINFO WHERE SID='MIGW2'"));
	}

	private String importOrgs(String[]... rows) throws Exception {
		File file = File.createTempFile("orgs", ".xls");
		file.deleteOnExit();
		WritableWorkbook book = Workbook.createWorkbook(file);
		WritableSheet sheet = book.createSheet("机构", 0);
		String[] header = { "机构代码", "机构名称", "机构类型", "机构级别", "上级机构", "省市代码", "所属区域", "机构备注" };
		for (int c = 0; c < header.length; c++) {
			sheet.addCell(new Label(c, 0, header[c]));
		}
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r + 1, rows[r][c]));
			}
		}
		book.write();
		book.close();
		MockHttpServletResponse response = as(superSession);
		OrgAndPeopleFileImportAction action = (OrgAndPeopleFileImportAction) bean("orgAndPeopleFileImportAction");
		action.setImportExcelFile(file);
		action.importOrg();
		return response.getContentAsString();
	}

	@Test
	public void importOrganizationsFromExcel() throws Exception {
		jdbc.update("INSERT INTO PO_AREA (AREASID, AREACODE, AREANAME, PARENTAREA, AREATYPE, AREASTATUS) VALUES ('IMPAREA', 'IMPA', '导入区', '999999', '1', 0)");
		// 第3行的机构级别不存在:整个文件不导入
		assertEquals("{\"state\":\"exception\",\"message\":\"导入数据异常：机构级别不存在。异常行号：3\"}",
				importOrgs(new String[] { "IMP1", "导入分行", "管理机构", "省级分行", "root", "11", "IMPA", "" },
						new String[] { "IMP2", "导入支行", "1", "9", "IMP1", "", "", "备注" }));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM PO_ORGANIZEINFO WHERE ORGNO='IMP1'"));

		assertEquals("{\"state\":\"normal\",\"message\":\"success\"}",
				importOrgs(new String[] { "IMP1", "导入分行", "管理机构", "省级分行", "root", "11", "IMPA", "" },
						new String[] { "IMP2", "导入支行", "1", "2", "IMP1", "", "", "备注" }));
		// IMP2's parent IMP1 comes from the same file, giving |root|IMP1|IMP2|. Area code IMPA is
		// stored as its SID IMPAREA, and each imported row is logged with type "0".
		assertEquals("|root|IMP1|IMP2|", col("SELECT ORGPATH FROM PO_ORGANIZEINFO WHERE ORGNO='IMP2'"));
		assertEquals("IMPAREA", col("SELECT ORGAREA FROM PO_ORGANIZEINFO WHERE ORGNO='IMP1'"));
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM LOG_ORGMANAGE WHERE MANAGEOBJECTCODE IN ('IMP1','IMP2') AND OPERATETYPE='0'"));

		assertEquals("{\"state\":\"exception\",\"message\":\"导入数据异常：机构代码已存在。异常行号：2\"}",
				importOrgs(new String[] { "IMP2", "又一支行", "1", "2", "IMP1", "", "", "" }));
		assertEquals("{\"state\":\"exception\",\"message\":\"导入数据异常：所属区域不存在。异常行号：2\"}",
				importOrgs(new String[] { "IMP3", "又一支行", "1", "2", "IMP1", "", "NOAREA", "" }));
	}

	@Test
	public void exportPeopleOfTheSubtree() throws Exception {
		org("EXPA", "XA", BRANCH, ROOT, 1, "|root|XA|");
		org("EXPB", "XB", SUB, "EXPA", 2, "|root|XA|XB|");
		person("EXPP1", "expp1", "EXPA");
		person("EXPP2", "expp2", "EXPB");
		MockHttpServletResponse response = as(superSession);
		OrganizeListAction action = (OrganizeListAction) bean("organizeListAction");
		action.setOrgId("EXPA");
		action.exportAllPeople();
		assertEquals("application/vnd.ms-excel", response.getContentType());
		// The response bytes are read back as a workbook, and each cell is joined with '|'. A
		// person's row therefore reads "code|name|orgNo|…", for the person in EXPA and the one in
		// its child EXPB.
		Workbook book = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		StringBuilder all = new StringBuilder();
		for (int r = 0; r < book.getSheet(0).getRows(); r++) {
			for (jxl.Cell cell : book.getSheet(0).getRow(r)) {
				all.append(cell.getContents()).append('|');
			}
		}
		book.close();
		assertTrue(all.toString(), all.indexOf("expp1|expp1名|XA|") >= 0 && all.indexOf("expp2|expp2名|XB|") >= 0);
		// The export is logged with people operation type "6".
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM LOG_PEOPLEMANAGE WHERE OPERATETYPE='6'"));
	}

	@Test
	public void queriesForOtherSystems() throws Exception {
		org("EXTA", "YA", BRANCH, ROOT, 1, "|root|YA|");
		org("EXTB", "YB", SUB, "EXTA", 2, "|root|YA|YB|");
		org("EXTC", "YC", SPOT, "EXTB", 3, "|root|YA|YB|YC|");
		as(superSession);
		ExtOrganizationAction action = (ExtOrganizationAction) bean("extOrganizationAction");
		action.setSid("EXTA");
		action.setResult("1");
		// With result "1", the descendants come first and the organisation itself last: YB, YC,
		// then YA.
		assertEquals("success", action.findAllChildOrganization());
		List<ExtOrganizeInfo> orgs = action.getOrganizations();
		assertEquals(Arrays.asList("YB", "YC", "YA"), Arrays.asList(orgs.get(0).getOrganizationNo(), orgs.get(1).getOrganizationNo(), orgs.get(2).getOrganizationNo()));
		assertTrue(orgs.get(0).getIsParent());

		action.setSid("EXTC");
		action.findAllParentOrganization();
		// EXTC has three ancestors (EXTB, EXTA, root) plus itself, giving 4.
		assertEquals(4, action.getOrganizations().size());
		// 上级机构由近及远,与其在表中的先后无关
		org("PQB", "QB", SUB, "PQC", 2, "|root|QC|QB|");
		org("PQC", "QC", BRANCH, ROOT, 1, "|root|QC|");
		org("PQA", "QA", SPOT, "PQB", 3, "|root|QC|QB|QA|");
		action.setSid("PQA");
		action.findAllParentOrganization();
		List<String> parentNos = new ArrayList<String>();
		for (ExtOrganizeInfo org : action.getOrganizations()) {
			parentNos.add(org.getOrganizationNo());
		}
		assertEquals(Arrays.asList("QB", "QC", "root", "QA"), parentNos);
		action.setSid("EXTC");
		action.findParentOrganizationByOrganizationSid();
		assertEquals("YB", action.getOrganization().getOrganizationNo());
		action.setSid("EXTA");
		action.findChildOrganizationByOrganizationSid();
		// Only direct children count here: EXTA has just EXTB.
		assertEquals(1, action.getOrganizations().size());
		action.findOrganizationByOrganizationSid();
		assertEquals("YA机构", action.getOrganization().getOrganizationName());
		action.findAllOrganization();
		assertTrue(action.getOrganizations().size() >= 4);

		action.setSysId("OrganizeInfo");
		action.getQueryBean().getParams().put("organizationSid", "EXTA");
		action.childOrganizationsList();
		// The paged query reads its SID from the query bean params and reports a total of 3 for
		// EXTA, the same size as the findAllChildOrganization list.
		assertEquals(3, action.getPageBean().getTotalCount());
		assertEquals("normal", action.getResponseMessage().getStatus());

		action = (ExtOrganizationAction) bean("extOrganizationAction");
		action.setSysId("OrganizeInfo");
		// The SIDs are given as one comma-separated string, with a space after the comma, and both
		// are found.
		action.getQueryBean().getParams().put("organizationSids", "EXTB, EXTC");
		action.organizationsListByOrganizationSids();
		assertEquals(2, action.getPageBean().getTotalCount());

		action.queryOrgTypeForLevel();
		// The type map is keyed by type SID and gives the type name.
		assertEquals("网点", action.getOrgTypesList().get(SPOT));
		action.setOrganizationTypeSid(HEAD);
		action.findOrganizationTypeByOrganizationTypeSid();
		assertEquals("总行", action.getOrgType().getOrgTypeName());
	}

	@Test
	public void servicesOtherPartsCall() throws Exception {
		POService poService = (POService) bean("POService");
		XOrganizeInfo root = poService.getOrganizeInfoByOrgNo("root");
		assertEquals(ROOT, root.getSid());
		OrgType head = ((IOrganizeInfoAdm) bean("organizeInfoAdm")).findOrgTypeBySid(HEAD, false);
		// objAdapterConvert turns the model OrgType into the XOrgType wrapper, keeping its name.
		assertEquals("总行", ((XOrgType) poService.objAdapterConvert(head, XOrgType.class)).getOrgTypeName());
		// 机构类型缓存在启动时载入,岗位随机构类型一起
		assertTrue(CacheFactory.getCacheInstance(CacheEnum.OrgTypeCache.getValue()).getRealValues().size() >= 5);
		// The type read through organizeInfoAdm carries its role groups keyed by group SID.
		RoleGroupInfo group = head.getRoleGroupInfos().get("supergroup");
		assertNotNull(group);

		// 机构缓存:写入后清空,不再给出旧数据
		org("SVCA", "SA", BRANCH, ROOT, 1, "|root|SA|");
		// SVCA exists only in the table, yet the service finds it, and after that read the
		// organisation cache holds it.
		assertEquals("SA机构", poService.getOrganizeInfoBySid("SVCA").getOrgName());
		assertTrue(CacheFactory.getCacheInstance(CacheEnum.OrganizeInfoCache.getValue()).getRealObject("SVCA") != null);
		// 批量修改写入数据库
		IOrganizeInfoAdm adm = (IOrganizeInfoAdm) bean("organizeInfoAdm");
		com.zennoria.wf.core.model.po.OrganizeInfo renamed = adm.findOrganizeInfoBySid("SVCA", false);
		renamed.setOrgName("SA改名");
		adm.batchUpdate(Arrays.asList(renamed));
		assertEquals("SA改名", col("SELECT ORGNAME FROM PO_ORGANIZEINFO WHERE SID='SVCA'"));
		as(superSession);
		DeleteOrganizeAction delete = (DeleteOrganizeAction) bean("deleteOrganizeAction");
		delete.setSid("SVCA");
		delete.deleteOrganize();
		// After the delete, the service returns null for SVCA and the root's children no longer
		// include it, so the cached SVCA is not handed out again.
		assertEquals(null, poService.getOrganizeInfoBySid("SVCA"));
		assertFalse(Arrays.asList(poService.getChildOrgsBySid(ROOT)).toString().contains("SVCA"));
	}
}
