/*
 * Static helpers that pass strings to DES, MD5 and Base64 helper instances, each created once when
 * the class loads. DES and MD5 errors are logged and swallowed, while Base64 calls have no
 * handling.
 */
package com.zennoria.wf.dk.util;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.pam.impl.security.DESSecurity;

import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class TokenSecurity {
	private static WFLogger logger = WFLogger.getLogger(TokenSecurity.class);
	private static DESSecurity desSecurity = new DESSecurity();
	private static MD5Security md5Security = new MD5Security();
	private static Base64Security base64Security = new Base64Security();

	public static String desEncrypt(String key) {
		// Remains null when encryption throws, so callers get null on failure, and desDecrypt
		// behaves the same way.
		String temp = null;
		try {
			temp = String.valueOf(desSecurity.encrypt(key));
		} catch (Exception e) {
			logger.error(e);
		}
		return temp;
	}
	
	public static String desDecrypt(String key) {
		String temp = null;
		try {
			temp = String.valueOf(desSecurity.decrypt(key));
		} catch (Exception e) {
			logger.error(e);
		}
		return temp;
	}
	
	/**
	 * Unlike the DES and MD5 wrappers, nothing is caught here, so any exception reaches the
	 * caller.
	 */
	public static String base64Encrypt(String key) {
		return base64Security.getBase64(key);
	}
	
	public static String base64DecEncrypt(String key) {
		return base64Security.getFromBase64(key);
	}
	
	public static String md5Encrypt(String key) {
		// Starts as an empty string, so an unavailable MD5 algorithm returns "" rather than null.
		String temp = "";
		try {
			temp = md5Security.md5(key);
		} catch (NoSuchAlgorithmException e) {
			logger.error(e);
		}
		return temp;
	}
}
