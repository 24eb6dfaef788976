/*
 * Singleton LRU cache mapping the string form of a key to a List of strings. It is filled only
 * through putRealObject, which PeopleInfoCache calls during its preload. Unlike the other caches
 * it checks values against List rather than Cacheable, and it copies through
 * CacheUtil.deepCloneObject because List has no deepClone method. It never loads from a source, so
 * a missing key returns null. The available and cacheEnabled flags are only stored and returned.
 */
package com.zennoria.wf.po.cache;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheException;
import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.caches.LruCache;

import java.util.Arrays;
import java.util.List;

/**
 * 角色组人员缓存
 * 
 * <p>
 * <b>Title:RoleGroupPeopleCache.java</b>
 * </p>
 * <p>
 * <b>Description:</b>
 * RoleGroupPeopleCache
 * </p>
 */
public class RoleGroupPeopleCache implements Cache {
	private WFLogger logger = WFLogger.getLogger(RoleGroupPeopleCache.class);
	private static final RoleGroupPeopleCache ROLE_GROUP_PEOPLE_CACHE = new RoleGroupPeopleCache();
	private final LruCache<String, List<String>> cache = new LruCache<String, List<String>>();
	/**
	 * Not applied to the LruCache until setDefaultSize forwards a value, so the initial 500 stays
	 * a record only.
	 */
	private int defaultSize = 500;
	private boolean cacheEnabled = true;
	private boolean available = false;

	private RoleGroupPeopleCache() {}

	/**
	 * 获取RoleGroupPeopleCache的单一实例
	 * 
	 * @return RoleGroupPeopleCache的单一实例
	 */
	public static RoleGroupPeopleCache getInstance() {
		return ROLE_GROUP_PEOPLE_CACHE;
	}

	@SuppressWarnings("unchecked")
	public void putRealObject(Object key, Object value) {
		if (logger.isDebugEnabled()) {
			logger.debug(key + "加入RoleGroupPeopleCache缓存...");
		}
		// Only the outer type is checked. Because of erasure, a List holding non-strings is stored
		// unchanged and fails only when an element is read as a String.
		if (value instanceof List) {
			this.cache.putObject(key.toString(), (List<String>) value);
		} else {
			throw new CacheException("此对象不允许加入该缓存", 0, 0);
		}
	}

	@SuppressWarnings("unchecked")
	public Object getCloneObject(Object key) {
		if (logger.isDebugEnabled()) {
			logger.debug(key + "副本从RoleGroupPeopleCache缓存获取...");
		}
		List<String> realObj = this.cache.getObject(key.toString());
		// The deep copy lets callers modify the returned list without changing the cached one.
		return realObj == null ? realObj : CacheUtil.deepCloneObject(realObj);
	}

	public Object getRealObject(Object key) {
		if (logger.isDebugEnabled()) {
			logger.debug(key + "真实数据从RoleGroupInfoCache缓存中获取...");
		}
		return this.cache.getObject(key.toString());
	}

	public List<?> getRealValues() {
		// The untyped toArray yields Object[], which is why this returns a wildcard list whose
		// elements are the stored lists.
		return Arrays.asList(this.cache.getValues().toArray());
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
		if (logger.isDebugEnabled()) {
			logger.debug("RoleGroupPeopleCache缓存被清空...");
		}
		this.cache.clear();
	}

	public int getSize() {
		return this.cache.getSize();
	}
	
	public Object removeRealObject(Object key) {
	    return this.cache.removeObject(key.toString());
	}
	
	public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean flag) {
        available = flag;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    public void setDefaultSize(int defaultSize) {
        this.defaultSize = defaultSize;
        // Forwarded immediately so the live LRU store adopts the new capacity.
        this.cache.setDefaultSize(this.defaultSize);
    }
}
