/*
 * Data-access contract for PeopleInfo records. It creates, saves, updates, deletes and logically
 * deletes people. It looks them up by sid, people code, id card, organization, resource, role
 * group and state. It also runs raw HQL, SQL, Criteria and condition-map queries with paging and
 * counts. Many reads take a caller-supplied boolean isCache flag, and every method can throw
 * POException.
 */
package com.zennoria.wf.core.service.po;

import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.POException;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;

/** 
* @ClassName: IPeopleInfoAdm 
* @Description: TODO（人员) 
*/
public interface IPeopleInfoAdm {

	public PeopleInfo create(PeopleInfo model) throws POException;
	
	public void saveOrUpdate(PeopleInfo model) throws POException;

	public void delete(PeopleInfo model) throws POException;
	
	public void update(PeopleInfo model) throws POException;

	public List<PeopleInfo> getAllPeoples(boolean isCache) throws POException;
	
	/**
	 * A sid lookup with no isCache flag; the sibling findPeopleInfoBySid takes the flag.
	 */
	public PeopleInfo findPeopleInfoBySidFromCache(String _id) throws POException;
	
	public PeopleInfo findPeopleInfoBySid(String _id, boolean isCache) throws POException;
	
	public List<PeopleInfo> findByHQL(String hql) throws POException;

	public List<PeopleInfo> findByPage(String hql, int page, int rows)
			throws POException;

	public List<PeopleInfo> findByCriteria(Criteria crit)
			throws POException;

	/**
	 * Returns a plain Object that the caller must cast to whatever the HQL yields.
	 */
	public Object execHQLQuery(String hql) throws POException;
	
	/**
	 * Returns a List even for one people code, so callers must handle zero or several matches.
	 */
	public List<PeopleInfo> findPeopleInfoByPeopleCode(String peopleCode, boolean isCache) throws POException;
		
	//通过人员sid查询角色组
	public List<String> getRoleGroupsSidsbyPeopleSid(String peopleSid, boolean isCache) throws POException;
		
	//通过资源Id查询人员
	public List<PeopleInfo> getPeoplesByResourceId(String resourceId) throws POException;
	
	//通过 资源Id 和组织机构 这么Id查询人员
	public List<PeopleInfo> getPeoplesByResourceIdAndOrgSid(String resourceId, String sid) throws POException;
	
	//通过资源Id和组织机构NO查询人员
	public List<PeopleInfo> getPeoplesByResourceIdAndOrgNo(String resourceId, String orgNo) throws POException;
	
	//sql查询
	public Object executeSql(String sql) throws POException;

	/**
	 * Each paged condition query has a count twin that takes the same conditions and orders maps,
	 * so a page and its total come from matching arguments.
	 */
	public List<PeopleInfo> findByConditionsAndPage(
			Map<String, String> conditions, Map<String, String> orders, int page, int rows) throws POException;
	
	public int findByConditionsCount(
			Map<String, String> conditions, Map<String, String> orders) throws POException;
	
	/**
	 * This is the WithOrg counterpart of the paged query, paired with findByConditionsWithOrgCount
	 * in the same way.
	 */
	public List<PeopleInfo>  findByConditionsAndPageWithOrg(
			Map<String, String> conditions, Map<String, String> orders, int page, int rows) throws POException;
	
	public int findByConditionsWithOrgCount(
			Map<String, String> conditions, Map<String, String> orders) throws POException;

	/**
	 * Both cache loaders return List<?>, so the caller must check or cast the elements; the two
	 * int arguments are passed through unchanged.
	 */
	public List<?> findPeopleInfoByRandomForCache(int offset, int profileImagePageSize)
			throws POException;

	public List<?> findPeopleInfoByOrganizeForCache(int count, int organizeTaskSize)
			throws POException;

	public List<PeopleInfo> findPeopleInfoByRoleGroupAndOrgTypes(String roleGroupSid, List<String> orgTypeSids)  throws POException;
	
	/**
	 * The state is a short, the same type used by IPOService.getPeopleInfoByPeopleState.
	 */
	public List<PeopleInfo> getPeopleInfoByPeopleState(short status) throws POException;
	
	//调离人员 
	public void deleteLogic(PeopleInfo model) throws POException;
	
	// model 禁用人员， copyModel 启用人员
	public void update(PeopleInfo model, PeopleInfo copyModel) throws POException;
	
	//通过组织sid和receiveTransferPowerSid 查询人员
	public List<PeopleInfo> getPeopleInfoByOrgSidAndreceiveTransferPowerSid(String orgSid, String receiveTransferPowerSid) throws POException;
	//通过组织Sid查询人员
	public List<PeopleInfo> getPeopleInfoByOrgSid(String orgSid) throws POException;
	//通过组织SidList和角色组SidList 查询人
	public List<PeopleInfo> getPeopleInfoByOrgSidsAndRoleGroupSids(List<String> orgSids, List<String> roleGroupSids) throws POException;
	
	/**
	 * Returns a single PeopleInfo for an id card.
	 */
	public PeopleInfo getPeopleInfoByIdCard(String idCard) throws POException;
	
	public List<PeopleInfo> findPeopleInfosByOrgAndPeopleType(String organizeSid, int peopleType) throws POException;
}
