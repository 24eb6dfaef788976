/*
 * Manages people records: it creates, updates, deletes, looks up, pages and bulk-loads PeopleInfo
 * rows through PeopleInfoDao and short-lived Hibernate sessions. Most writes go to the DAO first,
 * then tell each registered IOperateObserver with an XPeopleInfo adapter or a people code, and
 * then mark PeopleInfoCache unavailable so readers reload. Lookups by people code, and role-group
 * lookups by people sid, check the shared caches from CacheFactory first and fill them on a miss.
 * Condition queries build HQL from caller maps and then, depending on isCascade, isCascadeOrg and
 * POAuthConfig, attach role groups, an admin flag and the organisation to each row. The ForCache
 * methods pick a bounded set of people and return three maps for preloading. All collaborators
 * arrive through setters and must be set before any method that uses them runs.
 */
package com.zennoria.wf.po.impl;

import com.zennoria.wf.cache.manager.CacheManager;
import com.zennoria.wf.common.WFException;
import com.zennoria.wf.common.cache.Cache;
import com.zennoria.wf.common.cache.CacheEnum;
import com.zennoria.wf.common.cache.CacheFactory;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.po.dao.PeopleInfoDao;
import com.zennoria.wf.po.factory.PeopleInfoFactory;
import com.zennoria.wf.po.util.POAuthConfig;
import com.zennoria.wf.poam.common.POAMDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class PeopleInfoAdm implements IPeopleInfoAdm {
	/**
	 * When true, paged condition queries attach each person's role groups even if POAuthConfig
	 * would not require it.
	 */
	private Boolean isCascade = false;
	/**
	 * When true, paged condition queries look up and attach each person's OrganizeInfo, costing
	 * one extra lookup per row.
	 */
	private Boolean isCascadeOrg = false;
	private PeopleInfoDao peopleInfoDao;	
	private RoleGroupPeopleAdm roleGroupPeopleAdm;
	private OrganizeInfoAdm organizeInfoAdm;
	
	private POAuthConfig poAuthConfig ;
    /**
     * May stay null; every notifying method checks for null and for an empty list before looping.
     */
    private List<IOperateObserver> operateObservers;
    
    
    /**
     * When true, create skips the observer add notification, but the cache is still invalidated.
     */
    private Boolean enableOfflineApproveFun = false;
    
	public PeopleInfoDao getPeopleInfoDao() {
		return peopleInfoDao;
	}

	public void setPeopleInfoDao(PeopleInfoDao peopleInfoDao) {
		this.peopleInfoDao = peopleInfoDao;
	}
	
	public void setEnableOfflineApproveFun(Boolean enableOfflineApproveFun) {
		this.enableOfflineApproveFun = enableOfflineApproveFun;
	}
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=false, rollbackFor=Exception.class)
	public PeopleInfo create(PeopleInfo peopleInfo) throws POException {
		try {
			// The DAO result is returned to the caller, while the observers below get an adapter
			// built from the argument.
			PeopleInfo newPeopleInfo = (PeopleInfo) peopleInfoDao.create(peopleInfo);
			if(!enableOfflineApproveFun){
	          XPeopleInfo xPeopleInfo = (XPeopleInfo) PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class);
	          if(operateObservers != null && operateObservers.size()>0) {
	              for(IOperateObserver operateObserver:operateObservers) {
		              operateObserver.addPeopleProcess(xPeopleInfo);	            	   
	              }
	          }
			}
	        // Runs after the insert and the notifications, so later cache reads reload the people
	        // data instead of serving entries from before the insert.
	        CacheManager.setCacheUnavailable(CacheEnum.PeopleInfoCache);
 	          
	         
			return newPeopleInfo;
		} catch (Exception e) {
			// Any failure, including one thrown by an observer, is wrapped in the same POException
			// code, and rollbackFor=Exception.class lets a surrounding transaction roll back.
			throw new POException("PO", 528, 528, e);
		}
	}

	@Transactional(propagation=Propagation.SUPPORTS, readOnly=false, rollbackFor=Exception.class)
	public void saveOrUpdate(PeopleInfo peopleInfo) throws POException {
		try {
			String peopleSID = peopleInfo.getSid();
			// The existing row is loaded before the save so that the two cases can be told apart:
			// null means an insert, otherwise an update that needs the former people code.
			PeopleInfo checkPeopleInfo = (PeopleInfo)peopleInfoDao.loadObject(PeopleInfo.class, peopleSID);
			peopleInfoDao.saveOrUpdate(peopleInfo);
		    XPeopleInfo xPeopleInfo = (XPeopleInfo) PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class);
             
            
            if(operateObservers != null && operateObservers.size()>0) {
                for(IOperateObserver operateObserver:operateObservers) {
                    // For an insert, observers get addPeopleProcess; for an update they get the
                    // old people code with the new data, so they can find the entry under the code
                    // it had before a rename.
                    if(checkPeopleInfo==null){ 
                        operateObserver.addPeopleProcess(xPeopleInfo);
                        continue;
                    }else{
                        operateObserver.updatePeopleProcess(checkPeopleInfo.getPeopleCode(),xPeopleInfo);
                    }
                }
            }
            CacheManager.setCacheUnavailable(CacheEnum.PeopleInfoCache);    
		} catch (Exception e) {
			throw new POException("PO", 529, 529, e);
		}
	}

	@Transactional(propagation=Propagation.SUPPORTS, readOnly=false, rollbackFor=Exception.class)
	public void delete(PeopleInfo peopleInfo) throws POException {
		try {
			// A physical delete: unlike deleteLogic, no observer is told, and only the cache is
			// invalidated.
			peopleInfoDao.delete(peopleInfo);
	        CacheManager.setCacheUnavailable(CacheEnum.PeopleInfoCache);
		} catch (Exception e) {
			throw new POException("PO", 530, 530, e);
		}
	}

	@Transactional(propagation=Propagation.SUPPORTS, readOnly=false, rollbackFor=Exception.class)
	public void update(PeopleInfo peopleInfo) throws POException {
		try {
			peopleInfoDao.update(peopleInfo);
	        CacheManager.setCacheUnavailable(CacheEnum.PeopleInfoCache);
		} catch (Exception e) {
			throw new POException("PO", 531, 531, e);
		}
	}

	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<PeopleInfo> getAllPeoples(boolean includeDelete) throws POException {
		try {
			// The choice is made only by the named query; the two queries are defined outside this
			// class.
			if(includeDelete) {
				return peopleInfoDao.findByNamedQuery("peopleInfoDao.getAllPeoplesIncludeDelete");
			}else {
				return peopleInfoDao.findByNamedQuery("peopleInfoDao.getAllPeoples");
			}
					
		} catch(Exception e) {
			throw new POException("PO", 532, 532, e);
		}
	}
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public PeopleInfo findPeopleInfoBySidFromCache(String sid) throws POException {
		try {
			// Despite the method name, this reads through a DAO query and not through a Cache
			// instance; it returns the first match, or null when the query gives nothing.
			List<?> refs = this.peopleInfoDao.find("from PeopleInfo where sid=?", sid);
			if(refs==null||refs.isEmpty()){
				return null;
			}else{
				return (PeopleInfo)refs.get(0);
			}
		} catch (Exception e) {
			throw new POException("PO", 533, 533, e);
		}
	}
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public PeopleInfo findPeopleInfoBySid(String sid, boolean includeDelete)
			throws POException {
	 	PeopleInfo temp;
	 	
		// Failures here are not wrapped in POException, unlike most other methods of this class.
		temp =  (PeopleInfo)peopleInfoDao.loadObject(PeopleInfo.class, sid);
		if(includeDelete) return temp;
		
		// Without includeDelete, a record in the DELETE or APPROVAL_REJECT state counts as absent,
		// so the method returns null for it just as for a missing sid.
		if(temp!=null) {
			if((temp.getPeopleState()==PODefine.PeopleInfoState.DELETE.getValue())||
					(temp.getPeopleState()==PODefine.PeopleInfoState.APPROVAL_REJECT.getValue())){
				return null;
			}
		}
		
		return temp;

	}

	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<PeopleInfo> findByHQL(String queryString)throws POException {
		try {
			return peopleInfoDao.find(queryString);
		} catch (Exception e) {
			throw new POException("PO", 534, 534, e);
		}
	}
	
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<PeopleInfo> findByPage(String queryString,
			int startRow, int pageSize) throws POException {
		try{
			return peopleInfoDao.findbyPage(queryString,startRow,pageSize);
		}catch(Exception e){
			throw new POException("PO", 535, 535, e);
		}
	}
	
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<PeopleInfo> findByCriteria(Criteria criteria)throws POException {
		try {
			return peopleInfoDao.findByEntityNameandCriteria(
					PeopleInfo.class.getName(), criteria);
		} catch (Exception e) {
			throw new POException("PO", 536, 536, e);
		}
	}
	/**
	 * The DAO call runs the given query text unchanged and passes its result through as a plain
	 * Object.
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=false, rollbackFor=Exception.class)
	public Object execHQLQuery(String querySql) throws POException {
		try {
			return peopleInfoDao.execQuery(querySql);
		} catch (Exception e) {
			throw new POException("PO", 537, 537, e);
		}
	}
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=false, rollbackFor=Exception.class)
	public Object executeSql(String sql) throws POException {
		try{
			return peopleInfoDao.execSqlQuery(sql);
		}catch(Exception e){
			throw new POException("PO", 543, 543, e);
		}
	}
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<PeopleInfo> findPeopleInfoByPeopleCode(String peopleCode, boolean includeDelete)
			throws POException {
		try {
			List<PeopleInfo> peoples = null;
			boolean flag = true;
			// The cache is keyed by people code; a hit returns a one-element list holding a clone,
			// so callers cannot change the cached entry.
			Cache cache = CacheFactory.getCacheInstance(CacheEnum.PeopleInfoCache.getValue());
			if(cache != null && cache.isCacheEnabled()){
			   PeopleInfo peopleInfo = (PeopleInfo)cache.getCloneObject(peopleCode);
			   // A cache hit is returned whatever includeDelete is, because only active people are
			   // ever put into this cache below.
			   if(peopleInfo != null){
				  peoples = new ArrayList<PeopleInfo>();
				  peoples.add(peopleInfo);
				  flag = false;
			   }
			}
			
			if(flag){
    			List<PeopleInfo> tempPeoples = peopleInfoDao.findByNamedQueryAndNamedParam(
    					"peopleInfoDao.findPeopleInfobyPeopleCode", "peopleCode", peopleCode);
     			// With includeDelete, all matches are returned and nothing is cached.
     			if(includeDelete){
    				peoples = tempPeoples;
    			}else {				
    				// Without includeDelete, only the first match whose state is neither DELETE
    				// nor APPROVAL_REJECT is kept and cached; if every match is filtered out, the
    				// method returns null rather than an empty list.
    				for(PeopleInfo people : tempPeoples){
    					if((people.getPeopleState()==PODefine.PeopleInfoState.DELETE.getValue())||
    							(people.getPeopleState()==PODefine.PeopleInfoState.APPROVAL_REJECT.getValue()))continue;
    					else{
    						peoples = new ArrayList<PeopleInfo>();
    						peoples.add(people);
    						
    						if(cache != null && cache.isCacheEnabled()){
    						   cache.putRealObject(peopleCode, people);
    						}
    						break;
    					}    					
    				}	
    			}
			}
			return peoples;
		} catch (Exception e) {
			throw new POException("PO", 538, 538, e);
		}		
	}
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<String> getRoleGroupsSidsbyPeopleSid(String sid, boolean includeDelete) throws POException {
		
		try{
			List<String> list = null;
			// The includeDelete query bypasses RoleGroupPeopleCache, so that cache only ever holds
			// the filtered role-group lists.
			if(includeDelete){
				list = peopleInfoDao.findByNamedQueryAndNamedParam("peopleInfoDao.getRoleGroupsSidsbyPeopleSidincludeDelete", "peoplesid", sid);
			}else {
			    boolean flag = true;
				Cache cache = CacheFactory.getCacheInstance(CacheEnum.RoleGroupPeopleCache.getValue());
				if(cache != null && cache.isCacheEnabled()){
				   List tempList = (List)cache.getRealObject(sid);
				   if(tempList != null){
				       list = tempList;
					   flag = false;
				   }
				}
				
				if(flag){
					list = peopleInfoDao.findByNamedQueryAndNamedParam("peopleInfoDao.getRoleGroupsSidsbyPeopleSid", "peoplesid", sid);
				
					// The query result is cached under the people sid even when it is empty, so
					// later calls hit the cache for that sid.
					if(cache != null && cache.isCacheEnabled()){
					   cache.putRealObject(sid, list);
					}
				}
			}
			return list;
		}catch (Exception e) {
			throw new POException("PO", 539, 539, e);
		}
	}
	
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<PeopleInfo> getPeoplesByResourceId(String resourceId)
			throws POException {
		try{
			return peopleInfoDao.findByNamedQueryAndNamedParam("peopleInfoDao.getPeoplesByResourceId", "resourceId", resourceId);
		}catch (Exception e) {
			throw new POException("PO", 540, 540, e);
		}
	}
	
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<PeopleInfo> getPeoplesByResourceIdAndOrgSid(String resourceId, String orgSid)
			throws POException {
		try{
			// Names and values are matched by array index, so params[i] binds values[i].
			String[] params = new String[2];
			Object[] values = new Object[2];
			
			params[0] = "resourceId";
			values[0] = resourceId;
			
			params[1] = "orgSid";
			values[1] = orgSid;
			
			return peopleInfoDao.findByNamedQueryAndNamedParamArr("peopleInfoDao.getPeoplesByResourceIdAndOrgSid", params, values);
		}catch (Exception e) {
			throw new POException("PO", 541, 541, e);
		}
	}
	
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<PeopleInfo> getPeoplesByResourceIdAndOrgNo(String resourceId, String orgNo)
			throws POException {
		try{
			String[] params = new String[2];
			Object[] values = new Object[2];
			
			params[0] = "resourceId";
			values[0] = resourceId;
			
			params[1] = "orgNo";
			values[1] = orgNo;
			
			return peopleInfoDao.findByNamedQueryAndNamedParamArr("peopleInfoDao.getPeoplesByResourceIdAndOrgNo", params, values);
		}catch (Exception e) {
			throw new POException("PO", 542, 542, e);
		}
	}

	/**
	 * Builds the query in its own session, opened here and closed in finally, so the returned
	 * entities are detached; failures propagate without being wrapped in POException.
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public List<PeopleInfo> findByConditionsAndPage(Map<String, String> equals, Map<String, String> likes, int startRow, int pageSize) throws POException {
		Session session = null;
		List<PeopleInfo> result = null;
 		try{ 
  		   session = peopleInfoDao.getHibernateTemplate().getSessionFactory().openSession();

		   // The base filter leaves out people in states -1, 3 and 4; the join with
		   // RoleGroupPeople lets caller conditions use the alias rgp, and distinct keeps each
		   // person once.
		   String hql = "select distinct p from PeopleInfo p,RoleGroupPeople rgp where p.peopleState!=-1 and p.peopleState!=3 and p.peopleState!=4";
		   if(equals!=null&&equals.size()>0){
			   Set<String> keys = equals.keySet();
			   for(String key:keys){
				   // Each key and value is pasted into the HQL text unchanged, so callers must
				   // pass expressions that are already valid HQL, including quotes. For example
				   // {"p.peopleCode":"'A01'"} becomes " and p.peopleCode='A01'".
				   hql += " and "+key+"="+equals.get(key);
			   }
		   }
		   if(likes!=null&&likes.size()>0){
			   Set<String> keys = likes.keySet();
			   for(String key:keys){
				   // The value must already hold the quoted pattern, for example "'%li%'"; clauses
				   // follow the map's iteration order and are all joined with and.
				   hql += " and "+key+" like "+likes.get(key);
			   }
		   }
		   hql += " order by p.peopleCode";
		   Query query = session.createQuery(hql);
		   // startRow is zero-based; with startRow 20 and pageSize 10 the query returns rows 21 to
		   // 30 in peopleCode order.
		   query.setFirstResult(startRow);
		   query.setMaxResults(pageSize);
		   result = query.list();
		   List<String> adminRoleGroup = poAuthConfig.getAdminGroupList();
           // Role groups are loaded when cascading is on, or always when head-manage-branch is
           // disabled, because the admin flag below needs them.
           if(isCascade  ||  !poAuthConfig.isEnableHeadManageBranchGeneralPeople()){
		       for(PeopleInfo peopleInfo : result) {
		    	   List<RoleGroupInfo> roleGroupInfos = roleGroupPeopleAdm.findRoleGroupInfoByPeopleSid(peopleInfo.getSid(), false);
		    	   peopleInfo.setRoleGroupInfos(roleGroupInfos);
		    	   if(!poAuthConfig.isEnableHeadManageBranchGeneralPeople()){
		    		   for(RoleGroupInfo roleGroupInfo:roleGroupInfos){
		        		   // A person is flagged admin as soon as one of their role-group sids is
		        		   // in the configured admin list; the flag is only set to true here,
		        		   // never cleared.
		        		   if(adminRoleGroup.contains(roleGroupInfo.getSid())){
		        			   peopleInfo.setAdminFlag(true);
		        			   break;
		        		   }
		    		   }
		    	   }
		       }
		   }
           
           if(isCascadeOrg){
        	   for(PeopleInfo peopleInfo : result) {
        		   // The person's organizeInfo field holds an organisation sid, which is resolved
        		   // into the full object and attached with setOrgInfo.
        		   String orgSid = peopleInfo.getOrganizeInfo();
        		   OrganizeInfo organizeInfo = organizeInfoAdm.findOrganizeInfoBySid(orgSid, false);
        		   peopleInfo.setOrgInfo(organizeInfo);
        	   }
           }

 
    }finally{
		  if(session!=null){
	    	 session.close();
		  }
    }
   return result;
	}
    @Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public int findByConditionsCount(Map<String, String> equals, Map<String, String> likes) throws POException {
		Session session = null;
		List<PeopleInfo> result = new ArrayList<PeopleInfo>();
 		try{
		   session = peopleInfoDao.getHibernateTemplate().getSessionFactory().openSession();

		   String hql = "select distinct p from PeopleInfo p,RoleGroupPeople rgp where p.peopleState!=-1 and p.peopleState!=3 and p.peopleState!=4";
		   if(equals!=null&&equals.size()>0){
			   Set<String> keys = equals.keySet();
			   for(String key:keys){
				   hql += " and "+key+"="+equals.get(key);
			   }
		   }
		   if(likes!=null&&likes.size()>0){
			   Set<String> keys = likes.keySet();
			   for(String key:keys){
				   hql += " and "+key+" like "+likes.get(key);
			  }
		   }
		   hql += " order by p.peopleCode";
		   Query query = session.createQuery(hql);
		   // The count is taken by loading every matching entity and measuring the list, not with
		   // a count query, so the cost grows with the number of matches.
		   result = query.list();
		}finally{
			 if(session!=null){
			    session.close();
			 }
		}
		// Returns 0 when nothing matches; result starts as an empty list, so no null check is
		// needed.
		return result.size();
	}

@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
public List<PeopleInfo> findByConditionsAndPageWithOrg(Map<String, String> equals, Map<String, String> likes, int startRow, int pageSize) throws POException {
	Session session = null;
	List<PeopleInfo> result = null;
	try{
		   session = peopleInfoDao.getHibernateTemplate().getSessionFactory().openSession();

		   // Without a linking condition from the caller, o and rgp give a cross product; distinct
		   // still returns each person at most once.
		   String hql = "select distinct p from PeopleInfo p,OrganizeInfo o,RoleGroupPeople rgp where p.peopleState!=-1 and p.peopleState!=3 and p.peopleState!=4 ";
		   if(equals!=null&&equals.size()>0){
			   Set<String> keys = equals.keySet();
			   for(String key:keys){
				   hql += " and "+key+"="+equals.get(key);
			   }
		   }
		   if(likes!=null&&likes.size()>0){
			   Set<String> keys = likes.keySet();
			   for(String key:keys){
				   hql += " and "+key+" like "+likes.get(key);
			  }
		   }
		   hql += " order by p.peopleCode";
		   Query query = session.createQuery(hql);
		   query.setFirstResult(startRow);
		   query.setMaxResults(pageSize);
		   result = query.list();
		   List<String> adminRoleGroup = poAuthConfig.getAdminGroupList();
           if(isCascade  ||  !poAuthConfig.isEnableHeadManageBranchGeneralPeople()){
		       for(PeopleInfo peopleInfo : result) {
		    	   List<RoleGroupInfo> roleGroupInfos = roleGroupPeopleAdm.findRoleGroupInfoByPeopleSid(peopleInfo.getSid(), false);
		    	   peopleInfo.setRoleGroupInfos(roleGroupInfos);
		    	   if(!poAuthConfig.isEnableHeadManageBranchGeneralPeople()){
		    		   for(RoleGroupInfo roleGroupInfo:roleGroupInfos){
		        		   if(adminRoleGroup.contains(roleGroupInfo.getSid())){
		        			   peopleInfo.setAdminFlag(true);
		        			   break;
		        		   }
		    		   }
		    	   }
		       }
		   }
           
           if(isCascadeOrg){
        	   for(PeopleInfo peopleInfo : result) {
        		   String orgSid = peopleInfo.getOrganizeInfo();
        		   OrganizeInfo organizeInfo = organizeInfoAdm.findOrganizeInfoBySid(orgSid, false);
        		   peopleInfo.setOrgInfo(organizeInfo);
        	   }
           }
		   
	 }finally{
		    if(session!=null){
		       session.close();
		    }
	 }
	return result;
	
}

@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
public int findByConditionsWithOrgCount(Map<String, String> equals, Map<String, String> likes)
		throws POException {
	Session session = null;
	List<PeopleInfo> result = new ArrayList<PeopleInfo>();
	try{
		   session = peopleInfoDao.getHibernateTemplate().getSessionFactory().openSession();

		   String hql = "select distinct p from PeopleInfo p,OrganizeInfo o,RoleGroupPeople rgp where p.peopleState!=-1 and p.peopleState!=3 and p.peopleState!=4 ";
		   if(equals!=null&&equals.size()>0){
			   Set<String> keys = equals.keySet();
			   for(String key:keys){
				   hql += " and "+key+"="+equals.get(key);
			   }
		   }
		   if(likes!=null&&likes.size()>0){
			   Set<String> keys = likes.keySet();
			   for(String key:keys){
				   hql += " and "+key+" like "+likes.get(key);
			  }
		   }
		   hql += " order by p.peopleCode";
		   Query query = session.createQuery(hql);
		   result = query.list();
	}finally{
		 if(session!=null){
		    session.close();
		 }
	}
	return result.size();
}

@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
public List<?> findPeopleInfoByRandomForCache(int hours,int limit)
		throws POException {
	Session session = null;
	List<Object> returnList = null;
	try{
		session = peopleInfoDao.getHibernateTemplate().getSessionFactory().openSession();
		
		Query queryLastLoginTime = session.getNamedQuery("peopleInfoDao.findPeopleLastLoginTimeByLoginInfo");
		List<Date> loginDateList = queryLastLoginTime.list();
		Set<String> peopleInfoKeys = new HashSet<String>();
		// With no login rows, or a null latest date, the set stays empty and findPeopleSid fills
		// it from the random query alone.
		if(loginDateList!=null&&loginDateList.size()>0&&loginDateList.get(0)!=null){
			Date loginDate = loginDateList.get(0);
			Query queryLogin = session.getNamedQuery("peopleInfoDao.findPeopleSidForCacheByLoginInfo");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(loginDate);
			// The window runs back hours from the latest login; for example, a latest login at
			// 10:00 with hours 24 binds 10:00 of the day before.
			calendar.add(Calendar.HOUR_OF_DAY, -hours);
			queryLogin.setDate("operateDate", calendar.getTime());
			queryLogin.setInteger("manageType", POAMDefine.LogManageType.LOGIN.getValue());
			queryLogin.setInteger("manageObjectType", POAMDefine.LogManageObjectType.PEOPLE.getValue());
			queryLogin.setFirstResult(0);
			// Four times limit rows are fetched because the same people can log in several times;
			// for example, limit 25 fetches up to 100 sids and keeps the first 25 distinct.
			queryLogin.setMaxResults(limit*4);
			List<String> tempPeopleInfoKeys = queryLogin.list();
			List<String> peopleKeys = getPeopleSidFromRandomData(tempPeopleInfoKeys, limit);
			peopleInfoKeys.addAll(peopleKeys);
		}
		
		// Must run before the loader below, because it tops up the same set that the loader then
		// reads.
		findPeopleSid(session,peopleInfoKeys,limit);
		returnList = findPeopleInfoAndRoleGroupPeopleAndOrganizeInfo(session, peopleInfoKeys);
	}finally{
		if(session!=null){
		   session.close();
		}
	}
	return returnList;
}
@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
public List<?> findPeopleInfoByOrganizeForCache(int hours, int limit)
		throws POException {
	Session session = null;
	List<Object> returnList = null;
	try{
		session = peopleInfoDao.getHibernateTemplate().getSessionFactory().openSession();
		Map<String, PeopleInfo> peopleInfoMap = new HashMap<String, PeopleInfo>();
		Map<String, List<String>> roleGroupPeopleMap = new HashMap<String, List<String>>();
		Map<String, OrganizeInfo> organizeInfoMap = new HashMap<String, OrganizeInfo>();
		Query queryOrganize = session.getNamedQuery("peopleInfoDao.findOrganizeSidByMostPeopleInclude");
		List<String> tempOrganizeSidList = queryOrganize.list();
		List<String> organizeSidList = new ArrayList<String>();
		List<PeopleInfo> peopleInfoList = new ArrayList<PeopleInfo>();
		for(String orgSid:tempOrganizeSidList){
			Query queryPeopleInfo = session.getNamedQuery("peopleInfoDao.findPeopleInfoByOrganizeSidForCache");
			queryPeopleInfo.setString("orgSid", orgSid);
			// The people query runs before the limit check, so one extra organisation is queried
			// after the list is already full.
			List<PeopleInfo> tempInfoList = queryPeopleInfo.list();
			if(peopleInfoList.size()>=limit){
				break;
			}else{
				organizeSidList.add(orgSid);
				// An organisation is recorded once any of its people fit, even partly; role groups
				// and organisation info below are then fetched for whole organisations, so the
				// role-group map can hold sids that are not in the people map.
				getPeopleInfoFromOrganize(peopleInfoList, tempInfoList, limit);
			}
		}
		for(PeopleInfo peopleInfo:peopleInfoList){
			peopleInfoMap.put(peopleInfo.getPeopleCode(), peopleInfo);
		}
		
		Query queryRoleGroupPeopleInfo = session.getNamedQuery("peopleInfoDao.findRoleGroupPeopleByOrganizeSidForCache");
		// An empty sid list is replaced by a one-element list so the IN parameter is never bound
		// to an empty collection.
		queryRoleGroupPeopleInfo.setParameterList("sidList", organizeSidList.size()==0?Arrays.asList(new String[]{""}):organizeSidList);
		List<Object[]> roleGroupPeopleList = queryRoleGroupPeopleInfo.list();
		for(Object[] roleGroupPeople:roleGroupPeopleList){
			String peopleSid = (String)roleGroupPeople[0];
			String roleGroupSid = (String)roleGroupPeople[1];
			// Groups the (peopleSid, roleGroupSid) rows into one list per person; the put on an
			// existing key stores the same list again.
			if(roleGroupPeopleMap.containsKey(peopleSid)){
				List<String> list = roleGroupPeopleMap.get(peopleSid);
				list.add(roleGroupSid);
				roleGroupPeopleMap.put(peopleSid, list);
			}else{
				List<String> list = new ArrayList<String>();
				list.add(roleGroupSid);
				roleGroupPeopleMap.put(peopleSid, list);
			}
		}
		Query queryOrganizeInfo = session.getNamedQuery("peopleInfoDao.findOrganizeInfoByOrganizeSidForCache");
		queryOrganizeInfo.setParameterList("sidList", organizeSidList.size()==0?Arrays.asList(new String[]{""}):organizeSidList);
		List<OrganizeInfo> organizeInfoList = queryOrganizeInfo.list();
		for(OrganizeInfo organizeInfo:organizeInfoList){
			organizeInfoMap.put(organizeInfo.getSid(), organizeInfo);
		}
		returnList = new ArrayList<Object>();
		returnList.add(peopleInfoMap);
		returnList.add(roleGroupPeopleMap);
		returnList.add(organizeInfoMap);
	}finally{
		if(session!=null){
		   session.close();
		}
	}
	return returnList;
}
/**
 * Keeps the input order and drops repeats until limit distinct sids are held; contains on a list
 * makes this quadratic, but the input is at most limit*4 items.
 */
