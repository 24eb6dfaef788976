package com.zennoria.wf.cache.manager;

import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;

public class CacheManager {

	/** 置缓存为不可用,下次读取时重新加载 */
	public static void setCacheUnavailable(CacheEnum cacheEnum) {
		Cache cache = CacheFactory.getCacheInstance(cacheEnum.getValue());
		if (cache != null) {
			cache.setAvailable(false);
		}
	}
}
