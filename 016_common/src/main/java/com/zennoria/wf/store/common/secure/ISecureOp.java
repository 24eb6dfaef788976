package com.zennoria.wf.store.common.secure;

import com.zennoria.wf.store.common.StoreException;

import java.security.Key;

/**********************************************************
 * @过程名称: ISecureOp
 * @功能描述: 加密操作接口类
 * @参数: 无
 * 
 *********************************************************/
public interface ISecureOp {

	/**
	 * 加密
	 * @param srcPath 源路径
	 * @param destPath 目标路径
	 * @param key 密钥
	 * @throws StoreException 
	 */
	public void encrypt(String srcPath, String destPath, Key key) throws StoreException;

	/**
	 * 解密
	 * @param srcPath 源路径
	 * @param destPath 目标路径
	 * @param key 密钥
	 * @throws StoreException 
	 */	
	public void decrypt(String srcPath, String destPath, Key key) throws StoreException;
	
	/**首次取得密钥
	 * @param keyLength 密钥长度
	 * @return Key 密钥
	 * @throws StoreException 
	 */
	public Key getEncKey(int keyLength) throws StoreException;
	
	/** 解密时通过密钥名取得密钥
	 * @param Keyname 密钥名
	 * @return Key 密钥
	 * @throws StoreException 
	 */
	public Key getDecKey(String Keyname) throws StoreException;
	
	/** 获取密钥保存路径
	 * @param key 密钥
	 * @throws StoreException 
	 */
	public String getSaveKey(Key key) throws StoreException;
	
	/** 设置默认密钥
	 * @param defaultDir 默认目录
	 * @throws StoreException 
	 */
	public void setDefaultKey(String defaultDir) throws StoreException;

	
}
