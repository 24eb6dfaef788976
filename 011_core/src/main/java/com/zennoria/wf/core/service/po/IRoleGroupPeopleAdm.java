/*
 * Manages RoleGroupPeople link records between people and role groups. It supports single and
 * batch create, save, update and delete, replacing a person's links, and lookups in both
 * directions; every method can throw POException.
 */
package com.zennoria.wf.core.service.po;

import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.RoleGroupPeople;
import com.zennoria.wf.core.model.po.common.POException;

import java.util.List;

public interface IRoleGroupPeopleAdm {

	public RoleGroupPeople create(RoleGroupPeople model) throws POException;
	
	public List<RoleGroupPeople> createAll(List<RoleGroupPeople> models) throws POException;

	public void saveOrUpdate(RoleGroupPeople model) throws POException;
	
	public void delete(RoleGroupPeople model) throws POException;
	
	//删除一个人和组的关系
	public void deleteRoleGroupPeopleByPeopleSid(String peopleSid) throws POException;
	
	public void update(RoleGroupPeople model) throws POException; 
	
	/**
	 * Takes the person and its full list of link records in one call.
	 */
	public void saveOrUpdateAllByPeopleInfo(PeopleInfo model, List<RoleGroupPeople> roleGroupPeoples) throws POException;
	//通过人员SID查询角色组
	public List<RoleGroupInfo> findRoleGroupInfoByPeopleSid(String peopleSid, boolean isCache) throws POException;
	//通过角色组SID查询人员
	public List<PeopleInfo> findPeopleInfoByRoleGroupSid(String roleGroupSid, boolean isCache) throws POException;
	
	/**
	 * Takes the current role-group sids and the mutex role-group sids, and returns the matching
	 * link records.
	 */
	public List<RoleGroupPeople> findRoleGroupPeopleByCurrRoleGroupAndMutexRoleGroup(List<String> currentRoleGroupSids, List<String> mutexRoleGroupSids) throws POException;

}
