package com.zennoria.wf.dk.util;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Base64编解码工具（字符串按UTF-8）
 */
public class Base64Security {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 编码
	 * @param source 原文，为null时返回null
	 */
	public String getBase64(String source) {
		return source == null ? null : Base64.getEncoder().encodeToString(source.getBytes(UTF8));
	}

	/**
	 * 解码
	 * @param source Base64文本，为null时返回null
	 * @throws IllegalArgumentException 不是合法的Base64文本时
	 */
	public String getFromBase64(String source) {
		return source == null ? null : new String(Base64.getDecoder().decode(source), UTF8);
	}
}
