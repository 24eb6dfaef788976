/*
 * A static final int, so callers inline 50 and must be recompiled after a change.
 */
package com.zennoria.wf.common.cache;

public class CacheConstant {

	/** sql查询的时候，IN的子句的，分割查询数 */
	public static final int SQL_SEARCH_SPLIT = 50;
}
