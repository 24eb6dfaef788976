/*
 * Manages PowerInfo records and the roles linked to them. Writes go through PowerDao and then mark
 * the PowerInfoCache unavailable through CacheManager. Reads either run a named query for full
 * entities or, when the power cache from CacheFactory is enabled, query only sids and resolve each
 * one through findPowerInfoBySid, which reads the cache and fills it from the DAO on a miss. Most
 * methods wrap any failure in an AMException with module "AM" and a method-specific code. Optional
 * IAMExtendService hooks wrap one people lookup, and role lookups consult the RoleInfoCache.
 */
package com.zennoria.wf.am.impl;

import com.zennoria.wf.am.dao.PowerDao;
import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.service.am.IAMExtendService;
import com.zennoria.wf.core.service.am.IPowerAdm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both collaborators arrive through setters. powerDao must be set before any method is called,
 * while amExtendServices may stay null, which only turns the hooks off.
 */
public class PowerAdm implements IPowerAdm {

	private PowerDao powerDao;
	
	/**
	 * Hooks run in list order; a null or empty list skips both hook loops in
	 * getPowersByPeopleIdWithAMExtendService.
	 */
	private List<IAMExtendService> amExtendServices;
	
	public void setPowerDao(PowerDao powerDao) {
		this.powerDao = powerDao;
	}
	
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=false, rollbackFor= { Exception.class })
	@Override
	public PowerInfo create(PowerInfo powerInfo) throws AMException {
		// SUPPORTS propagation joins a caller's transaction when one exists and otherwise runs
		// without one. rollbackFor covers checked exceptions too.
		try{
			PowerInfo pi=(PowerInfo)this.powerDao.create(powerInfo);
			// Invalidation runs only after the DAO call returns, so a failed create leaves the
			// cache as it was and surfaces as code 446.
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
			return pi;
		}catch(Exception e){
			throw new AMException("AM",446,446,
					new Exception(e));
		}
	}

	@Transactional(propagation=Propagation.SUPPORTS,readOnly=false, rollbackFor= { Exception.class })
	@Override
	public void saveOrUpdate(PowerInfo powerInfo) throws AMException {
		try{
			// Same pattern as create: a successful write invalidates the power cache, and a
			// failure becomes code 447.
			this.powerDao.saveOrUpdate(powerInfo);
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
		}catch(Exception e){
			throw new AMException("AM",447,447,
					new Exception(e));
		}

	}
	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=false, rollbackFor= { Exception.class })
	public void delete(PowerInfo powerInfo) throws AMException {
		try{
			// A failed delete becomes code 448, and the cache is invalidated only on success.
			this.powerDao.delete(powerInfo);
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
		}catch(Exception e){
			throw new AMException("AM",448,448,
					new Exception(e));
		}
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=false, rollbackFor={Exception.class})
	public void update(PowerInfo powerInfo) throws AMException {
		try{
			// A failed update becomes code 449, and the cache is invalidated only on success.
			this.powerDao.update(powerInfo);
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
		}catch(Exception e){
			throw new AMException("AM",449,449,
					new Exception(e));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<PowerInfo> getAllPowers(boolean includeDelete) throws AMException{
		// With includeDelete the cache is bypassed entirely. Otherwise the cached values are used
		// when present, and a database load refills the cache.
		try{
			List<PowerInfo> list=null;
			if(includeDelete){
				list = this.powerDao.findByNamedQuery("powerDao.getAllPowersIncludeDelete");
			}else{
				Cache cache = CacheFactory.getCacheInstance(CacheEnum.PowerInfoCache.getValue());
				boolean needQuestOfPdm=true;
				if(cache!=null && cache.isCacheEnabled()){
					list=(List<PowerInfo>)cache.getRealValues();
					// An empty cached list counts as a miss, so with no non-deleted powers the
					// database is queried on every call.
					if(list!=null&&list.size()>0){
						needQuestOfPdm=false;
					}
				}
				if(needQuestOfPdm){
					list = this.powerDao.findByNamedQuery("powerDao.getAllPowers");
					if(cache!=null && cache.isCacheEnabled()){
						for(PowerInfo powerInfo:list){
							// Entries are keyed by sid, the same key findPowerInfoBySid reads, so
							// one load serves later single lookups.
							cache.putRealObject(powerInfo.getSid(),powerInfo);
						}
					}
				}

			}
			return list;
		}catch(Exception e){
					throw new AMException("AM",450,450,
			 				new Exception(e));
		}
	}

	
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<String> getPowerSidsByPeopleId(String peopleSid) throws AMException {
		List<String> result=null;
		// On failure the AMException carries a fixed message rather than the original exception as
		// cause, under code 452.
		try{
			result=this.powerDao.findByNamedQueryAndNamedParam("powerInfoDao.getPowersSidByPeopleSid", "sid", peopleSid);			
		}catch(Exception e){
			throw new AMException("AM",452,452,
	 				new Exception("获取人员权限sid出现错误！"));
		}
		return result;
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<PowerInfo> getPowersByPeopleId(String peopleSid)throws AMException{
		
		// With the cache on, only sids are queried and each is resolved through findPowerInfoBySid
		// with includeDelete false. The list keeps one entry per sid in query order, and an entry
		// is null where no non-deleted power is found.
		try{
			Cache cache = CacheFactory.getCacheInstance(CacheEnum.PowerInfoCache.getValue());
			List<PowerInfo> powerInfos = null;
			if(cache!=null&&cache.isCacheEnabled()){
				List<String> keys  = this.powerDao.findByNamedQueryAndNamedParam("powerInfoDao.getPowersSidByPeopleSid", "sid", peopleSid);
				powerInfos=new ArrayList<PowerInfo>();
				for(String key: keys){
					powerInfos.add(this.findPowerInfoBySid(key, false));
				}
				return powerInfos;
			}else{
				// Without the cache, the named query returns full entities in a single call.
				powerInfos = this.powerDao.findByNamedQueryAndNamedParam("powerInfoDao.getPowersByPeopleSid", "sid", peopleSid);
				return powerInfos;
			}
		}catch(Exception e){
			throw new AMException("AM",451,451,
					new Exception(e));
		}

	}
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<String> getPowerSidsByRoleGroupSid(String roleGroupSid)
			throws AMException {
		List<String> result=null;
		// Shares code 452 and the fixed-message wrapping with getPowerSidsByPeopleId.
		try{
			result=this.powerDao.findByNamedQueryAndNamedParam("powerInfoDao.getPowerSidsByRoleGroupSid", "sid", roleGroupSid);			
		}catch(Exception e){
			throw new AMException("AM",452,452,
	 				new Exception("获取岗位的权限sid出现错误！"));
		}
		return result;
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<PowerInfo> getPowersByRoleGroupSid(String roleGroupSid)
			throws AMException {
		// Mirrors getPowersByPeopleId with the role-group queries: sids plus per-sid resolution
		// when the cache is on, and full entities when it is off.
		try{
			Cache cache = CacheFactory.getCacheInstance(CacheEnum.PowerInfoCache.getValue());
			List<PowerInfo> powerInfos = null;
			if(cache!=null&&cache.isCacheEnabled()){
				List<String> keys  = this.powerDao.findByNamedQueryAndNamedParam("powerInfoDao.getPowerSidsByRoleGroupSid", "sid", roleGroupSid);
				powerInfos=new ArrayList<PowerInfo>();
				for(String key: keys){
					powerInfos.add(this.findPowerInfoBySid(key, false));
				}
				return powerInfos;
			}else{
				powerInfos = this.powerDao.findByNamedQueryAndNamedParam("powerInfoDao.getPowersByRoleGroupSid", "sid", roleGroupSid);
				return powerInfos;
			}
		}catch(Exception e){
			throw new AMException("AM",451,451,
					new Exception(e));
		}
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<PowerInfo> getPowersByPeopleIdWithAMExtendService(
			String peopleSid) throws AMException {
		// Each before hook receives the list returned by the previous hook, the first one
		// receiving null. The after hooks chain the same way starting from the looked-up list, and
		// the last after hook's return value is the method's result.
		try{
			Cache cache = CacheFactory.getCacheInstance(CacheEnum.PowerInfoCache.getValue());
			List<PowerInfo> powerInfos = null;
			// extension hooks run before and after the lookup and may replace the result
			if(this.amExtendServices!=null&&this.amExtendServices.size()>0){
				IAMExtendService amExtendService;
				for(Iterator<IAMExtendService> it=this.amExtendServices.iterator();it.hasNext();){
					amExtendService=it.next();
					powerInfos=amExtendService.handleBeforeGetPowerInfoByPeopleId(peopleSid, powerInfos);
				}
			}
			if(cache!=null&&cache.isCacheEnabled()){
				List<String> keys  = this.powerDao.findByNamedQueryAndNamedParam("powerInfoDao.getPowersSidByPeopleSid", "sid", peopleSid);
				powerInfos=new ArrayList<PowerInfo>();
				for(String key: keys){
					powerInfos.add(this.findPowerInfoBySid(key, false));
				}
			}else{
				powerInfos = this.powerDao.findByNamedQueryAndNamedParam("powerInfoDao.getPowersByPeopleSid", "sid", peopleSid);
			}
			if(this.amExtendServices!=null&&this.amExtendServices.size()>0){
				IAMExtendService amExtendService;
				for(Iterator<IAMExtendService> it=this.amExtendServices.iterator();it.hasNext();){
					amExtendService=it.next();
					powerInfos=amExtendService.handleAfterGetPowerInfoByPeopleId(peopleSid, powerInfos);
				}
			}
			return powerInfos;
		}catch(Exception e){
			throw new AMException("AM",451,451,
					new Exception(e));
		}
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public PowerInfo findPowerInfoBySid(String sid,
			boolean includeDelete) throws AMException {
		// No try block here, so DAO failures are not converted to AMException codes by this
		// method.
		PowerInfo powerInfo=null;
		if(includeDelete){
			// includeDelete loads straight from the DAO without touching the cache, so deleted
			// powers can be returned.
			powerInfo = (PowerInfo)this.powerDao.loadObject(PowerInfo.class, sid);
		}else{
			Cache cache = CacheFactory.getCacheInstance(CacheEnum.PowerInfoCache.getValue());
			if(cache!=null&&cache.isCacheEnabled()){
				powerInfo = (PowerInfo)cache.getRealObject(sid);
			}
			// Reached on a cache miss or when the cache is off. Only non-deleted powers are
			// returned and cached, so a deleted sid yields null on every call and is reloaded each
			// time.
			if(powerInfo==null){
				PowerInfo temp = (PowerInfo)this.powerDao.loadObject(PowerInfo.class, sid);
				if(temp!=null&&temp.getPowerState().shortValue()!=AMDefine.PowerInfoState.DELETE.getValue()){
					powerInfo=temp;
					if(cache!=null&&cache.isCacheEnabled()){
						cache.putRealObject(sid, powerInfo);
					}
				}
			}
		}
		return powerInfo;
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<PowerInfo> findByHQL(String queryString) throws AMException {
		// The caller's HQL string is run as given, and results are not cached.
		try{
			return (List<PowerInfo>)this.powerDao.find(queryString);
		}catch(Exception e){
			throw new AMException("AM",453,453,
					new Exception(e));
		}
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<PowerInfo> findByPage(String queryString, int startRow,
			int pageSize) throws AMException {
		try{
			// startRow and pageSize are passed through unchanged to the DAO.
			return (List<PowerInfo>)this.powerDao.findbyPage(queryString, startRow, pageSize);
		}catch(Exception e){
			throw new AMException("AM",454,454,
 				new Exception(e));
		}
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<PowerInfo> findByCriteria(Criteria criteria)throws AMException {
		try{
			// Queries by PowerInfo's entity name using the caller-built Criteria.
			return (List<PowerInfo>)this.powerDao.findByEntityNameandCriteria(PowerInfo.class.getName(),criteria);
		}catch(Exception e){
			throw new AMException("AM",455,455,
			 				 new Exception(e));
		}
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=false, rollbackFor={Exception.class})
	public Object execHQLQuery(String querySql) throws AMException {
		try{
			// The statement may change powers, so the power cache is invalidated after every
			// successful execution, even for a pure select.
			Object result = this.powerDao.execQuery(querySql);
			CacheManager.setCacheUnavailable(CacheEnum.PowerInfoCache);
			return result;
		}catch(Exception e){
			throw new AMException("AM",456,456,
					     new Exception(e));
		}
	}

	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<PowerInfo> getMutexPowersByPowerSid(String powerSid,boolean includeDelete)
			throws AMException {
		try{
			// No cache is used; includeDelete only chooses between two named queries.
			if(includeDelete){
				return this.powerDao.findByNamedQueryAndNamedParam("powerDao.getMutexPowersByPowerSidIncludeDelete", "powerSid",powerSid);
			}else{
				return this.powerDao.findByNamedQueryAndNamedParam("powerDao.getMutexPowersByPowerSid", "powerSid",powerSid);
			}
		}catch(Exception e){
			throw new AMException("AM",457,457,
					new Exception(e));
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<RoleInfo> getRoleInfosByPowerSid(String powerSid,
			boolean includeDelete) throws AMException {
		try{
			// Role lookups use RoleInfoCache, not the power cache. With the cache on, role sids
			// are queried first and looked up one by one.
			List<RoleInfo> list=null;
			if(includeDelete){
				list = this.powerDao.findByNamedQueryAndNamedParam("powerDao.getRoleInfosByPowerSidIncludeDelete", "powerSid",powerSid);
			}else{
				Cache cache = CacheFactory.getCacheInstance(CacheEnum.RoleInfoCache.getValue());
				if(cache!=null && cache.isCacheEnabled()){
					List<String> roleInfoKeys = this.powerDao.findByNamedQueryAndNamedParam("powerDao.getRoleInfosSidByPowerSid", "powerSid",powerSid);
					list = new ArrayList<RoleInfo>();
					RoleInfo roleInfo;
					for(String sid:roleInfoKeys){
						roleInfo = (RoleInfo)cache.getCloneObject(sid);
						if(roleInfo==null){
							// The first miss ends the loop because a partial list is discarded
							// anyway. For example, with 3 sids and the second missing, the list
							// size is 1, which differs from 3, so the full query runs.
							break;
						}
						list.add(roleInfo);
					}
					// Returning here skips the full-entity role query below, which a role missing
					// from the cache still reaches.
					if(list.size()==roleInfoKeys.size()){
						return list;
					}
				}
				// Also reached when the role cache is off. An empty sid list, by contrast, returns
				// the empty list above, since 0 equals 0.
				list = this.powerDao.findByNamedQueryAndNamedParam("powerDao.getRoleInfosByPowerSid", "powerSid",powerSid);
			}
			return list;
		}catch(Exception e){
			throw new AMException("AM",458,458,
					new Exception(e));
		}
	}
	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public PowerInfo findPowerInfoByResourceId(String resourceId,
			boolean includeDelete) throws AMException {
		try{
			Cache cache = CacheFactory.getCacheInstance(CacheEnum.PowerInfoCache.getValue());
			PowerInfo powerInfo=null;
			// The cache is skipped when it is absent, disabled, or deleted powers are wanted. Only
			// the first matching row is examined in every path.
			if(cache==null||!cache.isCacheEnabled()||includeDelete){
				List<PowerInfo> powers=this.powerDao.findByNamedQueryAndNamedParam("powerDao.findPowerInfoByResourceId", "resourceId",resourceId);
				if(powers.size()>0){
					PowerInfo temp=powers.get(0);
					if(includeDelete){
						powerInfo=temp;
					}else if(temp!=null&&temp.getPowerState().shortValue()!=AMDefine.PowerInfoState.DELETE.getValue()){
						powerInfo=temp;
					}
				}
			}else if(cache!=null && cache.isCacheEnabled()){
				// With the cache on, the first matching sid is resolved through
				// findPowerInfoBySid, which loads from the database on a cache miss.
				List<String> sids=this.powerDao.findByNamedQueryAndNamedParam("powerDao.findPowerInfoSidByResourceId", "resourceId",resourceId);
				if(sids!=null && sids.size()>0){
					powerInfo=this.findPowerInfoBySid(sids.get(0), false);
				}
			}
			return powerInfo;
		}catch(Exception e){
			throw new AMException("AM",459,459,
					new Exception(e));
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public PowerInfo findPowerInfoByName(String name,
			boolean includeDelete) throws AMException {
		try{
			// Only the first row counts. When includeDelete is false and that row is deleted, null
			// is returned without checking the others.
			List<PowerInfo> powers=this.powerDao.findByNamedQueryAndNamedParam("powerDao.findPowerInfoByName", "name",name);
			if(powers.size()>0){
				PowerInfo temp=powers.get(0);
				if(includeDelete){
					return temp;
				}else if(temp!=null&&temp.getPowerState().shortValue()!=AMDefine.PowerInfoState.DELETE.getValue()){
					return temp;
				}
			}
			return null;
		}catch(Exception e){
			throw new AMException("AM",460,460,
					new Exception(e));
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public PowerInfo findParentPowerInfoBySid(String powerSid,
			boolean includeDelete) throws AMException {
		try{
			// Same first-row rule as findPowerInfoByName, applied to the parent query keyed by
			// powerSid.
			List<PowerInfo> parentPower=this.powerDao.findByNamedQueryAndNamedParam("powerDao.findParentPowerInfoBySid", "powerSid",	powerSid);
			if(parentPower.size()>0){
				PowerInfo temp=parentPower.get(0);
				if(includeDelete){
					return temp;
				}else if(temp!=null&&temp.getPowerState().shortValue()!=AMDefine.PowerInfoState.DELETE.getValue()){
					return temp;
				}
			}
			return null;
		}catch(Exception e){
			throw new AMException("AM",461,461,
					new Exception(e));
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(propagation=Propagation.SUPPORTS,readOnly=true)
	public List<PowerInfo> findChildPowerInfoBySid(String powerSid,
			boolean includeDelete) throws AMException {
		try{
			// No cache is used; includeDelete selects the named query, and the DAO list is
			// returned as is.
			if(includeDelete){
				return (List<PowerInfo>)this.powerDao.findByNamedQueryAndNamedParam("powerDao.findChildPowerInfoBySidincludeDelete", "powerSid",powerSid);
			}else{
				return (List<PowerInfo>)this.powerDao.findByNamedQueryAndNamedParam("powerDao.findChildPowerInfoBySid","powerSid",powerSid);
			}
		}catch(Exception e){
			throw new AMException("AM",462,462,
					new Exception(e));
		}
	}

	/**
	 * Injected hooks are used in the order of the given list.
	 */
	public void setAmExtendServices(List<IAMExtendService> amExtendServices) {
		this.amExtendServices = amExtendServices;
	}
}
