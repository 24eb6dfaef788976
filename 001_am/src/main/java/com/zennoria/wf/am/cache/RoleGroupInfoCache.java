/*
 * Holds all RoleGroupInfo records in memory keyed by sid, loaded by one named query through the
 * injected RoleGroupDao and shared through a single static instance. Each read first checks the
 * volatile available flag, and when it is false, refresh reloads the whole set under
 * availableLock. getRealValues returns every group sorted by order number using CacheComparator,
 * while single-key reads are plain lookups. init loads only when cacheEnabled is true and leaves
 * available false, so the first read loads again; setAvailable(false) forces a later reload.
 */
package com.zennoria.wf.am.cache;

import com.zennoria.wf.am.dao.RoleGroupDao;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheException;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.common.caches.CurrentCache;
import com.zennoria.wf.core.model.am.RoleGroupInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 角色组对象缓存.<p>
 *
 * 此类作为角色组缓存, 实现缓存接口的方法(如果有必要,继续细化).
 *
 * @see com.zennoria.wf.common.cache.Cache
 */
public class RoleGroupInfoCache implements Cache{
	private boolean cacheEnabled = true;
	/**
	 * Read without locking on each access; it becomes true only after a successful load and false
	 * after a failed load or setAvailable(false).
	 */
	private volatile Boolean available = false;
	private final Object availableLock = new Object();
	private WFLogger logger = WFLogger.getLogger(RoleGroupInfoCache.class);
	/**
	 * Built at class load; the private constructor prevents other instances.
	 */
	private static final RoleGroupInfoCache ROLE_GROUP_INFO_CACHE = new RoleGroupInfoCache();
	private final CurrentCache<String,RoleGroupInfo> cache =
		new CurrentCache<String,RoleGroupInfo>();
	/**
	 * 角色组对象访问接口.
	 */
	private RoleGroupDao roleGroupDao;

	private RoleGroupInfoCache() {

	}

	/**
	 *
	 * @return RoleGroupInfoCache.
	 */
	public static RoleGroupInfoCache getInstance() {
		return ROLE_GROUP_INFO_CACHE;
	}

	/**
	 * 角色组缓存初始化方法.
	 *
	 * @return void.
	 */
	public void init() {
		logger.info("RoleGroupInfoCache 初始化开始....");
		if(cacheEnabled) {
			loadAllRoleGroupInfo();
		}
		logger.info("RoleGroupInfoCache 初始化完毕....");
	}

	/**
	 * 从缓存中取出缓存的副本数据.
	 *
	 * @param key
	 * @return RoleGroupInfo.
	 */
	@Override
	public Object getCloneObject(Object key) {
		if(!available) {
			refresh();
		}
		if(logger.isDebugEnabled()){
			logger.debug(key + "副本数据从RoleGroupInfoCache缓存获取....");
		}
		RoleGroupInfo realObj =
			cache.getObject(
					key.toString());

		// A missing key yields null; a hit is deep-cloned so callers edit a copy rather than the
		// shared cached group.
		return realObj == null?
				realObj:
				realObj.deepClone();
	}

	/**
	 * 从缓存中取出缓存的真实数据(未经排序).
	 *
	 * @param key
	 *
	 * @return Object, 真实角色组对象.
	 *
	 * @see com.zennoria.wf.common.cache.Cache#getRealObject(java.lang.Object)
	 */
	@Override
	public Object getRealObject(Object key) {
		if(!available) {
			refresh();
		}
		if(logger.isDebugEnabled()){
			logger.debug(key + "真实数据从RoleGroupInfoCache缓存中获取...");
		}
		return cache.getObject(
				key.toString());
	}


	/**
	 * 从缓存中取出全部真实的角色组对象(进行排序).
	 *
	 * @return List, 按排序号排序的角色组对象.
	 * @see RoleInfoCache#getRealValues()
	 */
	@Override
	public List<RoleGroupInfo> getRealValues() {
		if(!available) {
			refresh();
		}
		if(logger.isDebugEnabled()){
			logger.debug("数据从RoleGroupInfoCache缓存获取....");
		}
        // The array is sized to the current entry count so toArray can fill it in place.
        RoleGroupInfo[] tempRoleGroupInfos = new RoleGroupInfo[cache.getSize()];
        RoleGroupInfo[] roleGroupInfos =
        	cache.getValues().toArray(tempRoleGroupInfos);
        // CacheComparator subtracts the short values of each getOrderId, giving ascending order:
        // groups with order numbers 3, 1, 2 come back as 1, 2, 3.
        Arrays.sort(roleGroupInfos, new CacheComparator<RoleGroupInfo>());

        // The list is fixed-size and backed by the sorted array, and its elements are the cached
        // objects themselves, not copies.
        return Arrays.asList(roleGroupInfos);
	}


