package com.zennoria.wf.core.service.am;

import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.common.AMException;

import java.util.List;

/**
 * 权限管理扩展服务接口
 *
 */
public interface IAMExtendService {
	/**
	 * 根据人员id获取相关权限执行之前的扩展处理
	 * @param peopleId 人员id
	 * @param powerInfos 从角色表获取的原始权限信息列表集合
	 * @return powerInfo列表集合
	 * @throws AMException
	 */
	public List<PowerInfo> handleBeforeGetPowerInfoByPeopleId(String peopleId,List<PowerInfo> powerInfos) throws AMException;
	
	/**
	 * 根据人员id获取相关权限执行之后的扩展处理
	 * @param peopleId 人员id
	 * @param powerInfos 从角色表获取的原始权限信息列表集合
	 * @return powerInfo列表集合
	 * @throws AMException
	 */
	public List<PowerInfo> handleAfterGetPowerInfoByPeopleId(String peopleId,List<PowerInfo> powerInfos) throws AMException;
	
	/**
	 * 根据人员id获取所属角色组之前的扩展处理（通常用来扩展角色组）
	 * @param peopleId 人员id
	 * @param roleGroupSids 从原人员-角色组关系表获取的原始角色组sid集合
	 * @return 角色组sid集合
	 * @throws AMException
	 */
	public String[] handleBeforeGetRoleGroupSidsByPeopleId(String peopleId,String[] roleGroupSids) throws AMException;
	
	/**
	 * 根据人员id获取所属角色组之后的扩展处理
	 * @param peopleId 人员id
	 * @param roleGroupSids　从原人员-角色组关系表获取的原始角色组sid集合
	 * @return 角色组sid集合
	 * @throws AMException
	 */
	public String[] handleAfterGetRoleGroupSidsByPeopleId(String peopleId,String[] roleGroupSids) throws AMException;
}
