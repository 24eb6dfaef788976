/*
 * A checked exception that holds an error code and its arguments as strings, with each null
 * argument becoming the text null; a caller turns a template into the final message through
 * getMessage(String).
 */
package com.zennoria.wf.common.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 默认的DEMO异常类。
 *
 */
public  class DefaultActionException extends Exception{
	
	private static final long serialVersionUID = 8846497826448309551L;

	//错误参数数组
	protected List<String> paramList;
	
	//错误编码
	protected String errCode;
	
	public DefaultActionException(String errorCode, Object... objects){
		this.errCode = errorCode;
		setParamList(objects);
	}
	
	public DefaultActionException( String errorCode ,  Throwable cause, Object... objects) {
		super(cause);
		this.errCode = errorCode;
		setParamList(objects);
	}

	private void setParamList(Object... objects) {
		this.paramList = new ArrayList<String>();
		for (Object obj : objects) {
			this.paramList.add(String.valueOf(obj));
		}
	}
	
	/**
	 * Replaces each {i} with argument i, one index at a time, and quoteReplacement keeps $ and
	 * backslashes literal; with arguments "a" and 3, "{0} of {1}" becomes "a of 3".
	 */
	public String getMessage(String msg) {
		for (int i = 0; i < paramList.size(); i++) {
			String oldText = new StringBuilder("\\{").append(i).append("\\}").toString();
			msg = msg.replaceAll(oldText, Matcher.quoteReplacement(paramList.get(i)));
		}
		return msg;
	}

	public String getErrCode() {
		return errCode;
	}
}
