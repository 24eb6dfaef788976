/*
 * Gives Hibernate access to Area rows and keeps a static in-memory map from each non-leaf area SID
 * to the set of all SIDs below it. initDao builds the map by walking down from ROOT_SID with
 * findAreaByAreaSid and findChildAreasByAreaSid. The refresh methods patch the map after an area
 * is added, changed or deleted, climbing parent links with findAreaByAreaSid. Because the map is
 * static, every AreaDao instance shares it, and initDao rebuilds it from scratch. The other
 * methods are thin wrappers over named queries and HibernateTemplate calls that log failures and
 * then either rethrow them or wrap them in WFException.
 */
package com.zennoria.wf.po.dao;

import com.zennoria.wf.common.WFException;
import com.zennoria.wf.common.db.dao.BaseDao;
import com.zennoria.wf.core.model.po.Area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 县份信息表DAO操作工具类
 * 
 */
public class AreaDao extends BaseDao {

	
	/**
	 * @param 区域SID
	 */
	public final static String AREA_AREASID = "areaSid";
	
	/**
	 * @param 区域代码
	 */
	public final static String AREA_AREACODE = "areaCode";
	
	/**
	 * @param 区域名称
	 */
	public final static String AREA_AREANAME = "areaName";
	
	/**
	 * @param 父区域SID
	 */
	public final static String AREA_PARENTAREA = "parentArea";
	
	/**
	 * @param 区域类型
	 */
	public final static String AREA_AREATYPE = "areaType";
	
	/**
	 * @param 区域状态
	 */
	public final static String AREA_AREASTATUS = "areaStatus";
	
	/**
	 * @param 区域说明
	 */
	public final static String AREA_AREAMEMO = "areaMemo";
	
	/**
	 * @param 是否打开
	 */
	public final static String AREA_ISOPEN = "isOpen";
	
	/**
	 * @param 补充属性1
	 */
	public final static String AREA_TAG1 = "tag1";
	
	/**
	 * @param 补充属性2
	 */
	public final static String AREA_TAG2 = "tag2";
	
	/**
	 * @param 补充属性3
	 */
	public final static String AREA_TAG3 = "tag3";
	
	/**
	 * @param 补充属性4
	 */
	public final static String AREA_TAG4 = "tag4";
	
	/**
	 * 日志记录
	 */
	private static final Logger log = LoggerFactory.getLogger(AreaDao.class);

	//与系统相关的常量
	/**
	 * 根节点的SessionID
	 */
	public static final String ROOT_SID = "999999";

	/**
	 * 缓存对象<ParentSid, Set<ChildSid>> 根区域为准
	 */
	public static Map<String, Set<String>> AREACACHES = new HashMap<String, Set<String>>();

	

	/**
	 * Clears the shared map before rebuilding, so entries for areas no longer reachable from
	 * ROOT_SID do not survive. If the root row is missing, the map stays empty.
	 */
	@Override
	public void initDao() throws Exception {
		AREACACHES.clear();
		recursionAreas(ROOT_SID);
	}
	
	/**
	 * 递归初始化区域 
	 */
	@SuppressWarnings("rawtypes")
	private Set<String> recursionAreas(String areaSid) throws WFException	{
		// Builds the descendant sets bottom-up: each call returns every SID below areaSid, not
		// areaSid itself, and stores that set for non-leaf areas. Example: root R has child A, and
		// A has child B of type "3"; B returns {} and gets no entry, A gets {B}, and R gets {A,
		// B}. A SID with no row returns an empty set and leaves no entry.
		Area area = findAreaByAreaSid(areaSid);
		Set<String> areas = new HashSet<String>();;
		if(area != null){
			
			// Areas of type "3" or "4" count as leaves: their children are never queried and they
			// get no map entry, but the caller still adds their SID to the parent's set.
			if(!"3".equals(area.getAreaType()) && !"4".equals(area.getAreaType())){
				List<Area> childAreas = findChildAreasByAreaSid(area.getAreaSid());
				for(Area childArea:childAreas){
					Set<String> _tempChildAreaSids = recursionAreas(childArea.getAreaSid());
				
					areas.addAll(_tempChildAreaSids);
					areas.add(childArea.getAreaSid());
					
				}
				// The parent copies this set's contents with addAll, so each map entry keeps its
				// own set object.
				AREACACHES.put(area.getAreaSid(), areas);
			}
			
		}
		return areas;
	}
	
	
	/**
	 * Passing the new SID as both arguments makes the first step only ensure that the area has its
	 * own, possibly empty, entry. Each later step adds the SID to one ancestor's set. The climb
	 * reads the area itself with findAreaByAreaSid, so it only goes upward once the area can be
	 * loaded.
	 */
	@SuppressWarnings("rawtypes")
	/**
	 * 添加区域后刷新方法
	 */
	public void refreshAddArea(Area area)  throws WFException{
		recursionRefAddAreas(area.getAreaSid(), area.getAreaSid());
	}
	
