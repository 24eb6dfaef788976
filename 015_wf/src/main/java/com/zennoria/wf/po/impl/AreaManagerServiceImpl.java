/*
 * Serves area and area-type lookups and updates by delegating to AreaDao and AreaTypeDao, which
 * must both be injected before use. Most methods pass straight through, while addArea and update
 * pair a persistence call with a matching refresh call on the DAO. findAllChildAreasByAreaSid has
 * its own logic: it gathers the areas under one or more sids by recursion, then sets their open
 * flag in a single DAO update.
 */
package com.zennoria.wf.po.impl;

import com.zennoria.wf.common.WFException;
import com.zennoria.wf.core.model.po.Area;
import com.zennoria.wf.core.model.po.AreaType;
import com.zennoria.wf.core.service.po.IAreaManagerService;
import com.zennoria.wf.po.dao.AreaDao;
import com.zennoria.wf.po.dao.AreaTypeDao;

import java.util.ArrayList;
import java.util.List;

public class AreaManagerServiceImpl implements IAreaManagerService {

	private AreaDao areaDao;

	private AreaTypeDao areaTypeDao;

	@Override
	public List<Area> findChildAreasByAreaSid(String areaSid)
			throws WFException {
		return areaDao.findChildAreasByAreaSid(areaSid);
	}

	@Override
	public Area findAreaByAreaSid(String areaSid) {
		return areaDao.findAreaByAreaSid(areaSid);
	}

	@Override
	public Area findAreaByAreaCode(String areaCode) throws WFException {
		return areaDao.findAreaByAreaCode(areaCode);
	}

	public AreaType findAreaTypeByAreaSid(String areaSid) throws WFException {
		return areaTypeDao.findAreaTypeByAreaSid(areaSid);
	}

	@Override
	public AreaType findAreaTypeByAreaTypeSid(String areaTypeSid)
			throws WFException {
		return areaTypeDao.findAreaTypeByAreaTypeSid(areaTypeSid);
	}

	@Override
	public List<AreaType> findChildAreaTypesByAreaTypeSid(String areaTypeSid)
			throws WFException {
		return areaTypeDao.findChildAreaTypesByAreaTypeSid(areaTypeSid);
	}

	@Override
	public List<AreaType> findAllAreaTypes() throws WFException {
		return areaTypeDao.findAll();
	}

	@Override
	public Area addArea(Area instances) throws Exception {
		areaDao.save(instances);
		areaDao.refreshAddArea(instances);
		return instances;
	}

	@Override
	public void update(Area instances, boolean refCacheFlag) throws Exception {
		areaDao.attachDirty(instances);
		if (refCacheFlag) {
			areaDao.refreshModifyArea(instances);
		}
	}

	@Override
	public void refreshDeleteArea(Area area) throws WFException {
		areaDao.refreshDeleteArea(area);
	}

	public List<Area> findAreaByProperty(String propertyName,
			Object propertyValue) {
		return areaDao.findByProperty(propertyName, propertyValue);
	}

	public List<Area> findBySql(String sql) {
		return areaDao.findByUserOrder(sql);
	}

	public void initAreaCache() throws Exception {
		areaDao.initDao();
	}

	@Override
	public void findAllChildAreasByAreaSid(String areaSidStr, String isOpen)
			throws WFException {
		String params = "";
		List<Area> childAreaLists = new ArrayList<Area>();
		// For example, "A,B" splits into two sids and both subtrees are gathered. "A" or "A,"
		// gives one element and takes the single-sid branch, which first checks whether the area's
		// parent equals "999999".
		String[] areaSids = areaSidStr.split(",");
		if (areaSids.length != 1) {
			for (String areaSid : areaSids) {
				recursionFindChildAreas(areaSid, childAreaLists);
			}
		} else {
			Area area = areaDao.findAreaByAreaSid(areaSids[0]);
			// If so, updateAllArea applies isOpen in one call and the collected list stays empty,
			// so the per-sid update below is skipped.
			if ("999999".equals(area.getParentArea())) {
				areaDao.updateAllArea(isOpen);
			} else {
				recursionFindChildAreas(areaSids[0], childAreaLists);
			}
		}

		if (childAreaLists != null && childAreaLists.size() > 0) {
			for (Area _area : childAreaLists) {
				// Builds a quoted, comma-separated sid list with a trailing comma; for example,
				// areas X and Y give "'X','Y',", which is passed as is to updateAreaBySid.
				params = params + "'" + _area.getAreaSid() + "',";
			}
			areaDao.updateAreaBySid(isOpen, params);
		}
	}

	/**
	 * Adds the area itself, then each direct child, recursing only into children whose isParent
	 * flag is set. A child that is a parent is added here and again as the root of its own call,
	 * so the list can hold repeats.
	 */
	private void recursionFindChildAreas(String areaSid,
			List<Area> childAreaLists) throws WFException {
		if (areaSid == null) {
			return;
		}
		Area _area = areaDao.findAreaByAreaSid(areaSid);
		if (_area != null) {
			childAreaLists.add(_area);
		}
		List<Area> _childAreas = this.findChildAreasByAreaSid(areaSid);
		if (_childAreas != null && _childAreas.size() > 0) {
			for (Area _childArea : _childAreas) {
				childAreaLists.add(_childArea);
				if (_childArea.getIsParent()) {
					recursionFindChildAreas(_childArea.getAreaSid(),
							childAreaLists);
				}

			}
		}
	}

	@Override
	public void saveOrUpdate(Area _area) throws WFException {
		areaDao.saveOrUpdate(_area);
	}

	/**
	 * Setter under the lower-case property name "areaDao".
	 * 
	 * @param areaDao
	 */
	public void setareaDao(AreaDao areaDao) {
		this.areaDao = areaDao;
	}

	public void setareaTypeDao(AreaTypeDao areaTypeDao) {
		this.areaTypeDao = areaTypeDao;
	}

	/**
	 * This and setareaDao write the same field, so whichever runs last wins.
	 */
	public void setAreaDao(AreaDao areaDao) {
		this.areaDao = areaDao;
	}

	public void setAreaTypeDao(AreaTypeDao areaTypeDao) {
		this.areaTypeDao = areaTypeDao;
	}
}
