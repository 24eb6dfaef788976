/*
 * Abstract base for actions that query or export log records through injected log services and a
 * tools object. Request values arrive through the setters and results are left in fields that the
 * getters expose. queryData and exportData turn requirementsText and serachOrderText into a
 * condition map and order text with the tools object, build a query from the model name that the
 * current-log service gives for sysId, append the subclass's generateExtraSql text, and run it on
 * the historical service when the "=" conditions hold his=historical, otherwise on the current
 * one. findOperateRows uses the same routing for a fixed count query. All three services must be
 * set before any of these methods runs.
 */
package com.zennoria.wf.bizlog.action;

import com.zennoria.wf.bizlog.common.ILogService;
import com.zennoria.wf.bizlog.common.ILogServiceTools;
import com.zennoria.wf.bizlog.common.LogException;
import com.zennoria.wf.common.WFLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class  LogAction{
	protected WFLogger logger = WFLogger.getLogger(LogAction.class);
	
	// 基本条件
	protected String requirementsText;
	protected String serachOrderText;
	protected String currentPage;
	protected String rownum;
	
	// 子系统标识码
	protected String sysId;
	
	// 扩展条件
    protected String exportname;
	protected String tableHeadText;

	protected List resultList;
	protected long totalRows;
	protected String resultMsg;
	protected String resultMsgType;
	protected String queryString;
	
	/**
	 * Starts as an empty map so getOptions never returns null before initPage; initPage replaces
	 * it with the map that initData returns.
	 */
	protected Map<String, Object> options = new HashMap<String,Object>();

	protected ILogService simpleCurrLogService;
	protected ILogService simpleHisLogService;
	protected ILogServiceTools simpleLogServiceTools;
	
	/**
	 * 初始化页面数据
	 * @throws LogException 异常
	 * @return	Map<String,Object>
	 */
	public abstract Map<String,Object> initData() throws LogException;
	/**
	 * 生成扩展查询条件
	 * @throws LogException 异常
	 * @return	String 返回扩展查询条件sql
	 */
	
	public abstract String generateExtraSql() throws LogException;


	/**
	 * 初始化页面
	 * @return "initPage"
	 */

	public String initPage()throws LogException,IOException {
			options=initData();
			return "initPage";
	}

	/**
	 * 查询日志数据
	 * 数据保存在resultList中
	 * @return String
	 */

	public String queryData() throws LogException{
		logger.info("开始调用查询日志数据方法");
		
		// The model name always comes from the current-log service, even when the query is then
		// run on the historical service.
		String modelName = simpleCurrLogService.getModelNameBySysId(sysId);
		
		String orderText = simpleLogServiceTools.parseOrderText(serachOrderText);
		Map<String,Map<String,String>> requireMap = simpleLogServiceTools
		.parseRequriementsText(requirementsText);
		
		
		String extraSql= generateExtraSql();
		// A null from the subclass becomes "" so the concatenation below never inserts the text
		// "null".
		if( extraSql == null ) extraSql = "";
		
		// Kept in a field because the page query and the count query both use it; if the generated
		// conditions are "X" and extraSql is "", queryString is "X " with a trailing space.
		queryString = simpleLogServiceTools.generateSqlByConditon(requireMap, modelName)+" "+extraSql;
		
		// The null check on the "=" map comes first so that a request with no equality conditions
		// falls through to the current-log service instead of throwing.
		if(requireMap.get("=")!=null&&"historical".equals(requireMap.get("=").get("his"))){
			// Order text is added only to the paged query, not to the count; Integer.valueOf
			// throws NumberFormatException if currentPage or rownum is null or not a number.
			resultList = simpleHisLogService.findLogByPage(queryString+orderText, Integer.valueOf(currentPage), Integer.valueOf(rownum));
			totalRows = simpleHisLogService.findTotalCount(queryString);
		}else{
			resultList = simpleCurrLogService.findLogByPage(queryString + orderText, Integer.valueOf(currentPage), Integer.valueOf(rownum));
		    totalRows = simpleCurrLogService.findTotalCount(queryString);
		}
		
		logger.info("结束调用查询日志数据方法");
		return "success";

	}
	



	/**
	 * 导出日志数据
	 */
	public String exportData() throws LogException{
		logger.info("开始调用导出日志数据方法");
		
		String modelName = simpleCurrLogService.getModelNameBySysId(sysId);
		
		Map<String,Map<String,String>> requireMap = simpleLogServiceTools
		.parseRequriementsText(requirementsText);
		
		String extraSql= generateExtraSql();
		if( extraSql == null ) extraSql="";
		
		// Unlike queryData, the order text is part of the stored queryString here because no count
		// query is run.
		queryString = simpleLogServiceTools.generateSqlByConditon(requireMap, modelName)+" "+extraSql+
				simpleLogServiceTools.parseOrderText(serachOrderText);
		if(requireMap.get("=")!=null&&"historical".equals(requireMap.get("=").get("his"))){
			// findLog fetches every matching row with no paging, so the export holds the whole
			// result set.
			resultList = simpleHisLogService.findLog(queryString);
		}else{
			resultList = simpleCurrLogService.findLog(queryString);
		}
		
		simpleLogServiceTools.exportExcel(resultList , exportname, tableHeadText);
		logger.info("开始调用导出日志数据方法");
		// A null result name means the action yields no view; the response is whatever exportExcel
		// writes.
		return null;

	}
	
	
	/**
	 * 查询数据总行数
	 * 数据保存在totalRows中
	 */
	public String findOperateRows() throws LogException{
		// The requirement text is parsed here only to pick the current or historical service; its
		// other conditions do not enter the count.
		Map<String,Map<String,String>> requireMap = simpleLogServiceTools
		.parseRequriementsText(requirementsText);
		// A fixed count query that always filters on operateType '0' and ignores requirementsText
		// and the extra SQL.
		queryString = " from "+simpleCurrLogService.getModelNameBySysId(sysId)+" where operateType='0'";
		
		if(requireMap.get("=")!=null&&"historical".equals(requireMap.get("=").get("his"))){
			totalRows = simpleHisLogService.findTotalCount(queryString);
		}else{
			totalRows = simpleCurrLogService.findTotalCount(queryString);
		}
		return "success";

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

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
	
	public void setSimpleCurrLogService(ILogService simpleCurrLogService) {
		this.simpleCurrLogService = simpleCurrLogService;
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
	
	public String getResultMsgType() {
		return resultMsgType;
	}

	public void setSimpleHisLogService(ILogService simpleHisLogService) {
		this.simpleHisLogService = simpleHisLogService;
	}
	public void setSimpleLogServiceTools(ILogServiceTools simpleLogServiceTools) {
		this.simpleLogServiceTools = simpleLogServiceTools;
	}

}
