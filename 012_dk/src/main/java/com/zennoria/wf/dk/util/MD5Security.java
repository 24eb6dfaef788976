/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.zennoria.wf.dk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具
 */
public class MD5Security {

	/**
	 * 取字符串（UTF-8）的MD5摘要
	 * @param source 原文
	 * @return 32位小写十六进制摘要
	 * @throws NoSuchAlgorithmException 运行环境不支持MD5时
	 */
	public String md5(String source) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// High nibble first, then low; the 0x0f mask drops the sign bits that >> copies, so
			// byte -1 (0xff) yields "ff".
			sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
		}
		return sb.toString();
	}
}
