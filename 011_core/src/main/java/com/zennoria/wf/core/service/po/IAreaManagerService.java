package com.zennoria.wf.core.service.po;

import com.zennoria.wf.common.WFException;
import com.zennoria.wf.core.model.po.Area;
import com.zennoria.wf.core.model.po.AreaType;

import java.util.List;

/**
 * Service for administrative areas and their types, both arranged as parent and child levels.
 * addArea returns the area read back from the database, not the argument. update also takes
 * flagForRefresh. findAllChildAreasByAreaSid returns void, so no result reaches the caller through
 * the return value.
 */
public interface IAreaManagerService {
	
	/** 
	* @Title: findChildAreasByAreaSid 
	* @Description: TODO（获取行政区域的下级行政区域） 
	*
	* @param areaSid  行政区域ID
	* @return
	* @throws WFException
	* @returnType List<Area>
	* @throws
	 */ 
	public List<Area> findChildAreasByAreaSid(String areaSid) throws WFException;
	
	/**
	 * Unlike the other lookups here, this declares no checked exception.
	 */
	public Area findAreaByAreaSid(String areaSid);
	
	/**
	* @Fields areaCode 行政区域的编码
	*/ 
	public Area findAreaByAreaCode(String areaCode) throws WFException;
	
	/** 
	* @Title: findAreaTypeByAreaSid 
	* @Description: TODO（获取行政区域的行政区域类型） 
	*
	* @param areaSid 行政区域ID
	* @return
	* @throws WFException
	* @returnType AreaType
	* @throws
	 */ 
	public AreaType findAreaTypeByAreaSid(String areaSid) throws WFException;
	
	/** 
	* @Title: findAreaTypeByAreaTypeSid 
	* @Description:（通过行政区域类型ID 得到行政区域类型） 
	*
	* @param areaTypeSid
	* @return
	* @throws WFException
	* @returnType AreaType
	* @throws
	 */ 
	public AreaType findAreaTypeByAreaTypeSid(String areaTypeSid) throws WFException;
	
	/**
	* @Fields findChildAreaTypesByAreaTypeSid 查询行政区域的下级区域类型集合
	*/ 
	public List<AreaType> findChildAreaTypesByAreaTypeSid(String areaTypeSid) throws WFException;
	
	/** 
	* @Title: findAllAreaTypes 
	* @Description: TODO（根据等级到数据库中查询所有的行政区域类型） 
	*
	* @return
	* @returnType List<AreaType>
	* @throws
	 */ 
	public List<AreaType> findAllAreaTypes() throws WFException;
	
	/**
	 * @Title: addArea 
	 * @Description: TODO（添加行政区域并返回从数据库中查询到的DB对象） 
	 *
	 * @param area
	 * @return
	 * @throws Exception
	 * @returnType Area
	 * @throws
	 */ 
	public Area addArea(Area area) throws Exception;
	
	/** 
	* @Title: update 
	* @Description: TODO（更新行政区域） 
	*
	* @param area
	* @returnType void
	* @throws
	 */ 
	public void update(Area area, boolean flagForRefresh) throws Exception;
	
	/** 
	* @Title: refreshDeleteArea 
	* @Description: TODO（删除一个列行政区域） 
	*
	* @param area
	* @throws WFException
	* @returnType void
	* @throws
	 */ 
	public void refreshDeleteArea(Area area) throws WFException;
	
	/** 
	* @Title: findAreaByProperty 
	* @Description: TODO（根据属性名称动态的查询所有的行政区域） 
	*
	* @param propertyName 属性名称
	* @param value 属性值
	* @return
	* @returnType List<Area>
	* @throws
	 */ 
	public List<Area> findAreaByProperty(String propertyName, Object value);
	
	/** 
	* @Title: findBySql 
	* @Description: TODO（根据SQL，查询行政区域） 
	*
	* @param sql
	* @return
	* @returnType List<Area>
	* @throws
	 */ 
	public List<Area> findBySql(String sql);
	
	/** 
	* @Title: initAreaCache 
	* @Description: TODO（刷新redis） 
	* @throws Exception
	* @returnType void
	* @throws
	 */ 
	public void initAreaCache() throws Exception;
	
	/** 
	* @Title: findAllChildAreasByAreaSid 
	* @Description: TODO（查询所有的下级行政区域） 
	*
	* @param areaSid
	* @param areaName
	* @returnType void
	* @throws WFException 
	* @throws
	 */ 
	public void findAllChildAreasByAreaSid(String areaSid, String areaName) throws WFException;
	
	/**
	 * Declares WFException, while addArea and update declare Exception, so their callers must
	 * catch more widely.
	 */
	public void saveOrUpdate(Area area) throws WFException;
}
