/*
 * Keeps at most defaultSize entries in a synchronized, access-ordered LinkedHashMap and evicts the
 * least recently used entry when a put pushes the size over that limit.
 */
package com.zennoria.wf.common.caches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K,V> implements PerpetualCache<K, V> {
	private float defaultLoadFactor = 0.75f;
	private int defaultSize = 100;
	/**
	 * The true flag orders entries by access, so get moves an entry to the tail; with a limit of
	 * 100, the 101st distinct key drops the head.
	 */
	private Map<K,V> cache = Collections.synchronizedMap(new LinkedHashMap<K,V>(defaultSize,defaultLoadFactor,true){
		private static final long serialVersionUID = 4537014627133855268L;

		@Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            if (size() > defaultSize) {
                return true;
            }
            return false;
        }
	});
	
	public int getSize() {
		return cache.size();
	}

	public void putObject(K key, V value) {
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

	/**
	 * Copies under the map's own lock, because iterating a synchronizedMap view needs it, and
	 * callers get a separate snapshot.
	 */
	public Collection<V> getValues() {
		synchronized (cache) {
			return new ArrayList<V>(cache.values());
		}
	}

	public void setDefaultLoadFactor(float defaultLoadFactor) {
		this.defaultLoadFactor = defaultLoadFactor;
	}

	/**
	 * removeEldestEntry reads this field on every put, so a new limit applies from the next put;
	 * each put evicts at most one entry, so a lower limit shrinks the map gradually.
	 */
	public void setDefaultSize(int defaultSize) {
		this.defaultSize = defaultSize;
	}

	
}