private List<String> getPeopleSidFromRandomData(List<String> list,int limit){
	List<String> sidList = new ArrayList<String>();
	for(String sid:list){
		if(sidList.size()>=limit){
			break;
		}else if(!sidList.contains(sid)){
			sidList.add(sid);
		}
	}
	return sidList;
}
/**
 * Appends from tempInfoList into the caller's list, stopping once it holds limit entries; the list
 * argument is changed in place.
 */
private void getPeopleInfoFromOrganize(List<PeopleInfo> peopleInfoList,List<PeopleInfo> tempInfoList,int limit){
	for(PeopleInfo peopleInfo:tempInfoList){
		if(peopleInfoList.size()>=limit){
			break;
		}else{
			peopleInfoList.add(peopleInfo);
		}
	}
}
private void findPeopleSid(Session session, Set<String> set,int limit){
	// Tops up only when fewer than 80% of limit were found; for example, limit 100 with 70 sids
	// fetches 100 random sids and adds them until the set reaches 100. Repeated sids do not grow
	// the set, so it can still end below limit.
	if(set.size()<limit*0.8){
		Query queryRadom = session.getNamedQuery("peopleInfoDao.findPeopleSidForCacheByRandom");
		queryRadom.setFirstResult(0);
		queryRadom.setMaxResults(limit);
		List<String> tempPeopleInfoKeys = queryRadom.list();
		for(String key:tempPeopleInfoKeys){
			if(set.size()>=limit){
				break;
			}else{
				set.add(key);
			}
		}
	}
}
/**
 * Empties the caller's set: each pass takes up to 50 remaining sids, loads the people, role groups
 * and organisations for them, then removes that batch.
 */
