/*
 * Wraps an slf4j Logger and forwards each call to it unchanged. The static getLogger overloads are
 * the only way to build one, and the category overloads join the category and the name with a dot.
 */
package com.zennoria.wf.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志封装类,把日志交给slf4j输出。分类名(category)作为日志名的前缀。
 */
public class WFLogger {
	private final Logger logger;

	private WFLogger(Logger logger) {
		this.logger = logger;
	}

	public static WFLogger getLogger(Class<?> clazz) {
		return new WFLogger(LoggerFactory.getLogger(clazz));
	}

	public static WFLogger getLogger(String name) {
		return new WFLogger(LoggerFactory.getLogger(name));
	}

	/**
	 * For example getLogger("PAM", "Loader") asks slf4j for the logger named "PAM.Loader".
	 */
	public static WFLogger getLogger(String category, String name) {
		return getLogger(category + "." + name);
	}

	public static WFLogger getLogger(String category, Class<?> clazz) {
		return getLogger(category, clazz.getName());
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	public void debug(String msg) {
		logger.debug(msg);
	}

	/**
	 * slf4j fills each {} in format with the next argument, so the message is built only when
	 * debug is enabled.
	 */
	public void debug(String format, Object... args) {
		logger.debug(format, args);
	}

	public void info(String msg) {
		logger.info(msg);
	}

	public void info(String format, Object... args) {
		logger.info(format, args);
	}

	public void warn(String msg) {
		logger.warn(msg);
	}

	public void warn(String msg, Throwable t) {
		logger.warn(msg, t);
	}

	public void error(String msg) {
		logger.error(msg);
	}

	public void error(Throwable t) {
		// String.valueOf turns a null exception message into the text "null", so slf4j still gets
		// a message string.
		logger.error(String.valueOf(t.getMessage()), t);
	}

	public void error(String msg, Throwable t) {
		logger.error(msg, t);
	}

	public void error(String format, Object... args) {
		logger.error(format, args);
	}
}
