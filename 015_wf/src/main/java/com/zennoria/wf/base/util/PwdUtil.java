/*
 * Builds random strings by drawing each character independently from the given alphabet with
 * SecureRandom.
 */
package com.zennoria.wf.base.util;

import java.security.SecureRandom;

/**
 * 随机密码生成
 */
public class PwdUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 从给定字符集中随机取字符组成密码
	 * @param chars 可用字符，如"1234567890"
	 * @param length 密码长度
	 */
	public static String generateRandomPwd(String chars, int length) {
		// A length of 0 returns an empty string. A character repeated in chars is drawn more
		// often; for example, "aab" yields a two times in three.
		if (chars == null || chars.length() == 0 || length < 0) {
			throw new IllegalArgumentException("字符集不能为空，长度不能为负");
		}
		StringBuilder pwd = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			pwd.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return pwd.toString();
	}
}
