package com.zennoria.wf.cache.common;

import com.zennoria.wf.cache.model.PageCache;

/**
 * 界面缓存服务：加载某一界面所需的缓存信息
 */
public interface IPageCacheService<K, V> {

	/**
	 * 加载界面缓存
	 * 
	 * @return a new PageCache filled by the implementation
	 */
	public PageCache<K, V> loadPageCache();
}
