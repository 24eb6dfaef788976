/*
 * Builds a page cache that maps each hotkey to the name and encrypted entry URL of the module that
 * declares it. loadPageCache reads the module tree stored under the allModule session attribute
 * and walks it depth-first with traverseModuleInfo. It then copies the collected hotkey map into a
 * new PageCache. cacheSpace is only stored and returned here.
 */
package com.zennoria.wf.dk.impl;

import com.zennoria.wf.cache.common.IPageCacheService;
import com.zennoria.wf.cache.model.PageCache;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.common.util.URLSecurity;
import com.zennoria.wf.core.model.mm.ModuleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;

/**
 * 泛光灯界面缓存服务(只缓存泛光灯需要的热键和模块入口的对应关系,包括对外入口和搜索,属于多层级，且符合PageCache结构的缓存信息)
 * 
 */
public class DKPageCacheService implements IPageCacheService<String, Object> {
	// 泛光灯缓存的缓存空间
	private String cacheSpace;

	public void setCacheSpace(String cacheSpace) {
		this.cacheSpace = cacheSpace;
	}

	public String getCacheSpace() {
		return cacheSpace;
	}

	public PageCache<String, Object> loadPageCache() {
		PageCache<String, Object> pageCache = new PageCache<String, Object>();
		// 直接从session里获取
		ModuleInfo moduleInfo = (ModuleInfo) ServletActionContext.getRequest().getSession().getAttribute("allModule");
		Map<String, Map<String, String>> hotkeyMap = new HashMap<String, Map<String, String>>();
		// 遍历模块树，获取所有模块中配置的热键
		this.traverseModuleInfo(moduleInfo, hotkeyMap);
		pageCache.putAll(hotkeyMap);
		return pageCache;
	}

	/**
	 * 
	 * 递归遍历模块所有树节点
	 * 
	 * @param moduleInfo
	 * @param hotkeyMap
	 */
	private void traverseModuleInfo(ModuleInfo moduleInfo, Map<String, Map<String, String>> hotkeyMap) {
		// Only leaves, meaning modules with a null or empty child list, are inspected; a hotkey
		// set on a module that has children is ignored.
		List<ModuleInfo> childModuleInfos = moduleInfo.getModuleInfos();
		if ((childModuleInfos != null) && (childModuleInfos.size() > 0)) {
			for (ModuleInfo tempModuleInfo : childModuleInfos) {
				// 递归遍历子节点
				traverseModuleInfo(tempModuleInfo, hotkeyMap);
			}
		} else {
			if (!StringUtils.isNullOrBlank(moduleInfo.getHotkeystr())) {
				// 对于无子节点，有定义热键模块(一定是叶节点)，缓存key:热键,value:map[name,url]
				Map<String, String> tempMap = new HashMap<String, String>();
				// For example, a leaf named Loans with hotkey F2 is stored under F2 with name
				// "Loans(F2)" and its entry URL passed through URLSecurity.encryptUrl.
				tempMap.put("name", moduleInfo.getName() + "(" + moduleInfo.getHotkeystr() + ")");
				tempMap.put("url", URLSecurity.encryptUrl(moduleInfo.getEntrypoint_url()));
				// If a later leaf repeats a hotkey, it overwrites the earlier entry, so the last
				// module in traversal order wins.
				hotkeyMap.put(moduleInfo.getHotkeystr(), tempMap);
			}
		}
	}

}
