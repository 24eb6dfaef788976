/*
 * Finds Cache instances by class-name key in one static map shared across every type argument; a
 * key with no entry yields null.
 */
package com.zennoria.wf.common.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheFactory<T> {
	
	/** cache */
	private static Map<String, Cache> cacheMap = new HashMap<String, Cache>();
	
	private CacheFactory(Map<String, Cache> cacheMap) {
		CacheFactory.cacheMap = cacheMap;
	}

	public static Cache getCacheInstance(String cacheClassName) {
		return cacheMap.get(cacheClassName);
	}
}
