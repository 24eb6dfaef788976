/*
 * Returns BaseParser.getUUID() in upper case, for use as a primary key.
 */
package com.zennoria.wf.common.util;

/** 生成32位大写十六进制的主键 */
public class SIDCreator {

	public static String getUUID() {
		return BaseParser.getUUID().toUpperCase();
	}
}