	@SuppressWarnings("rawtypes")
	/**
	 * 刷新增加递归循环
	 * @param parentAreaSid
	 * @throws WFException
	 */
	private void recursionRefAddAreas(String parentAreaSid, String areaSid) throws WFException{
		// A null parent SID means the top of the chain has been passed, so the climb ends.
		if(parentAreaSid == null){
			return;
		}
		Set<String> _tempChildAreaSids = AREACACHES.get(parentAreaSid);
		// An ancestor missing from the map, such as a leaf-type area, gets a new set so that it
		// starts tracking descendants.
		if(_tempChildAreaSids == null) {
			_tempChildAreaSids = new HashSet<String>();
			AREACACHES.put(parentAreaSid, _tempChildAreaSids);
		}
		// Skipped on the first call, where parentAreaSid is the area itself, so an area never
		// lists itself. The remove-then-put leaves the same set object in the map.
		if(!parentAreaSid.equals(areaSid)){
			_tempChildAreaSids.add(areaSid);
			AREACACHES.remove(parentAreaSid);
			AREACACHES.put(parentAreaSid, _tempChildAreaSids);
		}
		// Each step loads the current SID from the database to find its parent. Example: adding C
		// under B, with B under A, adds C to B's set, then to A's set, and stops when A's parent
		// is null.
		Area parentArea = findAreaByAreaSid(parentAreaSid);
		if(parentArea != null){
			recursionRefAddAreas(parentArea.getParentArea(), areaSid);
		}
	}
	
	/**
	 * 修改区域刷新方法
	 * @param area
	 */
	public void refreshModifyArea(Area area) throws WFException{
		// The delete step removes this entry and the add step leaves an empty one in its place. So
		// the area's own descendant set is captured first and put back afterwards, and only the
		// ancestor sets change.
		Set<String> childAreaSids = AREACACHES.get(area.getAreaSid());
		refreshDeleteArea(area);
		refreshAddArea(area);
		if(childAreaSids != null){
			AREACACHES.put(area.getAreaSid(), childAreaSids);
		}
	}
	
	/**
	 * Drops the area's own entry first, then removes its SID from the set of its parent and of
	 * each further ancestor.
	 */
	@SuppressWarnings("unchecked")
	/**
	 * 删除区域刷新方法
	 * @param area
	 */
	public void refreshDeleteArea(Area area) throws WFException{
		//首先删除本身
		AREACACHES.remove(area.getAreaSid());
		//开始刷新对应的区域关系。
		recursionRefDeleteAreas(area.getParentArea(), area.getAreaSid());
	 	
	}
	
	@SuppressWarnings("unchecked")
	/**
	 * 删除后刷新递归方法
	 * @param parentAreaSid
	 * @param areaSid
	 * @throws WFException
	 */
	private void recursionRefDeleteAreas(String parentAreaSid, String areaSid) throws WFException{
		if(parentAreaSid == null){
			return;
		}
		
		Set<String> _tempChildAreaSids = AREACACHES.get(parentAreaSid);
		// Ancestors that have no entry are skipped, but the climb still continues upward.
		if(_tempChildAreaSids != null) {
			_tempChildAreaSids.remove(areaSid);
			if(_tempChildAreaSids != null){
				AREACACHES.remove(parentAreaSid);
				AREACACHES.put(parentAreaSid, _tempChildAreaSids);
			}
		}
		// Ancestry is read from the database, so the parent link stored on each row decides how
		// far the removal reaches.
		Area parentArea = findAreaByAreaSid(parentAreaSid);
		if(parentArea != null){
			recursionRefDeleteAreas(parentArea.getParentArea(), areaSid);
		}
		
	}
	
	@SuppressWarnings("unchecked")
	public List<Area> findChildAreasByAreaSid(String areaSid) throws WFException{
		// Returns the direct children found by the areaDAO.findChildAreasByAreaSid query with
		// areaSid bound. Any failure is wrapped in WFException.
		try{
			log.debug("findding Child Areas .");
			List<Area> areas =   
				findByNamedQueryAndNamedParam("areaDAO.findChildAreasByAreaSid", AREA_AREASID, areaSid);	
			return areas;
		}catch(Exception e){
			
			log.debug("findding Child Areas Fail.");
			throw (new WFException("根据区域的SID获取下级区域信息失败: areaDAO.findChildAreasByAreaSid()", 0, 0, e));
		}
		
	}
	@SuppressWarnings("unchecked")
	public Area findAreaByAreaCode(String areaCode) throws WFException{
		// Returns the first row that matches the code, or null when none match. Which row comes
		// first depends on the named query's ordering.
		try{
			log.debug("findding Area By AreaCode .");
			List<Area> areas =   
				findByNamedQueryAndNamedParam("areaDAO.findAreaByAreaCode", AREA_AREACODE, areaCode);	
			if(areas == null || areas.size() <=0)	{
				return null;
			}
			
			Area area = areas.get(0);
			if(area == null)	{
				return null;
			}
			else	{
				return area;
			}
		}catch(Exception e){
			
			log.debug("findding Area By AreaCode  Fail.");
			throw (new WFException("根据AreaCode获取Area信息失败: areaDAO.findAreaByAreaCode()", 0, 0, e));
		}
	}
	
