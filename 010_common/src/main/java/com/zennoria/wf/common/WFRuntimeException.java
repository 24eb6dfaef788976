/*
 * Unchecked counterpart of WFException with the same system name and type/info codes. getMessage
 * always rebuilds the text from the codes and run mode, and never returns a message or cause text
 * given to a constructor.
 */
package com.zennoria.wf.common;

/**
 * 
 * Title: wfengine
 */
public class WFRuntimeException extends java.lang.RuntimeException {

	private static final long serialVersionUID = 2844063422741124767L;
	private static final int errTypeCodeLength = 3;
	private static final int errInfoCodeLength = 4;
	private String sysName;
	private int errTypeCode;
	private int errInfoCode;

	/**
	 * Package-private constructors leave sysName null and both codes zero, so getMessage gives
	 * "null0000000" in RUN mode.
	 */
	WFRuntimeException(Exception e) {
		super(e);
	}

	WFRuntimeException(java.lang.String errorMsg) {
		super(errorMsg);
	}

	WFRuntimeException(java.lang.String errorMsg, Exception e) {
		super(errorMsg, e);
	}

	public WFRuntimeException(WFRuntimeException e) {
		super(e);
		this.sysName = e.getSysName();
		this.errTypeCode = e.getErrTypeCode();
		this.errInfoCode = e.getErrInfoCode();
	}

	public WFRuntimeException(String sysName, int errTypeCode, int errInfoCode) {
		this.sysName = sysName;
		this.errTypeCode = errTypeCode;
		this.errInfoCode = errInfoCode;
	}

	public WFRuntimeException(String sysName, int errTypeCode, int errInfoCode,
			Exception e) {
		super(e);
		this.sysName = sysName;
		this.errTypeCode = errTypeCode;
		this.errInfoCode = errInfoCode;
	}

	/**
	 * Getters are private, used only by the copy constructor to read another instance's fields.
	 */
	private String getSysName() {
		return sysName;
	}

	private int getErrTypeCode() {
		return errTypeCode;
	}

	private int getErrInfoCode() {
		return errInfoCode;
	}

	@Override
	public String getMessage() {
		int runMode = RuntimeContext.getRunMode();
		String errTypeCodeStr, errInfoCodeStr;
		if (runMode == RuntimeContext.RunMode.RUN) {
			errTypeCodeStr = formatString(errTypeCode, errTypeCodeLength);
			errInfoCodeStr = formatString(errInfoCode, errInfoCodeLength);
			// Example: "WF", 12 and 5 give "WF0120005"; other modes append a fixed note to the
			// same prefix.
			return sysName + errTypeCodeStr + errInfoCodeStr;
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
		// Pads on the left with zeros: 7 at width 4 becomes "0007".
		String numStr = num + "";
		if (numStr.length() < length) {
			for (int i = numStr.length(); i < length; i++) {
				numStr = "0" + numStr;
			}
		}
		return numStr;
	}
}
