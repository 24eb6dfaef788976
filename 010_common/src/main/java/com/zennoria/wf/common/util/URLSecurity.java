/*
 * Encrypts and decrypts selected query parameters of a URL through a shared AESSecurity instance.
 * Only the parameter named cud is in the list. loadCRUD decrypts such a value into a list of
 * permission flags. The static enableCRUD switch, written through an instance setter, decides
 * whether those flags come from the decrypted text or are all granted.
 */
package com.zennoria.wf.common.util;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.pam.impl.security.AESSecurity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class URLSecurity {
	private static WFLogger logger = WFLogger.getLogger(URLSecurity.class);

	/** cud带有权限标志，用带校验的AES/GCM加密，客户端无法读出或伪造 */
	private static AESSecurity aesSecurity = new AESSecurity();

	/** 需要加解密的URL参数名 */
	private static List<String> paramList = new ArrayList<String>(Arrays
			.asList(new String[] { "cud" }));

	/**
	 * Static and false until setEnableCRUD runs. While it is false, loadCRUD grants every flag.
	 */
	private static boolean enableCRUD;
	public static String encrypt(String key) {
		String temp = null;
		try {
			// Any exception from the cipher is logged and swallowed, so callers get null.
			temp = String.valueOf(aesSecurity.encrypt(key));
		} catch (Exception e) {
			logger.error(e);
		}

		return temp;
	}

    /**
     * Encrypts two sample 11-character flag strings and decodes one ciphertext as 11 flags.
     */
    public static void main(String[] args) {
        System.out.println(encrypt("00011110000"));
        System.out.println(encrypt("11100001111"));

        System.out.println(loadCRUD("2fee6e315209be9ec867c78283569f1c", 11));
    }

	public static String decrypt(String key) {
		String temp = null;
		try {
			temp = String.valueOf(aesSecurity.decrypt(key));
		} catch (Exception e) {
			// Decryption failures, such as tampered or foreign ciphertext, are logged and turned
			// into a null result.
			logger.error(e);
		}
		return temp;
	}



	public static String encryptUrl(String url) {
		String entryPointUrl = url;
		String[] entryPointUrls = url.split("\\?");
		if (entryPointUrls != null && entryPointUrls.length > 1) {
			String[] params = entryPointUrls[1].split("&");
			StringBuilder sb = new StringBuilder(entryPointUrls[0]);
			sb.append("?");
			if (params != null && params.length > 0) {
				for (String param : params) {
					// Keys and values are trimmed. A parameter without = gets an empty value, so
					// /p?a becomes /p?a=. For example, /p?cud=0101&x=1 becomes
					// /p?cud=<ciphertext>&x=1, with x copied unchanged.
					String[] paramKVs = param.split("=");
					String key = paramKVs[0] != null ? paramKVs[0].trim()
							: "";
					String value = (paramKVs.length > 1)
							&& (paramKVs[1] != null) ? paramKVs[1].trim()
							: "";
					if (paramList.contains(key)) {
						sb.append(key).append("=").append(
								URLSecurity.encrypt(value)).append("&");
					} else {
						sb.append(key).append("=").append(value)
								.append("&");
					}
				}
				// Removes the & appended after the last parameter.
				entryPointUrl = sb.substring(0, sb.length() - 1);
			}
		}
		return entryPointUrl;
	}

	public static String decryptUrl(String url) {
		String entryPointUrl = url;
		String[] entryPointUrls = url.split("\\?");
		if (entryPointUrls != null && entryPointUrls.length > 1) {
			String[] params = entryPointUrls[1].split("&");
			StringBuilder sb = new StringBuilder(entryPointUrls[0]);
			sb.append("?");
			if (params != null && params.length > 0) {
				for (String param : params) {
					String[] paramKVs = param.split("=");
					String key = paramKVs[0] != null ? paramKVs[0].trim()
							: "";
					String value = (paramKVs.length > 1)
							&& (paramKVs[1] != null) ? paramKVs[1].trim()
							: "";
					if (paramList.contains(key)) {
						// A value that fails to decrypt is written as an empty parameter rather
						// than the text null.
						String plain = URLSecurity.decrypt(value);
						sb.append(key).append("=").append(
								plain != null ? plain : "").append("&");
					} else {
						sb.append(key).append("=").append(value)
								.append("&");
					}
				}
				entryPointUrl = sb.substring(0, sb.length() - 1);
			}
		}
		return entryPointUrl;
	}
	/**
	 * index is the expected number of flags. With checking enabled, a decrypted text of exactly
	 * index characters maps each 1 to true and any other character to false, so 1010 with index 4
	 * gives [true, false, true, false]. A null input, failed decryption or wrong length gives
	 * index false values. With checking disabled, the result is index true values. A zero or
	 * negative index gives an empty list.
	 */
	public static List<Boolean> loadCRUD(String cr, int index) {
		List<Boolean> roleCrudList = new ArrayList<Boolean>();
		if(enableCRUD){
			if(cr !=null){
				String roleCrud = URLSecurity.decrypt(cr);
				 if (roleCrud != null && roleCrud.length() == index) {
					 	for (int i = 0; i < roleCrud.length(); i++) {
					 		roleCrudList.add("1".equals(String.valueOf(roleCrud.charAt(i))));
			            }
				 }else{
					 for (int i = 0; i < index; i++) {
					 		roleCrudList.add(false);
			            }
				 }
			}else{
				for (int i = 0; i < index; i++) {
				 		roleCrudList.add(false);
		        }
			}
		}else{
			for (int i = 0; i < index; i++) {
			 		roleCrudList.add(true);
	        }
		}
		return roleCrudList;
	}
	/**
	 * An instance method that writes the static field, so the last call affects every caller.
	 */
	public void setEnableCRUD(boolean enableCRUD) {
		URLSecurity.enableCRUD = enableCRUD;
	}
}
