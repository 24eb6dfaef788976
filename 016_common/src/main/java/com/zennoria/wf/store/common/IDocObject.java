/*
 * Defines the contract for one archived document entry inside a composite store object. It covers
 * numeric auto ids and store indexes, string ids, object and file types, file names, a root and
 * sub path pair, a document data string, and a string property map. Comparator4StoreIndex casts
 * entries to this type and orders them by store index, largest first.
 */
package com.zennoria.wf.store.common;

import java.io.Serializable;
import java.util.Map;

/**********************************************************
 * @过程名称: IDocObject
 * @功能描述: 档案
 * @参数: 无
 * 
 *********************************************************/
public interface IDocObject extends Serializable {

	
	/*
	 * 得到档案自动编号
	 */
	public int getAutoId();

	/*
	 *设置档案自动编号 
	 */
	public void setAutoId(int autoId);
	
	/*
	 * 得到文档对象编号
	 */
	public int getStoreIndex();

	/*
	 * 设置文档对象编号
	 */
	public void setStoreIndex(int storeIndex);
	
	/*
	 * 得到档案对象的附属对象编号(AppendObject)
	 */
	public String getStoreObjectId();

	/*
	 * 设置档案对象的附属对象编号(AppendObject)
	 */
	public void setStoreObjectId(String storeObjectId);

	/*
	 * 得到档案对象的项目编号
	 */
	public String getObjectId();

	/*
	 * 设置档案对象的项目编号
	 */
	public void setObjectId(String objectId);

	/*
	 * 得到档案对象类型
	 */
	public String getObjectType();

	/*
	 * 设置档案对象类型
	 */
	public void setObjectType(String objectType);

	/*
	 * 得到档案对象的档案名称
	 */
	public String getFileName();

	/*
	 * 设置档案对象的档案名称
	 */
	public void setFileName(String fileName);
	
	/*
	 * 得到档案对象的档案路径
	 */
	public String getFilePath();

	/*
	 * 设置档案属性表
	 */
	public void setPropertyList(Map<String,String> propertyList);

	/*
	 * 设置档案对象的档案路径
	 */	
	public void setFilePath(String filePath);
	
	/**
	 * Returns the root directory part of the path; DocObject appends the sub path to it to form
	 * getFilePath.
	 */
	public String getFileRootPath();
	
	/*
	 * 设置档案对象的档案根目录
	 */	
	public void setFileRootPath(String fileRootPath);
	
	/**
	 * Returns the path below the root directory, which DocObject appends straight after the root.
	 */
	public String getFileSubPath();
	
	/*
	 * 设置档案对象的档案子目录
	 */	
	public void setFileSubPath(String fileSubPath);
	
	/*
	 * 得到档案对象的档案类型
	 */
	public String getFileType();

	/*
	 * 设置档案对象的档案类型
	 */
	public void setFileType(String fileType);

	/*
	 * 得到档案对象的档案数据
	 */
	public String getDocFile();

	/*
	 * 设置档案对象的档案数据
	 */
	public void setDocFile(String docFile);
	
	/*
	 * 得到档案属性
	 */
	public String getProperty(String name);

	/*
	 * 设置档案属性
	 */
	public void setProperty(String name, String value);

	/*
	 * 得到档案属性表
	 */
	public Map<String, String> getPropertyList();
	
	

}
