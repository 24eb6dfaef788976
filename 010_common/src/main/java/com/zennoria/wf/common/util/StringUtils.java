/*
 * Blank-string check in which trim() counts every character up to U+0020 as blank.
 */
package com.zennoria.wf.common.util;

public class StringUtils {

	/** 字符串为null、空串或只含空白时返回true */
	public static boolean isNullOrBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
