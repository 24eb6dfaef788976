/*
 * Boots the application once, sets the super user's password and bulk-writes 12 current and 5
 * historical simple-log rows, which later tests query by memo and operate type. simpleLog sets up
 * a SimpleLogAction for subsystem XT01 that sorts by logId descending and shows page 1 with 3
 * rows; tests adjust it from there. memos pulls out each row's memo so the order can be compared.
 * Export tests bind a mock response through actionContext before calling exportData and read the
 * workbook back with jxl. queryList drives the Struts list pages and returns their pageBean JSON.
 */
package com.zennoria.wf.bizlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.zennoria.wf.am.transfer.common.model.TransferPowerInfoLog;
import com.zennoria.wf.base.action.common.WebResponseJson;
import com.zennoria.wf.bizlog.action.LogLoginAction;
import com.zennoria.wf.bizlog.action.LogOrgManageAction;
import com.zennoria.wf.bizlog.action.LogPeopleManageAction;
import com.zennoria.wf.bizlog.action.LogTransferPowerInfoAction;
import com.zennoria.wf.bizlog.action.PamLogAction;
import com.zennoria.wf.bizlog.action.SimpleLogAction;
import com.zennoria.wf.bizlog.action.SimpleLogDataSourceAction;
import com.zennoria.wf.bizlog.action.TestSimpleLogAction;
import com.zennoria.wf.bizlog.common.ILogService;
import com.zennoria.wf.bizlog.common.LogException;
import com.zennoria.wf.bizlog.dao.BaseLogDao;
import com.zennoria.wf.bizlog.model.BaseLogModel;
import com.zennoria.wf.bizlog.model.PamLogModel;
import com.zennoria.wf.bizlog.model.SimpleLogModel;
import com.zennoria.wf.bizlog.po.model.LogOrgManage;
import com.zennoria.wf.bizlog.po.model.LogPeopleManage;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.dk.action.LoginAction;
import com.zennoria.wf.test.WebAppTestSupport;

/** 业务日志:批量写入、简单日志的查询/统计/导出(当前与历史)、参数变更日志、登录/机构/人员/转授权日志页、数据源 */
public class BizLogTest extends WebAppTestSupport {

