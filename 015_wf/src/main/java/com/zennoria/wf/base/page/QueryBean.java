/*
 * Carries one paging query from the request to BasePageDao: the entity name, two condition maps,
 * the sort property and direction, and the page position. Defaults are page 1 and 20 rows per
 * page. Both maps start empty, so callers can put into them without null checks.
 */
package com.zennoria.wf.base.page;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 分页查询条件
 * <p>
 * params：属性名 -> 值，值为null或空白的条件忽略；
 * 键名前缀"ne_"表示不等于，后缀"_int"表示按整数比较，其余为等于。<br>
 * extraParams：属性名 -> 值，值为集合时按 in 查询，否则为等于。<br>
 * queryModel为实体名，orderBy/order为排序属性和方向（asc/desc），pageNo从1开始。
 * </p>
 */
public class QueryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 默认每页条数 */
	public static final int DEFAULT_PAGE_SIZE = 20;

	/**
	 * LinkedHashMap keeps insertion order, so conditions appear in the where clause, and receive
	 * parameter numbers, in the order they were put.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * HashMap keeps no order. A value may be a single object, an array or a collection.
	 */
	private Map<String, Object> extraParams = new HashMap<String, Object>();

	private String queryModel;

	/**
	 * Only "desc", in any letter case, sorts descending. Any other value, including null, sorts
	 * ascending.
	 */
	private String order;

	private String orderBy;

	/**
	 * The DAO clamps values below 1 or past the last page.
	 */
	private int pageNo = 1;

	private int pageSize = DEFAULT_PAGE_SIZE;

	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * Must not be set to null, because BasePageDao iterates this map.
	 */
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, Object> getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(Map<String, Object> extraParams) {
		this.extraParams = extraParams;
	}

	public String getQueryModel() {
		return queryModel;
	}

	public void setQueryModel(String queryModel) {
		this.queryModel = queryModel;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
