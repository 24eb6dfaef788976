/*
 * An unchecked exception that stores an error code and String.valueOf forms of its arguments, so
 * callers may throw it without declaring it; getMessage(String) fills a template from the stored
 * arguments.
 */
package com.zennoria.wf.common.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 默认的DEMO异常类。
 *
 */
public  class DefaultRuntimeException extends RuntimeException{

	//错误参数数组
	protected List<String> paramList;
	
	//错误编码
	protected String errCode;
	
	private static final long serialVersionUID = -3806281031091742980L;
	
	public DefaultRuntimeException(String errorCode, Object... objects){
		this.errCode = errorCode;
		setParamList(objects);
	}

	public DefaultRuntimeException( String errorCode ,  Throwable cause, Object... objects) {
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
	 * Replacements run in index order, so a {1} inside argument 0 is itself replaced by argument
	 * 1; with arguments x and 5, "{0}={1}" becomes "x=5".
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