private List<Object> findPeopleInfoAndRoleGroupPeopleAndOrganizeInfo(Session session, Set<String> peopleInfoKeys){
		Map<String, PeopleInfo> peopleInfoMap = new HashMap<String, PeopleInfo>();
		Map<String, List<String>> roleGroupPeopleMap = new HashMap<String, List<String>>();
		Map<String, OrganizeInfo> organizeInfoMap = new HashMap<String, OrganizeInfo>();
		// sids are queried in batches of at most 50
		int count = peopleInfoKeys.size()/50 + 1;
		for(int i=0;i<count;i++){
			List<String> tempList = new ArrayList<String>();
			// A new iterator on each pass always starts at the sids not yet removed, because the
			// batch is removed at the end of the pass.
			Iterator<String> iter = peopleInfoKeys.iterator();
			int index = 0;
			while(iter.hasNext()&&index<50){
				tempList.add(iter.next());
				index++;
			}
			Query queryPeople = session.getNamedQuery("peopleInfoDao.findPeopleInfoForCache");
			queryPeople.setParameterList("sidList",tempList.size()==0?Arrays.asList(new String[]{""}):tempList);
			List<PeopleInfo> peopleInfos = queryPeople.list();
			for(PeopleInfo peopleInfo:peopleInfos){
				peopleInfoMap.put(peopleInfo.getPeopleCode(), peopleInfo);
			}
			Query queryRoleGroupPeople = session.getNamedQuery("peopleInfoDao.findRoleGroupPeopleForCache");
			queryRoleGroupPeople.setParameterList("sidList",tempList.size()==0?Arrays.asList(new String[]{""}):tempList);
			List<Object[]> roleGroupPeopleList = queryRoleGroupPeople.list();
			for(Object[] roleGroupPeople:roleGroupPeopleList){
				String peopleSid = (String)roleGroupPeople[0];
				String roleGroupSid = (String)roleGroupPeople[1];
				if(roleGroupPeopleMap.containsKey(peopleSid)){
					List<String> list = roleGroupPeopleMap.get(peopleSid);
					list.add(roleGroupSid);
					roleGroupPeopleMap.put(peopleSid, list);
				}else{
					List<String> list = new ArrayList<String>();
					list.add(roleGroupSid);
					roleGroupPeopleMap.put(peopleSid, list);
				}
			}
			Query queryOrganizeInfo = session.getNamedQuery("peopleInfoDao.findOrganizeInfoByPeopleSidForCache");
			queryOrganizeInfo.setParameterList("sidList",tempList.size()==0?Arrays.asList(new String[]{""}):tempList);
			List<OrganizeInfo> organizeInfoList = queryOrganizeInfo.list();
			for(OrganizeInfo organizeInfo:organizeInfoList){
				// Several people share an organisation, so only the first copy of each
				// organisation sid is kept.
				if(!organizeInfoMap.containsKey(organizeInfo.getSid())){
					organizeInfoMap.put(organizeInfo.getSid(), organizeInfo);
				}
			}
			peopleInfoKeys.removeAll(tempList);
		}
		List<Object> list = new ArrayList<Object>();
		list.add(peopleInfoMap);
		list.add(roleGroupPeopleMap);
		list.add(organizeInfoMap);
		return list;
}