	@BeforeClass
	public static void start() {
		startApp();
		// The log-page test logs in as super with this password.
		setPassword("super", SUPER_SID, "secret1");
		// 批量写入:当前日志12条,历史日志5条(memo为序号,operateType为序号%4)
		TestSimpleLogAction writer = (TestSimpleLogAction) bean("testSimpleLogAction");
		// With operateType = memo % 4, type 1 covers current memos 1, 5, 9 and historical memos 1,
		// 5; type 0 covers current memos 4, 8, 12 and historical memo 4.
		writer.setTempNum("12");
		writer.batchWriteCurLog();
		writer.setTempNum("5");
		writer.batchWriteHisLog();
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	/**
	 * A bean is fetched on each call; a page size of 3 with descending logId puts the newest
	 * matches first, as in the like case 12, 11, 10.
	 */
	private static SimpleLogAction simpleLog(String requirementsText) {
		SimpleLogAction action = (SimpleLogAction) bean("simpleLogAction");
		action.setSysId("XT01");
		action.setRequirementsText(requirementsText);
		action.setSerachOrderText("{logId:desc}");
		action.setCurrentPage("1");
		action.setRownum("3");
		return action;
	}

	/**
	 * Keeps the list order so tests can check sorting; each row must be a BaseLogModel.
	 */
	private static List<String> memos(List<?> rows) {
		List<String> memos = new java.util.ArrayList<String>();
		for (Object row : rows) {
			memos.add(((BaseLogModel) row).getMemo());
		}
		return memos;
	}

	@Test
	public void batchWriterFillsCurrentAndHistoricalLog() throws Exception {
		// Counts written by start(): 12 current and 5 historical rows.
		assertEquals(12, jdbc.queryForInt("SELECT COUNT(*) FROM LOG_SIMPLECURR"));
		assertEquals(5, jdbc.queryForInt("SELECT COUNT(*) FROM LOG_SIMPLEHIS"));
		assertEquals("3妞妞牛牛", jdbc.queryForObject("SELECT ACCNO FROM LOG_SIMPLEHIS WHERE MEMO='3'", String.class));
		TestSimpleLogAction writer = (TestSimpleLogAction) bean("testSimpleLogAction");
		writer.setTempNum("1");
		// Writing one more historical row returns success with its message and raises the count to
		// 6.
		assertEquals("success", writer.batchWriteHisLog());
		assertEquals("批量写入成功", writer.getResultMsg());
		assertEquals(6, jdbc.queryForInt("SELECT COUNT(*) FROM LOG_SIMPLEHIS"));
		// Removes the row just added, the one with the largest LOGID, so historical queries in
		// other tests, which may run in any order, still see five rows.
		jdbc.update("DELETE FROM LOG_SIMPLEHIS WHERE LOGID=(SELECT MAX(LOGID) FROM LOG_SIMPLEHIS)");
	}

	@Test
	public void simpleLogPageQueriesCurrentAndHistoricalLog() throws Exception {
		SimpleLogAction page = (SimpleLogAction) bean("simpleLogAction");
		assertEquals("initPage", page.initPage());
		// initPage fills the options; operate type code 1 maps to its label, and the export later
		// shows that label in place of the raw value.
		assertEquals("操作1", ((Map<?, ?>) page.getOptions().get("operateType")).get("1"));

		// like: memo含"1" -> 1,10,11,12;第1页3条,最新的在前
		SimpleLogAction action = simpleLog("{like:{memo:1}}");
		// The total counts every match (4), while the result list holds only the rows of the
		// requested page (3).
		assertEquals("success", action.queryData());
		assertEquals(4, action.getTotalRows());
		assertEquals(java.util.Arrays.asList("12", "11", "10"), memos(action.getResultList()));
		// =: operateType为1 -> 9,5,1;每页2条的第2页
		action = simpleLog("{=:{operateType:1}}");
		// Matches 9, 5, 1 in descending order split into pages of 2: 9 and 5 on page 1, 1 alone on
		// page 2.
		action.setCurrentPage("2");
		action.setRownum("2");
		action.queryData();
		assertEquals(3, action.getTotalRows());
		assertEquals(java.util.Arrays.asList("1"), memos(action.getResultList()));
		// 没有匹配的记录
		action = simpleLog("{=:{operatorCode:nobody}}");
		action.queryData();
		assertEquals(0, action.getTotalRows());
		// No match gives total 0 and an empty list, not null.
		assertTrue(action.getResultList().isEmpty());
		// 历史日志
		action = simpleLog("{=:{his:historical,operateType:1}}");
		// The his key with value historical switches the query to LOG_SIMPLEHIS, where type 1 is
		// memos 5 and 1.
		action.queryData();
		assertEquals(2, action.getTotalRows());
		assertEquals(java.util.Arrays.asList("5", "1"), memos(action.getResultList()));
		// 不在BIZLOG_TABLE中的子系统
		action = simpleLog("{}");
		action.setSysId("XT99");
		try {
			action.queryData();
			fail();
		} catch (LogException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("202"));
		}

		// 操作类型为0的记录数:当前4,8,12;历史4
		action = simpleLog(null);
		assertEquals("success", action.findOperateRows());
		assertEquals(3, action.getTotalRows());
		action = simpleLog("{=:{his:historical}}");
		action.findOperateRows();
		assertEquals(1, action.getTotalRows());
	}

	@Test
	public void simpleLogExportWritesTheQueryAsWorkbook() throws Exception {
		// The mock response must be bound before exportData, which writes the file to it and
		// returns null instead of a result name.
		MockHttpServletResponse response = actionContext(request("POST", "/simpleLog_exportData.action", null));
		SimpleLogAction action = simpleLog("{=:{operateType:1}}");
		// Ascending order puts memo 1 in the first data row and memo 9 in the last.
		action.setSerachOrderText("{logId:asc}");
		action.setExportname("业务日志");
		action.setTableHeadText("{memo:备注,operateType:操作类型}");
		assertNull(action.exportData());
		// The file name in the header ends with an underscore, the URL-encoded export name and
		// .xls.
		assertTrue(response.getHeader("Content-Disposition").endsWith(
				java.net.URLEncoder.encode("_业务日志.xls", "UTF-8")));
		Workbook book = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		Sheet sheet = book.getSheet(0);
		// Layout: row 0 holds the title and row 1 the headers in tableHeadText order, and data
		// starts at row 2 with operateType written as its label; three matches fill rows 2 to 4,
		// so the sheet has 5 rows.
		assertEquals("业务日志", sheet.getCell(0, 0).getContents());
		assertEquals("备注", sheet.getCell(0, 1).getContents());
		assertEquals("操作类型", sheet.getCell(1, 1).getContents());
		assertEquals("1", sheet.getCell(0, 2).getContents());
		assertEquals("操作1", sheet.getCell(1, 2).getContents());
		assertEquals("9", sheet.getCell(0, 4).getContents());
		assertEquals(5, sheet.getRows());
		book.close();
	}

