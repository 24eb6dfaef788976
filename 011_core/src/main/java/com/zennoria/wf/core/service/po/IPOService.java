/*
 * Service-level contract for organizations and people that works on the wrapper types
 * XOrganizeInfo, XPeopleInfo, XOrgType and ExtOrganizeInfo. IOrganizeInfoAdm and IPeopleInfoAdm
 * work on the model types OrganizeInfo and PeopleInfo instead. It covers creating, changing and
 * deleting organizations and people, parent, child and tree lookups, password and lock handling,
 * and file import and export. Migrate, merge and adjust operations each come as a check method
 * paired with a process method. IOperateObserver documents its check and process hooks against
 * createChildOrg, modifyOrg, both org deletes, createPeople, modifyPeople,
 * logicalDeletePeoplebySid, disusePeople and startUsingPeople. Every method can throw POException.
 */
package com.zennoria.wf.core.service.po;

import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.wrapper.XRoleGroupInfo;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.ExtOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfoTree;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

import java.io.File;
import java.util.List;
import java.util.Set;

/** 
* @ClassName: IPOService 
* @Description: TODO（组织人员服务） 
*/
public interface IPOService {

	/**
	 * Returns the created organization as an XOrganizeInfo; IOperateObserver's
	 * addOrganizationCheck and addOrganizationProcess are documented against this call.
	 */
	public XOrganizeInfo createChildOrg(XOrganizeInfo organizeInfo) throws POException;
	
	/**
	 * Logical and physical delete take the same argument, and IOperateObserver documents its
	 * deleteOrganization hooks against both of them.
	 */
	public void logicalDeleteOrg(XOrganizeInfo organizeInfo) throws POException;
	
	public void physicalDeleteOrg(XOrganizeInfo organizeInfo) throws POException;
	
	/**
	 * IOperateObserver's updateOrganization hooks for this call receive the organization sid as a
	 * separate argument next to the changed object.
	 */
	public XOrganizeInfo modifyOrg(XOrganizeInfo organizeInfo) throws POException;
	
	/**
	 * Returns an array, while later lookups return a List, so callers handle both shapes.
	 */
	public XPeopleInfo[] getAllPeoplesByOrgSid(String orgSid) throws POException;
	
	public XRoleGroupInfo[] getRoleGroupInfosByOrgTypeSid(String orgTypeSid) throws POException;
	
	/**
	 * Returns a plain String rather than an organization wrapper.
	 */
	public String findParentManageOrgBySid(String sid) throws POException;
	
	public XOrganizeInfo getParentOrgbySid(String sid) throws POException;
	
	public XOrganizeInfo[] getChildOrgsBySid(String sid) throws POException;
	
	public XOrganizeInfo[] getAllChildOrgBySid(String sid) throws POException;
	
	public XOrganizeInfo getOrganizeInfoBySid(String sid) throws POException;
	
	public XOrganizeInfo getOrganizeInfoByOrgNo(String orgNo) throws POException;

	
	public XOrgType[] getChildOrganizeTypesbySid(String sid) throws POException;
	
	public XOrgType getOrgTypebySid(String sid) throws POException;
	
	/**
	 * Returns the level as an int, the same type that getAllOrganizeInfosByLevel takes.
	 */
	public int getOrganizeLevel(String sid) throws POException;
	
	public XOrganizeInfo[] getAllParentOrgaizeInfobySid(String sid) throws POException;
	
	public XOrganizeInfoTree getXOrganizeInfoTreeByOriganizeId(String organizeId) throws POException;
	
	/**
	 * Role groups are passed as an array of sids together with the person; IOperateObserver's
	 * addPeople hooks are documented against this call.
	 */
	public XPeopleInfo createPeople(XPeopleInfo peopleInfo, String[] roleGroupSids) throws POException;
	
	/**
	 * People have only this logical delete here, with no physical variant; the deletePeople hooks
	 * are documented against it.
	 */
	public void logicalDeletePeoplebySid(String sid) throws POException;
	
	/**
	 * Takes the same roleGroupSids array as createPeople; IOperateObserver's updatePeople hooks
	 * are documented against this call.
	 */
	public XPeopleInfo modifyPeople(XPeopleInfo peopleInfo, String[] roleGroupSids) throws POException;
	
	/**
	 * Both role-group lookups return sid arrays; the second name adds AMExtendService and takes a
	 * parameter named peopleId.
	 */
	public String[] getRoleGroupSidsbyPeopleSid(String peopleSid) throws POException;
	
