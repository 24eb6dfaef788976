/*
 * Hashes a password with Spring Security's Md5PasswordEncoder, using the user sid as the salt.
 */
package com.zennoria.wf.po.util;

import org.springframework.security.authentication.encoding.Md5PasswordEncoder;

public class PasswordEncoder {
	public String encodePassword(String sourcePwd, String userSid) {
		Md5PasswordEncoder passwordEncoder = new Md5PasswordEncoder();
		String pwd = passwordEncoder.encodePassword(sourcePwd, userSid);
		return pwd;
	}
}
