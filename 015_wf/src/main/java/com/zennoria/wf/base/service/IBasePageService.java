package com.zennoria.wf.base.service;

import com.zennoria.wf.base.page.PageBean;
import com.zennoria.wf.base.page.QueryBean;

/**
 * 基础分页查询服务
 */
public interface IBasePageService {

	/**
	 * 按查询条件分页查询
	 * @param queryBean 查询条件（实体名、条件、排序、页号）
	 * @return 当前页及总数
	 */
	public PageBean findByPage(QueryBean queryBean);
}
