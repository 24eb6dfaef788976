package com.zennoria.wf.store.common;

/**********************************************************
 * @过程名称: IStoreOperator
 * @功能描述: 文件操作者统一接口
 * @参数: 无
 * 
 *********************************************************/
public interface IStoreOperator {

	/*
	* 通过此接口实现存储多文件（Attach）新增功能
	* 
	* @return IStoreObject 新增后的复合文件对象
	* @param storeObject 需新增的复合文件对象
	* @exception StoreException存储异常
	*/
	public IStoreObject addObject(IStoreObject storeObject) throws StoreException;

	/*
	* 通过此接口查询存储多文件（Attach）所有文件信息
	* @return IStoreObject
	* @param objectId 复合对象编号
	* @exception StoreException存储异常
	*/
	public IStoreObject fetchObject(String objectId) throws StoreException;

	/*
	* 通过此接口删除复合文件数据
	* 
	* @param String objectId 对象编号
	* @exception StoreException存储异常
	*/
	public void deleteObject(String objectId) throws StoreException;
	
	/*
	* 通过此接口从复合文件删除个别档案
	* 
	* @param String objectId 对象编号
	* @param String fileSubPath  文件相对路径
	* @exception StoreException存储异常
	*/
	public IStoreObject deleteDocObject(String objectId, String fileSubPath) throws StoreException;
	
	/*
	* 通过此接口往复合文件追加存储信息
	* 
	* @param IStoreObject 复合文件类
	* @return IStoreObject 新增的档案
	* @exception StoreException存储异常
	*/
	public IStoreObject appendObject(IStoreObject storeObject) throws StoreException;
	

}
