package com.zennoria.wf.pam.common;

/**
 * 参数值加解密接口
 */
public interface ISecurity {

	/**
	 * 加密
	 * @param source 明文
	 * @return 密文
	 */
	String encrypt(String source) throws ParamException;

	/**
	 * 解密
	 * @param source 密文
	 * @return 明文
	 */
	String decrypt(String source) throws ParamException;
}
