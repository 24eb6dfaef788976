/*
 * Service methods for role-group records that sit on top of the injected RoleGroupDao, which must
 * be set through setRoleGroupDao before use. Write methods call the DAO and then mark the
 * role-group, role and org-type caches unavailable; if the DAO call throws, the caches are left
 * untouched. getAllRoleGroups fills the role-group cache from the database when the cache is
 * enabled but empty. findRoleGroupInfoBySid reads only that cache while it is enabled.
 * Relationship lookups pick one of two named queries depending on includeDelete and never use the
 * cache. Failures are wrapped in AMException with a code for each method.
 */
package com.zennoria.wf.am.impl;

import com.zennoria.wf.am.dao.RoleGroupDao;
import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class RoleGroupAdm implements IRoleGroupAdm {
	/**
	 * Used by every method; it stays null until setRoleGroupDao is called.
	 */
	private RoleGroupDao roleGroupDao;
	
	public void setRoleGroupDao(RoleGroupDao roleGroupDao) {
		this.roleGroupDao = roleGroupDao;
	}

	/**
	 * SUPPORTS joins an existing transaction or runs without one; rollbackFor rolls a joined
	 * transaction back on any exception.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public RoleGroupInfo create(RoleGroupInfo roleGroupInfo) throws AMException {
		try {
			RoleGroupInfo temp = (RoleGroupInfo) roleGroupDao.create(roleGroupInfo);
			// The invalidated set differs from RoleAdm: org-type is cleared here instead of power,
			// together with the role-group and role caches.
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.OrgTypeCache);
			return temp;
		} catch (Exception e) {
			// The cause is wrapped, so callers find the DAO exception inside the AMException.
			throw new AMException("AM", 476,
					476, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void saveOrUpdate(RoleGroupInfo roleGroupInfo) throws AMException {
		try {
			roleGroupDao.saveOrUpdate(roleGroupInfo);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.OrgTypeCache);
		} catch (Exception e) {
			throw new AMException("AM", 477,
					477, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void delete(RoleGroupInfo roleGroupInfo) throws AMException {
		try {
			roleGroupDao.delete(roleGroupInfo);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.OrgTypeCache);
		} catch (Exception e) {
			throw new AMException("AM", 478,
					478, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void update(RoleGroupInfo roleGroupInfo) throws AMException {
		try {
			roleGroupDao.update(roleGroupInfo);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.OrgTypeCache);
		} catch (Exception e) {
			throw new AMException("AM", 479,
					479, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleGroupInfo> getAllRoleGroups(boolean includeDelete)
			throws AMException {
		try {
			List<RoleGroupInfo> list = null;
			if (includeDelete) {
				list = roleGroupDao
						.findByNamedQuery("roleGroupDao.getAllRoleGroupsIncludeDelete");
			} else {
				Cache cache = CacheFactory
						.getCacheInstance(CacheEnum.RoleGroupInfoCache.getValue());
				// true until the cache yields a non-empty list; a null cache, a disabled cache or
				// an empty cache all lead to the database query.
				boolean flag = true;
				if (cache != null && cache.isCacheEnabled()) {
					list = (List<RoleGroupInfo>) cache.getRealValues();
					if (list != null && list.size() > 0) {
						flag = false;
					}
				}
				
				if (flag) {
					list = roleGroupDao.findByNamedQuery("roleGroupDao.getAllRoleGroups");
					if (cache != null && cache.isCacheEnabled()) {
						// Each loaded group is stored under its sid, the key used by
						// findRoleGroupInfoBySid and getRoleGroupsByRoleSid in RoleAdm.
						for (RoleGroupInfo roleGroupInfo : list) {
							cache.putRealObject(roleGroupInfo.getSid(), roleGroupInfo);
						}
					}
				}
			}
			return list;
		} catch (Exception e) {
			throw new AMException("AM", 480,
					480, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public RoleGroupInfo findRoleGroupInfoBySid(String sid, boolean includeDelete)
			throws AMException {
		// No try/catch in this method, so DAO and cache exceptions reach the caller unwrapped.
		if (includeDelete) {
			return (RoleGroupInfo) roleGroupDao.loadObject(RoleGroupInfo.class, sid);
		} else {
			Cache cache = CacheFactory
					.getCacheInstance(CacheEnum.RoleGroupInfoCache.getValue());
			// While the cache is enabled the result is whatever it holds for the sid, with null on
			// a miss; the database is not consulted and no state check is made here.
			if (cache != null && cache.isCacheEnabled()) {
				return (RoleGroupInfo) cache.getCloneObject(sid);
			} else {
				RoleGroupInfo temp = (RoleGroupInfo) roleGroupDao.loadObject(RoleGroupInfo.class, sid);
				// Database path used only when the cache is null or disabled: a missing row, or
				// one in the DELETE state, returns null.
				if (temp == null
						|| temp.getRoleGroupState().shortValue() == AMDefine.RoleGroupInfoState.DELETE
								.getValue()) {
					return null;
				} else {
					return temp;
				}
			}
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleGroupInfo> findByHQL(String queryString) throws AMException {
			try {
				// The caller's HQL string goes to the DAO unchanged.
				return roleGroupDao.find(queryString);
			} catch (Exception e) {
				throw new AMException("AM", 481,
						481, new Exception(e));
			}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleGroupInfo> findByPage(String queryString,int startRow,int pageSize) throws AMException {
			try {
				return roleGroupDao.findbyPage(queryString, startRow, pageSize);
			} catch (Exception e) {
				throw new AMException("AM", 482,
						482, new Exception(e));
			}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleGroupInfo> findByCriteria(Criteria criteria) throws AMException {
			try {
				return roleGroupDao.findByEntityNameandCriteria(RoleGroupInfo.class.getName(), criteria);
			} catch (Exception e) {
				throw new AMException("AM", 483,
						483, new Exception(e));
			}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public Object execHQLQuery(String querySql) throws AMException {
			try {
				// Runs the caller's statement in a writable transaction without marking any cache
				// unavailable.
				return roleGroupDao.execQuery(querySql);
			} catch (Exception e) {
				throw new AMException("AM", 484,
						484, new Exception(e));
			}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleGroupInfo> getMutexRoleGroupsByRoleGroupSid(
			String roleGroupSid, boolean includeDelete) throws AMException {
		try {
			// This method and the three below only choose between an IncludeDelete named query and
			// a plain one, binding roleGroupSid as the parameter.
			if (includeDelete) {
				return roleGroupDao.findByNamedQueryAndNamedParam(
						"roleGroupDao.getMutexRoleGroupsByRoleGroupSidIncludeDelete",
						"roleGroupSid", roleGroupSid);
			} else {
				return roleGroupDao.findByNamedQueryAndNamedParam(
						"roleGroupDao.getMutexRoleGroupsByRoleGroupSid",
						"roleGroupSid", roleGroupSid);
			}
		} catch (Exception e) {
			throw new AMException("AM", 485,
					485, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleInfo> getRolesByRoleGroupSid(String roleGroupSid,
			boolean includeDelete) throws AMException {
		try {
			if (includeDelete) {
				return roleGroupDao.findByNamedQueryAndNamedParam(
						"roleGroupDao.getRolesByRoleGroupSidIncludeDelete",
						"roleGroupSid", roleGroupSid);
			} else {
				return roleGroupDao.findByNamedQueryAndNamedParam(
						"roleGroupDao.getRolesByRoleGroupSid",
						"roleGroupSid", roleGroupSid);
			}
		} catch (Exception e) {
			throw new AMException("AM", 486,
					486, new Exception(e));
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<PeopleInfo> getPeoplesByRoleGroupSid(String roleGroupSid,
			boolean includeDelete) throws AMException {
		try {
			if (includeDelete) {
				return roleGroupDao.findByNamedQueryAndNamedParam(
						"roleGroupDao.getPeoplesByRoleGroupSidIncludeDelete",
						"roleGroupSid", roleGroupSid);
			} else {
				return roleGroupDao.findByNamedQueryAndNamedParam(
						"roleGroupDao.getPeoplesByRoleGroupSid",
						"roleGroupSid", roleGroupSid);
			}
		} catch (Exception e) {
			throw new AMException("AM", 487,
					487, new Exception(e));
		}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrgType> getOrgTypesByRoleGroupSid(String roleGroupSid,
			boolean includeDelete) throws AMException {
		try {
			if (includeDelete) {
				return roleGroupDao.findByNamedQueryAndNamedParam(
						"roleGroupDao.getOrgTypesByRoleGroupSidIncludeDelete",
						"roleGroupSid", roleGroupSid);
			} else {
				return roleGroupDao.findByNamedQueryAndNamedParam(
						"roleGroupDao.getOrgTypesByRoleGroupSid",
						"roleGroupSid", roleGroupSid);
			}
		} catch (Exception e) {
			throw new AMException("AM", 488,
					488, new Exception(e));
		}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public RoleGroupInfo findRoleGroupInfoByGroupName(String groupName,boolean includeDelete) throws AMException {
		try {
			List<RoleGroupInfo> rgis = roleGroupDao.findByNamedQueryAndNamedParam("roleGroupDao.findRoleGroupInfoByGroupName",
					"groupName", groupName);
			// If the DAO returns null, size() throws, and the exception becomes an AMException
			// with this method's code.
			if(rgis.size() <= 0){
				return null;
			}else{
				// Only the first match is examined: for [G(deleted), G(live)] with includeDelete
				// false, the result is null even though a live match follows.
				RoleGroupInfo temp = rgis.get(0);
				// With includeDelete the first match is returned whatever its state.
				if(includeDelete){
					return temp;
				}
				if (temp == null
						|| temp.getRoleGroupState().shortValue() == AMDefine.RoleGroupInfoState.DELETE
								.getValue()) {
					return null;
				} else {
					return temp;
				}
			}
		} catch (Exception e) {
			throw new AMException("AM", 489,
					489, new Exception(e));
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
			// Removes the leading comma, so ids {"x","y"} become 'x','y'; an empty array makes
			// substring(1) throw, which surfaces as AMException.
			String condition = sb.substring(1);
			
			// Soft delete: all listed rows stay in the table and are updated in a single
			// statement, with roleGroupState set to -1.
			String hql = "update RoleGroupInfo set roleGroupState = -1 where sid in (" + condition + ")";
			roleGroupDao.execQuery(hql);
			
			
			// Invalidation follows the bulk update and covers the same three caches as the
			// single-row writes.
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.RoleInfoCache);
			CacheManager.setCacheUnavailable(CacheEnum.OrgTypeCache);
		} catch (Exception e) {
			throw new AMException("AM", 490,
					490, new Exception(e));
		}
	}
}
