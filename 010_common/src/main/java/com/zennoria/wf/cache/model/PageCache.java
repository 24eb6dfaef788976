/*
 * A serializable HashMap with no added behaviour, used as a page-level key-value cache.
 */
package com.zennoria.wf.cache.model;

import java.util.HashMap;

/**
 * 界面缓存：键值对形式的缓存信息，值可以是多层级的Map
 */
public class PageCache<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = -3462508147150726519L;

}
