/*
 * Builds and caches the map from entry-point URL to the role-group ids allowed to use it.
 * refreshResourceMap asks the module manager for all entry-point URLs with their resource ids,
 * then asks the AM service for each resource's role-group ids and stores them as SecurityConfig
 * attributes under the URL. The map is a static ConcurrentHashMap, so every instance reads and
 * writes the same one. getResource returns it immediately and, once refreshWait milliseconds have
 * passed since the last timed refresh, starts a background thread that reloads it through the
 * synchronized refreshResource.
 */
package com.zennoria.wf.am.security.auth;

import com.zennoria.wf.am.security.common.IResourceManager;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.service.am.IAMService;
import com.zennoria.wf.core.service.mm.IModuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;

/**
 * URL与系列号的对应关系从模块管理器里获取
 * 系列号与角色组关联关系从安全管理器里获取.
 * 这里将对应关系缓存到内存中.
 */
public class SimpleResourceManager implements IResourceManager {

	private IModuleManager moduleManager;
	private IAMService amService;
	
	/**
	 * Starts at 0, so the first getResource call always triggers a refresh; a direct call to
	 * refreshResourceMap, as from init, does not update it.
	 */
	private long resourceRefreshTime = 0;
	/**
	 * Milliseconds between refreshes; 60000 is one minute.
	 */
	private long refreshWait = 60000;

	private static WFLogger logger = WFLogger.getLogger(SimpleResourceManager.class);

	private static Map<String,Collection<ConfigAttribute>> resourceMap = new ConcurrentHashMap<String,Collection<ConfigAttribute>>();

	public IModuleManager getModuleManager() {
		return moduleManager;
	}

	public void setModuleManager(IModuleManager moduleManager) {
		this.moduleManager = moduleManager;
	}

	public IAMService getAmService() {
		return amService;
	}

	public void setAmService(IAMService amService) {
		this.amService = amService;
	}

	public static Map<String, Collection<ConfigAttribute>> getResourceMap() {
		return resourceMap;
	}
	
	/**
	 * Replaces the map for all instances, because the field is static.
	 */
	public static void setResourceMap(Map<String, Collection<ConfigAttribute>> resourceMap) {
		SimpleResourceManager.resourceMap = resourceMap;
	}

	/**
	 * 超过刷新间隔时异步刷新资源,立即返回当前资源
	 */
	@Override
	public Map<String,Collection<ConfigAttribute>> getResource() {
		//判断与上次刷新的时间的间隔
		long curTime = System.currentTimeMillis();
		// With refreshWait 60000 and the last refresh at 100000, a call at 160001 gives 60001 >
		// 60000 and starts a thread; each call while stale starts another, and the extra ones exit
		// in refreshResource.
		if(curTime-resourceRefreshTime>refreshWait){
			//--异步刷新资源
			new Thread(){
				public void run(){
					//调用资源刷新的方法..
					refreshResource();
				}
			}.start();
		}
		//---返回当前资源
		return getResourceMap();
	}
	
	/**
	 * 刷新,本方法是同步访问的
	 * */
	private synchronized void refreshResource(){
		// Threads queued on the lock see the time set by the first and return without reloading.
		if(System.currentTimeMillis()-resourceRefreshTime<refreshWait){
			//如果本线程未等到,则进入方法后判断时间即可退出,不会进行真正的资源刷新
			return;
		}
		try {
			// The time is recorded before loading, so a failed load still delays the next attempt
			// by a full interval.
			resourceRefreshTime = System.currentTimeMillis();
			refreshResourceMap();
		} catch (AMException e) {
			// On failure the map keeps its previous contents.
			logger.error("资源刷新异常：", e);
		}
	}

	@Override
	public void refreshResourceMap() throws AMException {
		logger.info("正在刷新资源信息...");
		try{
			Map<String,String> urlAndSid = moduleManager.getAllEntryPoint();
			Set<Entry<String, String>> uasSet = urlAndSid.entrySet();
			Iterator<Entry<String, String>> ite = uasSet.iterator();
			// Entries are only added or replaced, so a URL missing from the new entry-point list
			// keeps its old attributes.
			while(ite.hasNext()){
				Entry<String, String> entry = ite.next();
				Set<String> rgis = amService.getRoleGroupInfoIdsByResourceId(entry.getValue());
				resourceMap.put(entry.getKey(), listToCollection(rgis.toArray()));
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception from either service, including a null role-group set, is wrapped in an
			// AMException with codes 400 and 400.
			throw new AMException("AM", 400, 400, e);
		}
	}

	/**
	 * Each id must be a String, and it becomes the SecurityConfig attribute that access decisions
	 * compare against.
	 */
	private Collection<ConfigAttribute> listToCollection(Object[] roleGroupIds){
		List<ConfigAttribute> list = new ArrayList<ConfigAttribute>();
		for (Object roleGroupId : roleGroupIds) {
			list.add(new SecurityConfig((String)roleGroupId));
		}
		return list;
	}

	public long getRefreshWait() {
		return refreshWait;
	}

	public void setRefreshWait(long refreshWait) {
		this.refreshWait = refreshWait;
	}


}
