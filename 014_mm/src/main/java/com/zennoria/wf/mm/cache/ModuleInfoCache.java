/*
 * Holds the root module tree as a singleton cache under the single key ModuleInfo.class.getName(),
 * loaded from the database through the injected dao. Every read first checks the volatile
 * available flag. When the flag is false, the read reloads through refresh, which rechecks the
 * flag under the lock so that concurrent readers load only once. setAvailable(false) marks the
 * content stale so the next read reloads it, and init does the first load eagerly.
 * setModuleInfoDao must run before init or any read, because every load goes through the dao.
 */
package com.zennoria.wf.mm.cache;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheException;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.common.caches.CurrentCache;
import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.common.MMDefine;
import com.zennoria.wf.mm.dao.ModuleInfoDao;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ModuleInfoCache implements Cache {
	private WFLogger logger = WFLogger.getLogger(ModuleInfoCache.class);
	/**
	 * 缓存对象，单例
	 */
	private static final ModuleInfoCache MODULE_INFO_CACHE = new ModuleInfoCache();
	/**
	 * 缓存存储对象
	 */
	private final CurrentCache<String, ModuleInfo> cache = new CurrentCache<String, ModuleInfo>();
	/**
	 * 缓存所用dao
	 */
	private ModuleInfoDao moduleInfoDao;
	
	/**
	 * 是否可用，初始化时不可用，第一次从数据库加载模块信息后标识可用
	 */
	private volatile boolean available = false;
	
	/**
	 * 刷新与置不可用时所用的锁
	 */
	private final Object lock = new Object();
	
	/**
	 * 控制缓存是否启用
	 */
	private boolean cacheEnabled = true;
	
	private ModuleInfoCache() {
	}

	public static ModuleInfoCache getInstance() {
		return MODULE_INFO_CACHE;
	}
	
	/**
	 * 启动时加载(Spring的init-method),加载后即可用
	 */
	public void init() {
		logger.info("ModuleInfoCache缓存开始初始化...");
		// 初始化时加载根模块信息
		if (cacheEnabled) {
			synchronized (lock) {
				loadRootModuleInfo();
				available = true;
			}
		}
		logger.info("ModuleInfoCache缓存完成初始化...");
	}

	public void putRealObject(Object key, Object value) {
		// A null value or any object that is not Cacheable is rejected with CacheException; an
		// accepted value is cast to ModuleInfo and stored under key.toString().
		if (value instanceof Cacheable) {
			this.cache.putObject(key.toString(), (ModuleInfo) value);
		} else {
			throw new CacheException("此对象不允许加入该缓存", 0, 0);
		}
	}
	
	public Object getCloneObject(Object key) {
		if (!available) {
			refresh();
		}

		if (logger.isDebugEnabled()) {
			logger.debug(key + "副本数据从ModuleInfoCache缓存中获取...");
		}

		ModuleInfo realObj;
		synchronized (lock) {
			realObj = this.cache.getObject(key.toString());
		}
		// A missing key yields null; otherwise the caller gets deepClone of the stored tree rather
		// than the instance that getRealObject returns.
		return realObj == null ? realObj : realObj.deepClone();
	}

	public Object getRealObject(Object key) {
		if (!available) {
			refresh();
		}

		if (logger.isDebugEnabled()) {
			logger.debug(key + "真实数据从ModuleInfoCache缓存中获取...");
		}

		synchronized (lock) {
			return this.cache.getObject(key.toString());
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<ModuleInfo> getRealValues() {
		if (!available) {
			refresh();
		}

		if (logger.isDebugEnabled()) {
			logger.debug("真实数据从ModuleInfoCache缓存中获取...");
		}

		synchronized (lock) {
			// The values are copied into an array sized by getSize, so the returned fixed-size
			// list does not follow later changes to the cache.
			return Arrays.asList(this.cache.getValues().toArray(new ModuleInfo[this.cache.getSize()]));
		}
	}

	public void clear() {
		if (logger.isDebugEnabled()) {
			logger.debug("ModuleInfoCache缓存已清空...");
		}

		this.cache.clear();
	}

	public int getSize() {
		return this.cache.getSize();
	}

	/**
	 * 查看缓存是否可用
	 * 
	 * @return
	 */
	public boolean isAvailable() {
		return this.available;
	}

	public Object removeRealObject(Object key) {
		return this.cache.removeObject(key.toString());
	}
	
	@Override
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setAvailable(boolean available) {
		synchronized (lock) {
			this.available = available;
		}
	}
	
	public void setCacheEnabled(boolean enabled) {
		this.cacheEnabled = enabled;
	}

	/**
	 * 刷新方法，缓存不可用时重新从数据库加载数据
	 */
	private void refresh() {
		synchronized (lock) {
			// Rechecked under the lock: a thread that waited here while another thread reloaded
			// now sees available true and skips a second load.
			if (!available) {
				if (logger.isDebugEnabled()) {
					logger.debug("ModuleInfoCache缓存开始刷新...");
				}
	
				loadRootModuleInfo();
	
				// This line is not reached when loadRootModuleInfo throws, so available stays
				// false and the next read tries the load again.
				available = true;
	
				if (logger.isDebugEnabled()) {
					logger.debug("ModuleInfoCache缓存完成刷新...");
				}
			}
		}
	}
	
	/**
	 * 注入的dao
	 * 
	 * @param moduleInfoDao
	 */
	public void setModuleInfoDao(ModuleInfoDao moduleInfoDao) {
		this.moduleInfoDao = moduleInfoDao;
	}
	
	/**
	 * 用于缓存根模块信息的加载
	 */
	@SuppressWarnings("unchecked")
	private void loadRootModuleInfo() {
		List<?> list = null;
		try {
			list = moduleInfoDao.findByNamedQueryAndNamedParam("moduleInfoDao.getRootModuleInfo", "sid", MMDefine.sid_root);
			// With no rows the old entry is kept and the caller still marks the cache available;
			// with several rows only the first is used.
			if (list.size() > 0) {
				// Cleared just before the new root is stored, so right after a successful load the
				// cache holds only that root.
				this.cache.clear();
				ModuleInfo tempModule = cutNullNode((ModuleInfo)list.get(0));
				this.cache.putObject(ModuleInfo.class.getName(), tempModule);
			}
		} catch (Exception e) {
			this.available = false;
			logger.error("ModuleInfoCache:Exception : ", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 去掉树中的NULL节点
	 * 
	 * @param mi
	 *            菜单树
	 * @return
	 */
	private ModuleInfo cutNullNode(ModuleInfo mi) {
		List<ModuleInfo> list_child = mi.getModuleInfos();
		Iterator<ModuleInfo> it = list_child.iterator();
		// Depth-first: null children are removed through the iterator, and each remaining child
		// has its own null children removed in turn.
		while (it.hasNext()) {
			ModuleInfo mi_temp = it.next();
			if (null == mi_temp) {
				// null元素删除
				it.remove();
			} else {
				cutNullNode(mi_temp);
			}
		}
		return mi;
	}
}