@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
public List<PeopleInfo> findPeopleInfoByRoleGroupAndOrgTypes(String roleGroupSid,List<String> orgTypeList) throws POException{
	try {
		// orgTypeList is bound as a collection-valued named parameter, and only WFException from
		// the DAO is wrapped.
		return peopleInfoDao.findByNamedQueryAndNamedParamArr("peopleInfoDao.findPeopleInfoByRoleGroupAndOrgTypes",
				new String[]{"roleGroupSid","orgTypeList"},new Object[]{roleGroupSid,orgTypeList});
	} catch (WFException e) {
		throw new POException("PO", 542, 542, e);
	}
	
}
@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
public List<PeopleInfo> getPeopleInfoByPeopleState(short peopleState) throws POException {
	try {
		// Rows are selected by people state alone, through a named query defined outside this
		// class.
		return peopleInfoDao.findByNamedQueryAndNamedParam(
				"peppleInfoDao.getPeopleInfoByPeopleState","peopleState",peopleState);
	} catch (WFException e) {
		throw new POException("PO", 542, 542, e);
	}
}

public void setOperateObservers(List<IOperateObserver> operateObservers) {
	this.operateObservers = operateObservers;
}

/**
 * A logical delete: the caller is expected to have set the deleted state on the entity already,
 * because this method only persists it with update and then tells each observer the people code.
 */
