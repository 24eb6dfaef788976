/*
 * Service methods for role records that sit on top of the injected RoleDao, which must be set
 * through setRoleDao before any call. Write methods run their DAO operation first and, only when
 * it succeeds, mark the role, role-group and power caches unavailable. Reads that leave out
 * deleted roles look in the role cache first and fill it from the database on a miss. Reads with
 * includeDelete set to true always query the database and leave the cache alone. DAO failures are
 * rethrown as AMException with a code for each method and the original exception wrapped inside.
 */
package com.zennoria.wf.am.impl;

import com.zennoria.wf.am.dao.RoleDao;
import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.service.am.IRoleAdm;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class RoleAdm implements IRoleAdm {
	/**
	 * Shared by every method; it stays null until setRoleDao is called, so calls made before
	 * injection fail.
	 */
	private RoleDao roleDao;
	
	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	/**
	 * SUPPORTS joins the caller's transaction if there is one and otherwise runs without one;
	 * rollbackFor makes any exception roll back a joined transaction.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public RoleInfo create(RoleInfo roleInfo) throws AMException {
		try {
			// Callers get the object the DAO returns, not the argument they passed in.
			RoleInfo temp = (RoleInfo) roleDao.create(roleInfo);
			// Invalidation runs only after the DAO call returns, so a failed write leaves all
			// three caches as they were; the role-group and power caches are cleared along with
			// the role cache.
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
			return temp;
		} catch (Exception e) {
			// Any failure in the block, including one from invalidation, turns into an AMException
			// with the cause attached.
			throw new AMException("AM", 463,
					463, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void saveOrUpdate(RoleInfo roleInfo) throws AMException {
		try {
			roleDao.saveOrUpdate(roleInfo);
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
		} catch (Exception e) {
			throw new AMException("AM", 464,
					464, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void delete(RoleInfo roleInfo) throws AMException {
		try {
			roleDao.delete(roleInfo);
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
		} catch (Exception e) {
			throw new AMException("AM", 465,
					465, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void update(RoleInfo roleInfo) throws AMException {
		try {
			roleDao.update(roleInfo);
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
		} catch (Exception e) {
			throw new AMException("AM", 466,
					466, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleInfo> getAllRoles(boolean includeDelete) throws AMException {
		try {
			List<RoleInfo> list = null;
			// With deleted rows wanted, the cache is skipped entirely and the named query runs on
			// every call.
			if (includeDelete) {
				list = roleDao.findByNamedQuery("roleDao.getAllRolesIncludeDelete");
			} else {
				Cache cache = CacheFactory
						.getCacheInstance(CacheEnum.RoleInfoCache.getValue());
				// The cache is read only when it is enabled; an empty result counts as a miss, so
				// an empty role table is queried again on every call.
				if (cache.isCacheEnabled()) {
					list = (List<RoleInfo>) cache.getRealValues();
				}
				
				if (list == null || list.size() == 0) {
					list = roleDao.findByNamedQuery("roleDao.getAllRoles");
					if (cache.isCacheEnabled()) {
						for (RoleInfo roleInfo : list) {
							// Each loaded role is stored under its sid, the key that
							// findRoleInfoBySid later reads with getCloneObject.
							cache.putRealObject(roleInfo.getSid(), roleInfo);
						}
					}
				}
			}
			return list;
		} catch (Exception e) {
			throw new AMException("AM", 467,
					467, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public RoleInfo findRoleInfoBySid(String sid, boolean includeDelete) throws AMException {
		// There is no try/catch in this method, so DAO exceptions reach the caller unwrapped.
		RoleInfo roleInfo = null;
		if (includeDelete) {
			roleInfo = (RoleInfo) roleDao.loadObject(RoleInfo.class, sid);
		} else {
			Cache cache = CacheFactory
					.getCacheInstance(CacheEnum.RoleInfoCache.getValue());
			if (cache.isCacheEnabled()) {
				roleInfo = (RoleInfo) cache.getCloneObject(sid);
			}

			// On a cache miss the row is loaded; a missing row, or one whose state equals the
			// DELETE value, returns null and is not cached, so only non-deleted roles are added
			// here.
			if (roleInfo == null) {
				RoleInfo temp = (RoleInfo) roleDao.loadObject(RoleInfo.class, sid);
				if (temp == null
						|| temp.getRoleState().shortValue() == AMDefine.RoleInfoState.DELETE
								.getValue()) {
					return null;
				} else {
					roleInfo = temp;
					if (cache.isCacheEnabled()) {
						cache.putRealObject(roleInfo.getSid(), roleInfo);
					}
				}
			}
		}
		return roleInfo;
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleInfo> findByHQL(String queryString) throws AMException {
			try {
				// The caller's HQL string goes to the DAO unchanged.
				return roleDao.find(queryString);
			} catch (Exception e) {
				throw new AMException("AM", 468,
						468, new Exception(e));
			}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleInfo> findByPage(String queryString,int startRow,int pageSize) throws AMException {
			try {
				return roleDao.findbyPage(queryString, startRow, pageSize);
			} catch (Exception e) {
				throw new AMException("AM", 469,
						469, new Exception(e));
			}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleInfo> findByCriteria(Criteria criteria) throws AMException {
			try {
				return roleDao.findByEntityNameandCriteria(RoleInfo.class.getName(), criteria);
			} catch (Exception e) {
				throw new AMException("AM", 470,
						470, new Exception(e));
			}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public Object execHQLQuery(String querySql) throws AMException {
			try {
				// Runs the caller's statement in a writable transaction; unlike the write methods
				// above, it marks no cache unavailable.
				return roleDao.execQuery(querySql);
			} catch (Exception e) {
				throw new AMException("AM", 471,
						471, new Exception(e));
			}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleInfo> getMutexRolesByRoleSid(String roleSid,
			boolean includeDelete) throws AMException {
		try {
			// The flag only selects which of the two named queries runs; this method and the two
			// below never touch the cache.
			if (includeDelete) {
				return roleDao.findByNamedQueryAndNamedParam(
						"roleDao.getMutexRolesByRoleSidIncludeDelete", "roleSid",
						roleSid);
			} else {
				return roleDao.findByNamedQueryAndNamedParam(
						"roleDao.getMutexRolesByRoleSid", "roleSid", roleSid);
			}
		} catch (Exception e) {
			throw new AMException("AM", 472,
					472, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<PowerInfo> getPowersByRoleSid(String roleSid,
			boolean includeDelete) throws AMException {
		try {
			if (includeDelete) {
				return roleDao.findByNamedQueryAndNamedParam(
						"roleDao.getPowersByRoleSidIncludeDelete", "roleSid",
						roleSid);
			} else {
				return roleDao.findByNamedQueryAndNamedParam(
						"roleDao.getPowersByRoleSid", "roleSid", roleSid);
			}
		} catch (Exception e) {
			throw new AMException("AM", 473,
					473, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleGroupInfo> getRoleGroupsByRoleSid(String roleSid,
			boolean includeDelete) throws AMException {
		try {
			List<RoleGroupInfo> roleGroupInfos = null;
			if (includeDelete) {
				roleGroupInfos = roleDao.findByNamedQueryAndNamedParam(
						"roleDao.getRoleGroupsByRoleSidIncludeDelete", "roleSid",
						roleSid);
			} else {
				/*
				 * 1、首先从数据库中获得 RoleGroup 的sid
				 * 2、然后从缓存中获得与sid对应的RoleGroup对象集合
				 */
				Cache cache = CacheFactory
						.getCacheInstance(CacheEnum.RoleGroupInfoCache.getValue());
				// true means the cache path could not produce a complete answer and the database
				// query has to run.
				boolean flag = true;
				if (cache != null && cache.isCacheEnabled()) {
					List<String> list = roleDao.findByNamedQueryAndNamedParam(
							"roleDao.getRoleGroupsSidByRoleSid", "roleSid",
							roleSid);
					// Any non-null sid list takes the cache path, including an empty one, which
					// returns an empty list without the fallback query.
					if (list != null && list.size() >= 0) {
						roleGroupInfos = new ArrayList<RoleGroupInfo>();
						flag = false;
						for (String sid : list) {
							RoleGroupInfo roleGroupInfo = (RoleGroupInfo) cache.getCloneObject(sid);
							// One missing group drops the partly built list: for sids [g1, g2]
							// with only g1 cached, the full query runs for both.
							if (roleGroupInfo == null) {
								flag = true;
								break;
							}
							roleGroupInfos.add(roleGroupInfo);
						}
					}
				}
				
				// Also reached when the cache is null or disabled; rows loaded here are not
				// written back into the cache.
				if (flag) {
					roleGroupInfos = roleDao.findByNamedQueryAndNamedParam(
							"roleDao.getRoleGroupsByRoleSid", "roleSid", roleSid);
				}
			}
			return roleGroupInfos;
		} catch (Exception e) {
			throw new AMException("AM", 473,
					473, new Exception(e));
		}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleInfo> findRoleInfoByName(String name,boolean includeDelete) throws AMException {
		try {
			// The same named query serves both modes; deleted roles are removed afterwards, and
			// only when includeDelete is false.
			List<RoleInfo> ris = roleDao.findByNamedQueryAndNamedParam("roleDao.findRoleInfoByName", "name", name);
			if((ris != null) && (ris.size() > 0)){
				for(int i=0;i<ris.size();i++){
					if(!includeDelete){
						if(ris.get(i).getRoleState().shortValue() == AMDefine.RoleInfoState.DELETE.getValue()){
							ris.remove(i);
							// Stepping back keeps the next element from being skipped: for
							// [A(deleted), B], A is removed at index 0, i becomes -1 and then 0,
							// so B is checked.
							i--;
						}
					}
				}
				return ris;
			}		
			// A null result from the DAO is returned as null.
			return ris;
		} catch (Exception e) {
			throw new AMException("AM", 474,
					474, new Exception(e));
		}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void deleteByIds(String[] ids) throws AMException {
		try {
			StringBuffer sb = new StringBuffer("");
			for(String id:ids){
				// quotes doubled so an id cannot end the HQL string literal
				sb.append(",'" + String.valueOf(id).replace("'", "''") + "'");
			}
			// Removes the leading comma, so ids {"a","b"} become 'a','b'; an empty array makes
			// substring(1) throw, and that surfaces as AMException.
			String condition = sb.substring(1);
			
			// Soft delete: all listed rows are updated in one statement and kept, with roleState
			// set to -1.
			String hql = "update RoleInfo set roleState = -1 where sid in (" + condition + ")";
			roleDao.execQuery(hql);
			
			
			// The caches are cleared after the bulk update, just as after single-row writes.
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
		} catch (Exception e) {
			throw new AMException("AM", 475,
					475, new Exception(e));
		}
	}
}
