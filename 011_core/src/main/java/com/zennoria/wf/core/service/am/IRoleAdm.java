/*
 * Declares the persistence operations on RoleInfo records: basic create, update and delete;
 * lookups; free HQL and Criteria queries; batch deletion by sid; and navigation from one role to
 * its mutex roles, powers and role groups. Every method reports failure as AMException.
 */
package com.zennoria.wf.core.service.am;

import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMException;

import java.util.List;

import org.hibernate.Criteria;

/**
 * 角色操作 Adm 接口 ,详细说明参见Adm实现类注释说明.
 */
public interface IRoleAdm {
     /**
      * Returns a RoleInfo, so callers should use the returned object rather than assume the
      * argument was updated in place.
      */
     public RoleInfo create(RoleInfo o)  throws AMException;

	 public void saveOrUpdate(RoleInfo o)  throws AMException;

	 public void delete(RoleInfo o)  throws AMException;

	 public void update(RoleInfo o)  throws AMException;

	 public List<RoleInfo> getAllRoles(boolean filter)  throws AMException;

	 /**
	  * As in the other Adm interfaces, filter chooses whether logically deleted records are
	  * excluded from the result.
	  */
	 public RoleInfo findRoleInfoBySid(String sid,boolean filter)  throws AMException;

	 /**
	  * Returns a List rather than one object, so the interface does not assume role names are
	  * unique.
	  */
	 public List<RoleInfo> findRoleInfoByName(String roleName,boolean filter)  throws AMException;

	 /**
     * 通过hql语句查找RoleInfo对象
     */
    public List<RoleInfo> findByHQL(String HQL)  throws AMException;

	    /**
     * 通过hql语句查找并返回指定范围的RoleInfo对象
     */
    public List<RoleInfo> findByPage(String HQL,int Page,int Num)  throws AMException;

    /**
     * 使用Criteria查找RoleInfo对象
     */
    public List<RoleInfo> findByCriteria(Criteria criteria)  throws AMException;

    /**
     * 执行HQL语句
     * 请小心使用，可能会带来不可预见的后果
     */
    public Object execHQLQuery(String hql)  throws AMException;


	 /**
	  * Each of these three navigation methods starts from a role sid and takes the same filter
	  * flag for logically deleted records.
	  */
	 public List<RoleInfo> getMutexRolesByRoleSid(String sid,boolean filter)  throws AMException;

	 public List<PowerInfo> getPowersByRoleSid(String sid,boolean filter) throws AMException;

	 public List<RoleGroupInfo> getRoleGroupsByRoleSid(String sid,boolean filter) throws AMException;
	 /**
	  * 角色表的批量删除
	  * @param sids
	  * @throws AMException
	  */
	 public void deleteByIds(String[ ] sids) throws AMException ;

}