	@Test
	public void pamLogQueriesAndExportsTheNamedEntity() throws Exception {
		// Writes two parameter-change rows through the current pam log service, with values of
		// different types, Boolean and Integer.
		ILogService service = (ILogService) bean("pamCurrLogService");
		service.writeLog(pamLog("WF_CORE_PARAM", "isFirstStart", Boolean.FALSE));
		service.writeLog(pamLog("AUTOTASK", "Interval", Integer.valueOf(10000)));

		PamLogAction action = (PamLogAction) bean("pamLogAction");
		action.setModelName("PamLogModel");
		// Only Interval contains val and is also in group AUTOTASK, so one row matches.
		action.setRequirementsText("{like:{paramName:val},=:{groupName:AUTOTASK}}");
		action.setCurrentPage("1");
		action.setRownum("10");
		assertEquals("success", action.queryData());
		assertEquals(1, action.getTotalRows());
		// paramValue comes back as the Integer that was written, not as a string.
		assertEquals(Integer.valueOf(10000), ((PamLogModel) action.getResultList().get(0)).getParamValue());

		// The export sets no requirements text, so both rows are listed; their values appear as
		// text, false in row 2 and 10000 in row 3.
		MockHttpServletResponse response = actionContext(request("POST", "/pamLog_exportData.action", null));
		action = (PamLogAction) bean("pamLogAction");
		action.setModelName("PamLogModel");
		action.setExportname("参数变更日志");
		action.setTableHeadText("{paramName:参数名,paramValue:参数值}");
		assertNull(action.exportData());
		Workbook book = Workbook.getWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		assertEquals("参数值", book.getSheet(0).getCell(1, 1).getContents());
		assertEquals("false", book.getSheet(0).getCell(1, 2).getContents());
		assertEquals("10000", book.getSheet(0).getCell(1, 3).getContents());
		book.close();
	}

	/**
	 * Builds a change log by super with a fixed operate date; only group, name and value differ
	 * between rows.
	 */
	private static PamLogModel pamLog(String group, String name, Object value) {
		PamLogModel log = new PamLogModel();
		log.setGroupName(group);
		log.setParamName(name);
		log.setParamValue(value);
		log.setOperatorCode("super");
		log.setOperateDate("2024-05-06");
		return log;
	}

	@Test
	public void logPagesListTheOtherPartsLogsNewestFirst() throws Exception {
		// 登录写LOG_LOGIN(登录后的桌面)
		login("super", "secret1");
		// login() leaves its session in lastSession; running LoginAction on that session stores
		// XPEOPLEINFO, and the log rows below take its org number so they match the logged-in
		// user's org.
		MockHttpSession session = lastSession;
		actionContext(request("GET", "/login.action", session));
		((LoginAction) bean("loginAction")).execute();
		String orgNo = ((XPeopleInfo) session.getAttribute("XPEOPLEINFO")).getOrgNo();

		// 机构、人员、转授权日志经各自的日志DAO写入
		((BaseLogDao) bean("logOrgManageDAO")).save(new LogOrgManage(null, orgNo, "2024-05-06", "10:00:00",
				"super", 1, "新建机构", null, "ORG1", "0101", "一分行", "超级用户", "总行"));
		((BaseLogDao) bean("logOrgManageDAO")).save(new LogOrgManage(null, "elsewhere", "2024-05-06", "10:00:01",
				"other", 1, "新建机构", null, "ORG2", "0102", "二分行", "其他", "分行"));
		((BaseLogDao) bean("logPeopleManageDAO")).save(new LogPeopleManage(null, orgNo, "2024-05-06", "10:00:02",
				"super", 2, "修改人员", null, "P1", "p1", "人员一", "超级用户", "总行"));
		((BaseLogDao) bean("transferPowerInfoLogDao")).save(new TransferPowerInfoLog(orgNo, "2024-05-06", "10:00:03",
				"super", "预约", "成功", "超级用户", "总行"));

		// The newest login log row is the login just made.
		assertEquals("super", queryList("logLogin", session).getJSONArray("rows").getJSONObject(0).get("operatorCode"));
		JSONObject orgs = queryList("logOrgManage", session);
		// Logged in, the org log page lists only rows of the user's org; the row for elsewhere
		// appears only when operatorOrgNo is passed.
		assertEquals(1, orgs.getInt("totalCount"));
		assertEquals("ORG1", orgs.getJSONArray("rows").getJSONObject(0).get("manageObjectSid"));
		orgs = queryList("logOrgManage", session, "queryBean.params.operatorOrgNo", "elsewhere");
		assertEquals("ORG2", orgs.getJSONArray("rows").getJSONObject(0).get("manageObjectSid"));
		assertEquals("P1", queryList("logPeopleManage", session).getJSONArray("rows").getJSONObject(0).get("manageObjectSid"));
		// The transfer log is filtered through the map-indexed operateType parameter: the saved
		// type matches the one row, and another type matches none.
		assertEquals(1, queryList("logTransferPowerInfo", session, "queryBean.params['operateType']", "预约").getInt("totalCount"));
		assertEquals(0, queryList("logTransferPowerInfo", session, "queryBean.params['operateType']", "取消").getInt("totalCount"));
		// 未登录、不限机构:两条机构日志,最新的在前;每页1条的第2页是较早的一条
		orgs = queryList("logOrgManage", null);
		assertEquals(2, orgs.getInt("totalCount"));
		assertEquals("ORG2", orgs.getJSONArray("rows").getJSONObject(0).get("manageObjectSid"));
		orgs = queryList("logOrgManage", null, "queryBean.pageSize", "1", "queryBean.pageNo", "2");
		assertEquals(1, orgs.getJSONArray("rows").size());
		assertEquals("ORG1", orgs.getJSONArray("rows").getJSONObject(0).get("manageObjectSid"));
	}

