/*
 * Encrypts values with DES under a key read once when the class loads, and provides the lowercase
 * hex encoding that AESSecurity also uses.
 */
package com.zennoria.wf.pam.impl.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.zennoria.wf.pam.common.ISecurity;
import com.zennoria.wf.pam.common.ParamException;

/**
 * DES加解密（DES/ECB/PKCS5Padding，UTF-8）：明文 <-> 小写十六进制密文，
 * 如11个字符的明文得到32位十六进制密文。密钥为设置wf.security.key（见KEY），
 * 更换密钥后，此前生成的密文（配置中的加密参数、重定向的token等）需重新生成。
 */
public class DESSecurity implements ISecurity {

	/** 密钥（8字节）：JVM系统属性wf.security.key优先，否则取类路径上wf-security.properties中的同名设置 */
	static final String KEY = loadKey();

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * The key bytes are KEY's UTF-8 encoding, so 8 characters make 8 bytes only when all of them
	 * are ASCII.
	 */
	private final SecretKeySpec key = new SecretKeySpec(KEY.getBytes(UTF8), "DES");

	public String encrypt(String source) throws ParamException {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS5 padding rounds up to the next multiple of 8 bytes and always adds at least one
			// byte: 8 bytes become 16 (32 hex characters), and 16 become 24 (48 hex characters).
			return toHex(cipher.doFinal(source.getBytes(UTF8)));
		} catch (Exception e) {
			throw new ParamException("PAM", 331, 331, e);
		}
	}

	public String decrypt(String source) throws ParamException {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(fromHex(source)), UTF8);
		} catch (Exception e) {
			throw new ParamException("PAM", 332, 332, e);
		}
	}

	private static String loadKey() {
		Properties settings = new Properties();
		try {
			InputStream in = DESSecurity.class.getResourceAsStream("/wf-security.properties");
			if (in != null) {
				settings.load(in);
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("读取wf-security.properties失败", e);
		}
		// The system property wins; with no properties file and no property, the key is null.
		return System.getProperty("wf.security.key", settings.getProperty("wf.security.key"));
	}

	static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask undoes sign extension: byte 0xA7 is -89, shifting gives -6, masking gives
			// 10 ('a'), and the low nibble 7 completes "a7".
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(chars);
	}

	static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("密文长度不是偶数:" + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit also accepts upper-case letters, so "A7" decodes the same as "a7";
			// it returns -1 for non-hex characters, which the check below rejects.
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("密文不是十六进制:" + hex);
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
