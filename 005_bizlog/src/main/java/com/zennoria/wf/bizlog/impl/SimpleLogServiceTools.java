/*
 * Simple-log export helper. It fills in the arguments for the inherited exportExcel: a translation
 * map for operateType, a page size taken from configuration, and a file name prefixed with the
 * current yyyyMMdd date.
 */
package com.zennoria.wf.bizlog.impl;

import com.zennoria.wf.bizlog.action.SimpleLogDataSourceAction;
import com.zennoria.wf.bizlog.common.LogException;
import com.zennoria.wf.bizlog.util.DateTime;
import com.zennoria.wf.ui.custompage.util.ParseTransTextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleLogServiceTools extends LogServiceTools {
	/**
	 * Page size as text, set by its setter. Null means 2000; a non-numeric value makes
	 * Integer.parseInt throw at export time.
	 */
	private String exportExcelNum;
	

	/**
	 * @param exportExcelNum the exportExcelNum to set
	 */
	public void setExportExcelNum(String exportExcelNum) {
		this.exportExcelNum = exportExcelNum;
	}


	public void exportExcel(List resultList,String exportname ,String tableHeadText) throws LogException{
		// 提供要导出的数据
		Map<String, Map<String, String>> pamStateDes = new HashMap<String, Map<String, String>>();
		// Only the operateType column gets its values translated to descriptions. Its map comes
		// from SimpleLogDataSourceAction.findParam.
		pamStateDes.put("operateType",(Map)SimpleLogDataSourceAction.findParam("operateType"));
		// exportname serves as both the Excel title and the part of the file name after the date.
		int excelNum = exportExcelNum==null?2000:Integer.parseInt(exportExcelNum);
		// 提供列中文显示名
		super.exportExcel(excelNum, resultList, DateTime.get8LenDate() + "_"
				+ exportname, exportname, ParseTransTextUtil.parsePropertiesText(tableHeadText,false), pamStateDes);
		
		
	}
}
