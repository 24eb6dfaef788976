package com.zennoria.wf.core.service.po;

import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

import java.util.List;

/**
 * Observer called around changes to organizations and people. Each change has a Check method and a
 * Process method. Check runs before the change and returns an OperateResponse, where an empty
 * result means the check passed. Process runs after the change and returns nothing, so it can only
 * report failure by throwing POException. The pairs map to IPOService: addOrganization to
 * createChildOrg, updateOrganization to modifyOrg, deleteOrganization to both logicalDeleteOrg and
 * physicalDeleteOrg, addPeople to createPeople, updatePeople to modifyPeople, deletePeople to
 * logicalDeletePeoplebySid, and startUsingPeople and disusePeople to the methods of the same name.
 * In the personMigrate and orgMerge methods, the organization sid comes first and observerType
 * second, whatever order the parameter docs list. The orgMigrate methods take the source
 * organization first and the target second.
 */
public interface IOperateObserver {
	/**
	 * 
	* @Title: personMigrateCheck 
	* @Description: TODO 人员迁移前检测
	* @param observerType 观察者类型
	* @param organizeSid 源组织
	* @param people 所有人员
	* @return 检测结果,返回空时，表示成功
	* @throws POException
	* @returnType OperateResponse
	 */
	public OperateResponse personMigrateCheck(String organizeSid, String observerType,List<String> people) throws POException;
	
	
	/**
	 * 
	* @Title: personMigrateProcess 
	* @Description: TODO 人员迁移处理过程
	* @param observerType 观察者类型
	* @param organizeSid 组织
	* @param people 所有人员
	* @throws POException
	* @returnType void
	 */
	public void personMigrateProcess(String organizeSid, String observerType,List<String> people) throws POException;
	
	/**
	 * 
	* @Title: orgMergeCheck 
	* @Description: TODO 组织合并前检测
	* @param observerType 观察者类型
	* @param targetOrgSid 目标组织
	* @param sourceOrgSids 所有源组织
	* @return 检测结果,返回空时，表示成功
	* @throws POException
	* @returnType OperateResponse
	 */
	public OperateResponse orgMergeCheck(String targetOrgSid, String observerType,List<String> sourceOrgSids) throws POException;
	
	
	/**
	 * 
	* @Title: orgMergeProcess 
	* @Description: TODO 组织合并处理过程
	* @param observerType 观察者类型
	* @param targetOrgSid 目标组织
	* @param sourceOrgSids 所有源组织
	* @throws POException
	* @returnType void
	 */
	public void orgMergeProcess(String targetOrgSid, String observerType,List<String> sourceOrgSids) throws POException;
	
	/**
	 * 
	* @Title: orgMigrateCheck 
	* @Description: TODO 组织迁移前检测
	* @param organizeSid 源组织
	* @param targetOrgSid 目标组织
	* @return 检测结果,返回空时，表示成功
	* @throws POException
	* @returnType OperateResponse
	 */
	public OperateResponse orgMigrateCheck(String organizeSid, String targetOrgSid) throws POException;
	
	
	/**
	 * 
	* @Title: orgMigrateProcess 
	* @Description: TODO 组织迁移处理过程
	* @param organizeSid 源组织
	* @param targetOrgSid 目标组织
	* @throws POException
	* @returnType void
	 */
	public void orgMigrateProcess(String organizeSid, String targetOrgSid) throws POException;
	
	/**
	 * 
	 * @Title: addOrganizationCheck 
	 * @Description: TODO (对应接口 IPOService.createChildOrg 方法，新增组织校验)
	 * @param xOrganizeInfo 需要新增组织的对象
	 * @return
	 * @throws POException
	 * @returnType OperateResponse
	 *
	 */
	public OperateResponse addOrganizationCheck(XOrganizeInfo xOrganizeInfo) throws POException;
	
	/**
	 * 
	 * @Title: addOrganizationProcess 
	 * @Description: TODO (对应接口 IPOService.createChildOrg 方法，新增组织后处理)
	 * @param xOrganizeInfo 新增组织对象
	 * @throws POException
	 * @returnType void
	 *
	 */
	public void addOrganizationProcess(XOrganizeInfo xOrganizeInfo) throws POException;
	
	/**
	 * 
	 * @Title: updateOrganizationCheck 
	 * @Description: TODO (对应接口 IPOService.modifyOrg 方法，修改组织校验)
	 * @param organizeSid 组织SidCode
	 * @param xOrganizeInfo 修改后的组织对象
	 * @return
	 * @throws POException
	 * @returnType OperateResponse
	 *
	 */
	public OperateResponse updateOrganizationCheck(String organizeSid, XOrganizeInfo xOrganizeInfo) throws POException;
	
	/**
	 * 
	 * @Title: updateOrganizationProcess 
	 * @Description: TODO (对应接口 IPOService.modifyOrg 方法，修改组织后处理)
	 * @param organizeSid 组织SidCode
	 * @param xOrganizeInfo 修改后的组织对象
	 * @throws POException
	 * @returnType void
	 *
	 */
	public void updateOrganizationProcess(String organizeSid, XOrganizeInfo xOrganizeInfo) throws POException;
	
