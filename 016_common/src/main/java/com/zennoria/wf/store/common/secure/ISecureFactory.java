package com.zennoria.wf.store.common.secure;

import com.zennoria.wf.store.common.IStoreObject;
import com.zennoria.wf.store.common.StoreException;

/**********************************************************
 * @过程名称: ISecureFactory
 * @功能描述: 加密解密接口
 * @参数: 无
 * 
 *********************************************************/
public interface ISecureFactory {

	/*
	 * 设置默认加密密钥
	 */
	public void setDefaultKey(String storePath, String encryptPassphrase) throws StoreException;
	
	/*
	 * 根据加密类型，存储路径，密钥，进行加密
	 */
	public IStoreObject encrypt(IStoreObject srcStoreObject, String encryptPassphrase,int encryptId) throws StoreException;

	/* 
	 * 根据加密类型，存储路径，密钥，解密
	 */
	public IStoreObject decrypt(IStoreObject srcStoreObject) throws StoreException;

}
