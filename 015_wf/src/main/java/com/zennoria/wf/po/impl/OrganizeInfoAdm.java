/*
 * Manages organization records and their organization types: create, save, update, physical and
 * logical delete, and a range of lookups. Every write goes through OrganizeInfoDao and then marks
 * the organization cache unavailable; saveOrUpdate, the four-argument update and
 * deleteOrganizeInfoByLogic also notify each registered IOperateObserver. Organizations are read
 * from the cache by sid, and organization types from their own cache, which is filled from the
 * database when it is empty. Each organization carries a pipe-delimited orgPath such as
 * |root|A|C|, which bulk HQL updates rewrite when an organization is renumbered or moved. A record
 * counts as deleted when its state equals the DELETE value, and the includeDelete flags either
 * pick a named-query variant or skip that state check.
 */
package com.zennoria.wf.po.impl;

import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.po.dao.OrgTypeDao;
import com.zennoria.wf.po.dao.OrganizeInfoDao;
import com.zennoria.wf.po.factory.OrganizeInfoFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class OrganizeInfoAdm implements IOrganizeInfoAdm {

	/**
	 * Injected through its setter; every organization read and write below goes through it.
	 */
	private OrganizeInfoDao organizeInfoDao;

	private OrgTypeDao orgTypeDao;
	/**
	 * Picks str_replace instead of replace in the path-rewriting HQL. It is a boxed Boolean used
	 * directly in conditions, so it must not be set to null or unboxing throws.
	 */
	private Boolean isSybaseDatabase = false;
	/**
	 * 机构操作时的监听列表
	 */
	private List<IOperateObserver> operateObservers;

	public OrgTypeDao getOrgTypeDao() {
		return orgTypeDao;
	}

	public void setOrgTypeDao(OrgTypeDao orgTypeDao) {
		this.orgTypeDao = orgTypeDao;
	}

	public OrganizeInfoDao getOrganizeInfoDao() {
		return organizeInfoDao;
	}

	public void setOrganizeInfoDao(OrganizeInfoDao organizeInfoDao) {
		this.organizeInfoDao = organizeInfoDao;
	}

	public void setIsSybaseDatabase(Boolean isSybaseDatabase) {
		this.isSybaseDatabase = isSybaseDatabase;
	}

	/**
	 * 转义HQL字符串字面量中的单引号
	 */
	private static String escapeHql(String value) {
		// Doubles each single quote so a value placed inside an HQL string literal cannot end the
		// literal early; O'Neil becomes O''Neil. Null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 上级机构变化后改写路径:本机构及其下级机构路径中的原上级机构路径换为新上级机构路径
	 * (如|root|A|C|、|root|A|C|D|在C移到|root|B|下后为|root|B|C|、|root|B|C|D|)
	 */
	private void rewriteParentPath(String orgNo, String parentOrgNo, String oldParentOrgNo) throws POException {
		// Both organizations are looked up by number with deleted ones excluded, so if either is
		// missing or logically deleted, no path is changed.
		OrganizeInfo parent = findOrganizeInfoByOrgNo(parentOrgNo, false);
		OrganizeInfo oldParent = findOrganizeInfoByOrgNo(oldParentOrgNo, false);
		if (parent == null || oldParent == null) {
			return;
		}
		// Example: old parent path |root|A|, new parent path |root|B|, orgNo C. Only paths
		// starting with |root|A|C| match, which covers C and all its descendants, and every
		// |root|A| in them becomes |root|B|.
		String oldPath = escapeHql(oldParent.getOrgPath());
		this.execHQLQuery(new StringBuilder("update OrganizeInfo o set o.orgPath=")
				.append(isSybaseDatabase ? "str_replace" : "replace").append("(orgPath,'").append(oldPath)
				.append("','").append(escapeHql(parent.getOrgPath())).append("') where o.orgPath like '")
				.append(oldPath).append(escapeHql(orgNo)).append("|%'").toString());
	}

	/**
	 * 创建机构
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public OrganizeInfo create(OrganizeInfo organizeInfo) throws POException {
		try {
			// The argument itself is returned, not the DAO result. Any failure is wrapped with
			// code 509.
			OrganizeInfo temp = (OrganizeInfo) organizeInfoDao.create(organizeInfo);
			CacheManager.setCacheUnavailable(CacheEnum.OrganizeInfoCache);
			return organizeInfo;
		} catch(Exception e) {
			throw new POException("PO", 509, 509, e);
		}
	}

	/**
	 * 保存或更新机构
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void saveOrUpdate(OrganizeInfo organizeInfo) throws POException {
		try {
			String orgNo = organizeInfo.getOrgNo();
			// Decides which observer callback runs. It must happen before saveOrUpdate, because
			// after the save the record would always be found. Deleted records are excluded, so
			// saving over a logically deleted number is reported as an add.
			OrganizeInfo checkOrganizeInfo = this.findOrganizeInfoByOrgNo(orgNo, false);
			organizeInfoDao.saveOrUpdate(organizeInfo);
			//调用机构操作的观察者
			XOrganizeInfo orgInfo = (XOrganizeInfo) OrganizeInfoFactory.getAdapter(organizeInfo, XOrganizeInfo.class);
			if(checkOrganizeInfo == null) {
				if(this.operateObservers != null && this.operateObservers.size() > 0) {
					for(IOperateObserver operateObserver : this.operateObservers) {
						operateObserver.addOrganizationProcess(orgInfo);
					}
				}
			}else {
				if(this.operateObservers != null && this.operateObservers.size() > 0) {
					for(IOperateObserver operateObserver : this.operateObservers) {
						// The existing record was found by this same number, so observers receive
						// the number they already know.
						operateObserver.updateOrganizationProcess(checkOrganizeInfo.getOrgNo(),orgInfo);
					}
				}
			}
			CacheManager.setCacheUnavailable(CacheEnum.OrganizeInfoCache);
		} catch(Exception e) {
			throw new POException("PO", 510, 510, e);
		}
	}

	/**
	 * 删除机构 （物理删除）
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void delete(OrganizeInfo organizeInfo) throws POException {
		try {
			organizeInfoDao.delete(organizeInfo);
			CacheManager.setCacheUnavailable(CacheEnum.OrganizeInfoCache);
		} catch(Exception e) {
			throw new POException("PO", 511, 511, e);
		}
	}

	/**
	 * 更新机构
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void update(OrganizeInfo organizeInfo, String parentOrgNo, String oldParentOrgNo)
			throws POException {
		try {
			// REQUIRED propagation keeps the row update and the bulk path rewrite in one
			// transaction that rolls back together. This overload notifies no observers.
			organizeInfoDao.update(organizeInfo);
			//如果上级机构号不为空则进行条件的更新
			if(parentOrgNo != null && oldParentOrgNo != null
					&& !parentOrgNo.equals(oldParentOrgNo)) {
				rewriteParentPath(organizeInfo.getOrgNo(), parentOrgNo, oldParentOrgNo);
			}
			CacheManager.setCacheUnavailable(CacheEnum.OrganizeInfoCache);
		} catch(Exception e) {
			throw new POException("PO", 512, 512, e);
		}
	}

	/**
	 * 更新机构
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void update(OrganizeInfo organizeInfo, String oldOrgNo, String parentOrgNo,
			String oldParentOrgNo) throws POException {
		try {
			organizeInfoDao.update(organizeInfo);
			// 如果机构号变化则更新机构路径中的机构号
			if(!(organizeInfo.getOrgNo()).equals(oldOrgNo)) {
				String hql = null;
				if (isSybaseDatabase) {
					hql = new StringBuilder("update OrganizeInfo o set o.orgPath=str_replace(orgPath,'|").
							append(escapeHql(oldOrgNo)).append("|").append("','").append("|").
							append(escapeHql(organizeInfo.getOrgNo())).append("|").append("')").toString();
				} else {
					hql = new StringBuilder("update OrganizeInfo o set o.orgPath=replace(orgPath,'|").
							append(escapeHql(oldOrgNo)).append("|").append("','").append("|").
							append(escapeHql(organizeInfo.getOrgNo())).append("|").append("')").toString();
				}
				this.execHQLQuery(hql);
			}
			//如果上级机构号不为空则进行条件的更新
			if(parentOrgNo != null && oldParentOrgNo != null
					&& !parentOrgNo.equals(oldParentOrgNo)) {
				// This runs after the renumbering, and its like pattern is built from the new
				// number, so it matches paths already rewritten above.
				rewriteParentPath(organizeInfo.getOrgNo(), parentOrgNo, oldParentOrgNo);
			}
			XOrganizeInfo xOrganizeInfo = (XOrganizeInfo) OrganizeInfoFactory.getAdapter(organizeInfo, XOrganizeInfo.class);
			//更新后调用监听器
			if(this.operateObservers != null && this.operateObservers.size() > 0) {
				for(IOperateObserver operateObserver : this.operateObservers) {
					// Observers get the old number so they can find whatever they keyed by it
					// before the change.
					operateObserver.updateOrganizationProcess(oldOrgNo,xOrganizeInfo);
				}
			}
			CacheManager.setCacheUnavailable(CacheEnum.OrganizeInfoCache);
		} catch(Exception e) {
			throw new POException("PO", 512, 512, e);
		}
	}

	/**
	 * 查询所有的机构信息
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrganizeInfo> getAllOrganizeInfos(boolean includeDelete) throws POException {
		try {
			// The flag only selects which named query runs; the filtering is done by the query
			// itself.
			if(includeDelete) {
				return organizeInfoDao.findByNamedQuery("organizeInfoDao.getAllOrganizeInfosIncludeDelete");
			} else {
				return organizeInfoDao.findByNamedQuery("organizeInfoDao.getAllOrganizeInfos");
			}
		} catch (Exception e) {
			throw new POException("PO", 513, 513, e);
		}
	}

	/**
	 * 根据行级查询机构信息
	 * @param level
	 * @param includeDelete
	 * @return List
	 * @throws POException
	 */
	@Override
	public List<OrganizeInfo> getAllOrganizeInfosByLevel(int level, boolean includeDelete)
			throws POException {
		try {
			if(includeDelete) {
				// The level is bound as the named parameter orgLevel. Failures use code 518, the
				// same code as getPeoplesByOrganizeSid.
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.getAllOrganizeInfosByLevelIncludeDelete","orgLevel",level);
			} else {
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.getAllOrganizeInfosByLevel","orgLevel",level);
			}
		} catch (Exception e) {
			throw new POException("PO", 518, 518, e);
		}
	}

	/**
	 * 根据机构id查询机构
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OrganizeInfo findOrganizeInfoBySid(String sid, boolean includeDelete) throws POException {
		// There is no try/catch here, so DAO and cache exceptions reach the caller unwrapped
		// rather than as POException.
		OrganizeInfo organizeInfo = null;
		Cache cache = CacheFactory.getCacheInstance(CacheEnum.OrganizeInfoCache.getValue());
		//首先在缓存中搜索
		if (cache.isCacheEnabled() && cache.getRealObject(sid) != null) {
			organizeInfo = (OrganizeInfo)cache.getCloneObject(sid);
		} else {
			OrganizeInfo temp = (OrganizeInfo)organizeInfoDao.loadObject(OrganizeInfo.class, sid);
			// With includeDelete, the loaded record is returned whatever its state but is not
			// cached. Without it, only a non-deleted record is returned and stored in the cache,
			// so a deleted record yields null.
			if(temp != null && includeDelete) {
				organizeInfo = temp;
			}else if( temp != null && temp.getOrgState().shortValue() != PODefine.OrganizeInfoState.DELETE.getValue()){
				organizeInfo = temp;
				cache.putRealObject(sid, organizeInfo);
			}
		}
		return organizeInfo;
	};

	/**
	 * 根据hql查询机构
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrganizeInfo> findByHQL(String queryString) throws POException {
		try {
			// The query string runs exactly as given; callers must escape any values they embed in
			// it.
			return organizeInfoDao.find(queryString);
		} catch (Exception e) {
			throw new POException("PO", 514, 514, e);
		}
	}

	/**
	 * 根据参数进行分页查询
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrganizeInfo> findByPage(String queryString, int startRow, int pageSize)
			throws POException {
		try {
			// The start row and page size are passed straight to the DAO's paging query.
			return organizeInfoDao.findbyPage(queryString, startRow, pageSize);
		} catch (Exception e) {
			throw new POException("PO", 515, 515, e);
		}
	}

	/**
	 * 根据Criteria实体进行查询功能
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrganizeInfo> findByCriteria(Criteria criteria) throws POException {
		try {
			return organizeInfoDao.findByEntityNameandCriteria(OrganizeInfo.class.getName(), criteria);
		} catch(Exception e) {
			throw new POException("PO", 516, 516, e);
		}
	}

	/**
	 * 执行任意的查询语句
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public Object execHQLQuery(String querySql) throws POException {
		try {
			// Used internally for the bulk path rewrites. It does not invalidate the cache itself;
			// the update methods do that after calling it.
			return organizeInfoDao.execQuery(querySql);
		} catch(Exception e) {
			throw new POException("PO", 517, 517, e);
		}
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<PeopleInfo> getPeoplesByOrganizeSid(String organizeSid, boolean includeDelete)
			throws POException {
		try {
			if(includeDelete) {
				// The organization sid is bound as organizeSid, and the result holds people, not
				// organizations.
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.getPeoplesByOrganizeSidIncludeDelete","organizeSid",organizeSid);
			} else {
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.getPeoplesByOrganizeSid","organizeSid",organizeSid);
			}
		} catch (Exception e) {
			throw new POException("PO", 518, 518, e);
		}
	}

	/**
	 * 根据机构id查询下级机构类型信息
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrgType> findChildOrgTypeInfoBySid(String sid, boolean includeDelete)
			throws POException {
		try {
			if(includeDelete) {
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.findChildOrgTypeInfobySidincludeDelete","sid",sid);
			} else {
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.findChildOrgTypeInfobySid","sid",sid);
			}
		} catch (Exception e) {
			throw new POException("PO", 519, 519, e);
		}
	}

	/**
	 * 根据机构id查询下级机构的机构信息
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrganizeInfo> findChildOrganizeInfoBySid(String sid, boolean includeDelete)
			throws POException {
		try {
			if(includeDelete) {
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.findChildOrganizeInfobySidincludeDelete","sid",sid);
			} else {
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.findChildOrganizeInfobySid","sid",sid);
			}
		} catch (Exception e) {
			throw new POException("PO", 520, 520, e);
		}
	}

	/**
	 * 根据机构id查询上级机构的机构信息
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OrganizeInfo findParentOrganizeInfoBySid(String sid, boolean includeDelete)
			throws POException {
		try {
			// The named query has no includeDelete variant, so the state filter is applied here.
			// Only the first row is checked, so a deleted first row gives null even if more rows
			// follow.
			List<OrganizeInfo> parentorg = organizeInfoDao.findByNamedQueryAndNamedParam(
					"organizeInfoDao.findParentOrganizeInfobySid","sid",sid);
			if( parentorg.size() > 0) {
				OrganizeInfo temp = parentorg.get(0);
				if(includeDelete) {
					return temp;
				} else if (temp == null
						|| temp.getOrgState().shortValue() == PODefine.OrganizeInfoState.DELETE.getValue()) {
					return null;
				} else {
					return temp;
				}
			}
		} catch (Exception e) {
			throw new POException("PO", 521, 521, e);
		}
		// Reached when the query returns no rows.
		return null;
	}

	/**
	 * 根据机构号查询机构信息
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OrganizeInfo findOrganizeInfoByOrgNo(String OrgNo, boolean includeDelete)
			throws POException {
		try {
			// The number is bound as the named parameter OrgNo.
			List<OrganizeInfo> organizes = organizeInfoDao.findByNamedQueryAndNamedParam(
					"organizeInfoDao.findOrganizeInfobyBankNo","OrgNo",OrgNo);
			if(organizes.size() > 0) {
					OrganizeInfo temp = organizes.get(0);
					// With includeDelete, the first row is returned as is. Otherwise the rows are
					// scanned for the first non-deleted one, so a number reused after a logical
					// delete still resolves to the live record.
					if(includeDelete) {
						return temp;
					} else {
						for(int i=0; i< organizes.size(); i++) {
							temp = organizes.get(i);
							if (temp != null
									&& temp.getOrgState().shortValue() != PODefine.OrganizeInfoState.DELETE.getValue()) {
								return temp;
							}
						}
					}
			}
		} catch (Exception e) {
			throw new POException("PO", 522, 522, e);
		}
		return null;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OrgType findOrgTypeBySid(String sid, boolean includeDelete) throws POException {
		OrgType orgType = null;
		// includeDelete bypasses the cache and returns the loaded type whatever its state.
		if (includeDelete) {
			orgType = (OrgType)orgTypeDao.loadObject(OrgType.class, sid);
		} else {
			Cache cache = CacheFactory.getCacheInstance(CacheEnum.OrgTypeCache.getValue());
			if (cache.isCacheEnabled()) {
				orgType = (OrgType)cache.getRealObject(sid);
			}
			if (orgType == null) {
				OrgType temp = (OrgType)orgTypeDao.loadObject(OrgType.class, sid);
				// The org type's state is compared against the organization DELETE constant.
				if (temp != null && (temp.getOrgTypeState()).shortValue()
						!= PODefine.OrganizeInfoState.DELETE.getValue()) {
					orgType = temp;
					if (cache.isCacheEnabled()) {
						// Before this type is cached, findAllOrgType(false) fills the cache with
						// every non-deleted type if the cache is empty. This keeps the cache's
						// full value list usable by findAllOrgType.
						findAllOrgType(false);
						cache.putRealObject(orgType.getSid(), orgType);
					}
				}
			}
		}
		return orgType;
	}

	/**
	 * 逻辑删除机构
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void deleteOrganizeInfoByLogic(OrganizeInfo deleteOrganize) throws POException {
		try {
			// The state is set on the passed object before the update, so the caller's instance
			// also shows as deleted. The row stays in the table.
			deleteOrganize.setOrgState(PODefine.OrganizeInfoState.DELETE.getValue());
			organizeInfoDao.update(deleteOrganize);
			// A second named statement is run with the organization's sid under the parameter name
			// organizesid, in the same REQUIRED transaction as the row update.
			organizeInfoDao.execNameQueryAndNamedParam("organizeInfoDao.deleteOrganizeInfoByLogic",
					"organizesid", deleteOrganize.getSid());
			//调用删除后的监听器
			if(this.operateObservers != null && this.operateObservers.size() > 0) {
				for(IOperateObserver operateObserver : this.operateObservers) {
					// Observers are told only the organization number of the deleted record.
					operateObserver.deleteOrganizationProcess(deleteOrganize.getOrgNo());
				}
			}
			CacheManager.setCacheUnavailable(CacheEnum.OrganizeInfoCache);
		} catch(Exception e) {
			throw new POException("PO", 523, 523, e);
		}
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<RoleGroupInfo> getRoleGroupsByOrgTypeSid(String orgTypeSid, boolean includeDelete)
			throws POException {
		List<RoleGroupInfo> list = new ArrayList<RoleGroupInfo>();
		try {
			// Deleted types are always excluded here, whatever includeDelete says, so a deleted
			// type yields an empty list.
			OrgType orgType = findOrgTypeBySid(orgTypeSid, false);
			if (orgType != null) {
				Map<String, RoleGroupInfo> map = orgType.getRoleGroupInfos();
				// The map values are copied into a new list, so removing entries below never
				// changes the type's own role group map.
				list.addAll(map.values());
				//是否需要加入已删除的角色组
				if(!includeDelete) {
					for(Iterator<RoleGroupInfo> iterator = list.iterator(); iterator.hasNext();) {
						RoleGroupInfo roleGroupInfo = iterator.next();
						// Anything whose state is not NORMAL is dropped, not only deleted groups.
						// The iterator's remove avoids a ConcurrentModificationException during
						// the loop.
						if (AMDefine.RoleGroupInfoState.NORMAL.getValue() != roleGroupInfo.getRoleGroupState().shortValue()) {
							iterator.remove();
						}
					}
				}
			}
		} catch(Exception e) {
			throw new POException("PO", 524, 524, e );
		}
		return list;
	}

	/**
	 * 根据机构id列表查询下级机构的机构信息
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrganizeInfo> findChildOrganizeInfobySidList(List<String> sids,
			boolean includeDelete) throws POException {
		try {
			if(includeDelete) {
				// The whole list of sids is bound to the parameter sidlist.
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.findChildOrganizeInfobySidListincludeDelete","sidlist",sids);
			} else {
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.findChildOrganizeInfobySidList","sidlist",sids);
			}
		} catch (Exception e) {
			throw new POException("PO", 525, 525, e);
		}
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrgType> findAllOrgType(boolean includeDelete) throws POException {
		try {
			List<OrgType> list = null;
			// includeDelete always reads from the database and never touches the cache.
			if (includeDelete) {
				list = orgTypeDao.findByNamedQuery("organizeInfoDao.getAllOrganizeTypesIncludeDelete"); 
			} else {
				Cache cache = CacheFactory.getCacheInstance(CacheEnum.OrgTypeCache.getValue());
				if (cache != null && cache.isCacheEnabled()) {
					// Cached values are used whenever the cache is enabled and not empty. Because
					// findOrgTypeBySid fills the whole cache before adding a single entry, this
					// should be the complete set.
					list =(List<OrgType>)cache.getRealValues();
				}
				if ( list == null || list.size() < 1) {
					// On an empty or disabled cache, types are loaded from the database and each
					// one is put into the cache by its sid. Both returns give back the same loaded
					// list.
					list = orgTypeDao.findByNamedQuery("organizeInfoDao.getAllOrganizeTypes");
					if (cache != null && cache.isCacheEnabled()) {
						for (OrgType orgType : list) {
							cache.putRealObject(orgType.getSid(), orgType);
						}
						return list;
					}
				}
			}
			return list;
		} catch (Exception e) {
			throw new POException("PO", 526, 526, e);
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void batchUpdate(List<OrganizeInfo> list) throws POException {
		try {
			// Observers are not notified for batch updates; only the cache is invalidated.
			organizeInfoDao.batchUpdate(list);
			CacheManager.setCacheUnavailable(CacheEnum.OrganizeInfoCache);
		} catch(Exception e) {
			throw new POException("PO", 527, 527, e);
		}
	}

	public List<IOperateObserver> getOperateObservers() {
		return operateObservers;
	}

	public void setOperateObservers(List<IOperateObserver> operateObservers) {
		this.operateObservers = operateObservers;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<OrganizeInfo> getOrganizeInfosByOrgArea(String orgArea, boolean includeDelete)
			throws POException {
		try {
			if(includeDelete) {
				// The area is bound as orgArea. Failures use code 525, the same code as
				// findChildOrganizeInfobySidList.
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.getOrganizeInfosByOrgAreaIncludeDelete", "orgArea", orgArea);
			}else {
				return organizeInfoDao.findByNamedQueryAndNamedParam(
						"organizeInfoDao.getOrganizeInfosByOrgArea", "orgArea", orgArea);
			}
		} catch (Exception e) {
			throw new POException("PO", 525, 525, e);
		}
	}

	/**
	 * 根据机构类别id查询机构类别
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public XOrgType findOrgTypeByOrgTypeId(String orgTypeId) throws POException {
		try {
			// The sid is embedded in the HQL literal after escaping. Deleted types are not
			// filtered out here.
			List<OrgType> orgTypes = orgTypeDao.find(new StringBuilder("from OrgType ot where ot.sid ='").
					append(escapeHql(orgTypeId)).append("'").toString());
			if (orgTypes == null || orgTypes.isEmpty()) {
				return null;
			}
			OrgType orgType = orgTypes.get(0);
			// Only the first match is copied into a new XOrgType, field by field. The sid is taken
			// from the argument rather than from the loaded row.
			XOrgType xorgType = new XOrgType();
			xorgType.setSid(orgTypeId);
			xorgType.setOrgTypeName(orgType.getOrgTypeName());
			xorgType.setOrgTypeState(orgType.getOrgTypeState());
			xorgType.setMemo(orgType.getMemo());
			xorgType.setTag(orgType.getTag());
			xorgType.setExternMap(orgType.getExternMap());
			return xorgType;
		} catch(Exception e) {
			// Unlike the other methods, this failure uses code 100 and a fixed message instead of
			// the PO prefix.
			throw new POException("\u83b7\u53d6\u673a\u6784\u7c7b\u578b\u51fa\u73b0\u9519\u8bef\u3002", 100, 100, e);
		}
	}
}
