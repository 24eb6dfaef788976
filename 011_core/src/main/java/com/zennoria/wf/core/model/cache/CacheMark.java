/*
 * Serializable holder pairing a cluster node value and a cache name with an int availability flag;
 * callers fill it with setters and read it back with getters, and the class itself does nothing
 * else with the values.
 */
package com.zennoria.wf.core.model.cache;

import java.io.Serializable;

public class CacheMark implements Serializable {
	private static final long serialVersionUID = -4527167717679932000L;
	protected String clusterNode;//存在标志
	protected String cacheName;//缓存名称
	/**
	 * Starts at 1 for each new mark; the setter stores any int as given, with no range check.
	 */
	protected int available=1;//缓存是否可用
	

	

	public String getClusterNode() {
		return clusterNode;
	}
	public void setClusterNode(String clusterNode) {
		this.clusterNode = clusterNode;
	}
	public String getCacheName() {
		return cacheName;
	}
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

    /**
     * @return the available
     */
    public int getAvailable() {
        return available;
    }
    /**
     * @param available the available to set
     */
    public void setAvailable(int available) {
        this.available = available;
    }

}
