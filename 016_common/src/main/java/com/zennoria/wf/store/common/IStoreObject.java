package com.zennoria.wf.store.common;

import java.io.Serializable;
import java.util.ArrayList;

/**********************************************************
 * @过程名称: IStoreObject
 * @功能描述: 复合文档
 * @参数: 无
 * 
 *********************************************************/
public interface IStoreObject extends Serializable {

	/*
	 * 得到文档自动编号
	 */
	public int getAutoId();

	/*
	 *设置文档自动编号 
	 */
	public void setAutoId(int autoId);
	
	/*
	 * 得到文档对象页数
	 */
	public int getObjectPages();

	/*
	 *设置文档对象页数
	 */
	public void setObjectPages(int objectPages);
	
	/*
	 * 得到文档对象的归档日期
	 */
	public String getOpDate();

	/*
	 * 设置文档对象的归档日期
	 */
	public void setOpDate(String opDate);

	/*
	 * 得到文档对象的归档时间
	 */
	public String getOpTime();

	/*
	 * 设置文档对象的归档时间
	 */
	public void setOpTime(String opTime);

	/*
	 * 得到复合文档对象的编号
	 */
	public String getObjectId();

	/*
	 * 设置复合文档对象的编号
	 */
	public void setObjectId(String objectId);

	/*
	 * 返回档案对象页数
	 */
	public int getDocObjectPages(); 
	
	/*
	 * 归档一个新文件
	 */
	public void addDocObject(IDocObject docObject);

	/*
	 * 找到对应的文件
	 */
	public IDocObject getDocObject(String objectId) throws StoreException;	

	/*
	 * 得到所有文件的列表
	 */
	public ArrayList<IDocObject> getDocObjectList();
 
}
