/*
 * Declares the persistence operations on RoleGroupInfo records: create, update and delete; lookups
 * by sid or group name; free HQL and Criteria queries; and batch deletion by sid. It also maps a
 * role group to its mutex groups, member roles, people and organization types, and every method
 * signals failure through AMException.
 */
package com.zennoria.wf.core.service.am;

import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.PeopleInfo;

import java.util.List;

import org.hibernate.Criteria;

/**
 * 角色组操作 Adm 接口 ,详细说明参见Adm实现类注释说明.
 *
 */
public interface IRoleGroupAdm {
    /**
     * Returns a RoleGroupInfo, so callers should keep the returned object rather than rely on the
     * argument being updated in place.
     */
    public RoleGroupInfo create(RoleGroupInfo o) throws AMException;

	public void saveOrUpdate(RoleGroupInfo o) throws AMException ;

	public void delete(RoleGroupInfo o)  throws AMException;

	public void update(RoleGroupInfo o)  throws AMException;

	public List<RoleGroupInfo> getAllRoleGroups(boolean filter)  throws AMException;

	public RoleGroupInfo findRoleGroupInfoBySid(String sid,boolean filter)  throws AMException;

	/**
	 * Returns a single object, unlike the role name lookup that returns a list, so this lookup
	 * assumes at most one match per group name.
	 */
	public RoleGroupInfo findRoleGroupInfoByGroupName(String groupName,boolean filter) throws AMException;

	 /**
	     * 通过hql语句查找RoleGroupInfo对象
	     */
	    public List<RoleGroupInfo> findByHQL(String HQL)  throws AMException;

		    /**
	     * 通过hql语句查找并返回指定范围的RoleGroupInfo对象
	     */
	    public List<RoleGroupInfo> findByPage(String HQL,int Page,int Num)  throws AMException;

	    /**
	     * 使用Criteria查找RoleGroupInfo对象
	     */
	    public List<RoleGroupInfo> findByCriteria(Criteria criteria)  throws AMException;

	    /**
	     * 执行HQL语句
	     * 请小心使用，可能会带来不可预见的后果
	     */
	    public Object execHQLQuery(String hql)  throws AMException;

	/**
	 * Each relation lookup starts from a role group sid, and filter chooses whether logically
	 * deleted records are left out, as in the other Adm interfaces.
	 */
	public List<RoleGroupInfo> getMutexRoleGroupsByRoleGroupSid(String sid,boolean filter)  throws AMException;

	public  List<RoleInfo> getRolesByRoleGroupSid(String sid,boolean filter) throws AMException;

	/**
	 * Returns PeopleInfo and OrgType objects from the po model, so this interface also depends on
	 * that model package.
	 */
	public  List<PeopleInfo> getPeoplesByRoleGroupSid(String sid,boolean filter) throws AMException;

	public  List<OrgType> getOrgTypesByRoleGroupSid(String sid,boolean filter) throws AMException;

	 /**
	 * 角色组批量删除操作
	 * @param sids
	 * @throws AMException
	 */
	public void deleteByIds(String[ ] sids)  throws AMException;
}
