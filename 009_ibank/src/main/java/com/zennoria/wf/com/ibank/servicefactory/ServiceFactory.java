/*
 * Looks up service objects by string key in a ConcurrentHashMap injected through its setter.
 * getService returns the entry stored under identity, or null if there is none. The map must be
 * set before the first lookup.
 */
package com.zennoria.wf.com.ibank.servicefactory;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {
	private ConcurrentHashMap<String,Object> concurrentHashMap;
	private long lazyStartTime;
	
	public Object getService(Class clazz,String identity){
		Object service;
		// ConcurrentHashMap rejects null keys, so a null identity throws NullPointerException
		// instead of returning null.
		service=concurrentHashMap.get(identity);
		return service;
	}
	public ConcurrentHashMap<String, Object> getConcurrentHashMap() {
		return concurrentHashMap;
	}
	public void setConcurrentHashMap(
			ConcurrentHashMap<String, Object> concurrentHashMap) {
		this.concurrentHashMap = concurrentHashMap;
	}
	public long getLazyStartTime() {
		return lazyStartTime;
	}
	public void setLazyStartTime(long lazyStartTime) {
		this.lazyStartTime = lazyStartTime;
	}
	
	public void init(){
		
	}
	
}
