/*
 * Serves module menu trees filtered by permissions, and inserts, updates and logically deletes
 * modules. Permission reads ask IPowerAdm for PowerInfo records and treat their resource ids as
 * module sids. They then fetch the root tree through getRootModuleInfo, from the cache first and
 * the database otherwise, and prune it in place with cutModuleInfoBySIDList. Entry-point URLs pass
 * through replaceUrl, which substitutes the URLParam parameter group. Each write goes through the
 * dao and then marks ModuleInfoCache unavailable, so the next read reloads the tree.
 */
package com.zennoria.wf.mm.impl;

import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.common.MMDefine;
import com.zennoria.wf.core.model.mm.common.MMException;
import com.zennoria.wf.core.service.am.IPowerAdm;
import com.zennoria.wf.core.service.mm.IModuleManager;
import com.zennoria.wf.mm.dao.ModuleInfoDao;
import com.zennoria.wf.pam.common.IParamManager;
import com.zennoria.wf.pam.common.ParamException;
import com.zennoria.wf.pam.db.BaseParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class ModuleManager  implements IModuleManager{
	private ModuleInfoDao mid;
	private IPowerAdm powerAdm;
	private IParamManager paramManager;
	private WFLogger logger = WFLogger.getLogger(this.getClass());
	public IParamManager getParamManager() {
		return paramManager;
	}

	public void setParamManager(IParamManager paramManager) {
		this.paramManager = paramManager;
	}

	public IPowerAdm getPowerAdm() {
		return powerAdm;
	}

	public void setPowerAdm(IPowerAdm powerAdm) {
		this.powerAdm = powerAdm;
	}

	public void setMid(ModuleInfoDao mid) {
		this.mid = mid;
	}

	public ModuleInfoDao getMid() {
		return mid;
	}

	/**
	 * 根据岗位SID取该岗位的授权模块
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ModuleInfo getModuleInfoByRoleGroupSID(String roleGroupSid)throws MMException {
		try {
			List<PowerInfo> powerInfos = powerAdm.getPowersByRoleGroupSid(roleGroupSid);
			
			// Unlike getModuleInfoByUserID, a role group with no powers yields null instead of an
			// exception.
			if(powerInfos == null || powerInfos.isEmpty()){
				return null;
			}
			
			List<String> resourceIds = new ArrayList<String>();
			for(PowerInfo powerInfo : powerInfos){
				resourceIds.add(powerInfo.getResourceId());
			}
			
			ModuleInfo result = cutModuleInfoBySIDList(getRootModuleInfo(), resourceIds);

			return result;
		} catch (AMException e) {
			logger.error("根据岗位sid获取资源信息出现错误", e);
			throw new MMException("MM",
					207,
					207, new Exception(
							"根据岗位sid获取资源信息出现错误", e));
		}
	}

	/**
	 * 根据人员的登录名取得人员的权限
	 * 
	 * @param userID
	 *            人员的登录名
	 * @return 人员可以访问的模块
	 * @throws MMException
	 * 
	 */
	@Override
	public ModuleInfo getModuleInfoByUserID(String userID) throws MMException {
		List<String> list = getSIDListFromAM(userID);
		// getSIDListFromAM returns an empty list, never null, when the person has no powers, and
		// that case is reported as MMException 200.
		if (list != null && list.size() > 0) {
			return cutModuleInfoBySIDList(getRootModuleInfo(), list);
		} else {
			throw new MMException("MM",
					200,
					200, new Exception(
							"getSIDListFromAM() error !"));
		}
	}

	/**
	 * 根据人员的SID和所请求的子系统模块SID取得人员的权限
	 * 
	 * @param peopleSID
	 *            人员的SID
	 * @param systemModuleSID
	 *            所请求的子系统模块SID
	 * @return 人员可以访问的模块
	 * @throws MMException
	 * 
	 */
	@Override
	public ModuleInfo getModuleInfoByPeopleIDAndSystemModuleSID(String peopleSID,
			String systemModuleSID) throws MMException {
		List<String> list = getSIDListFromAM(peopleSID);
		if (list != null && list.size() > 0) {
			// The cut starts from the requested subsystem module instead of the root; the root sid
			// selects the whole tree.
			return cutModuleInfoBySIDList(getSystemModuleInfo(systemModuleSID), list);
		} else {
			throw new MMException("MM",
					200,
					200, new Exception(
							"getSIDListFromAM() error !"));
		}
	}

	/**
	 * 取得所有的EntryPoint map的key是Entrypoint_url map的value是sid
	 * 
	 * @return
	 * @throws MMException
	 */
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Map<String, String> getAllEntryPoint() throws MMException {
		Map<String, String> map = new HashMap<String, String>();
		try {

			ModuleInfo mi = getRootModuleInfo();
			String url = mi.getEntrypoint_url();
			// The root's URL is added with no state check, while getMapByRecursion adds only
			// NORMAL descendants.
			url = replaceUrl(url);

			String sid = mi.getSid();
			map.put(url, sid);

			// The same map is filled and returned; if two modules share a URL after replacement,
			// the one reached later in traversal wins.
			map = getMapByRecursion(mi, map);

			return map;
		} catch (Exception e) {
			logger.error("获取所有入口点时出现异常",e);
			throw new MMException("MM",
					201,
					201, e);
		}
	}

	/**
	 * 取得系统根模块，优先从缓存获取
	 * 
	 * @return 系统根模块
	 * @throws MMException
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ModuleInfo getRootModuleInfo() throws MMException {
		Cache cache = CacheFactory.getCacheInstance(CacheEnum.ModuleInfoCache.getValue());
		ModuleInfo moduleInfo = null;
		// The cache is skipped when no ModuleInfoCache instance exists or caching is disabled; a
		// null from the cache also falls through to the database load.
		if(null != cache && cache.isCacheEnabled()){
			 moduleInfo = (ModuleInfo) cache.getCloneObject(ModuleInfo.class.getName());
		}
		if(null == moduleInfo) {
			List<?> list = null;
			try {
				
				list = mid.findByNamedQueryAndNamedParam("moduleInfoDao.getRootModuleInfo",
						"sid", MMDefine.sid_root);
				
				// The query must return exactly one root row; the 202 exception thrown here is
				// caught below and reaches the caller wrapped as code 203.
				if (list.size() != 1) {
					throw new MMException("MM",
							202,
							202, new Exception(
									"table mm_moduleinfo sid data error !"));
				}
			} catch (Exception e) {
				throw new MMException("MM",
						203,
						203, e);
			}
			moduleInfo = (ModuleInfo) list.get(0);
			// 去掉树中的NULL节点
			moduleInfo = cutNullNode(moduleInfo);
			if(null != cache && cache.isCacheEnabled()){
				// Stored under the same class-name key that the lookup above uses, so later calls
				// are served from the cache.
				cache.putRealObject(ModuleInfo.class.getName(), moduleInfo);
				// 返回副本,调用方会就地裁剪返回的树
				moduleInfo = (ModuleInfo) moduleInfo.deepClone();
			}
		}
		return moduleInfo;
	}

	/**
	 * 取得所请求的子系统模块，SID为根模块SID时返回系统根模块
	 * 
	 * @return 子系统模块
	 * @throws MMException
	 */
	private ModuleInfo getSystemModuleInfo(String systemModuleSID) throws MMException {
		ModuleInfo moduleInfo = null;
		
		ModuleInfo rootModuleInfo = getRootModuleInfo();
		
		// For any sid other than the root, only the direct children of the root are searched, so
		// deeper modules are never matched.
		if (!MMDefine.sid_root.equals(systemModuleSID)) {
			List<ModuleInfo> systemModuleInfs = new ArrayList<ModuleInfo>();
			// 遍历查找SID为所请求的子系统模块SID的模块
			for (ModuleInfo childModuleInfo : rootModuleInfo
					.getModuleInfos()) {
				if (childModuleInfo.getSid().equals(systemModuleSID)) {
					moduleInfo = childModuleInfo;
					break;
				}
			}
			// 不是根模块的直接子模块(或sid为null)时无从裁剪:按MMException报出
			if (moduleInfo == null) {
				throw new MMException("MM", 209, 209, new Exception(
						"子系统模块[" + systemModuleSID + "]不是根模块的直接子模块"));
			}
			// 将子模块加入子系统模块列表中
			for (ModuleInfo mi : moduleInfo
					.getModuleInfos()) {
					systemModuleInfs.add(mi);
			}
				
			// The chosen module gets a new list holding the same children, so removals made later
			// by cutModuleInfoBySIDList act on this list.
			moduleInfo.setModuleInfos(systemModuleInfs);
			
		} else {


			moduleInfo = rootModuleInfo;
		}
		return moduleInfo;
	}

	/**
	 * 去掉树中的NULL节点
	 * 
	 * @param mi
	 *            菜单树
	 * @return
	 */
	private ModuleInfo cutNullNode(ModuleInfo mi) {

		// 孩子
		List<ModuleInfo> list_child = mi.getModuleInfos();
		// Same null pruning as in ModuleInfoCache, applied here to trees loaded directly from the
		// database.
		Iterator<ModuleInfo> it = list_child.iterator();

		while (it.hasNext()) {
			ModuleInfo tempMi = it.next();
			if (null == tempMi) {
				// 孩子NULL元素删除
				it.remove();
			} else {
				cutNullNode(tempMi);
			}
		}

		return mi;

	}

	/**
	 * 插入模块
	 * 
	 * @param module
	 *            insert into entity
	 * @throws MMException
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public ModuleInfo insertModule(ModuleInfo module)
			throws MMException {
		try {
			ModuleInfo moduleInfo = (ModuleInfo)mid.create(module);
			
			// The cache is marked unavailable only after create succeeds; a failed insert leaves
			// it untouched and surfaces as code 204.
			CacheManager.setCacheUnavailable(CacheEnum.ModuleInfoCache);
			
			return moduleInfo;
		} catch (Exception e) {
			throw new MMException("MM",
					204, 204, e);
		}
	}

	/**
	 * 更新模块
	 * 
	 * @param info
	 *            update entity
	 * @throws MMException
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void update(ModuleInfo info)
			throws MMException {
		try {
			mid.update(info);
			
			// As in insertModule, the cache is invalidated only after the update succeeds; any
			// failure becomes code 205.
			CacheManager.setCacheUnavailable(CacheEnum.ModuleInfoCache);
		} catch (Exception e) {
			throw new MMException("MM",
					205, 205, e);
		}
	}

	/**
	 * 逻辑删除模块
	 * 
	 * @param ids
	 *            模块sid
	 * @throws MMException
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void deleteByIds(String[] ids)
			throws MMException {
		try {
			StringBuffer sb = new StringBuffer("");
			for(String id : ids){
				// 单引号转义，防止HQL注入
				sb.append("," + "'"+String.valueOf(id).replace("'", "''")+"'");
			}
			// An empty ids array leaves sb empty, so substring(1) throws and the call ends in
			// MMException 206.
			String condition = sb.substring(1);
			
			// Rows stay in the table with state set to -1, and the quoted sid list forms the in
			// clause.
			String hql = "update ModuleInfo set state = -1 where sid in ("+condition+")";
			mid.execQuery(hql);

			CacheManager.setCacheUnavailable(CacheEnum.ModuleInfoCache);
		} catch (Exception e) {
			e.printStackTrace();
			throw new MMException("MM",
					206, 206, e);
		}
	}

	/**
	 * 去掉树结构中不在SID列表的节点
	 * 
	 * @param mi
	 *            模块对象
	 * @param list
	 *            SID列表
	 * @return
	 */
	private ModuleInfo cutModuleInfoBySIDList(ModuleInfo mi,
			List<String> list) {

		// Every node kept in the tree, starting with the one passed in, has its URL rewritten
		// through replaceUrl; the passed-in node itself is never checked against the sid list.
		String url = mi.getEntrypoint_url();
		url = replaceUrl(url);
		mi.setEntrypoint_url(url);
		// 孩子
		List<ModuleInfo> list_child = mi.getModuleInfos();
		Iterator<ModuleInfo> it = list_child.iterator();

		while (it.hasNext()) {
			ModuleInfo mi_temp = it.next();
			// A child stays only if its sid is in the list and its state is NORMAL, and a removed
			// child takes its whole subtree with it. Example: with list {A, B}, children A and C,
			// and B under A, C goes, A stays, and B stays if it is NORMAL.
			if (list.contains(mi_temp.getSid())
					&& mi_temp.getState() == MMDefine.ModuleState.NORMAL.getValue()) {
				cutModuleInfoBySIDList(mi_temp, list);
			} else {
				// 元素删除
				it.remove();
			}
		}
		return mi;
	}

	/**
	 * 取得系统中所有的sid和url
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> getMapByRecursion(ModuleInfo mi,
			Map<String, String> map) {
		List<ModuleInfo> list = mi.getModuleInfos();
		for (ModuleInfo mi_tmp : list) {

			// A module that is not NORMAL is skipped together with all of its descendants,
			// including NORMAL ones.
			if (mi_tmp.getState() == MMDefine.ModuleState.NORMAL.getValue()) {
				String url = mi_tmp.getEntrypoint_url();
				url = replaceUrl(url);
				String sid = mi_tmp.getSid();
				map.put(url, sid);

				List<ModuleInfo> mis = mi_tmp.getModuleInfos();
				if (null != mis && 0 != mis.size()) {
					getMapByRecursion(mi_tmp, map);
				}
			}
		}
		return map;
	}

	private String replaceUrl(String url) {
		try {
			// Each parameter in group URLParam replaces every occurrence of its name with its
			// value, in list order. Example: name {ctx} with value /app turns {ctx}/menu into
			// /app/menu.
			List<BaseParam> bps = paramManager.getAllParamsByGroup("URLParam");
			for (BaseParam baseParam : bps) {
				String name = baseParam.getParamName();
				String value = baseParam.getParamValue().toString();
				url = url.replace(name, value);
			}
		} catch (ParamException e) {
			// On ParamException the error is only logged, and the URL is returned as it stood when
			// the exception occurred.
			logger.error("替换URL时出错," ,e);
		}

		return url;
	}

	/**
	 * 取用户权限模块sid list
	 * 
	 * @param userID
	 *            当前用户
	 * @return
	 * @throws MMException
	 */
	private List<String> getSIDListFromAM(String userID) throws MMException {
		List<String> list = new ArrayList<String>();
		try {
			List<PowerInfo> powers = null;
			// Powers come from the extended AM service lookup, and each power's resource id is
			// taken as a module sid.
			powers = powerAdm.getPowersByPeopleIdWithAMExtendService(userID);

			if (powers == null || powers.size() == 0) {
				return list;
			}
			for (PowerInfo powerInfo : powers) {
				list.add(powerInfo.getResourceId());
			}
		} catch (AMException e) {
			// The same code 207 is used for the role-group lookup failure.
			throw new MMException("MM",
					207,
					207, new Exception(
							"根据人员sid获取资源信息出现错误", e));
		}
		return list;
	}
	
	/**
	 * 查找模块树中是否存在指定sid的模块
	 * @param module 根模块
	 * @param sid 查询模块的sid
	 * @return 模块是否存在
	 */
	public boolean checkModuleBySid(ModuleInfo module, String sid)throws MMException{
		// Preorder depth-first search: the node itself is matched first, then each child in order,
		// stopping at the first hit. A null or blank sid never matches, so the whole tree is
		// walked and false is returned; null children simply return false.
		if(module != null){
			if(!StringUtils.isNullOrBlank(sid) && sid.equals(module.getSid())){
				return true;
			}else{
				List<ModuleInfo> moduleInfos = module.getModuleInfos();
				if(moduleInfos != null && moduleInfos.size() > 0){
					for(int i = 0; i < moduleInfos.size(); i++){
						ModuleInfo m = moduleInfos.get(i);
						boolean result = checkModuleBySid(m, sid);
						if(result){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