public void deleteLogic(PeopleInfo peopleInfo) throws POException {
	try {
		peopleInfoDao.update(peopleInfo);

	      if(operateObservers != null && operateObservers.size()>0) {
	            for(IOperateObserver operateObserver:operateObservers) {
	                operateObserver.deletePeopleProcess(peopleInfo.getPeopleCode());
	            }
	        }
		CacheManager.setCacheUnavailable(CacheEnum.PeopleInfoCache);
	} catch (Exception e) {
		throw new POException("PO", 531, 531, e);
	}
}

/**
 * Observers get the old record's people code together with the new data, so a changed code can
 * still be matched; only the new entity is written.
 */
public void update(PeopleInfo oldPeopleInfo,PeopleInfo newPeopleInfo) throws POException {
	try {
		peopleInfoDao.update(newPeopleInfo);
	    
		XPeopleInfo newXPeopleInfo = (XPeopleInfo) PeopleInfoFactory.getAdapter(newPeopleInfo, XPeopleInfo.class);
         
        
        if(operateObservers != null && operateObservers.size()>0) {
            for(IOperateObserver operateObserver:operateObservers) {
                operateObserver.updatePeopleProcess(oldPeopleInfo.getPeopleCode(),newXPeopleInfo);
            }
        }
        CacheManager.setCacheUnavailable(CacheEnum.PeopleInfoCache);
	} catch (Exception e) {
		throw new POException("PO", 531, 531, e);
	}
}

