/*
 * Carries log-module failures as the shared WFException type, passing system name, type code, info
 * code and optional cause, or an existing WFException, to the matching superclass constructor.
 */
package com.zennoria.wf.bizlog.common;

import com.zennoria.wf.common.WFException;

/**
 * 类名称：LogException 类描述：系统日志异常处理类
 */
public class LogException extends WFException {

	private static final long serialVersionUID = -6940758821077311055L;

	public LogException(String sysName, int errTypeCode, int errInfoCode,
			Exception e) {
		super(sysName, errTypeCode, errInfoCode, e);
	}

	public LogException(String sysName, int errTypeCode, int errInfoCode) {
		super(sysName, errTypeCode, errInfoCode);
	}

	public LogException(WFException e) {
		super(e);
	}
}
