package com.zennoria.wf.store.common;

import java.util.ArrayList;

/**********************************************************
 * @过程名称: IStoreQuery
 * @功能描述: 档案查询接口
 * @参数: 无
 * 
 *********************************************************/
public interface IStoreQuery {

	/*
	 * 返回档案列表
	 */
	public ArrayList<IStoreObject> getQueryList();
}