public List<PeopleInfo> getPeopleInfoByOrgSid(String orgSid)
		throws POException {
	try {
		return peopleInfoDao.findByNamedQueryAndNamedParam(
				"peppleInfoDao.getPeopleInfoByOrgSid","orgSid",orgSid);
	} catch (WFException e) {
		throw new POException("PO", 531, 531, e);
	}
}
/**
 * orgSid and powerSid bind by position in the two arrays to the named parameters of the same
 * names.
 */
public List<PeopleInfo> getPeopleInfoByOrgSidAndreceiveTransferPowerSid(String orgSid,String powerSid) throws POException{
	try {
		return peopleInfoDao.findByNamedQueryAndNamedParamArr(
				"peopleInfoDao.getPeopleInfoByOrgSidAndreceiveTransferPowerSid",new String[]{"orgSid","powerSid"},new Object[]{orgSid,powerSid});
	} catch (WFException e) {
		throw new POException("PO", 531, 531, e);
	}
}
public List<IOperateObserver> getOperateObservers() {
	return operateObservers;
}

public void setIsCascade(Boolean isCascade) {
	this.isCascade = isCascade;
}

public void setRoleGroupPeopleAdm(RoleGroupPeopleAdm roleGroupPeopleAdm) {
	this.roleGroupPeopleAdm = roleGroupPeopleAdm;
}