	/** 各日志页经Struts(struts-bizlog.xml的拦截器栈,静态参数sysId)按请求参数查询,答JSON的pageBean */
	private static JSONObject queryList(String page, MockHttpSession session, String... params) throws Exception {
		// Parameters come as name/value pairs, so an odd count runs past the array and throws
		// ArrayIndexOutOfBoundsException.
		MockHttpServletRequest request = request("POST", "/" + page + "_queryList.action", session);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		// Runs the request through Struts; a null session means no user is logged in.
		JSONObject json = JSONObject.fromObject(struts(request).getContentAsString());
		// Each call asserts a normal status before returning pageBean, so a failing page fails
		// here rather than on a missing field.
		assertEquals(WebResponseJson.STATUS_NORMAL, json.getJSONObject("responseMessage").get("status"));
		return json.getJSONObject("pageBean");
	}

	@Test
	public void logPagesReportTheirOwnFailure() throws Exception {
		// With only a bare request bound and no parameters set, each queryList takes its error
		// path, and the action reports a page-specific message in responseMessage instead of
		// throwing.
		actionContext(request("POST", "/x_queryList.action", null));
		LogLoginAction login = (LogLoginAction) bean("logLoginAction");
		login.queryList();
		assertEquals("查询人员登录日志信息异常", login.getResponseMessage().getData());
		LogOrgManageAction org = (LogOrgManageAction) bean("logOrgManageAction");
		org.queryList();
		assertEquals("查询机构管理日志信息异常", org.getResponseMessage().getData());
		LogPeopleManageAction people = (LogPeopleManageAction) bean("logPeopleManageAction");
		people.queryList();
		assertEquals("查询用户管理日志信息异常", people.getResponseMessage().getData());
		LogTransferPowerInfoAction transfer = (LogTransferPowerInfoAction) bean("logTransferPowerInfoAction");
		transfer.queryList();
		// The transfer page also sets the exception status, which is checked here next to the
		// message.
		assertEquals(WebResponseJson.STATUS_EXCEPTION, transfer.getResponseMessage().getStatus());
		assertEquals("查询委托授权日志信息异常", transfer.getResponseMessage().getData());
	}

	@Test
	public void dataSourceGivesOperateTypesAndSubSystems() throws Exception {
		// findParamList switches on paramName: operateType gives a map of 5 types, sysId a list of
		// 5 subsystem models with XT01 first, and any other name leaves paramList null.
		SimpleLogDataSourceAction action = (SimpleLogDataSourceAction) bean("simpleLogDataSourceAction");
		action.setParamName("operateType");
		assertEquals("success", action.findParamList());
		assertEquals(5, ((Map<?, ?>) action.getParamList()).size());
		action.setParamName("sysId");
		action.findParamList();
		List<?> systems = (List<?>) action.getParamList();
		assertEquals(5, systems.size());
		assertEquals("XT01", ((SimpleLogModel) systems.get(0)).getSysId());
		assertEquals("子系统01", ((SimpleLogModel) systems.get(0)).getMemo());
		action.setParamName("none");
		action.findParamList();
		assertNull(action.getParamList());
	}
}
