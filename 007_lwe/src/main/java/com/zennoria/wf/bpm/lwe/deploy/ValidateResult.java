/*
 * Carries the outcome of validating a process, with an optional message.
 */
package com.zennoria.wf.bpm.lwe.deploy;

/**
 * 流程校验结果:SUCCESS通过,WARN通过但有警告,FAIL不通过;errMsg为警告或错误说明
 */
public class ValidateResult {

	public enum Result {
		SUCCESS, WARN, FAIL
	}

	private final Result result;
	private final String errMsg;

	public ValidateResult(Result result, String errMsg) {
		this.result = result;
		this.errMsg = errMsg;
	}

	public Result getResult() {
		return result;
	}

	public String getErrMsg() {
		return errMsg;
	}

	@Override
	public String toString() {
		// FAIL with message "msg" prints "FAIL:msg"; a null or empty message prints only the
		// result, e.g. "SUCCESS".
		return result + (errMsg == null || errMsg.equals("") ? "" : ":" + errMsg);
	}
}
