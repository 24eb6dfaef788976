package com.zennoria.wf.core.service.cache;

import com.zennoria.wf.common.cache.CacheException;
import com.zennoria.wf.core.model.cache.CacheMark;

import java.util.List;

/**
 * Tracks cache status per cache key and cluster node, with the status held as a plain int. In the
 * list overload of updateCacheStatus, cacheKeys and clusterNodes are paired by index, so both
 * lists must have the same length and order.
 */
public interface ICacheService {
	
	/**
	* @Title: findUnavailableCacheByClusterNode 
	* @Description: TODO 根据集群节点名查询该集群节点下最新状态是失效状态的缓存标记
	* @param clusterNode 集群节点名
	* @return
	* @throws CacheException
	* @returnType List<CacheMark>
	* @throws
	 */
	public List<CacheMark> findUnavailableCacheByClusterNode(String clusterNode) throws CacheException;
	
	/**
	* @Title: updateCacheStatus 
	* @Description: TODO 更新该缓存关键字在集群节点上的最新状态
	* @param cacheKey 缓存关键字
	* @param clusterNode 集群节点名
	* @param cacheStatus 缓存状态
	* @throws CacheException
	* @returnType void
	* @throws
	 */
	public void updateCacheStatus(String cacheKey, String clusterNode, int cacheStatus) throws CacheException;

	/**
	* @Title: updateCacheStatus 
	* @Description: TODO 批量更新最新状态为可用状态
	* @param cacheKeys 所有可用缓存关键字
	* @param clusterNodes 对应的所有集群节点名
	* @param cacheStatus 缓存状态
	* @throws CacheException
	* @returnType void
	* @throws
	 */
	public void updateCacheStatus(List<String> cacheKeys, List<String> clusterNodes, int cacheStatus) throws CacheException;
}
