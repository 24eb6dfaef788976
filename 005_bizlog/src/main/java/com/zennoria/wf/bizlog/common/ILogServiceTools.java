package com.zennoria.wf.bizlog.common;

import java.util.List;
import java.util.Map;

/**
 * 系统日志服务接口工具类
 * 
 * @Package com.zennoria.wf.bizlog.common
 */
public interface ILogServiceTools {

	/**
	 * 导出EXCEL文件（默认格式）
	 * 
	 * @param resultList
	 * @param filePath
	 * @param fileName
	 * @throws LogException
	 */
	public void exportExcel(List resultList, String filePath, String fileName)
			throws LogException;

	/**
	 * 导出自定义格式的EXCEL文件
	 * 
	 * @param type
	 * @param resultList
	 * @param filePath
	 * @param fileName
	 * @param fNameMap
	 * @param typeMap
	 * @throws LogException
	 */
	public void exportExcel(int type, List resultList, String filePath,
			String fileName, Map<String, String> fNameMap,
			Map<String, Map<String, String>> typeMap) throws LogException;

	/**
	 * 通过规则生成SQL语句
	 * 
	 * @param typeMap
	 * @param classTableName
	 * @return
	 */
	public String generateSqlByConditon(Map<String, Map<String, String>> typeMap,
			String classTableName);

	/**
	 * 根据字符串生成规则Map
	 * 
	 * @param text
	 * @return
	 */
	public Map<String, Map<String, String>> parseRequriementsText(String text);

	/**
	 * 根据字符串生成排序语句
	 * 
	 * @param text
	 * @return
	 */
	public String parseOrderText(String text);
}
