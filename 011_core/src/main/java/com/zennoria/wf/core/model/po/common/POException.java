package com.zennoria.wf.core.model.po.common;

import com.zennoria.wf.common.WFException;

/**
 * 数据对象异常
 */
public class POException extends WFException {

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -1908898872182973024L;

	/**
	 * 构造函数
	 * @param sysName 子系统简称(DEP,BPM,CONSOLE)
	 * @param errTypeCode 异常类型码
	 * @param errInfoCode 异常编号
	 * @param e Exception
	 */
	public POException(String sysName, int errTypeCode,
			int errInfoCode, Exception e) {
		// sysName and both codes go to WFException unchanged, with e kept as the cause.
		super(sysName, errTypeCode, errInfoCode, e);
	}

	/**
	 * 构造函数
	 * @param sysName 子系统简称(DEP,BPM,CONSOLE)
	 * @param errTypeCode 异常类型码
	 * @param errInfoCode 异常编号
	 */
	public POException(String sysName, int errTypeCode,
			int errInfoCode) {
		super(sysName, errTypeCode, errInfoCode);
	}

	
	/**
	 * 构造函数
	 * @param e WFException
	 */
	public POException(WFException e) {
		// Turns an existing WFException into this type, so a caller can rethrow it as POException.
		super(e);
	}
}
