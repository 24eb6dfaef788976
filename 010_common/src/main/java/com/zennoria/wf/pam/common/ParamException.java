/*
 * Parameter-module exception that passes the system name, type code, info code and cause unchanged
 * to WFException; this module raises it with system "PAM".
 */
package com.zennoria.wf.pam.common;

import com.zennoria.wf.common.WFException;

/**
 * 参数管理异常
 */
public class ParamException extends WFException {

	private static final long serialVersionUID = -2217365829107745902L;

	public ParamException(String sysName, int errTypeCode, int errInfoCode,
			Exception e) {
		super(sysName, errTypeCode, errInfoCode, e);
	}
}
