package com.zennoria.wf.core.service.am;

import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.am.wrapper.XPowerInfo;
import com.zennoria.wf.core.model.am.wrapper.XPowerInfoTree;
import com.zennoria.wf.core.model.am.wrapper.XRoleGroupInfo;
import com.zennoria.wf.core.model.am.wrapper.XRoleInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;

import java.util.List;
import java.util.Set;

/**
 * 权限管理接口,详细说明参见服务实现类注释说明.<br>
 * 权限管理相关的服务方法接口定义.<br>
 * 该模块定义外部对组件负责人所管辖次级人员角色组权限查看、修改、新赠、删除<br>
 * 权限的具体操作接口。
 *
 */
public interface IAMService {

	/**
	 * 创建角色组
	 * @param roleGroup 角色组对象(角色组名必填)
	 * @param roleSids 角色sid数组(非必填)
	 * @param orgTypeSids 机构类型sid数组(非必填)
	 * @param groupSids 角色组互斥sid数组(非必填)
	 * @return Xml封装后的角色组对象
	 */
	public XRoleGroupInfo createRoleGroup(XRoleGroupInfo roleGroup,String[] roleSids,String[] orgTypeSids,String[] groupSids)throws AMException;

	/**
	 * 根据角色组逻辑删除角色组
	 * @param sid 角色组sid
	 */
	public void logicalDeleteRoleGroupBySid(String sid)throws AMException;

	/**
	 * 修改角色组
	 * @param roleGroup 角色组对象(角色组名必填)
	 * @param roleSids 角色sid数组(非必填)
	 * @param orgTypeSids 机构类型sid数组(非必填)
	 * @param groupSids 角色组互斥sid数组(非必填)
	 * @return Xml封装后的角色组对象
	 */
	public XRoleGroupInfo modifyRoleGroup(XRoleGroupInfo roleGroup,String[] roleSids,String[] orgTypeSids,String[] groupSids)throws AMException;

	/**
	 * 根据角色组sid获取角色组信息
	 * @param sid 角色组sid
	 */
	public XRoleGroupInfo getRoleGroupInfoBySid(String sid)throws AMException;

	/**
	 * 根据角色组sid获取角色列表
	 * @param sid 角色组sid
	 */
	public XRoleInfo[] getRolesByRoleGroupSid(String sid,boolean filter)throws AMException;

	/**
	 * 根据角色组sid获取机构类型列表
	 * @param sid 角色组sid
	 */
	public XOrgType[] getOrgTypesByRoleGroupSid(String sid,boolean filter)throws AMException;

	/**
	 * 根据角色组sid获取互斥角色组列表
	 * @param sid 角色组sid
	 * @param filter 是否过滤已逻辑删除的数据
	 */
	public XRoleGroupInfo[] getMutexRoleGroupsByRoleGroupSid(String sid,boolean filter)throws AMException;

	/**
	 * 创建角色
	 * @param role 角色对象(角色名必填)
	 * @param powerSids 权限sid数组(非必填)
	 * @param roleSids 互斥角色sid数组（非必填）
	 * @return Xml封装后的角色对象
	 */
	public XRoleInfo createRole(XRoleInfo role,String[] powerSids,String[] roleSids)throws AMException;

	/**
	 * 根据角色sid逻辑删除角色
	 * @param sid 角色sid
	 */
	public void logicalDeleteRoleBySid(String sid)throws AMException;

	/**
	 * 修改角色
	 * @param role 角色对象(角色名必填)
	 * @param powerSids 权限sid数组(非必填)
	 * @param roleSids 互斥角色sid数组（非必填）
	 */
	public XRoleInfo modifyRole(XRoleInfo role,String[] powerSids,String[] roleSids)throws AMException;

	/**
	 * 根据角色sid获取角色信息
	 * 若角色已被逻辑删除，返回异常信息
	 * @param sid
	 */
	public XRoleInfo getRoleInfoBySid(String sid)throws AMException;

	/**
	 * 获取所有角色
	 * @param fiter 是否过滤逻辑删除的数据
	 */
	public XRoleInfo[] getAllRoles(boolean fiter)throws AMException;

	/**
	 * 通过角色sid获取互斥角色列表
	 * @param sid 角色sid
	 * @param fiter 是否过滤已逻辑删除的数据
	 */
	public XRoleInfo[] getMutexRolesByRoleSid(String sid,boolean fiter)throws AMException;



	/**
	 * 根据角色sid获取权限列表
	 * @param sid 角色sid
	 */
	public XPowerInfo[] getPowersbyRoleSid(String sid,boolean filter) throws AMException;

	/**
	 * 创建权限
	 * @param child 子权限对象(权限名必填)
	 */
	public XPowerInfo createChildPower(XPowerInfo child) throws AMException;


	/**
	 * 逻辑删除权限
	 * @param power 权限对象
	 */
	public void logicalDeletePower(XPowerInfo power) throws AMException;

	/**
	 * 修改权限
	 * @param power 权限对象(权限名必填)
	 */
	public XPowerInfo modifyPower(XPowerInfo power) throws AMException;

	/**
	 * 根据权限sid获取父权限
	 * @param sid 权限sid
	 */
	public XPowerInfo getParentPowerbySid(String sid)throws AMException;

	/**
	 * 根据权限sid获取子权限列表
	 * @param sid 权限sid
	 */
	public XPowerInfo[]  getChildPowersBySid(String sid)throws AMException;

	/**
	 * 根据权限sid获取权限对象
	 * @param sid 权限sid
	 */
	public XPowerInfo getPowerInfoBySid(String sid)throws AMException;

	/**
	 * 获取所有权限
	 * @param filter 是否过滤逻辑删除的数据
	 * @return
	 */
	public XPowerInfo[] getAllPowers(boolean filter)throws AMException;

	/**
	 * 通过资源id获取角色组信息
	 */
	public Set<String> getRoleGroupInfoIdsByResourceId(String resourceId)throws AMException;

	/**
	 * 根据资源ID查询父资源id所属的树
	 * @param powerAdmResourceId
	 * @return
	 * @throws AMException
	 */
	public XPowerInfoTree getXPowerInfoTreeByPowerId(String powerAdmResourceId) throws AMException;

	/**
	 * 根据roleId查询资源树
	 * @param roleId
	 * @return
	 */
	public XPowerInfoTree getXpowerInfoTreeByRoleId(String roleId)throws AMException;

	/**
	 * 对象转换：接收对象，返回想要的类型<br>
	 * @param wfObject
	 * @param targetClass
	 */
	public <T> Object objAdapterConvert(Object wfObject,Class<T> targetClass) throws AMException;
	/**
	 * 检查会话是否已过期
	 */
	public boolean checkSessionExpiredByPeopleCode(String sessionID) throws AMException;
	/**
	 * 将会话标记为已过期
	 */
	public void makeSessionExpiredByPeopleCode(String sessionID) throws AMException;
	
	//角色权限导出
	public void exportRolesAndPower() throws AMException;
	//角色组角色导出
	public void exportRoleGroupsAndRoles() throws AMException;
	/**
	 * 获取所有角色组
	 * @param filter 是否过滤逻辑删除的数据
	 */
	public List<XRoleGroupInfo> getAllRoleGroups(boolean filter)throws AMException;

}
