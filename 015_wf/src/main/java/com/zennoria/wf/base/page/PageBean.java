/*
 * Result of one page. Its fields are set only by the constructor and read through getters.
 */
package com.zennoria.wf.base.page;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果（由struts2 json插件按getter序列化）
 */
public class PageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 每页条数 */
	private int pageSize;

	/** 当前页号（从1开始） */
	private int pageNo;

	/** 总记录数 */
	private int totalCount;

	/** 当前页记录 */
	private List<?> rows;

	public PageBean(int pageSize, int pageNo, int totalCount, List<?> rows) {
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.totalCount = totalCount;
		this.rows = rows;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/** 总页数 */
	public int getTotalPages() {
		// Uses the same ceiling division as BasePageDao but without the floor of 1. For example, 0
		// rows give 0 pages and 41 rows at 20 per page give 3. A pageSize of 0 or less returns 0
		// instead of dividing by zero.
		return pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
	}

	public List<?> getRows() {
		return rows;
	}
}
