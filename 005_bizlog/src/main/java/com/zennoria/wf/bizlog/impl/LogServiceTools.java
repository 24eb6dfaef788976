/*
 * Shared helpers for log screens: turning condition text into a nested map, building a query from
 * that map, turning order text into an order-by clause, and exporting a result list to Excel. A
 * caller typically runs parseRequriementsText, passes the map and a model name to
 * generateSqlByConditon, appends parseOrderText, runs the query, and hands the results to
 * exportExcel. The class keeps no state. Parsing and escaping are delegated to ParseTransTextUtil,
 * and file writing to DataExporterImpl.
 */
package com.zennoria.wf.bizlog.impl;

import com.zennoria.wf.bizlog.common.ILogServiceTools;
import com.zennoria.wf.bizlog.common.LogException;
import com.zennoria.wf.export.common.ExportEntity;
import com.zennoria.wf.export.common.ExportException;
import com.zennoria.wf.export.service.DataExporterImpl;
import com.zennoria.wf.ui.custompage.util.ParseTransTextUtil;

import java.util.List;
import java.util.Map;

public abstract class LogServiceTools implements ILogServiceTools {
	/**
	 * 数据导出至excel文件操作方法<br>
	 * @param excelNum excel一页导出记录数
	 * @param resultList 导出数据列表
	 * @param exportname 导到前台的excel文件名
	 * @param excelTitle excel表头显示文本name(前台配置text)
	 * @param tableColDes 表格对应列名（model）和列中文说明
	 * @param pamStateDes 数据中的状态翻译内容 Map<表格标识,Map<表格某列的值,该值描述>>
	 * @throws LogException 导出异常
	 */
	public void exportExcel(int excelNum,List resultList, String exportname, String excelTitle,Map<String, String> tableColDes,Map<String, Map<String, String>> pamStateDes) throws LogException{
		// A new exporter is created on every call and receives all its settings through one
		// ExportEntity; excelNum becomes the entity's page size.
		DataExporterImpl exImpl = new DataExporterImpl();
		ExportEntity entity = new ExportEntity();
		entity.setDataList(resultList);
		entity.setFileName(exportname);
		entity.setPro_desc_map(tableColDes);
		entity.setSizePerPage(excelNum);
		entity.setTitle(excelTitle);
		entity.setParamsMap(pamStateDes);
		try {
			exImpl.export(entity);
		} catch (ExportException e) {
			// Export failures are rethrown as LogException with the original exception as cause,
			// so callers handle only one exception type.
			throw new LogException("系统日志", 1, 102, e);
		}
	}
	
	/**
	 * 生成查询条件
	 * @param requireMap
	 * { like:{logsql.orderid:indentNo,logsql.orderstate:indentState},=:{logsql.orderprime:indentED}}
	 * @param modelName
	 * @return
	 */
	public String generateSqlByConditon(Map<String ,Map<String,String>> requireMap,String modelName){
		// Starting with where 1=1 lets every condition begin with " and ", whether or not it is
		// the first. Example: {like:{orderid:A1}, =:{state:2}} on model LogModel gives " from
		// LogModel where 1=1 and orderid like '%A1%' and state = '2'", assuming escape leaves
		// these values unchanged.
		StringBuffer sb = new StringBuffer();
		sb.append(" from ")
			.append(modelName)
			.append(" where 1=1");
		// The outer key is used as the operator and the inner key as the property name, both
		// exactly as given. Conditions appear in the maps' iteration order, and an entry named his
		// is skipped.
		for (String operateKey : requireMap.keySet()) {		
			for (String requireName : requireMap.get(operateKey).keySet()) {
				//过滤历史表属性
				if(!"his".equals(requireName)){
					// Only like wraps the value in % on both sides and calls escape with true;
					// every other operator puts the value in quotes as is.
					if("like".equals(operateKey)){
						sb.append(" and ")
							.append(requireName)
							.append(" ")
							.append(operateKey)
							.append(" '%")
							.append(ParseTransTextUtil.escape(requireMap.get(operateKey).get(requireName),true))
							.append("%'");
					}else{
						sb.append(" and ")
						.append(requireName)
						.append(" ")
						.append(operateKey)
						.append(" '")
						.append(ParseTransTextUtil.escape(requireMap.get(operateKey).get(requireName)))
						.append("'");						
					}
				}
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * 方法描述： 把改造好的 syslogRequirementsText 分析成 map
	 * @return map
	 */
	public Map<String, Map<String, String>> parseRequriementsText(
			String requirementsText) {
		return ParseTransTextUtil.parseRequriementsText(requirementsText);
	}
    
	/**
	 * 方法描述：syslogOrderText 得到排序
	 * @return ASC,DESC 排序
	 */ 
	public String parseOrderText(String orderContent){
		// A null result becomes an empty string, so callers can always append it to the query.
		// Otherwise, text such as logTime desc becomes " order by logTime desc".
		String orderText = ParseTransTextUtil.parseOrderText(orderContent);
		if(orderText != null){
			//按照hibernate方式来生成order语句
			orderText = new StringBuilder(" order by ").append(orderText).toString();
		}else {
			orderText = "";
		}
		return orderText ;
	}

	


}
