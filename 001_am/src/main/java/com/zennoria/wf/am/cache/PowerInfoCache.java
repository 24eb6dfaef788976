/*
 * Keeps every PowerInfo in memory keyed by its sid, loaded in one pass through the injected
 * PowerDao and shared through a single static instance. Each read checks the volatile available
 * flag first, and when it is false, refresh reloads the whole set under availableLock. init loads
 * eagerly only when cacheEnabled is true and never sets available, so the first read after it
 * loads again. setAvailable(false) makes the next read rebuild the contents; clear and
 * removeRealObject change entries without touching the flag.
 */
package com.zennoria.wf.am.cache;

import com.zennoria.wf.am.dao.PowerDao;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheException;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.common.caches.CurrentCache;
import com.zennoria.wf.core.model.am.PowerInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 权限对象缓存.<p>
 *
 * 此类作为权限对象缓存, 实现缓存接口的方法(如果有必要,继续细化).
 *
 * @see com.zennoria.wf.common.cache.Cache
 */
public class PowerInfoCache implements Cache{
	private boolean cacheEnabled = true;
	/**
	 * Read without locking on every access; it turns true only after a full load succeeds, and
	 * false when a load fails or setAvailable(false) is called.
	 */
	private volatile Boolean available = false;
	private final Object availableLock = new Object();
	private WFLogger logger = WFLogger.getLogger(PowerInfoCache.class);
	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static final PowerInfoCache POWER_INFO_CACHE = new PowerInfoCache();
	private final CurrentCache<String,PowerInfo> cache =
		new CurrentCache<String,PowerInfo>();
	/**
	 * 权限对象访问接口.
	 */
	private PowerDao powerDao;

	private PowerInfoCache() {

	}

	/**
	 *
	 * @return PowerInfoCache.
	 */
	public static PowerInfoCache getInstance() {
		return POWER_INFO_CACHE;
	}

	/**
	 * 权限缓存初始化方法.
	 *
	 * @return void.
	 */
	public void init() {
		logger.info("PowerInfoCache 初始化开始....");
		if(cacheEnabled) {
			loadAllPowerInfo();
		}
		logger.info("PowerInfoCache 初始化完毕....");
	}

	/**
	 * 权限缓存刷新方法.
	 *
	 * @return void.
	 */
	private void refresh() {
		// Checked again under the lock so that when several readers see false at once, only the
		// first reloads and the rest skip the load.
		synchronized(availableLock) {
			if(!available) {
				if(logger.isDebugEnabled()){
					logger.debug("PowerInfoCache 刷新开始....");
				}
				loadAllPowerInfo();
				// Reached only if the load returned normally; a failed load throws out of refresh
				// and the read, leaving the flag false so the next read retries.
				available = true;
				if(logger.isDebugEnabled()){
					logger.debug("PowerInfoCache 刷新完毕....");
				}
			}
		}
	}

	/**
	 * Sets the power dao.
	 *
	 * @param powerDao the new power dao
	 */
	public void setPowerDao(PowerDao powerDao) {
		// Must be set before init or the first read, otherwise the load fails inside its try block
		// and surfaces as a CacheException.
		this.powerDao = powerDao;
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
			// A Cacheable of another type passes the check but fails this cast with
			// ClassCastException; a null key fails at toString.
			cache.putObject(key.toString(), ((PowerInfo)value));
		} else {
			throw new CacheException("此对象不允许加入该缓存", 0, 0);
		}
	}

	/**
	 * 从缓存中取出缓存的副本数据.
	 *
	 * @param key
	 * @return PowerInfo.
	 */
	@Override
	public Object getCloneObject(Object key) {
		if(!available) {
			refresh();
		}
		if(logger.isDebugEnabled()){
			logger.debug(key + "副本数据从PowerInfoCache缓存获取....");
		}
		PowerInfo realObj =
			cache.getObject(
					key.toString());

		// A missing key gives null, and a found entry is deep-cloned so the caller's changes land
		// on a copy rather than the cached object.
		return realObj == null?realObj:realObj.deepClone();
	}

	/**
	 * 从缓存中取出缓存的真实数据.
	 *
	 * @param key
	 *
	 * @return Object, 真实权限对象.
	 *
	 * @see com.zennoria.wf.common.cache.Cache#getRealObject(java.lang.Object)
	 */
	@Override
	public Object getRealObject(Object key) {
		if(!available) {
			refresh();
		}
		if(logger.isDebugEnabled()){
			logger.debug(key + "真实数据从PowerInfoCache缓存中获取...");
		}
		return cache.getObject(
				key.toString());
	}

	@Override
	public List<PowerInfo> getRealValues() {
		if(!available) {
			refresh();
		}
		if(logger.isDebugEnabled()){
			logger.debug("数据从PowerInfoCache缓存获取....");
		}
		// Arrays.asList wraps the array as a fixed-size list of the cached objects themselves, in
		// the order getValues yields them, unsorted.
		return Arrays.asList(
				cache.getValues().toArray(
						new PowerInfo[cache.getSize()]));

	}

	/**
	 * 清空权限缓存信息.
	 *
	 * @return void.
	 */
	public void clear(){
		if(logger.isDebugEnabled()){
			logger.debug("PowerInfoCache缓存已清空...");
		}
	    // Leaves available as it is, so later reads see an empty cache instead of reloading.
	    cache.clear();
	}

	/**
	 * 取得缓存的大小.
	 *
	 * @return int.
	 */
	public int getSize(){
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
	 * 从权限缓存中移除一条缓存数据.
	 *
	 * @param key
	 *
	 * @return Object.
	 */
	public Object removeRealObject(Object key) {
		return cache.removeObject(key.toString());
	}

	/**
	 *
	 * @param cacheEnabled
	 *
	 * @see PowerInfoCache#cacheEnabled
	 */
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	/**
	 *
	 * @param available
	 *
	 * @see PowerInfoCache#available
	 */
	public void setAvailable(boolean available) {
		synchronized(availableLock) {
			this.available = available;
		}
	}

	/**
	 * 加载所有权限信息.
	 *
	 * @return void.
	 */
	private void loadAllPowerInfo() {
        try {
            List<PowerInfo> list =
            	powerDao.findByNamedQuery("powerDao.getAllPowers");
            // Cleared only after the query returns, so a failing query keeps the old entries.
            cache.clear();
            for(PowerInfo powerInfo:list) {
                cache.putObject(powerInfo.getSid(),powerInfo);
            }
        } catch (Exception e) {
            // Marking the cache unusable makes the next read retry; the cause is rethrown as a
            // CacheException carrying only its message.
            available = false;
            logger.error("PowerInfoCache:Exception:", e);
            throw new CacheException(e.getMessage(), 0, 0);
        }
	}
}
