/*
 * Process-wide holder for the monitor cache, created once at class load. Its synchronized
 * string-keyed map, its updating flag and its refresh interval are all static. CacheUpdateThread
 * writes "proDefMap" and checks the flag, and ProcessMonitorAction reads the map.
 */
package com.zennoria.wf.bpm.monitor.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProMonitorCacheOperation {
	/*单例对象*/
	private static ProMonitorCacheOperation singleton=new ProMonitorCacheOperation();  
	/*缓存数据集*/
	private static Map<String,Object> cacheMap = Collections.synchronizedMap(new HashMap<String,Object>());
	/**
	 * Set to true by CacheUpdateThread before a refresh and back to false in its finally block, so
	 * a refresh is skipped while one is running.
	 */
	private static boolean updateingFlag = false;
	/*缓存更新间隔时间,每2分钟*/
	private static long updateSpaceTime = 60*2*1000;
	
	
	public boolean isUpdateingFlag() {
		return updateingFlag;
	}

	public void setUpdateingFlag(boolean updateingFlag) {
		ProMonitorCacheOperation.updateingFlag = updateingFlag;
	}

	public long getUpdateSpaceTime() {
		return updateSpaceTime;
	}

	/**
	 * Because this changes the static value, it takes effect at the refresh thread's next sleep,
	 * which re-reads the interval on every loop; the default is 120000 ms.
	 */
	public void setUpdateSpaceTime(long updateSpaceTime) {
		ProMonitorCacheOperation.updateSpaceTime = updateSpaceTime;
	}

	public static ProMonitorCacheOperation getInstance(){
		if (singleton == null) {  
            singleton = new ProMonitorCacheOperation();  
        }  
        return singleton;  
	}
	
	private ProMonitorCacheOperation(){
		
	}
	/**
	 * A new value under an existing key replaces the old one, which is how each refresh swaps in a
	 * new "proDefMap".
	 */
	public void addCacheData(String key,Object data){
		cacheMap.put(key, data);
	}
	public Object getCacheData(String key){
		return cacheMap.get(key);
	}
	
}