	@SuppressWarnings("unchecked")
	public Area findAreaByIsOpen(String isOpen) throws WFException{
		// Uses the same pattern for the isOpen flag: only the first matching area is returned,
		// even when many share the value.
		try{
			log.debug("findding Area By isOpen .");
			List<Area> areas =   
				findByNamedQueryAndNamedParam("areaDAO.findAreaByIsOpen", AREA_ISOPEN, isOpen);	
			if(areas == null || areas.size() <=0)	{
				return null;
			}
			
			Area area = areas.get(0);
			if(area == null)	{
				return null;
			}
			else	{
				return area;
			}
		}catch(Exception e){
			
			log.debug("findding Area By isOpen  Fail.");
			throw (new WFException("根据isOpen查询area失败: areaDAO.findAreaByIsOpen()", 0, 0, e));
		}
	}
	
	@SuppressWarnings("rawtypes")
	public void save(Area transientInstance) throws WFException {
		log.debug("saving Area instance");
		// Runtime failures are logged and rethrown unchanged rather than wrapped in WFException.
		try {
			getHibernateTemplate().save(transientInstance);
			log.debug("save successful");
		} catch (RuntimeException re) {
			log.error("save failed", re);
			throw re;
		}
	}

	@SuppressWarnings("rawtypes")
	public void delete(Area persistentInstance)  {
		log.debug("deleting Area instance");
		try {
			getHibernateTemplate().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Area findAreaByAreaSid(String areaSid)  {
		log.debug("getting Area instance with id: " + areaSid);
		// HibernateTemplate.get yields null when no row has this key. The cache walks rely on that
		// null to stop climbing.
		try {
			Area instance = (Area) getHibernateTemplate().get(
					"com.zennoria.wf.core.model.po.Area", areaSid);
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	@SuppressWarnings("rawtypes")
	public List<Area> findByExample(Area instance) {
		log.debug("finding Area instance by example");
		try {
			List results = getHibernateTemplate().findByExample(instance);
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Area> findByProperty(String propertyName, Object value) {
		log.debug("finding Area instance with property: " + propertyName
				+ ", value: " + value);
		try {
			// The property name is written into the HQL text, so it must be a mapped Area
			// property; only the value is bound as a parameter. Unlike AreaTypeDao.findByProperty,
			// no status filter is added.
			String queryString = "from Area as model where model."
					+ propertyName + "= ?";
			return getHibernateTemplate().find(queryString, value);
		} catch (RuntimeException re) {
			log.error("find by property name failed", re);
			throw re;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Area> findAll() {
		log.debug("finding all Area instances");
		try {
			String queryString = "from Area";
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}

	@SuppressWarnings("rawtypes")
	public void attachDirty(Area instance)  {
		log.debug("attaching dirty Area instance");
		try {
			// saveOrUpdate inserts a transient instance or updates a detached one.
			getHibernateTemplate().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}
	
	/**
	 * 根据用户自定义SQL语句查询区域信息
	 * @param userorder 用户自定义SQL语句
	 * @return 查询结果
	 */
	@SuppressWarnings({"rawtypes"})
	public List<Area> findByUserOrder(String userorder) {
		log.debug("finding all Area instances");
		try {
			// The caller supplies a complete HQL statement, which runs exactly as given.
			String queryString = userorder;
			return getHibernateTemplate().find(queryString);
		} catch (RuntimeException re) {
			log.error("find all failed", re);
			throw re;
		}
	}
	/**
	 * 批量修改area,不受主键的影响.
	 * @param isOpen
	 */
	public void updateAllArea(String isOpen){
		// With no where clause, every Area row gets the new isOpen value.
		String hql = "update Area set isOpen=?";
		getHibernateTemplate().bulkUpdate(hql, isOpen);
	}
	/**
	 * @param params 以逗号结尾的区域SID列表
	 */
	public void updateAreaBySid(String isOpen,String params){
		// Drops the trailing comma, so params must end with one; an empty string throws
		// StringIndexOutOfBoundsException. Example: "'a','b'," becomes "'a','b'".
		params=params.substring(0, params.length()-1);
		List<Object> values = new ArrayList<Object>();
		values.add(isOpen);
		StringBuilder placeholders = new StringBuilder();
		// Each SID is trimmed, loses one pair of surrounding single quotes and is bound as its own
		// parameter. For "'a','b'" this gives placeholders "?,?" and values [isOpen, a, b], with
		// isOpen first to match the set clause.
		for (String sid : params.split(",")) {
			String value = sid.trim();
			if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
				value = value.substring(1, value.length() - 1);
			}
			if (placeholders.length() > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
			values.add(value);
		}
		String hql = "update Area set isOpen=? where areaSid in("+placeholders+")";
		getHibernateTemplate().bulkUpdate(hql, values.toArray());
	}

	
	/**
	 * Supplies Area as the entity class for the inherited BaseDao.
	 */
	@Override
	protected Class<Area> getModelClass() {
		return Area.class;
	}

}
