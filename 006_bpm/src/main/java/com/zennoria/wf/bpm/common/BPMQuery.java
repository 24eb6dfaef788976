/*
 * Generic query that returns a count, one result, the full list or a page.
 */
package com.zennoria.wf.bpm.common;

import java.util.List;

/**
 * 抽象查询接口
 * 
 */
public interface BPMQuery <T> {

	long count();

	T singleResult();

	List<T> list();

	List<T> listPage(int firstResult, int maxResults);
}
