/*
 * Singleton LRU-backed cache of OrganizeInfo objects keyed by the string form of the key. It never
 * loads from a source itself. Entries arrive only through putRealObject, which PeopleInfoCache
 * calls while preloading, so a missing key simply returns null. The available and cacheEnabled
 * flags are only stored and returned; no method here checks them before reading or writing.
 * setDefaultSize passes the capacity straight to the underlying LruCache.
 */
package com.zennoria.wf.po.cache;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheException;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.common.caches.LruCache;
import com.zennoria.wf.core.model.po.OrganizeInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 组织信息缓存
 * 
 * <p>
 * <b>Title:OrganizeInfoCache.java</b>
 * </p>
 * <p>
 * <b>Description:</b>
 * OrganizeInfoCache
 * </p>
 */
public class OrganizeInfoCache implements Cache {
	private WFLogger logger = WFLogger.getLogger(OrganizeInfoCache.class);
	private static final OrganizeInfoCache ORGANIZE_INFO_CACHE = new OrganizeInfoCache();
	private final LruCache<String, OrganizeInfo> cache = new LruCache<String, OrganizeInfo>();
	/**
	 * Only a record of the capacity. The LruCache is sized solely when setDefaultSize forwards a
	 * value, so the initial 100 is not applied to it here.
	 */
	private int defaultSize = 100;
	private boolean cacheEnabled = true;
	private Boolean available = false;

	private OrganizeInfoCache() {}

	/**
	 * 获取OrganizeInfoCache的单一实例
	 * 
	 * @return OrganizeInfoCache的单一实例
	 */
	public static OrganizeInfoCache getInstance() {
		return ORGANIZE_INFO_CACHE;
	}

	public void putRealObject(Object key, Object value) {
		if (logger.isDebugEnabled()) {
			logger.debug(key + "加入OrganizeInfoCache缓存...");
		}
		// Values that are not Cacheable get a CacheException. A Cacheable that is not an
		// OrganizeInfo fails the cast with ClassCastException instead.
		if (value instanceof Cacheable) {
			this.cache.putObject(key.toString(), (OrganizeInfo) value);
		} else {
			throw new CacheException("此对象不允许加入该缓存", 0, 0);
		}
	}

	public Object getCloneObject(Object key) {
		if (logger.isDebugEnabled()) {
			logger.debug(key + "副本从OrganizeInfoCache缓存获取...");
		}
		OrganizeInfo realObj = this.cache.getObject(key.toString());
		// A deep clone lets callers edit the copy without touching the cached object. A miss
		// returns null.
		return realObj == null ? realObj : realObj.deepClone();
	}

	public Object getRealObject(Object key) {
		if (logger.isDebugEnabled()) {
			logger.debug(key + "真实数据从OrganizeInfoCache缓存中获取...");
		}
		return this.cache.getObject(key.toString());
	}

	public List<OrganizeInfo> getRealValues() {
		// Snapshot of the current values as a fixed-size list. Later puts, evictions or clears do
		// not show in it.
		return Arrays.asList(this.cache.getValues().toArray(new OrganizeInfo[this.cache.getSize()]));
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
		if (logger.isDebugEnabled()) {
			logger.debug("OrganizeInfoCache缓存被清空...");
		}
		this.cache.clear();
	}

	public int getSize() {
		return this.cache.getSize();
	}

	public boolean isAvailable() {
		return available;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public void setDefaultSize(int defaultSize) {
		this.defaultSize = defaultSize;
		// Forwarded at once, so resizing takes effect on the live LRU store rather than waiting
		// for a reload.
		this.cache.setDefaultSize(this.defaultSize);
	}
	
	public void setAvailable(boolean available) {
		this.available = available;
	}
	
    public Object removeRealObject(Object key) {
        return this.cache.removeObject(key.toString());
    }
}
