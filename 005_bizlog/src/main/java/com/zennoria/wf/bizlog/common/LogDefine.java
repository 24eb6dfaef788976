/*
 * Holds the group name and integer codes of the log module. Type codes give the kind of failure
 * and info codes its cause, as in the DAO's EXCEPTION_TYPE_CODE and EXCEPTION_DATABASE_CODE
 * pairing.
 */
package com.zennoria.wf.bizlog.common;

/**
 * 类名称：LogDefine 类描述：系统日志错误定义
 */
public class LogDefine {
	public static final String BIZLOG_GROUP_NAME = "BIZLOG_TABLE";
	// 错误类型
	public static final int ERROR_TYPE_CODE = 0;
	public static final int EXCEPTION_TYPE_CODE = 1;
	public static final int ERROR_NOT_EXIST_TYPE_CODE = 3;

	// 错误信息代码
	public static final int ERROR_PARSE_XML = 201; // 解析XML文件出错
	public static final int ERROR_NOT_EXIST_TABLENAME_CODE = 202; // 表不存在

	// 数据库错误
	public static final int EXCEPTION_DATABASE_CODE = 100;

	// 自动调整最新表异常
	public static final int EXCEPTION_AUTO_UPDATE_LOG_CODE = 101;

	// 导出EXCEL异常
	public static final int EXCEPTION_EXPORT_EXCEL_CODE = 102;
}