	/**
	 * 向缓存中放入真实的缓存对象.
	 *
	 * @param key
	 * @param value
	 *
	 * @return void.
	 *
	 * @see com.zennoria.wf.common.cache.Cache#putRealObject(java.lang.Object, java.lang.Object)
	 */
	@Override
	public void putRealObject(Object key, Object value) {
		if(value instanceof Cacheable) {
			// Any other Cacheable passes the check but fails this cast with ClassCastException; a
			// null key fails at toString.
			cache.putObject(key.toString(), ((RoleGroupInfo)value));
		} else {
			throw new CacheException("此对象不允许加入该缓存", 0, 0);
		}
	}

	/**
	 * 清空角色组缓存信息.
	 *
	 * @return void.
	 */
	public void clear(){
	    // The available flag is left unchanged, so reads after this find nothing rather than
	    // triggering a reload.
	    cache.clear();
	}

	/**
	 * 取得缓存的大小.
	 *
	 * @return int.
	 */
	public int getSize() {
		return cache.getSize();
	}

	/**
	 * 是否启用缓存.
	 *
	 * @return cacheEnabled.
	 *
	 * @see com.zennoria.wf.common.cache.Cache#isCacheEnabled()
	 */
	@Override
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/**
	 *
	 * @return available.
	 */
	public boolean isAvailable() {
		return available;
	}

	/**
	 * 从角色组缓存中移除一条缓存数据.
	 *
	 * @param key
	 *
	 * @return Object.
	 */
	public Object removeRealObject(Object key) {
		return cache.removeObject(key.toString());
	}

	/**
	 * Sets the role group dao.
	 *
	 * @param roleGroupDao the new role group dao
	 */
	public void setRoleGroupDao(RoleGroupDao roleGroupDao) {
		// Needed before init or the first read; without it the load fails and is rethrown as a
		// CacheException.
		this.roleGroupDao = roleGroupDao;
	}

	/**
	 * 角色组缓存刷新方法.
	 *
	 * @return void.
	 */
	private void refresh() {
		// Readers that saw false together queue on this lock, and the inner check lets only the
		// first one reload.
		synchronized(availableLock) {
			if(!available) {
				if(logger.isDebugEnabled()){
					logger.debug("RoleGroupInfoCache 刷新开始....");
				}
				loadAllRoleGroupInfo();
				// Set only after the load returns normally; an exception from the load leaves it
				// false so a later read retries.
				available = true;
				if(logger.isDebugEnabled()){
					logger.debug("RoleGroupInfoCache 刷新完毕....");
				}
			}
		}
	}

	/**
	 *
	 * @param cacheEnabled
	 *
	 * @see RoleGroupInfoCache#cacheEnabled
	 */
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	/**
	 *
	 * @param available
	 *
	 * @see RoleGroupInfoCache#available
	 */
	public void setAvailable(boolean available) {
		synchronized(availableLock) {
			this.available = available;
		}
	}

	/**
	 * 加载所有角色组对象.
	 *
	 * @return void.
	 */
	private void loadAllRoleGroupInfo() {
        try {
            List<RoleGroupInfo> list =
            	roleGroupDao.findByNamedQuery("roleGroupDao.getAllRoleGroups");
            // The old entries are dropped only once the query has returned, so a failing query
            // keeps them.
            cache.clear();
            for(RoleGroupInfo roleGroupInfo:list) {
                cache.putObject(roleGroupInfo.getSid(),roleGroupInfo);
            }
        } catch (Exception e) {
        	// Clearing the flag makes the next read retry the load; the cause is logged and
        	// rethrown as a CacheException with its message.
        	available = false;
            logger.error("RoleGroupInfoCache:Exception:", e);
            throw new CacheException(e.getMessage(), 0, 0);
        }
	}
}