public void setPoAuthConfig(POAuthConfig poAuthConfig) {
	this.poAuthConfig = poAuthConfig;
}

public void setOrganizeInfoAdm(OrganizeInfoAdm organizeInfoAdm) {
	this.organizeInfoAdm = organizeInfoAdm;
}

public void setIsCascadeOrg(Boolean isCascadeOrg) {
	this.isCascadeOrg = isCascadeOrg;
}

public List<PeopleInfo> getPeopleInfoByOrgSidsAndRoleGroupSids(List<String> orgsids, List<String> rgsids)
		throws POException {
	try {
		// The names are paired with the values in the same order: rgpSids takes the role-group
		// list and orgSids the organisation list.
		return peopleInfoDao.findByNamedQueryAndNamedParamArr(
				"peopleInfoDao.getPeopleInfoByOrgNoAndRoleGroupSids",new String[]{"rgpSids","orgSids"},new Object[]{rgsids,orgsids});
	} catch (WFException e) {
		throw new POException("PO", 542, 542, e);
	}
}

public PeopleInfo getPeopleInfoByIdCard(String idCard) throws POException {
	try {
		List<PeopleInfo> tempPeoples = peopleInfoDao.findByNamedQueryAndNamedParam(
				"peopleInfoDao.getPeopleInfoByIdCard","peopleIdCard",idCard);
		
		// Returns the first match that is non-null and neither DELETE nor APPROVAL_REJECT, or null
		// when there is none; any further matches are ignored.
		for(PeopleInfo peopleInfo : tempPeoples){
			if(peopleInfo==null||(peopleInfo.getPeopleState()==PODefine.PeopleInfoState.DELETE.getValue())||
					(peopleInfo.getPeopleState()==PODefine.PeopleInfoState.APPROVAL_REJECT.getValue())) {
				continue;
			}else {				
				return peopleInfo;
			}
		}
		return null;

	} catch (WFException e) {
		throw new POException("PO", 542, 542, e);
	}
}

@Override
public List<PeopleInfo> findPeopleInfosByOrgAndPeopleType(String orgSid, int peopleType) throws POException {
    try{
        Object[] params = new Object[]{orgSid, peopleType};
        // Positional parameters take the params array in order, organisation sid then people type;
        // only state -1 is left out here, so states 3 and 4 are returned, unlike in the condition
        // queries.
        List<PeopleInfo> peoples = peopleInfoDao.find("from PeopleInfo pi where pi.organizeInfo = ? and pi.peopleType = ? and pi.peopleState <> -1", params);
        return peoples;
    }catch(Exception e){
        throw new POException("PO", 543, 543, e);
    }
}
}
