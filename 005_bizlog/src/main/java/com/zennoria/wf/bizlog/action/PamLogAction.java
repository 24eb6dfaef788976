/*
 * Struts action that queries or exports records of a single log model whose name is set directly
 * with setModelName. queryData and exportData parse the requirement text with logServiceTools,
 * build a query for modelName and run it on pamCurrLogService; there is no historical service, no
 * sysId lookup and no extra SQL. queryData leaves one page in resultList and the full count in
 * totalRows, while exportData fetches all matching rows and hands them to exportExcel.
 */
package com.zennoria.wf.bizlog.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.bizlog.common.ILogService;
import com.zennoria.wf.bizlog.common.LogException;
import com.zennoria.wf.bizlog.impl.LogServiceTools;
import com.zennoria.wf.common.WFLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PamLogAction extends ActionSupport {
	private WFLogger logger = WFLogger.getLogger(PamLogAction.class);
	private static final long serialVersionUID = 9117283734286533216L;
	private String requirementsText;
	private String serachOrderText;
	private long totalRows;
	private String rownum;
	private String exportname;
	private String tableHeadText;
	private String currentPage;
	
	/**
	 * Nothing in this class fills this map, so getOptions returns an empty map.
	 */
	private Map<String,Object> options = new HashMap<String,Object>();

	private List resultList;
	private String resultMsg;
	/**
	 * Used as given; it must be set before either query method, since no lookup supplies it.
	 */
	private String modelName;

	private ILogService pamCurrLogService;
	private LogServiceTools logServiceTools;

	public String queryData() throws LogException{
		logger.info("开始调用查询日志数据方法");
		
		// The order text is added only to the paged query below; the count query runs without it.
		String orderText = logServiceTools.parseOrderText(serachOrderText);
		Map<String,Map<String,String>> requireMap  = logServiceTools
		.parseRequriementsText(requirementsText);
		
		String queryString = logServiceTools.generateSqlByConditon(requireMap,
				modelName);
		// Integer.valueOf throws NumberFormatException when currentPage or rownum is null or not
		// numeric.
		resultList = pamCurrLogService.findLogByPage(queryString + orderText,
				Integer.valueOf(currentPage), Integer.valueOf(rownum));
		totalRows = pamCurrLogService.findTotalCount(queryString);
		
		logger.info("结束调用查询日志数据方法");
		return "success";

	}
	

	public String exportData() throws LogException{
		logger.info("开始调用导出日志数据方法");
		
		Map<String,Map<String,String>> requireMap  = logServiceTools
		.parseRequriementsText(requirementsText);
		
		// The export query has no order text, so rows come in whatever order the service returns.
		String queryString = logServiceTools.generateSqlByConditon(requireMap,
				modelName);
		resultList = pamCurrLogService.findLog(queryString);
		
		logServiceTools.exportExcel(resultList , exportname, tableHeadText);
		logger.info("开始调用导出日志数据方法");
		// A null result name means no view is rendered; the output comes from exportExcel.
		return null;

	}
	
	
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setRequirementsText(String requirementsText) {
		this.requirementsText = requirementsText;
	}

	public void setRownum(String rownum) {
		this.rownum = rownum;
	}

	public void setSerachOrderText(String serachOrderText) {
		this.serachOrderText = serachOrderText;
	}

	public void setExportname(String exportname) {
		this.exportname = exportname;
	}

	public void setTableHeadText(String tableHeadText) {
		this.tableHeadText = tableHeadText;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setPamCurrLogService(ILogService pamCurrLogService) {
		this.pamCurrLogService = pamCurrLogService;
	}

	public void setLogServiceTools(LogServiceTools logServiceTools) {
		this.logServiceTools = logServiceTools;
	}

	public Map<String, Object> getOptions() {
		return options;
	}
	
	public List getResultList() {
		return resultList;
	}

	
	public long getTotalRows() {
		return totalRows;
	}

	public String getResultMsg() {
		return resultMsg;
	}
}
