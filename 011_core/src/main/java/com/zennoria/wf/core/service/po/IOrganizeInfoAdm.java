/*
 * Data-access contract for OrganizeInfo records and their org types, people and role groups.
 * Writes go through create, saveOrUpdate, two update overloads, batchUpdate, delete and a logical
 * delete. Reads are direct lookups, most of them taking a caller-supplied boolean isCache flag, or
 * raw HQL, paged HQL and Hibernate Criteria queries. Every method can throw POException.
 */
package com.zennoria.wf.core.service.po;

import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;

import java.util.List;

import org.hibernate.Criteria;

/**
 * 
* @ClassName: IOrganizeInfoAdm
* @Description: TODO: 组织 Service
 */
public interface IOrganizeInfoAdm {
	public OrganizeInfo create(OrganizeInfo model) throws POException;
	
	public void saveOrUpdate(OrganizeInfo model) throws POException;

	public void delete(OrganizeInfo model) throws POException;
	
	public void deleteOrganizeInfoByLogic(OrganizeInfo model) throws POException;
	
	/**
	 * The two update overloads differ only by the extra moduleInfotSid string, and the flag
	 * arrives as a String named booleanValue, not as a boolean.
	 */
	public void update(OrganizeInfo model, String updateEntryPointId, String moduleInfotSid, String booleanValue) throws POException;
	
	public void update(OrganizeInfo model, String updateEntryPointId, String booleanValue) throws POException;
	
	public List<OrganizeInfo> getAllOrganizeInfos(boolean isCache) throws POException;
	
	public List<OrganizeInfo> getAllOrganizeInfosByLevel(int level, boolean isCache) throws POException;
	
	public OrganizeInfo findOrganizeInfoBySid(String _id, boolean isCache) throws POException;
	
	public List<OrganizeInfo> findByHQL(String hql) throws POException;
	
	/**
	 * The caller supplies both the HQL text and the page and rows ints.
	 */
	public List<OrganizeInfo> findByPage(String hql, int page, int rows)
			throws POException;
	
	/**
	 * The caller builds the Hibernate Criteria, so callers of this method depend on Hibernate
	 * types.
	 */
	public List<OrganizeInfo> findByCriteria(Criteria crit)
			throws POException;

	/**
	 * Returns a plain Object, so the caller must cast it to whatever the HQL query yields.
	 */
	public Object execHQLQuery(String hql) throws POException;
	
	//获取组织下的所有人员
	public List<PeopleInfo> getPeoplesByOrganizeSid(String organizeId, boolean isCache) throws POException;
	
	//获取组织的所有的子组织类型
	public List<OrgType> findChildOrgTypeInfoBySid(String parentOrgTypeSid, boolean isCache) throws POException;
	
	//查询所有的组织类型
	public List<OrgType> findAllOrgType(boolean isCache) throws POException;
	
	public List<OrganizeInfo> findChildOrganizeInfoBySid(String organizeSid, boolean isCache) throws POException;
	
	public OrganizeInfo findParentOrganizeInfoBySid(String organizeSid, boolean isCache) throws POException;
	
	public OrganizeInfo findOrganizeInfoByOrgNo(String orgNo, boolean isCache) throws POException;
	
	public OrgType findOrgTypeBySid(String sid, boolean isCache) throws POException;
	
	//获取组织类型下的所有角色组
	public List<RoleGroupInfo> getRoleGroupsByOrgTypeSid(String orgTypeSid, boolean isCache) throws POException;
	
	//获取sid下的所有子组织
	public List<OrganizeInfo> findChildOrganizeInfobySidList(List<String> sids, boolean isCache) throws POException;

	/**
	 * Takes a whole list of models to update in a single call.
	 */
	public void batchUpdate(List<OrganizeInfo> organizeInfos) throws POException;

	/**
	 * Finds organizations by an area string; IPOService.getOrganizeInfosByOrgArea has the same
	 * lookup without the isCache flag.
	 */
	public List<OrganizeInfo> getOrganizeInfosByOrgArea(String area, boolean isCache) throws POException;
	//通过组织类型的Id查询组织类型
	public XOrgType findOrgTypeByOrgTypeId(String orgTypeId) throws POException;
}
