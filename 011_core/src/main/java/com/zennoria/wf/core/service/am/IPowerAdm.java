package com.zennoria.wf.core.service.am;

import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMException;

import java.util.List;

import org.hibernate.Criteria;

/**
 * 权限管理 Adm接口，详细说明参见Adm实现类注释说明
 */
public interface IPowerAdm {


	/**
	 * Of the write methods, only create returns a PowerInfo. saveOrUpdate, delete and update
	 * report problems only through AMException.
	 */
	public PowerInfo create(PowerInfo o) throws AMException;

	public void saveOrUpdate(PowerInfo o) throws AMException;

	/**
	 * Takes the whole PowerInfo, not a sid. IAMService exposes logicalDeletePower as a separate
	 * operation.
	 */
	public void delete(PowerInfo o) throws AMException;

	public void update(PowerInfo o) throws AMException ;

	/**
	 * filter means the same as in the documented finders below: whether logically deleted powers
	 * are left out.
	 */
	public List<PowerInfo> getAllPowers(boolean filter)throws AMException;

	/**
	 * The sid lookup follows the same filter rule. With filter true, a logically deleted power is
	 * not returned as a match.
	 */
	public PowerInfo findPowerInfoBySid(String sid,boolean filter)throws AMException;

	/**
	 * 通过权限名获取权限对象
	 * @param powerName 权限名
	 * @param filter 是否过滤已逻辑删除的数据
	 * @return
	 * @throws com.zennoria.wf.core.model.am.common.AMException
	 */
	public PowerInfo findPowerInfoByName(String powerName,boolean filter) throws AMException;

	/**
	 * 根据权限资源id获取权限对象
	 * @param resourceId 资源id
	 * @param filter 是否过滤已逻辑删除的数据
	 * @return
	 * @throws AMException
	 */
	public PowerInfo findPowerInfoByResourceId(String resourceId,boolean filter) throws AMException;

	 /**
     * 通过hql语句查找PowerInfo对象
     */
    public List<PowerInfo> findByHQL(String HQL) throws AMException;

	    /**
     * 通过hql语句查找并返回指定范围的PowerInfo对象
     */
    public List<PowerInfo> findByPage(String HQL,int Page,int Num) throws AMException;

    /**
     * 使用Criteria查找PowerInfo对象
     */
    public List<PowerInfo> findByCriteria(Criteria criteria) throws AMException;

    /**
     * 执行HQL语句
     * 请小心使用，可能会带来不可预见的后果
     */
    public Object execHQLQuery(String hql) throws AMException;



	/**
	 * 根据权限sid及是否过滤已逻辑删除的数据查找其互斥权限
	 * @param sid
	 * @param filter
	 * @return
	 * @throws AMException
	 */
	public List<PowerInfo> getMutexPowersByPowerSid(String sid,boolean filter)throws AMException;

	/**
	 * 根据权限sid及是否过滤逻辑删除的数据查找其所属角色
	 * @param sid
	 * @param filter 是否过滤逻辑删除的数据
	 * @return
	 * @throws AMException
	 */
	public List<RoleInfo> getRoleInfosByPowerSid(String sid,boolean filter)throws AMException;

	/**
	 * 根据权限sid及是否过滤逻辑删除的数据寻找父权限信息
	 * @param sid
	 * @param filter
	 * @return
	 * @throws AMException
	 */
	public PowerInfo findParentPowerInfoBySid(String sid,boolean filter) throws AMException;

	 /**
     * 根据权限sid及是否过滤逻辑删除的数据寻找子权限信息集合
     * @param sid
     * @param filter
     * @return 子权限信息集合
     * @throws AMException
     */
    public List<PowerInfo> findChildPowerInfoBySid(String sid,boolean filter) throws AMException;

    /**
     * 获取用户的权限sid列表
     * @param peopleSid
     * @return
     */
    public List<String> getPowerSidsByPeopleId(String peopleSid)throws AMException;

    /**
     * 获取用户的权限列表
     * @param peopleSid
     * @return
     * @throws AMException
     */
    public List<PowerInfo> getPowersByPeopleId(String peopleSid)throws AMException;

    /**
     * 获取角色组的权限sid列表
     * @param groupSid
     * @return
     */
    public List<String> getPowerSidsByRoleGroupSid(String groupSid)throws AMException;


    /**
     * 获取角色组的权限列表
     * @param groupSid
     * @return
     * @throws AMException
     */
    public List<PowerInfo> getPowersByRoleGroupSid(String groupSid)throws AMException;

    /**
	 * 根据人员sid，获取当前人的权限集合（经扩展服务处理）
	 * @param peopleSid
	 * @return
	 * @throws AMException
	 */
	public List<PowerInfo> getPowersByPeopleIdWithAMExtendService(String peopleSid)throws AMException;
}
