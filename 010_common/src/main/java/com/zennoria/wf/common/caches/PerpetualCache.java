/*
 * Declares a generic keyed cache contract, which LruCache implements with least-recently-used
 * eviction.
 */
package com.zennoria.wf.common.caches;

import java.util.Collection;

public interface PerpetualCache<K,V> {
	public int getSize();
	public void putObject(K key,V value);
	public V getObject(K key);
	public V removeObject(K key);
	public void clear();
	public Collection<V> getValues();
}
