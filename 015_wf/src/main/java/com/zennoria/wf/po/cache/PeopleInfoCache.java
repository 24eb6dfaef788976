/*
 * Singleton LRU cache of PeopleInfo that, during init, also seeds RoleGroupPeopleCache and
 * OrganizeInfoCache from one service call. When cacheEnabled is true, init asks IPeopleInfoAdm for
 * a three-element list, using the query chosen by loadStrategy and passing defaultHours and
 * defaultSize. Element 0 maps keys to people, element 1 maps keys to lists of strings, and element
 * 2 maps keys to organizations. setPeopleInfoAdm, setRoleGroupPeopleCache and setOrganizeInfoCache
 * must all run before init. After that, reads only look up stored entries and return null on a
 * miss.
 */
package com.zennoria.wf.po.cache;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheException;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.common.caches.LruCache;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户信息缓存
 * 
 * <p>
 * <b>Title:PeopleInfoCache.java</b>
 * </p>
 * <p>
 * <b>Description:</b>
 * PeopleInfoCache
 * </p>
 */
public class PeopleInfoCache implements Cache {
	private WFLogger logger = WFLogger.getLogger(PeopleInfoCache.class);
	private static final PeopleInfoCache PEOPLE_INFO_CACHE = new PeopleInfoCache();
	private final LruCache<String, PeopleInfo> cache = new LruCache<String, PeopleInfo>();
	/**
	 * Sent to the preload call. The LruCache is resized only through setDefaultSize, so this
	 * initial 500 is not applied to it here.
	 */
	private int defaultSize = 500;
	private boolean cacheEnabled = true;
	private boolean available = false;
	/**
	 * Sent to the preload call together with defaultSize.
	 */
	private int defaultHours = 24;
	/**
	 * Compared by string value in init. An unmatched value such as "dept" leaves objs null, so
	 * init loads nothing and raises no error.
	 */
	private String loadStrategy = LoadStrategy.RANDOM.getValue();
	private IPeopleInfoAdm peopleInfoAdm;
	private RoleGroupPeopleCache roleGroupPeopleCache;
	private OrganizeInfoCache organizeInfoCache;

	private PeopleInfoCache() {}
	
	/**
	 * 获取PeopleInfoCache的单一实例
	 * 
	 * @return PeopleInfoCache的单一实例
	 */
	public static PeopleInfoCache getInstance() {
		return PEOPLE_INFO_CACHE;
	}

	public void init() {
		logger.info("PeopleInfoCache and RoleGroupPeopleCache初始化开始....");
		// When disabled, all three caches start empty and fill only through their putRealObject
		// methods.
		if (cacheEnabled) {
			initPeopleInfoCacheAndRoleGroupPeopleCache();
		}
		logger.info("PeopleInfoCache and RoleGroupPeopleCache初始化结束....");
	}
	
	public void putRealObject(Object key, Object value) {
		if (logger.isDebugEnabled()) {
			logger.debug(key + "加入PeopleInfoCache缓存...");
		}
		if (value instanceof Cacheable) {
			// Non-Cacheable values get a CacheException. A Cacheable that is not a PeopleInfo
			// fails the cast with ClassCastException.
			this.cache.putObject(key.toString(), (PeopleInfo) value);
		} else {
			throw new CacheException("此对象不允许加入该缓存", 0, 0);
		}
	}

	public Object getCloneObject(Object key) {
		if (logger.isDebugEnabled()) {
			logger.debug(key + "副本从PeopleInfoCache缓存获取...");
		}
		PeopleInfo realObj = this.cache.getObject(key.toString());
		// A deep clone keeps caller changes out of the cached entry. A miss returns null.
		return realObj == null ? realObj : realObj.deepClone();
	}

	public Object getRealObject(Object key) {
		if (logger.isDebugEnabled()) {
			logger.debug(key + "真实数据从PeopleInfoCache缓存中获取...");
		}
		return this.cache.getObject(key.toString());
	}

