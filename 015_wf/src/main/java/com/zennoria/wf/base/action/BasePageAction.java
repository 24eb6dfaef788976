/*
 * Holds the query conditions and the result for paging actions. queryBean starts as an empty
 * QueryBean so request binding always has a target, while pageBean stays null until a subclass
 * sets it.
 */
package com.zennoria.wf.base.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.base.page.PageBean;
import com.zennoria.wf.base.page.QueryBean;

/**
 * 分页查询Action基类：请求参数 queryBean.params['属性']、queryBean.pageNo 等填入queryBean
 */
public class BasePageAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	/** 查询条件 */
	protected QueryBean queryBean = new QueryBean();

	/** 查询结果 */
	protected PageBean pageBean;

	public QueryBean getQueryBean() {
		return queryBean;
	}

	public void setQueryBean(QueryBean queryBean) {
		this.queryBean = queryBean;
	}
}
