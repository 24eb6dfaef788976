/*
 * Manages the links between people and role groups. Each write passes its argument to
 * RoleGroupPeopleDao, then marks RoleGroupPeopleCache unavailable through CacheManager, and wraps
 * any exception in a POException carrying that method's own code. The lookup by person reads group
 * sids from the cache, keyed by person sid, or from a named query, filling the cache on a miss. It
 * then resolves each sid through the role-group service and sorts the result by order id. The DAO
 * and both services are injected through the setters and must be set before any method runs.
 */
package com.zennoria.wf.po.impl;

import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.WFException;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.RoleGroupPeople;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;
import com.zennoria.wf.po.dao.RoleGroupPeopleDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class RoleGroupPeopleAdm implements IRoleGroupPeopleAdm{
	
	private RoleGroupPeopleDao roleGroupPeopleDao;
	
	private IPeopleInfoAdm peopleInfoAdm;
	
	private IRoleGroupAdm roleGroupAdm;
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false,rollbackFor=Exception.class)
	public RoleGroupPeople create(RoleGroupPeople roleGroupPeople)throws POException {
		try{
			// The cache is marked unavailable only after the DAO returns; if create throws, the
			// cache is left as it was and the caller gets code 544.
			RoleGroupPeople newRoleGroupPeople=(RoleGroupPeople)roleGroupPeopleDao.create(roleGroupPeople);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupPeopleCache);
			return newRoleGroupPeople;
		}catch(Exception e){
			throw new POException("PO", 544, 544, e);
		}
	}
	
	/**
	 * 创建所有的关联
	 * @param roleGroupPeoples 人员和组关联列表
	 * @return RoleGroupPeople 人员和组关联列表
	 * @throws POException 业务异常
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	public List<RoleGroupPeople> createAll(List<RoleGroupPeople> roleGroupPeoples)throws POException {
		try{
			List<RoleGroupPeople> newRoleGroupPeoples=new ArrayList<RoleGroupPeople>();
			
			//循环添加
			for(RoleGroupPeople roleGroupPeople:roleGroupPeoples){
				// Every element is created in list order inside one REQUIRED transaction with
				// rollbackFor Exception, so a failure on any element rolls back those created
				// before it. An empty list returns an empty list but still marks the cache
				// unavailable.
				newRoleGroupPeoples.add((RoleGroupPeople)roleGroupPeopleDao.create(roleGroupPeople));
			}
			//设置缓存不可用
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupPeopleCache);
			return newRoleGroupPeoples;
		}catch(Exception e){
			throw new POException("PO", 545, 545, e);
		}	
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false,rollbackFor=Exception.class)
	public void saveOrUpdate(RoleGroupPeople roleGroupPeople)throws POException {
		try{
			roleGroupPeopleDao.saveOrUpdate(roleGroupPeople);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupPeopleCache);
		}catch(Exception e){
			throw new POException("PO", 546, 546, e);
		}
	}
	
	/**
	 * 创建或更新所有(与peopleInfo相关的都先删除，在创建)
	 * @param peopleInfo 人员信息
	 * @param roleGroupPeoples 人员和组关联列表
	 * @throws POException 业务异常
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	public void saveOrUpdateAllByPeopleInfo(PeopleInfo peopleInfo, List<RoleGroupPeople> roleGroupPeoples) throws POException {
		try{
			//先删除
			List<String> list=roleGroupPeopleDao.findByNamedQueryAndNamedParam("roleGroupPeopleDao.findRoleGroupInfoByPeopleSid", "peopleSid", peopleInfo.getSid());
			for(String roleGroupSid:list){
				RoleGroupInfo roleGroupInfo = new RoleGroupInfo();
				roleGroupInfo.setSid(roleGroupSid);
				roleGroupPeopleDao.delete(new RoleGroupPeople(peopleInfo,roleGroupInfo));
			}
			//在创建
			createAll(roleGroupPeoples);
			//设置缓存不可用
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupPeopleCache);
		}catch(Exception e){
			throw new POException("PO", 547, 547, e);
		}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false,rollbackFor=Exception.class)
	public void delete(RoleGroupPeople roleGroupPeople)throws POException {
		try{
			roleGroupPeopleDao.delete(roleGroupPeople);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupPeopleCache);
		}catch(Exception e){
			throw new POException("PO", 548, 548, e);
		}
	}
	
	/**
	 * 根据人员Sid删除关联
	 * @param peopleSid 人员sid
	 * @throws POException 业务异常
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false,rollbackFor=Exception.class)
	public void deleteRoleGroupPeopleByPeopleSid(String peopleSid) throws POException {
		try{
			// The bulk delete returns the number of rows it removed. When it removes 0 rows, the
			// cache is left as it is.
			Object obj=roleGroupPeopleDao.execNameQueryAndNamedParam("roleGroupPeopleDao.deleteRoleGroupPeopleByPeopleSid", "peopleSid", peopleSid);
			if((Integer)obj != 0){
				CacheManager.setCacheUnavailable(CacheEnum.RoleGroupPeopleCache);
			}
			
		}catch(Exception e){
			throw new POException("PO", 549, 549, e);
		}
	}
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false,rollbackFor=Exception.class)
	public void update(RoleGroupPeople roleGroupPeople)throws POException {
		try{
			roleGroupPeopleDao.update(roleGroupPeople);
			CacheManager.setCacheUnavailable(CacheEnum.RoleGroupPeopleCache);
		}catch(Exception e){
			throw new POException("PO", 550, 550, e);
		}
	}
	
	/**
	 * 根据人员信息sid查询该人员关联的所有组(方法有缓存)
	 * @param peopleSid 人员标识
	 * @return List<RoleGroupInfo> 组信息列表
	 * @throws POException 业务异常
	 */
	@Override
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleGroupInfo> findRoleGroupInfoByPeopleSid(String peopleSid,boolean includeDelete) throws POException {
		try {
			
			// When the cache is null or disabled, both branches below skip it and every call goes
			// to the named query.
			Cache cache = CacheFactory.getCacheInstance(CacheEnum.RoleGroupPeopleCache.getValue());
			List<String> list = null;
			boolean flag = true;
			if (cache != null && cache.isCacheEnabled()) {
				
				List<String> tempList = (List<String>) cache.getCloneObject(peopleSid);
				// An empty cached list counts as a miss. A person with no groups is therefore
				// queried on every call, and the empty result is stored again.
				if (tempList != null && tempList.size() > 0) {
					list = tempList;
					flag = false;
				}
			}

			if (flag) {
				// 根据人员信息sid查询该人员关联的所有组
				list = roleGroupPeopleDao.findByNamedQueryAndNamedParam("roleGroupPeopleDao.findRoleGroupInfoByPeopleSid", "peopleSid", peopleSid);
				if (cache != null && cache.isCacheEnabled()) {
					// Stores the fresh sid list under the person sid, so the next call for that
					// person can skip the query until the cache is marked unavailable.
					cache.putRealObject(peopleSid, list);
				}
			}
			
			List<RoleGroupInfo> roleGroupInfos = new ArrayList<RoleGroupInfo>();
			
			for(String sid:list){
				// Each group is loaded one by one, and includeDelete is passed through unchanged.
				// The query order is discarded by the sort that follows.
				roleGroupInfos.add(roleGroupAdm.findRoleGroupInfoBySid(sid,includeDelete));
			}
			// 排序
			Collections.sort(roleGroupInfos, new Comparator<RoleGroupInfo>() {
				@Override
				public int compare(RoleGroupInfo roleGroup1, RoleGroupInfo roleGroup2) {
					// Order ids are compared after conversion to short. For example, groups with
					// order ids 3, 1, 2 come out as 1, 2, 3. Groups with equal ids keep their
					// query order because Collections.sort is stable.
					if (roleGroup1.getOrderId().shortValue() > roleGroup2.getOrderId().shortValue()) {
						return 1;
					} else if (roleGroup1.getOrderId().shortValue() < roleGroup2.getOrderId().shortValue()) {
						return -1;
					}
					return 0;
				}
			});// end sort
			return roleGroupInfos;
		} catch (Exception e) {
			throw new POException("PO", 551, 551, e);
		}
		
	}
	
	/**
	 * 根据组Sid查询人员信息
	 * @param roleGroupSid 组sid
	 * @return List<PeopleInfo> 人员列表
	 * @throws POException 业务异常
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<PeopleInfo> findPeopleInfoByRoleGroupSid(String roleGroupSid,boolean includeDelete) throws POException {
		try {
			//得到人员sid列表
			List<String> list = roleGroupPeopleDao.findByNamedQueryAndNamedParam("roleGroupPeopleDao.findPeopleInfoByRoleGroupSid", "roleGroupSid", roleGroupSid);
			//实例化
			List<PeopleInfo> peopleInfos = new ArrayList<PeopleInfo>();
			//根据peopleSid查询peopleInfo
			for(String key:list){
				PeopleInfo pi=peopleInfoAdm.findPeopleInfoBySid(key,includeDelete);
				// A sid that resolves to null is skipped, so the result can hold fewer entries
				// than the sid list.
				if(pi!=null){
					peopleInfos.add(pi);
				}
			}
			return peopleInfos;
		} catch (Exception e) {
			throw new POException("PO", 552, 552, e);
		}
	}
	
	/**
	 * 查询角色互斥表查出所有不能同时兼任的组的关系
	 */
	public List<RoleGroupPeople> findRoleGroupPeopleByCurrRoleGroupAndMutexRoleGroup(List<String> roleGroupSidList,List<String> mutexRoleGroupSidList) throws POException {
		try {
			//查询
			List<RoleGroupPeople> list =roleGroupPeopleDao.findByNamedQueryAndNamedParamArr(
					"roleGroupPeopleDao.findRoleGroupPeopleByCurrRoleGroupAndMutexRoleGroup", 
					new String[]{"roleGroupSidList","mutexRoleGroupSidList"}, 
					new Object[]{roleGroupSidList, mutexRoleGroupSidList});
			
			return list;
		} catch (WFException e) {
			throw new POException("PO", 552, 552, e);
		}
	}

	/**
	 * Setter injection point for the DAO used by every method above.
	 */
	public void setRoleGroupPeopleDao(RoleGroupPeopleDao roleGroupPeopleDao) {
		this.roleGroupPeopleDao = roleGroupPeopleDao;
	}

	public void setPeopleInfoAdm(IPeopleInfoAdm peopleInfoAdm) {
		this.peopleInfoAdm = peopleInfoAdm;
	}

	public void setRoleGroupAdm(IRoleGroupAdm roleGroupAdm) {
		this.roleGroupAdm = roleGroupAdm;
	}
}
