/*
 * Gives Hibernate access to AreaType rows and fills two static caches in initDao: one maps each
 * type SID to its AreaType, and the other maps each SID to the set of all types below it. initDao
 * loads the types through findAll, which skips rows whose areaTypeStatus is 1. It then walks down
 * from each one with recursionAreaType, which combines findById and
 * findChildAreaTypesByAreaTypeSid. Both caches are static and shared by every instance, and each
 * is cleared just before it is refilled. Query and write methods wrap runtime failures in
 * WFException.
 */
package com.zennoria.wf.po.dao;

import com.zennoria.wf.base.dao.BasePageDao;
import com.zennoria.wf.common.WFException;
import com.zennoria.wf.core.model.po.AreaType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 区域类型信息表DAO操作工具类
 *
 */
public class AreaTypeDao extends BasePageDao {
	
	/**
	 * @param 区域类型SID
	 */
	public final static String AREATYPE_AREATYPESID = "sid";
	
	/**
	 * @param 区域类型代码
	 */
	public final static String AREATYPE_AREATYPECODE = "areaTypCode";
	
	/**
	 * @param 区域类型名称
	 */
	public final static String AREATYPE_AREATYPENAME = "areaTypName";
	
	/**
	 * @param 区域类型状态
	 */
	public final static String AREATYPE_AREATYPESTATUS = "areaTypStatus";
	
	/**
	 * @param 区域类型说明
	 */
	public final static String AREATYPE_AREATYPEMEMO = "areaTypMemo";
	
	/**
	 * @param 补充属性1
	 */
	public final static String AREATYPE_TAG1 = "tag1";
	
	/**
	 * @param 补充属性2
	 */
	public final static String AREATYPE_TAG2 = "tag2";
	
	/**
	 * @param 补充属性3
	 */
	public final static String AREATYPE_TAG3 = "tag3";
	
	/**
	 * @param 补充属性4
	 */
	public final static String AREATYPE_TAG4 = "tag4";
	
	/**
	 * These are the same codes that AreaDao.recursionAreas checks when it treats an area as having
	 * no children to load.
	 */
	public final static String AREATYPE_COUNTRY = "3";

	public final static String AREATYPE_CITY = "4";
	
	/**
	 * 日志记录
	 */
	private static final Logger log = LoggerFactory.getLogger(AreaTypeDao.class);

	/**
	 * <AreaTypeSid, AreaType>
	 */
	public static Map<String, AreaType> AREATYPECACHE = new HashMap<String, AreaType>();

	/**
	 * 区域类型关系缓存 <AreaTypeSid, Set<AreaType>>
	 */
	public static Map<String, Set<AreaType>> AREATYPERELATESCACHE = new HashMap<String, Set<AreaType>>();

	/**
	 * The relations pass runs after the type cache is filled, but recursionAreaType reads from the
	 * database, not from AREATYPECACHE. Each type returned by findAll gets an entry in both
	 * caches.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initDao() throws Exception {
		//首先查询所有的区域类型信息，并且存入缓存
		AREATYPECACHE.clear();
		List<AreaType> allAreaTypes = this.findAll();
		for(AreaType areaType : allAreaTypes){
			AREATYPECACHE.put(areaType.getSid(), areaType);
		}
		AREATYPERELATESCACHE.clear();
		for(AreaType areaType : allAreaTypes){
			Set<AreaType> allChildAreaTypes = recursionAreaType(areaType.getSid());
			AREATYPERELATESCACHE.put(areaType.getSid(), allChildAreaTypes);
		}
	}
	/**
	 * 递归查找区域类型的下级区域类型
	 */
	private Set<AreaType> recursionAreaType(String areaTypeSid) throws WFException{
		// The starting type is read with findById, which applies no status filter. Its children
		// come from the named query.
		AreaType areaType = findById(areaTypeSid);
		Set<AreaType> childAreaTypes = new HashSet<AreaType>();
		// An unknown SID yields an empty set rather than null.
		if(null != areaType){
			List<AreaType> _childAreaTypes = findChildAreaTypesByAreaTypeSid(areaType.getSid());
			// A null child list is treated as having no children.
			if(_childAreaTypes != null){
				for(AreaType _areaType:_childAreaTypes){
					// The result holds all descendants but not the type itself. Example: P with
					// child C and grandchild G gives G {}, C {G} and P {C, G}. Duplicates collapse
					// according to AreaType's equals and hashCode.
					Set<AreaType> _orgTypes =  recursionAreaType(_areaType.getSid());
					childAreaTypes.add(_areaType);	
					childAreaTypes.addAll(_orgTypes);
				}
			}
			return childAreaTypes;
		}
		return childAreaTypes;
	}