	public List<PeopleInfo> getRealValues() {
		// Fixed-size snapshot of the current values, unaffected by later puts or evictions.
		return Arrays.asList(this.cache.getValues().toArray(new PeopleInfo[this.cache.getSize()]));
	}

	/**
	 * 清空缓存
	 */
	public void clear() {
		if (logger.isDebugEnabled()) {
			logger.debug("PeopleInfoCache缓存被清空...");
		}
		this.cache.clear();
	}

	public int getSize() {
		return this.cache.getSize();
	}

	public void setDefaultHours(int defaultHours) {
		this.defaultHours = defaultHours;
	}

	public void setPeopleInfoAdm(IPeopleInfoAdm peopleInfoAdm) {
		this.peopleInfoAdm = peopleInfoAdm;
	}

	public void setRoleGroupPeopleCache(RoleGroupPeopleCache roleGroupPeopleCache) {
		this.roleGroupPeopleCache = roleGroupPeopleCache;
	}
	
	public void setDefaultSize(int defaultSize) {
		this.defaultSize = defaultSize;
		this.cache.setDefaultSize(this.defaultSize);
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
	
	public void setOrganizeInfoCache(OrganizeInfoCache organizeInfoCache) {
        this.organizeInfoCache = organizeInfoCache;
    }
	
	public void setLoadStrategy(String loadStrategy) {
        this.loadStrategy = loadStrategy;
    }
	
	@SuppressWarnings("unchecked")
    private void initPeopleInfoCacheAndRoleGroupPeopleCache() {
	    try {
	        List objs = null;
	        if (LoadStrategy.RANDOM.getValue().equals(loadStrategy)) {
	            objs = peopleInfoAdm.findPeopleInfoByRandomForCache(defaultHours, defaultSize);
	        } else if (LoadStrategy.ORG.getValue().equals(loadStrategy)) {
	            objs = peopleInfoAdm.findPeopleInfoByOrganizeForCache(defaultHours, defaultSize);
	        }
	        if (objs != null) {
	            // Positional unchecked casts require maps at indexes 0, 1 and 2 in this order.
	            // Anything else throws ClassCastException or IndexOutOfBoundsException, which
	            // escapes because only POException is caught.
	            Map<String, PeopleInfo> peopleInfoMap = (Map<String, PeopleInfo>) objs.get(0);
	            Map<String, List<String>> roleGroupPeopleMap = (Map<String, List<String>>) objs.get(1);
	            Map<String, OrganizeInfo> organizeInfoMap = (Map<String, OrganizeInfo>) objs.get(2);
	            Set<String> peopleKeySet = peopleInfoMap.keySet();
	            for (String key : peopleKeySet) {
	                // Writes straight into the LRU store, skipping putRealObject's Cacheable
	                // check.
	                cache.putObject(key, peopleInfoMap.get(key));
	            }
	            Set<String> roleGroupPeopleKeySet = roleGroupPeopleMap.keySet();
	            for (String key : roleGroupPeopleKeySet) {
	                // RoleGroupPeopleCache.putRealObject throws CacheException for any value that
	                // is not a List. That stops the loop, with earlier entries already stored.
	                roleGroupPeopleCache.putRealObject(key, roleGroupPeopleMap.get(key));
	            }
	            Set<String> organizeInfoKeySet = organizeInfoMap.keySet();
	            for (String key : organizeInfoKeySet) {
	                // OrganizeInfoCache.putRealObject rejects non-Cacheable values the same way.
	                // People and role-group entries stored before a failure remain.
	                organizeInfoCache.putRealObject(key, organizeInfoMap.get(key));
	            }
	        }
	    } catch (POException e) {
            logger.error("PeopleInfoCache:POException:", e);
            // Callers see only CacheException, carrying the service error's message.
            throw new CacheException(e.getMessage(), 0, 0);
        }
	}
}
