package com.zennoria.wf.bpm.engine.task;

import com.zennoria.wf.bpm.common.BPMQuery;

/**
 * Task query that callers can extend with their own SQL and parameters.
 */
public interface IBPMTaskQuery<T> extends BPMQuery<T> {
	/**
	 * 添加查询参数（该方法用于由自己实现查询的情况）
	 * 
	 * @param column 查询字段
	 * @param symbol 查询符号
	 * @return 自身引用
	 */
	public IBPMTaskQuery<T> addParam(String column, String symbol);

	/**
	 * 添加一组动态参数
	 * 
	 * @param params 可以为List或Map
	 * @return 自身引用
	 */
	public IBPMTaskQuery<T> addParams(Object params);

	/**
	 * 
	 * @param SQL 添加查询SQL语句
	 * @return 自身引用
	 */
	public IBPMTaskQuery<T> addSQL(String SQL);
}
