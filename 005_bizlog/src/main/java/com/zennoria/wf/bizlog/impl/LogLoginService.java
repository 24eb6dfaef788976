/*
 * Paged query service whose queryList hands the query bean straight to the inherited findByPage
 * and returns that page unchanged.
 */
package com.zennoria.wf.bizlog.impl;

import com.zennoria.wf.base.page.PageBean;
import com.zennoria.wf.base.page.QueryBean;
import com.zennoria.wf.base.service.BasePageService;

public class LogLoginService extends BasePageService{
	
	/**
	 * 分页查询
	 * @param queryBean 查询条件
	 * @return 分页记录
	 * */
	public PageBean queryList(QueryBean queryBean) {
		PageBean pageBean = null;
		//查询方法
		pageBean =findByPage(queryBean);
		return pageBean;
	}
}
