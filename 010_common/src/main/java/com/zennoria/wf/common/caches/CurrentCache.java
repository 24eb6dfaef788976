/*
 * Unbounded thread-safe cache backed by a ConcurrentHashMap; entries stay until they are removed
 * or cleared.
 */
package com.zennoria.wf.common.caches;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/** 不限大小的缓存,LruCache是有上限的同类 */
public class CurrentCache<K, V> implements PerpetualCache<K, V> {
	private final ConcurrentHashMap<K, V> cache = new ConcurrentHashMap<K, V>();

	public int getSize() {
		return cache.size();
	}

	public void putObject(K key, V value) {
		// ConcurrentHashMap rejects null keys and values with a NullPointerException.
		cache.put(key, value);
	}

	public V getObject(K key) {
		return cache.get(key);
	}

	public V removeObject(K key) {
		return cache.remove(key);
	}

	public void clear() {
		cache.clear();
	}

	public Collection<V> getValues() {
		// Returns the map's live values view, which reflects later puts and removes.
		return cache.values();
	}
}