	/**
	 * 
	 * @Title: deleteOrganizationCheck 
	 * @Description: TODO (对应接口 IPOService.logicalDeleteOrg 和 IPOService.physicalDeleteOrg 方法，删除组织校验)
	 * @param organizeSid 需要删除的组织 SidCode
	 * @return
	 * @throws POException
	 * @returnType OperateResponse
	 *
	 */
	public OperateResponse deleteOrganizationCheck(String organizeSid) throws POException;
	
	
	/**
	 * 
	 * @Title: deleteOrganizationProcess 
	 * @Description: TODO (对应接口 IPOService.logicalDeleteOrg 和 IPOService.physicalDeleteOrg 方法，删除组织后处理)
	 * @param organizeSid 需要删除的组织 SidCode
	 * @throws POException
	 * @returnType void
	 *
	 */
	public void deleteOrganizationProcess(String organizeSid) throws POException;

	/**
	 * 
	 * @Title: addPeopleCheck 
	 * @Description: TODO (对应接口 IPOService.createPeople 方法，新增人员前校验)
	 * @param xPeopleInfo 新增的人员信息
	 * @return
	 * @throws POException
	 * @returnType OperateResponse
	 *
	 */
	public OperateResponse addPeopleCheck(XPeopleInfo xPeopleInfo) throws POException;
	
	
	/**
	 * 
	 * @Title: addPeopleProcess 
	 * @Description: TODO (对应接口 IPOService.createPeople 方法，新增人员后处理)
	 * @param xPeopleInfo 新增的人员信息
	 * @throws POException
	 * @returnType void
	 *
	 */
	public void addPeopleProcess(XPeopleInfo xPeopleInfo) throws POException;
	
	/**
	 * 
	 * @Title: updatePeopleCheck 
	 * @Description: TODO (对应接口 IPOService.modifyPeople 方法，修改人员前校验)
	 * @param peopleSid 人员的 SidCode
	 * @param xPeopleInfo 修改的人员信息
	 * @return
	 * @throws POException
	 * @returnType OperateResponse
	 *
	 */
	public OperateResponse updatePeopleCheck(String peopleSid, XPeopleInfo xPeopleInfo) throws POException;
	
	
	/**
	 * 
	 * @Title: updatePeopleProcess 
	 * @Description: TODO (对应接口 IPOService.modifyPeople 方法，修改人员后处理) 
	 * @param peopleSid 人员的 SidCode
	 * @param xPeopleInfo 修改的人员信息
	 * @throws POException
	 * @returnType void
	 *
	 */
	public void updatePeopleProcess(String peopleSid, XPeopleInfo xPeopleInfo) throws POException;

	/**
	 * 
	 * @Title: deletePeopleCheck 
	 * @Description: TODO (对应接口 IPOService.logicalDeletePeoplebySid 方法，删除人员前校验)
	 * @param peopleSid 人员的SidCode
	 * @return
	 * @throws POException
	 * @returnType OperateResponse
	 *
	 */
	public OperateResponse deletePeopleCheck(String peopleSid) throws POException;

	/**
	 * 
	 * @Title: deletePeopleProcess 
	 * @Description: TODO (对应接口 IPOService.logicalDeletePeoplebySid 方法，删除人员后处理)
	 * @param peopleSid 人员的SidCode
	 * @throws POException
	 * @returnType void
	 *
	 */
	public void deletePeopleProcess(String peopleSid) throws POException;
	
	/**
	 * 
	 * @Title: startUsingPeopleCheck 
	 * @Description: TODO (对应接口 IPOService.startUsingPeople 方法，启用人员前校验)
	 * @param peopleSid 人员的SidCode
	 * @return
	 * @throws POException
	 * @returnType OperateResponse
	 *
	 */
	public OperateResponse startUsingPeopleCheck(String peopleSid) throws POException;
	
	/**
	 * 
	 * @Title: startUsingPeopleProcess 
	 * @Description: TODO (对应接口 IPOService.startUsingPeople 方法，启用人员后处理)
	 * @param peopleSid 人员的SidCode
	 *  @throws POException
	 * @returnType void
	 *
	 */
	public void startUsingPeopleProcess(String peopleSid) throws POException;
	
	
	/**
	 * 
	 * @Title: disusePeopleCheck 
	 * @Description: TODO (对应接口 IPOService.disusePeople 方法，禁用人员前校验)
	 * @param peopleSid 需要禁用的人员的 SidCode
	 * @return
	 * @throws POException
	 * @returnType OperateResponse
	 *
	 */
	public OperateResponse disusePeopleCheck(String peopleSid) throws POException;

	/**
	 * 
	 * @Title: disusePeopleProcess 
	 * @Description: TODO (对应接口 IPOService.disusePeople 方法，禁用人员后处理)
	 * @param peopleSid 需要禁用的人员的 SidCode
	 * @throws POException
	 * @returnType void
	 *
	 */
	public void disusePeopleProcess(String peopleSid) throws POException;
}
