/*
 * Workflow core error code constants, each equal to its own name, for initialization, data file
 * and missing process failures.
 */
package com.zennoria.wf.common;

public class ErrCode {
	/**
	 * 工作流初始化异常（不能度数配置文件或读取配置文件出错）
	 */
	public static final String WFCORE00000 = "WFCORE00000";
	/**
	 * 数据文件出错（ReadXML失败）
	 */
	public static final String WFCORE00001 = "WFCORE00001";
	/**
	 * 流程信息不存在（请检查代码：SystemContext的set、getProcess）
	 */
	public static final String WFCORE00002 = "WFCORE00002";
}
