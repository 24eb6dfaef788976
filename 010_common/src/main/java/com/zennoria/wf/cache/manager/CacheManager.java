/*
 * Clears one cache, found by its CacheEnum value, and marks it unavailable.
 */
package com.zennoria.wf.cache.manager;

import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;

public class CacheManager {

	/** 清空缓存并置为不可用:按需加载的缓存下次读取时从数据库取,整体加载的缓存下次读取时重新加载 */
	public static void setCacheUnavailable(CacheEnum cacheEnum) {
		Cache cache = CacheFactory.getCacheInstance(cacheEnum.getValue());
		// A null from the factory means there is nothing to reset, so the call then does nothing.
		if (cache != null) {
			cache.clear();
			cache.setAvailable(false);
		}
	}
}
