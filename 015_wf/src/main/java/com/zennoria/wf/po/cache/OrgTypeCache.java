/*
 * Singleton cache of every OrgType returned by OrgTypeDao's named query, keyed by each type's sid.
 * The three read methods first call refresh when the volatile available flag is false. refresh
 * checks the flag again under availableLock, reloads, and sets it true. init loads eagerly when
 * cacheEnabled is true but leaves available false, so the first read after init loads again.
 * setOrgTypeDao must be called before any load. A failed load resets available to false and
 * rethrows as CacheException.
 */
package com.zennoria.wf.po.cache;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheException;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.common.caches.CurrentCache;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.po.dao.OrgTypeDao;

import java.util.Arrays;
import java.util.List;

/**
 * 组织类型缓存
 * 
 * <p>
 * <b>Title:OrgTypeCache.java</b>
 * </p>
 * <p>
 * <b>Description:</b>
 * OrgTypeCache
 * </p>
 */
public class OrgTypeCache implements Cache {
	private WFLogger logger = WFLogger.getLogger(OrgTypeCache.class);
	private static final OrgTypeCache ORG_TYPE_CACHE = new OrgTypeCache();
	private final CurrentCache<String, OrgType> cache = new CurrentCache<String, OrgType>();
	private OrgTypeDao orgTypeDao;
	private boolean cacheEnabled = true;
	/**
	 * Volatile so that the unlocked checks in the readers see writes made under availableLock.
	 * While it is false, every read first triggers a reload.
	 */
	private volatile Boolean available = false;
	private final Object availableLock = new Object();

	private OrgTypeCache() {}

	/**
	 * 获取OrgTypeCache的单一实例
	 * 
	 * @return OrgTypeCache的单一实例
	 */
	public static OrgTypeCache getInstance() {
		return ORG_TYPE_CACHE;
	}

	/**
	 * 根据缓存启用状态初始化
	 */
	public void init() {
		logger.info("OrgTypeCache 初始化开始....");
		if (cacheEnabled) {
			loadAllOrgType();
		}
		logger.info("OrgTypeCache 初始化完毕....");
	}

	public Object getCloneObject(Object key) {
		if (!available) {
			refresh();
		}
		if (logger.isDebugEnabled()) {
			logger.debug(key + "副本数据从OrgTypeCache缓存获取....");
		}
		OrgType realObj = this.cache.getObject(key.toString());
		// A deep clone lets callers change the result without altering the cached entry. A missing
		// key yields null.
		return realObj == null ? realObj : realObj.deepClone();
	}

	public Object getRealObject(Object key) {
		if (!available) {
			refresh();
		}
		if (logger.isDebugEnabled()) {
			logger.debug(key + "真实数据从OrgTypeCache缓存中获取...");
		}
		return this.cache.getObject(key.toString());
	}

	public List<OrgType> getRealValues() {
		if (!available) {
			refresh();
		}
		if (logger.isDebugEnabled()) {
			logger.debug("数据从OrgTypeCache缓存获取....");
		}
		// Copies the values into a new array sized by getSize and wraps it, giving a fixed-size
		// list that later puts or clears do not change.
		return Arrays.asList(this.cache.getValues().toArray(new OrgType[this.cache.getSize()]));
	}

	/**
	 * 刷新方法
	 */
	private void refresh() {
		synchronized (availableLock) {
			// Second check inside the lock. Threads that waited while another thread reloaded now
			// see true and skip a duplicate load.
			if (!available) {
				if (logger.isDebugEnabled()) {
					logger.debug("OrgTypeCache 刷新开始....");
				}
				loadAllOrgType();
				available = true;
				if (logger.isDebugEnabled()) {
					logger.debug("OrgTypeCache 刷新完毕....");
				}
			}
		}
	}

	public void putRealObject(Object key, Object value) {
		// Only Cacheable values pass. The cast then requires an OrgType, so another Cacheable type
		// fails with ClassCastException.
		if (value instanceof Cacheable) {
			this.cache.putObject(key.toString(), (OrgType) value);
		} else {
			throw new CacheException("此对象不允许加入该缓存", 0, 0);
		}
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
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

	public void setAvailable(boolean available) {
		// Locking keeps an external reset from interleaving with refresh's check-then-load.
		// Setting false makes the next read reload.
		synchronized (availableLock) {
			this.available = available;
		}
	}

	public void setOrgTypeDao(OrgTypeDao orgTypeDao) {
		this.orgTypeDao = orgTypeDao;
	}

	@SuppressWarnings("unchecked")
	private void loadAllOrgType() {
		try {
			List<OrgType> list = this.orgTypeDao.findByNamedQuery("organizeInfoDao.getAllOrganizeTypes");
			// Cleared only after the query returns, so a failing query leaves the previous entries
			// in place.
			this.cache.clear();
			for (OrgType orgType : list) {
				this.cache.putObject(orgType.getSid(), orgType);
			}
		} catch (Exception e) {
			// Marks the cache stale so the next read retries the load before the error propagates.
			available = false;
			logger.error("OrgTypeCache:Exception:", e);
			throw new CacheException(e.getMessage(), 0, 0);
		}
	}
	
    public Object removeRealObject(Object key) {
        return this.cache.removeObject(key.toString());
    }
}