	/**
	 * 根据区域编号获取区域类型信息
	 * @param areaSid 区域SessionID
	 * @return 区域类型信息实体
	 * @throws WFException 系统异常
	 */
	@SuppressWarnings("unchecked")
	public AreaType findAreaTypeByAreaSid(String areaSid) throws WFException {
		try {
			log.debug("findding Child AreaTypes.");
			// Binds areaSid to the named query and returns the first result, or null when there is
			// none.
			List<AreaType> areaTypes = findByNamedQueryAndNamedParam(
					"areaTypeDAO.findAreaTypeByAreaSid",
					"areaSid", areaSid);
			if(areaTypes == null || areaTypes.size() <=0)	{
				return null;
			}
			AreaType areaType = areaTypes.get(0);
			if(areaType == null)	{
				return null;
			}
			else	{
				return areaType;
			}
		} catch (Exception e) {
			log.debug("findding Child AreaTypes Fail.");
			throw (new WFException("根据区域的SID获取区域类型失败: areaTypeDAO.findChildAreaTypesByAreaSid()", 0, 0, e));
		}
	}
	/**
	 * 根据区域类型sid查区域类型信息
	 * @param areaTypeSid
	 * @return
	 * @throws WFException
	 */
	@SuppressWarnings("unchecked")
	public AreaType findAreaTypeByAreaTypeSid(String areaTypeSid) throws WFException {
		try {
			log.debug("findding find AreaType By AreaTypeSid.");
			// Binds areaTypeSid to the named query and returns the first result, or null when
			// there is none.
			List<AreaType> areaTypes = findByNamedQueryAndNamedParam(
					"areaTypeDAO.findAreaTypeByAreaTypeSid",
					"areaTypeSid", areaTypeSid);
			if(areaTypes == null || areaTypes.size() <=0)	{
				return null;
			}
			AreaType areaType = areaTypes.get(0);
			if(areaType == null)	{
				return null;
			}
			else	{
				return areaType;
			}
		} catch (Exception e) {
			log.debug("findding find AreaType By AreaTypeSid.");
			throw (new WFException("根据区域类型SID获取区域类型信息失败: areaTypeDAO.findAreaTypeByAreaTypeSid()", 0, 0, e));
		}
	}

	/**
	 * 根据区域类型Sid获取下一级区域类型
	 * @param areaTypeSid 区域类型SessionID
	 * @return 区域类型列表
	 * @throws WFException 系统异常
	 */
	@SuppressWarnings("unchecked")
	public List<AreaType> findChildAreaTypesByAreaTypeSid(String areaTypeSid) throws WFException {
		try {
			log.debug("findding Child AreaTypes.");
			// The query's list is returned without a null check; recursionAreaType guards against
			// null itself.
			List<AreaType> areaTypes = this.findByNamedQueryAndNamedParam(
					"areaTypeDAO.findChildAreaTypesByAreaTypeSid",
					"areaTypeSid", areaTypeSid);
			log.debug("findding Child AreaTypes Success.");
			return areaTypes;
		} catch (Exception e) {
			log.debug("findding Child AreaTypes Fail.");
			throw (new WFException("根据区域的SID获取下级区域类型失败: areaTypeDAO.findChildAreaTypesByAreaTypeSid()", 0, 0, e));
		}
	}
	/**
	 * 根据区域类型SID查询区域类型信息
	 * @param areaTypeSid
	 * @return
	 * @throws WFException
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public AreaType findById(String areaTypeSid) throws WFException 	{
		log.debug("getting AreaType instance with id: " + areaTypeSid);
		try {
			// Returns null for a missing key. Runtime failures become WFException, unlike
			// AreaDao.findAreaByAreaSid, which rethrows them unchanged.
			AreaType instance = (AreaType) getHibernateTemplate().get("com.zennoria.wf.core.model.po.AreaType", areaTypeSid);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw new WFException("根据区域类型SID获取区域类型信息失败：areaTypeDAO.findById()", 0, 0, re);
		}
	}
	
	@SuppressWarnings({ "unchecked" })
	public List<AreaType> findByProperty(String propertyName, Object value) throws WFException 	{
		log.debug("finding AreaType instance with property: " + propertyName + ", value: " + value);
		try {
			// The property name is written into the HQL text, and rows whose areaTypeStatus is 1
			// are always excluded.
			String queryString = "from com.zennoria.wf.core.model.po.AreaType as model where model." + propertyName + "= ? and model.areaTypeStatus<>1" ;
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw new WFException("根据区域类型属性查旬区域信息失败：areaTypeDAO.findByProperty()", 0, 0, re);
		}
	}

	@SuppressWarnings({ "unchecked" })
	public List<AreaType> findAll()	throws WFException {
		log.debug("finding all AreaType instances");
		try {
			// Excluding status 1 here keeps those types out of AREATYPECACHE and out of the keys
			// of AREATYPERELATESCACHE.
			String queryString = "from com.zennoria.wf.core.model.po.AreaType as model where model.areaTypeStatus<>1";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw new WFException("查询全部区域类型信息失败：areaTypeDAO.findAll() ", 0, 0, re);
		}
	}

	@SuppressWarnings({ "rawtypes" })
	public void attachDirty(AreaType instance) 	throws WFException {
		log.debug("attaching dirty AreaType instance");
		try {
			// This method does not touch either static cache.
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw new WFException("保存或更新区域类型信息失败：areaTypeDAO.attachDirty() ", 0, 0, re);
		}
	}
	
	/**
	 * 根据用户自定义SQL语句查询区域类型信息
	 * @param userorder 用户自定义SQL语句
	 * @return 查询结果
	 */
	@SuppressWarnings({"rawtypes"})
	public List<AreaType> findByUserOrder(String userorder) throws WFException {
		log.debug("finding all AreaType instances");
		try {
			// Runs the caller's HQL as given, with no status filter added.
			String queryString = userorder;
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw new WFException("根据用户自定义SQL语句查询区域类型信息：areaTypeDAO.findByUserOrder() ", 0, 0, re);
		}
	}

	
	/**
	 * Supplies AreaType as the entity class for the inherited BasePageDao.
	 */
	@Override
	protected Class<AreaType> getModelClass() {
		return AreaType.class;
	}

}
