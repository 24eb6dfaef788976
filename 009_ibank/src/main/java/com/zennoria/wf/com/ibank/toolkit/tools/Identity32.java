/*
 * Builds a 32-character hex identifier from a random UUID with its hyphens removed.
 */
package com.zennoria.wf.com.ibank.toolkit.tools;

import java.util.UUID;

public class Identity32 {
	public static String getIdentity32() {
		final String uuid = UUID.randomUUID().toString().replace("-", "");
		return uuid;
	}
}
