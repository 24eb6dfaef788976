/*
 * Caches every RoleInfo in memory keyed by sid, filled by one named query through the injected
 * RoleDao and reached through a single static instance. Each read checks the volatile available
 * flag, and when it is false, refresh reloads everything under availableLock before the lookup
 * runs. getRealValues sorts all roles by order number with CacheComparator; single-key reads are
 * unsorted lookups. init loads only when cacheEnabled is true and does not set available, so the
 * first read loads again; setAvailable(false) makes the next read reload.
 */
package com.zennoria.wf.am.cache;

import com.zennoria.wf.am.dao.RoleDao;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheException;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.common.caches.CurrentCache;
import com.zennoria.wf.core.model.am.RoleInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 角色对象缓存.<p>
 *
 * 此类作为角色缓存, 实现缓存接口的方法(如果有必要,继续细化).
 *
 * @see com.zennoria.wf.common.cache.Cache
 */
public class RoleInfoCache implements Cache{
	private boolean cacheEnabled = true;
	/**
	 * Read unlocked on each access; it is true only after a load succeeds, and false after a
	 * failure or setAvailable(false).
	 */
	private volatile Boolean available = false;
	private final Object availableLock = new Object();
	private WFLogger logger = WFLogger.getLogger(RoleInfoCache.class);
	/**
	 * Created once at class load; the private constructor keeps it the only instance.
	 */
	private static final RoleInfoCache ROLE_INFO_CACHE = new RoleInfoCache();
	private final CurrentCache<String,RoleInfo> cache =
		new CurrentCache<String,RoleInfo>();
	/**
	 * 角色对象访问接口.
	 */
	private RoleDao roleDao;

	private RoleInfoCache() {

	}

	/**
	 *
	 * @return RoleInfoCache.
	 */
	public static RoleInfoCache getInstance() {
		return ROLE_INFO_CACHE;
	}

	/**
	 * 角色缓存初始化方法.
	 *
	 * @return void.
	 */
	public void init() {
		logger.info("RoleInfoCache 初始化开始....");
		if(cacheEnabled) {
			loadAllRoleInfo();
		}
		logger.info("RoleInfoCache 初始化完毕....");
	}

	/**
	 * 从缓存中取出缓存的副本数据.
	 *
	 * @param key
	 *
	 * @return RoleInfo.
	 */
	@Override
	public Object getCloneObject(Object key) {
		if(!available) {
			refresh();
		}
		if(logger.isDebugEnabled()){
			logger.debug(key + "副本数据从RoleInfoCache缓存获取....");
		}
		RoleInfo realObj =
			cache.getObject(key.toString());

		// A missing key returns null; otherwise a deep clone is returned so changes by the caller
		// stay off the cached role.
		return realObj == null?realObj:realObj.deepClone();
	}

	/**
	 * 从缓存中取出缓存的真实数据(未经排序)
	 *
	 * @param key
	 *
	 * @return Object, 真实角色对象.
	 *
	 * @see com.zennoria.wf.common.cache.Cache#getRealObject(java.lang.Object)
	 */
	@Override
	public Object getRealObject(Object key) {
		if(!available) {
			refresh();
		}
		if(logger.isDebugEnabled()){
			logger.debug(key + "真实数据从RoleInfoCache缓存中获取...");
		}
		return cache.getObject(key.toString());
	}


	/**
	 * 从缓存中取出全部真实的角色对象(进行排序).
	 *
	 * @return List, 按排序号排序的角色对象.
	 */
	@Override
	public List<RoleInfo> getRealValues() {
		if(!available) {
			refresh();
		}
		if(logger.isDebugEnabled()){
			logger.debug("数据从RoleInfoCache缓存获取....");
		}
        // Sized to the current entry count so toArray can fill this array directly.
        RoleInfo[] tempRoleInfos = new RoleInfo[cache.getSize()];
        RoleInfo[] roleInfos =
        	cache.getValues().toArray(tempRoleInfos);
        // Ascending by order number, since CacheComparator subtracts the short values of each
        // getOrderId: roles numbered 5, 2, 4 come back as 2, 4, 5.
        Arrays.sort(roleInfos, new CacheComparator<RoleInfo>());

        // Fixed-size list over the sorted array, holding the cached objects themselves.
        return Arrays.asList(roleInfos);
	}

	/**
	 * 角色缓存刷新方法.
	 *
	 * @return void.
	 */
	private void refresh() {
		synchronized(availableLock) {
			// The second check under the lock means that of several threads that saw false, only
			// the first reloads.
			if(!available) {
				if(logger.isDebugEnabled()){
					logger.debug("RoleInfoCache 刷新开始....");
				}
				loadAllRoleInfo();
				// Reached only after a normal return from the load; an exception leaves the flag
				// false so the next read tries again.
				available = true;
				if(logger.isDebugEnabled()){
					logger.debug("RoleInfoCache 刷新完毕....");
				}
			}
		}
	}

	/**
	 * 向缓存中放入真实的缓存对象.
	 *
	 * @param key
	 * @param value
	 *
	 * @see com.zennoria.wf.common.cache.Cache#putRealObject(java.lang.Object, java.lang.Object)
	 */
	@Override
	public void putRealObject(Object key, Object value) {
		if(value instanceof Cacheable) {
			// A Cacheable of another type fails this cast with ClassCastException; a null key
			// fails at toString.
			cache.putObject(key.toString(), ((RoleInfo)value));
		} else {
			throw new CacheException("此对象不允许加入该缓存", 0, 0);
		}
	}

	/**
	 * 清空角色缓存信息.
	 *
	 * @return void.
	 */
	public void clear(){
	    // Does not reset available, so reads afterward see an empty cache without reloading.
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
	 * 从角色缓存中移除一条缓存数据.
	 *
	 * @param key
	 *
	 * @return Object.
	 */
	public Object removeRealObject(Object key) {
		return cache.removeObject(key.toString());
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
	 * @return available
	 */
	public boolean isAvailable() {
		return available;
	}

	/**
	 * Sets the role dao.
	 *
	 * @param roleDao the new role dao
	 */
	public void setRoleDao(RoleDao roleDao) {
		// Has to be set before init or the first read, or the load fails and is rethrown as a
		// CacheException.
		this.roleDao = roleDao;
	}

	/**
	 *
	 * @param cacheEnabled
	 *
	 * @see RoleInfoCache#cacheEnabled
	 */
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	/**
	 *
	 * @param available
	 *
	 * @see RoleInfoCache#available
	 */
	public void setAvailable(boolean available) {
		synchronized(availableLock) {
			this.available = available;
		}
	}

	/**
	 * 加载所有角色信息.
	 *
	 * @return void.
	 */
	private void loadAllRoleInfo() {
        try {
            List<RoleInfo> list = roleDao.findByNamedQuery("roleDao.getAllRoles");
            // Emptied only after the query succeeds, so a failing query leaves the previous
            // entries in place.
            cache.clear();
            for(RoleInfo roleInfo:list) {
                cache.putObject(roleInfo.getSid(),roleInfo);
            }
        } catch (Exception e) {
        	// Resetting the flag lets the next read retry; the error is logged and rethrown as a
        	// CacheException carrying its message.
        	available = false;
            logger.error("RoleInfoCache:Exception:", e);
            throw new CacheException(e.getMessage(), 0, 0);
        }
	}
}
