/*
 * Checked workflow exception carrying a system name plus numeric type and info codes. getMessage
 * returns any explicit message or message taken from a cause; otherwise it builds a code string
 * from the zero-padded codes, with a suffix chosen by the current run mode in RuntimeContext.
 */
package com.zennoria.wf.common;

/**
 * use to handle Exception 抛错类 异常信息和错误码信息合并在message属性上一同输出 屏蔽Exception属性 对外只用message保存异常信息外，
 * 外部程序不会出现new Exception()创建的异常 Title: wfengine
 */
public class WFException extends java.lang.Exception {

	private static final long serialVersionUID = -4526426033390257349L;
	/**
	 * Padding widths used by formatString: type codes become three digits, info codes four.
	 */
	private static final int errTypeCodeLength = 3;
	private static final int errInfoCodeLength = 4;
	private String sysName;
	private int errTypeCode;
	private int errInfoCode;

	WFException() {
	}

	WFException(Exception e) {
		super(e);
	}

	WFException(java.lang.String errorMsg) {
		super(errorMsg);
	}

	WFException(java.lang.String errorMsg, Exception e) {
		super(errorMsg, e);
	}

	/**
	 * Copies the codes of the wrapped exception; super(e) also sets the message to the cause's
	 * toString, so getMessage returns that text.
	 */
	public WFException(WFException e) {
		super(e);
		this.sysName = e.getSysName();
		this.errTypeCode = e.getErrTypeCode();
		this.errInfoCode = e.getErrInfoCode();
	}

	public WFException(String sysName, int errTypeCode, int errInfoCode) {
		this.sysName = sysName;
		this.errTypeCode = errTypeCode;
		this.errInfoCode = errInfoCode;
	}

	public WFException(String sysName, int errTypeCode, int errInfoCode,
			Exception e) {
		// Takes the cause's message as its own; if that is null, getMessage falls through to the
		// code string.
		super(e.getMessage(), e);
		this.sysName = sysName;
		this.errTypeCode = errTypeCode;
		this.errInfoCode = errInfoCode;
	}

	public WFException(String sysName, int errTypeCode, int errInfoCode,
			String errMsg) {
		super(errMsg);
		this.sysName = sysName;
		this.errTypeCode = errTypeCode;
		this.errInfoCode = errInfoCode;
	}

	public String getSysName() {
		return sysName;
	}

	public int getErrTypeCode() {
		return errTypeCode;
	}

	public int getErrInfoCode() {
		return errInfoCode;
	}

	@Override
	public String getMessage() {
		if (super.getMessage() != null)
			return super.getMessage();

		int runMode = RuntimeContext.getRunMode();
		String errTypeCodeStr, errInfoCodeStr;
		// Example: sysName "WF", type 12, info 5 give the prefix "WF0120005"; the RUN branch
		// appends a bracketed part, other modes a fixed note.
		if (runMode == RuntimeContext.RunMode.RUN) {
			errTypeCodeStr = formatString(errTypeCode, errTypeCodeLength);
			errInfoCodeStr = formatString(errInfoCode, errInfoCodeLength);
			return sysName + errTypeCodeStr + errInfoCodeStr + "["
					+ super.getMessage() + "]";
		} else {
			errTypeCodeStr = formatString(errTypeCode, errTypeCodeLength);
			errInfoCodeStr = formatString(errInfoCode, errInfoCodeLength);
			return sysName + errTypeCodeStr + errInfoCodeStr + "错误信息还没查到错误码表";
		}
	}

	/**
	 * 数字补充为固定长度字符串,在前加0
	 * 
	 * @param num
	 * @param length
	 * @return
	 */
	private String formatString(int num, int length) {
		// Numbers at or over the width come back unchanged, e.g. 12345 at width 4 stays "12345".
		String numStr = num + "";
		if (numStr.length() < length) {
			for (int i = numStr.length(); i < length; i++) {
				numStr = "0" + numStr;
			}
		}
		return numStr;
	}
}