	public String[] getRoleGroupSidsbyPeopleSidWithAMExtendService(String peopleId) throws POException;
	
	public List<String> getPowerSidsByPeopleId(String peopleId) throws POException;
	
	public XPeopleInfo getPeopleInfoBySid(String sid) throws POException;
	
	public XPeopleInfo getPeopleInfoByPeopleCode(String peopleCode) throws POException;
	
	/**
	 * Resources come back as String lists, keyed either by people id or by people code.
	 */
	public List<String> getResourcesByPeopleId(String peopleId) throws POException;
	
	public List<String> getResourcesByPeopleCode(String peopleCode) throws POException;
	
	/**
	 * A reset takes only the sid, while a change needs the old and new password; both return an
	 * XPeopleInfo.
	 */
	public XPeopleInfo resetPeoplePassword(String peopleSid) throws POException;
	
	public XPeopleInfo changePassword(String peopleSid, String oldPassword, String newPassword) throws POException;
	
	/**
	 * Both additional checks return void, so the signature can report failure only by throwing
	 * POException.
	 */
	public void additionalLoginCheck(XPeopleInfo currentPeopleInfo)throws POException;

	public void additionalLogoutCheck(XPeopleInfo currentPeopleInfo)throws POException;
	
	/**
	 * Although clz is a Class<T>, the result is typed as Object, so the caller must still cast it.
	 */
	public <T> Object objAdapterConvert(Object obj, Class<T> clz) throws POException;
	
	/**
	 * passwordErr, lockPeople and freePeople each take a people sid and return nothing.
	 */
	public void passwordErr(String peopleSid) throws POException;
	
	public void lockPeople(String peopleSid) throws POException;
	
	public void freePeople(String peopleSid) throws POException;
	
	public boolean isDefaultPassword(String peopleSid, String newPassword) throws POException;
	
	/**
	 * Returns void, so no exported content comes back through this call.
	 */
	public void exportPeopleByOrgSid(String organizeSid) throws POException;
	
	/**
	 * Both imports read a File and report their outcome as a String.
	 */
	public String importOrg(File file) throws POException;
	
	public String importPeople(File file) throws POException;
	
	public List<XOrganizeInfo> getAllOrganizeInfos(boolean isCache) throws POException;
	
	public List<XOrganizeInfo> getAllOrganizeInfosByLevel(int level, boolean isCache) throws POException;
	/**
	 * 离职/调离
	 */
	public OperateResponse processPersonMigrateCheck(String organizeSid, String observerType, List<String> peopleIds) throws POException;
	
	/**
	 * The process variant takes peopleSids plus a departmentSid, which processPersonMigrateCheck
	 * does not take.
	 */
	public OperateResponse processPersonMigrate(String organizeSid, String observerType, List<String> peopleSids, String departmentSid) throws POException;

	/**
	 * 部门合并
	 */
	public OperateResponse processMergeOrgCheck(String organizeSid, String oldDepartmentSid, List<String> newOrganizeSids) throws POException;
	
	/**
	 * The process variant adds an xpath string that processMergeOrgCheck does not take.
	 */
	public OperateResponse processMergeOrg(String organizeSid, String oldDepartmentSid, List<String> newOrganizeSids, String xpath) throws POException;

	/**
	 * 部门调整
	 */
	public OperateResponse processOrgMigrateCheck(String organizeSid, String departmentSid) throws POException;
	
	/**
	 * The process takes both the old and the new parent department sid, while the check takes a
	 * single departmentSid.
	 */
	public OperateResponse processOrgMigrate(String organizeSid, String oldParentDepartmentSid, String newParentDepartmentSid) throws POException;
	//通过人员状态查询人员
	public List<XPeopleInfo> getPeopleInfoByPeopleState(short state) throws POException;
	//禁用人员
	public OperateResponse disusePeople(XPeopleInfo xPeopleInfo) throws POException;
	//启用人员
	public OperateResponse startUsingPeople(XPeopleInfo xPeopleInfo) throws POException;
	//通过部门查询人员
	public List<XPeopleInfo> getPeopleInfoByOrgSid(String organizeSid) throws POException;
	//通过部分查询转授权的人员
	public List<XPeopleInfo> getTransferPeopleByOrgSid(String organizeSid) throws POException;
	//通过组织sid和peopleSid查询人员
	public List<XPeopleInfo> getPeopleInfoByOrgSidAndPeopleSid(String organizeSid, String peopleSid)throws POException;
	//通过组织sid和peopleSid查询转授权的人员
	public List<XPeopleInfo> getTransferPeopleByOrgSidAndPeopleSid(String organizeSid, String peopleSid)throws POException;

