package com.zennoria.wf.store.common;

import java.util.List;

/**********************************************************
 * @过程名称: IStoreDBService
 * @功能描述: 数据库操作接口
 * @参数: 无
 * 
 *********************************************************/
public interface IStoreDBService {

	/*
	* 通过此接口实现Store文件（复合文件）新增功能
	* 
	* @return IStoreObject 新增后的复合文档对象
	* @param storeObject 需新增的复合文档对象
	* @exception Exception 存储异常
	*/
	public IStoreObject addStoreObject(IStoreObject storeObject) throws Exception;

	/*
	* 通过此接口实现查询复合文件（复合文件）所有文件（归档文件）信息
	* 
	* @return IStoreObject 文档信息
	* @param objectId复合对象编号
	* @param docObjectIdList需查询的对象编号列表
	* @exception Exception 存储异常
	*/
	public IStoreObject fetchStoreObject(String objectId, List<String> docObjectIdList)throws Exception;
	
	
	/*
	* 通过此接口实现删除复合文件
	* 
	* @return void
	* @param String objectId复合文档编号
	* @exception Exception 存储异常
	*/
	public void deleteStoreObject(String objectId) throws Exception;
	
	/*
	* 通过此接口实现从复合文件当中删除个别对象
	* 
	* @return void
	* @param docObject 档案对象
	* @exception Exception 存储异常
	*/
	public void deleteDocObject(IDocObject docObject) throws Exception;
	
	/*
	* 通过此接口实现往复合文件当中追加档案
	* 
	* @param storeObject 档案类
	* @return IStoreObject 追加后的复合文档对象
	* @exception Exception 存储异常
	*/
	public IStoreObject appendObject(IStoreObject storeObject) throws Exception;
	
}
