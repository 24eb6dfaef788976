/*
 * Passes paging queries unchanged to an injected BasePageDao. basePageDao must be set through its
 * setter before findByPage is called, or the call throws NullPointerException.
 */
package com.zennoria.wf.base.service;

import com.zennoria.wf.base.dao.BasePageDao;
import com.zennoria.wf.base.page.PageBean;
import com.zennoria.wf.base.page.QueryBean;

/**
 * 基础分页查询服务实现，查询交给BasePageDao
 */
public class BasePageService implements IBasePageService {

	private BasePageDao basePageDao;

	public PageBean findByPage(QueryBean queryBean) {
		return basePageDao.findByPage(queryBean);
	}

	public BasePageDao getBasePageDao() {
		return basePageDao;
	}

	public void setBasePageDao(BasePageDao basePageDao) {
		this.basePageDao = basePageDao;
	}
}