	/**
	 * Returns the model type RoleGroupInfo, not the XRoleGroupInfo wrapper that
	 * getRoleGroupInfosByOrgTypeSid returns.
	 */
	public List<RoleGroupInfo> getAllRoleGroupInfos()throws POException;
	//通过组织No 查询人员
	public List<XPeopleInfo> getPeopleInfoByOrgNoAndRoleGroupSids(String orgNos, List<String> rolegroupSids,boolean isRecursiveOrg) throws POException;
	
	//通过区域查询组织
	public List<XOrganizeInfo> getOrganizeInfosByOrgArea(String area) throws POException;
	
	/**
	 * An id card maps to a single XPeopleInfo here, not a list.
	 */
	public XPeopleInfo getPeopleInfoByIdCard(String idCard)throws POException;
	
	/**
	 * peopleType is an int and is passed through to the same-named method in IPeopleInfoAdm.
	 */
	public List<XPeopleInfo> findPeopleInfosByOrgAndPeopleType(String organizeSid, int peopleType)throws POException;
	
	/**
	 * 
	* @Title: findAllChildOrganization 
	* @Description: TODO(根据法人Id递归查询所有的直属子部门) 
	* @param parentSid
	* @return
	* @throws POException
	* @returnType List<ExtOrganizeInfo>
	* @throws
	 */
	public List<ExtOrganizeInfo> findAllChildOrganization(String parentSid) throws POException;
	
	/**
	 * 
	* @Title: findOrganizationByOrganizationSid 
	* @Description: TODO(根据组织Id找到此组织) 
	* @param sid
	* @return
	* @throws POException
	* @returnType ExtOrganizeInfo
	* @throws
	 */
	public ExtOrganizeInfo findOrganizationByOrganizationSid(String sid) throws POException;
	
	/**
	 * 
	* @Title: findAllParentOrganization 
	* @Description: TODO(根据法人Id递归查询所有的直属父部门) 
	* @param sid
	* @return
	* @throws POException
	* @returnType List<ExtOrganizeInfo>
	* @throws
	 */
	public List<ExtOrganizeInfo> findAllParentOrganization(String sid) throws POException;
	
	/**
	 * 
	* @Title: findAllOrganization 
	* @Description: TODO(找到所有的组织) 
	* @return
	* @throws POException
	* @returnType List<ExtOrganizeInfo>
	* @throws
	 */
	public List<ExtOrganizeInfo> findAllOrganization() throws POException;
	
	/**
	 * 
	* @Title: findParentOrganizationByOrganizationSid 
	* @Description: TODO(根据组织Id找到此组织的父级组织) 
	* @param sid
	* @return
	* @throws POException
	* @returnType ExtOrganizeInfo
	* @throws
	 */
	public ExtOrganizeInfo findParentOrganizationByOrganizationSid(String sid) throws POException;
	
	/**
	 * 
	* @Title: findOrgSidsByParentOrgSid 
	* @Description: TODO(根据父级组织Id递归遍历所有的直属子部门) 
	* @param sid
	* @return
	* @throws POException
	* @returnType Set<String>
	* @throws
	 */
	public Set<String> findOrgSidsByParentOrgSid(String sid) throws POException;
	
	/**
	 * 
	* @Title: findAllDirectChildOrganization 
	* @Description: TODO(根据父组织Id，查询父组织下的所有的直属子部门) 
	* @param parentOrganizationSid
	* @return
	* @throws POException
	* @returnType List<ExtOrganizeInfo>
	* @throws
	 */
	public List<ExtOrganizeInfo> findAllDirectChildOrganization(String parentOrganizationSid) throws POException;
	
	/**
	 * 
	 * @Title: checkIsChildOrg 
	 * @Description: TODO(判断一个部门是否为一个部门的下级部门) 
	 * @param parentOrgSid
	 * @param childOrgSid
	 * @return
	 * @throws POException
	 * @returnType boolean
	 * @throws
	 */
	public boolean checkIsChildOrg(String parentOrgSid, String childOrgSid) throws POException;
	
	/**
	 * 
	 * @Title: checkLoginAuthorize 
	 * @Description: TODO (检测用户是否有某个部门登录权限) 
	 * @param orgId 部门ID，是唯一的
	 * @throws POException
	 * @returnType boolean
	 *
	 */
	public boolean checkLoginAuthorize(String orgId) throws POException;
}
