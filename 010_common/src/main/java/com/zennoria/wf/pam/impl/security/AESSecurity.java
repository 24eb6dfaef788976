/*
 * Encrypts parameter values with AES-GCM under a key hashed once from DESSecurity.KEY, and
 * hex-encodes them with DESSecurity's helpers. Its error codes 331 and 332 match those of
 * DESSecurity.
 */
package com.zennoria.wf.pam.impl.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.zennoria.wf.pam.common.ISecurity;
import com.zennoria.wf.pam.common.ParamException;

/**
 * AES加解密（AES/GCM/NoPadding，UTF-8）：明文 <-> 小写十六进制密文（12字节随机IV在前，其后为带16字节校验码的密文）。
 * 同一明文每次得到不同的密文，被改动的密文解密失败。密钥由DESSecurity的密钥设置（wf.security.key）经SHA-256导出。
 */
public class AESSecurity implements ISecurity {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final int IV_LENGTH = 12;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final SecretKeySpec key;

	public AESSecurity() {
		try {
			// SHA-256 always yields 32 bytes, so this is an AES-256 key whatever the length of the
			// setting. A null setting fails inside the try and ends as an IllegalStateException.
			key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(DESSecurity.KEY.getBytes(UTF8)), "AES");
		} catch (Exception e) {
			throw new IllegalStateException("AES密钥生成失败", e);
		}
	}

	public String encrypt(String source) throws ParamException {
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			// A new Cipher per call keeps concurrent calls from sharing one Cipher's state.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(source.getBytes(UTF8));
			// Output length: 5 plaintext bytes give 12 + 5 + 16 = 33 bytes, which is 66 hex
			// characters.
			byte[] message = new byte[IV_LENGTH + sealed.length];
			System.arraycopy(iv, 0, message, 0, IV_LENGTH);
			System.arraycopy(sealed, 0, message, IV_LENGTH, sealed.length);
			return DESSecurity.toHex(message);
		} catch (Exception e) {
			throw new ParamException("PAM", 331, 331, e);
		}
	}

	public String decrypt(String source) throws ParamException {
		try {
			byte[] message = DESSecurity.fromHex(source);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The first 12 bytes supply the IV. A wrong key, changed text or input shorter than
			// the IV fails here or in doFinal, and is reported as code 332.
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, message, 0, IV_LENGTH));
			return new String(cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH), UTF8);
		} catch (Exception e) {
			throw new ParamException("PAM", 332, 332, e);
		}
	}
}
