/*
 * Handles web requests for browsing and maintaining a tree of areas and their area types. Each
 * public action method reads request-bound fields (area, areaSid, areaTypeSid, queryBean) and
 * calls the area service. It stores its results in fields read back through getters (areas,
 * areaTypes, area, pageBean), plus a responseMessage that tells normal and error outcomes apart,
 * since nearly every method returns "success" either way. Add, modify and delete keep each parent
 * area's isParent flag in step with whether it still has children. list confines paging queries to
 * the logged-in person's area and the descendants cached in AreaDao.AREACACHES.
 */
package com.zennoria.wf.po.action;

import com.zennoria.wf.base.action.BasePageAction;
import com.zennoria.wf.base.action.common.WebResponseJson;
import com.zennoria.wf.base.page.PageBean;
import com.zennoria.wf.base.page.QueryBean;
import com.zennoria.wf.base.service.IBasePageService;
import com.zennoria.wf.base.util.LoginInfoUtil;
import com.zennoria.wf.common.WFException;
import com.zennoria.wf.core.model.po.Area;
import com.zennoria.wf.core.model.po.AreaType;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IAreaManagerService;
import com.zennoria.wf.po.dao.AreaDao;
import com.zennoria.wf.po.impl.POService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AreaManagerAction extends BasePageAction {

	private static final long serialVersionUID = 1L;
	private IAreaManagerService areaService;
	private POService poService;

	private PageBean pageBean;
	/**
	 * Starts non-null so list can read its params before any setter runs; list clears params and
	 * extraParams before it returns.
	 */
	private QueryBean queryBean = new QueryBean();

	private WebResponseJson responseMessage;
	private IBasePageService basePageService;
	private AreaDao areaDao;

	public QueryBean getQueryBean() {
		return queryBean;
	}

	public WebResponseJson getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(WebResponseJson responseMessage) {
		this.responseMessage = responseMessage;
	}

	public void setQueryBean(QueryBean queryBean) {
		this.queryBean = queryBean;
	}

	public void setBasePageService(IBasePageService basePageService) {
		this.basePageService = basePageService;
	}

	public void setAreaDao(AreaDao areaDao) {
		this.areaDao = areaDao;
	}

	/**
	 * Result rows for the lookup actions; init and findRootAreasByAreaSid replace it with a fresh
	 * list before filling it.
	 */
	private List<Area> areas = new ArrayList<Area>();

	private List<AreaType> areaTypes = new ArrayList<AreaType>();

	/** 区域类型标识。 */
	private String areaTypeSid;

	/** 获取的区域编号。 */
	private String areaSid;

	/** 新增或者是更新的区域信息。 **/
	private Area area = new Area();

	/**
	 * 初始化。
	 * 
	 * @return
	 */
	public String init() {
		areas = new ArrayList<Area>();
		return "init";
	}

	/**
	 * 获取所有的区域类型。
	 * 
	 * @return
	 */
	public String findAllAreaTypes() throws WFException {
		this.areaTypes = areaService.findAllAreaTypes();
		responseMessage = WebResponseJson.getNormalInstance();
		return "success";
	}

	/**
	 * 更新区域信息。
	 * 
	 * @return
	 */
	public String modifyArea() {
		try {
			// Only sid and code are required; name, memo, parent and type are copied from the
			// request as they stand, nulls included.
			if (area == null || area.getAreaSid() == null || area.getAreaCode() == null) {
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u4fee\u6539\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u4fe1\u606f\u5f02\u5e38.");
				return "success";
			}

			String _areaSid = this.area.getAreaSid();

			// Edits the stored record rather than saving the request object, so fields the request
			// does not set, such as status, isParent and isOpen, keep their stored values.
			Area _area = areaService.findAreaByAreaSid(_areaSid);
			if (_area == null) {
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u4fee\u6539\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u83b7\u53d6\u8981\u66f4\u65b0\u7684\u533a\u57df\u4fe1\u606f\u5f02\u5e38.");
				return "success";
			}
			// Any area that has children is refused, whether or not its parent changes.
			List<Area> _childAreas = areaService.findChildAreasByAreaSid(_area.getAreaSid());
			if (_childAreas != null && _childAreas.size() > 0) {
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u4fee\u6539\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u6709\u4e0b\u7ea7\u533a\u57df\u4fe1\u606f\u5b58\u5728\uff0c\u4e0d\u80fd\u66f4\u65b0.");
				return "success";
			}
			_area.setAreaCode(this.area.getAreaCode());
			_area.setAreaName(this.area.getAreaName());
			_area.setAreaMemo(this.area.getAreaMemo());
			String oldParentAreaSid = _area.getParentArea();
			// Runs while _area still carries the old parent, so refreshDeleteArea removes it under
			// that parent. Old "A" and new "B" triggers it; old "A" and new "A" does not.
			if (oldParentAreaSid != null && !oldParentAreaSid.equals(this.area.getParentArea())) {
				areaService.refreshDeleteArea(_area);// 从原上级区域的缓存中去掉
			}
			_area.setParentArea(this.area.getParentArea());

			_area.setAreaType(area.getAreaType());

			boolean refCacheFlag = false;
			// Null-safe comparison of old and new parent: null to "B" gives true, "A" to null
			// gives true, null to null gives false.
			if (oldParentAreaSid == null ? this.area.getParentArea() != null : !oldParentAreaSid.equals(this.area.getParentArea())) {
				refCacheFlag = true;
			}
			areaService.update(_area, refCacheFlag);

			// 更新后上级区域状态。
			Area parentArea = _area.getParentArea() == null ? null : areaService.findAreaByAreaSid(_area.getParentArea());
			// The new parent gains a child, so it is flagged as a parent; it is written only when
			// the flag was false.
			if (parentArea != null) {
				if (!parentArea.getIsParent()) {
					parentArea.setIsParent(true);
					areaService.update(parentArea, false);
				}
			}

			// 更新前的上级区域状态。
			List<Area> _areas = areaService.findChildAreasByAreaSid(oldParentAreaSid);
			Area oldParentArea = oldParentAreaSid == null ? null : areaService.findAreaByAreaSid(oldParentAreaSid);
			if (oldParentArea != null) {
				if (_areas != null && _areas.size() >= 1) {
					oldParentArea.setIsParent(true);
				} else {
					oldParentArea.setIsParent(false);
				}
				areaService.update(oldParentArea, false);
			}
			responseMessage = WebResponseJson.getNormalInstance();
		} catch (Exception e) {
			// Any service exception becomes one generic error message; updates already written
			// before the failure are not undone here.
			responseMessage = WebResponseJson.getExceptionInstance();
			responseMessage.setData("\u4fee\u6539\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u4fe1\u606f\u66f4\u65b0\u5f02\u5e38.");
		}
		return "success";
	}

	/**
	 * 通过区域标识获取区域信息。
	 * 
	 * @return
	 */
	public String findAreaByareaSid() {
		// Prepares an area for the edit form. parentArea and areaType are replaced by display
		// strings, and areaTypes is filled with the types allowed under the parent's type.
		try {
			if (areaSid == null) {
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u83b7\u53d6\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u7f16\u53f7\u4e0d\u5b58\u5728.");
				return "success";
			}
			this.area = areaService.findAreaByAreaSid(areaSid);
			if (this.area == null) {
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u83b7\u53d6\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u4fe1\u606f\u4e0d\u5b58\u5728.");
				return "success";
			}
			String parentArea = area.getParentArea();
			// An area with no parent (a root) is reported as an error here, so root areas cannot
			// be loaded through this action.
			if (parentArea == null) {
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u83b7\u53d6\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u5bf9\u5e94\u7684\u4e0a\u7ea7\u533a\u57df\u4fe1\u606f\u4e0d\u5b58\u5728.");
				return "success";
			}
			Area _parentArea = areaService.findAreaByAreaSid(parentArea);
			if (_parentArea == null) {
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u83b7\u53d6\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u5bf9\u5e94\u7684\u4e0a\u7ea7\u533a\u57df\u4fe1\u606f\u4e0d\u5b58\u5728.");
				return "success";
			}

			// Builds "sid-name(code)". A parent with sid P1, name North and code 01 gives
			// "P1-North(01)".
			this.area.setParentArea(_parentArea.getAreaSid() + "-" + _parentArea.getAreaName() + "(" + _parentArea.getAreaCode()
					+ ")");

			// 获取区域类型在区域类型的标识。
			String areaTypeSid = area.getAreaType();
			if (areaTypeSid == null) {
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u83b7\u53d6\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u5bf9\u5e94\u7684\u533a\u57df\u7c7b\u578b\u4fe1\u606f\u4e0d\u5b58\u5728.");
				return "success";
			}
			AreaType areaType = areaService.findAreaTypeByAreaTypeSid(areaTypeSid);
			// Builds "sid-name" from the type record, in the same style as the parent string.
			this.area.setAreaType(areaType.getSid() + "-" + areaType.getAreaTypeName());

			// 获取区域类型的下级区域类型。
			this.areaTypes = areaService.findChildAreaTypesByAreaTypeSid(_parentArea.getAreaType());

			responseMessage = WebResponseJson.getNormalInstance();
		} catch (Exception e) {
			responseMessage = WebResponseJson.getExceptionInstance();
			responseMessage.setData("\u83b7\u53d6\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u4fe1\u606f\u51fa\u73b0\u5f02\u5e38.");
		}
		return "success";
	}

	/**
	 * 通过区域标识获取区域信息。
	 * 
	 * @return
	 */
	public String findFormatAreaByAreaSid() {
		// No checks: an unknown or null areaSid still gets a normal response with whatever the
		// lookup returns.
		this.area = areaService.findAreaByAreaSid(this.areaSid);
		responseMessage = WebResponseJson.getNormalInstance();
		return "success";
	}

	/**
	 * 获取根区域（同级）信息。
	 * 
	 * @return success
	 */
	public String findRootAreasByAreaSid() throws WFException {
		areas = new ArrayList<Area>();
		// A null or empty sid falls back to the logged-in person's org area. areas always ends
		// with exactly one entry, the lookup result.
		if (areaSid == null || "".equals(areaSid)) {
			XPeopleInfo peopleInfo = LoginInfoUtil.getCurLoginPeople();
			areaSid = peopleInfo.getOrgArea();
		}

		areas.add(areaService.findAreaByAreaSid(areaSid));
		responseMessage = WebResponseJson.getNormalInstance();
		return "success";
	}

	/**
	 * 通过区域类型标识获取下级区域类型列表。
	 * 
	 * @return
	 */
	public String findChildAreaTypesByAreaTypeSid() throws WFException {
		// Reset first, so an error response carries an empty list rather than an earlier result.
		areaTypes = new ArrayList<AreaType>();
		if (areaTypeSid == null) {
			responseMessage = WebResponseJson.getExceptionInstance();
			responseMessage.setData("\u52a0\u8f7d\u533a\u57df\u7c7b\u578b\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u7c7b\u578b\u4fe1\u606f\u5f02\u5e38.");
			return "success";
		}

		areaTypes = areaService.findChildAreaTypesByAreaTypeSid(areaTypeSid);
		responseMessage = WebResponseJson.getNormalInstance();
		return "success";
	}

	/**
	 * 判断新区域编号是否存在。
	 * 
	 * @return
	 */
	public String judegeArea() throws WFException {
		// Checks a code for a new area: null or whitespace-only codes are rejected, and so is any
		// code that the lookup already finds.
		String areaCode = area.getAreaCode();
		if (areaCode == null || areaCode.trim().equals("")) {
			responseMessage = WebResponseJson.getExceptionInstance();
			responseMessage.setData("\u65b0\u5efa\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u7f16\u53f7\u5f02\u5e38.");
			return "success";
		} else {
			Area _area = areaService.findAreaByAreaCode(areaCode);
			if (_area != null) {
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u65b0\u5efa\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u7f16\u53f7\u5df2\u7ecf\u5b58\u5728.");
				return "success";
			} else {
				responseMessage = WebResponseJson.getNormalInstance();
				return "success";
			}
		}
	}

	/**
	 * Same check for an edit. The existing-code lookup runs only when the request's code differs
	 * from the stored code (trimmed), so keeping an area's own code passes.
	 */
	public String judegeModifyArea() throws WFException {
		String areaCode = this.area.getAreaCode();
		if (areaCode == null || areaCode.trim().equals("") || this.area.getAreaSid() == null
				|| this.area.getAreaSid().trim().equals("")) {
			responseMessage = WebResponseJson.getExceptionInstance();
			responseMessage.setData("\u4fee\u6539\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u4fe1\u606f\u5f02\u5e38.");
			return "success";
		} else {
			Area oldArea = areaService.findAreaByAreaSid(this.area.getAreaSid());
			if (!oldArea.getAreaCode().trim().equals(this.area.getAreaCode())) {
				Area _area = areaService.findAreaByAreaCode(areaCode);
				if (_area != null) {
					responseMessage = WebResponseJson.getExceptionInstance();
					responseMessage.setData("\u4fee\u6539\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u7f16\u53f7\u5df2\u7ecf\u5b58\u5728.");
					return "success";
				}
			}
		}
		responseMessage = WebResponseJson.getNormalInstance();
		return "success";
	}

	/**
	 * 新增区域信息。
	 * 
	 * @return
	 */
	public String addArea() {
		try {
			// The sid is a random UUID, upper-cased with hyphens removed, which gives 32 hex
			// characters.
			UUID uuid = UUID.randomUUID();
			this.area.setAreaSid(uuid.toString().toUpperCase().replaceAll("-", "").replaceAll(" ", ""));
			// A new area starts as a leaf with status 0, which is the status list filters on;
			// deletesArea later sets status 1.
			this.area.setIsParent(false);
			this.area.setAreaStatus(new Integer(0));
			this.area.setIsOpen("0");
			areaService.addArea(this.area);
			// 添加区域信息后对上级区域信息的状态发生改变。
			Area parentArea = this.area.getParentArea() == null ? null : areaService.findAreaByAreaSid(this.area.getParentArea());
			if (parentArea != null) {
				if (!parentArea.getIsParent()) {
					parentArea.setIsParent(true);
					areaService.update(parentArea, false);
				}
			}
			responseMessage = WebResponseJson.getNormalInstance();
		} catch (Exception e) {
			responseMessage = WebResponseJson.getExceptionInstance();
			responseMessage.setData("\u65b0\u5efa\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u65b0\u5efa\u533a\u57df\u4fe1\u606f\u51fa\u73b0\u5f02\u5e38.");
		}
		return "success";
	}

	/**
	 * 逻辑删除区域信息。
	 * 
	 * @return
	 */
	public String deletesArea() {
		try {
			if (areaSid != null) {
				List<String> errorSids = new ArrayList<String>();
				// areaSid is a comma-separated list, and each entry is handled on its own. For
				// "A,B" where A has children, B is still deleted and A is reported in the error.
				for (String _areaSid : areaSid.split(",")) {
					List<Area> _childAreas = areaService.findChildAreasByAreaSid(_areaSid);
					if (_childAreas != null && _childAreas.size() > 0) {
						errorSids.add(_areaSid);
					} else {
						// 判断此区域是否存在机构信息。
						List<XOrganizeInfo> organizations = poService.getOrganizeInfosByOrgArea(_areaSid);
						if (organizations != null && organizations.size() > 0) {
							errorSids.add(_areaSid);
						} else {
							Area _area = areaService.findAreaByAreaSid(_areaSid);
							if (_area == null) {
								errorSids.add(_areaSid);
							} else {
								// The delete is logical: the status becomes 1 and the record is
								// saved, not removed.
								_area.setAreaStatus(new Integer(1));
								areaService.saveOrUpdate(_area);
								Area _parentArea = _area.getParentArea() == null ? null : areaService.findAreaByAreaSid(_area.getParentArea());
								// The parent's children are read after the save, and its flag is
								// set from that list; a null list leaves the flag unchanged.
								List<Area> _tempChildAreas = areaService.findChildAreasByAreaSid(_area.getParentArea());
								if (_tempChildAreas != null && _tempChildAreas.size() > 0) {
									if (_parentArea != null && !_parentArea.getIsParent()) {
										_parentArea.setIsParent(true);
										areaService.update(_parentArea, false);
									}
								} else if (_tempChildAreas != null && _tempChildAreas.size() < 1) {
									if (_parentArea != null && _parentArea.getIsParent()) {
										_parentArea.setIsParent(false);
										areaService.update(_parentArea, false);
									}
								}
								// Called after the parent flag is settled, with the area still
								// carrying its parent sid.
								areaService.refreshDeleteArea(_area);
							}
						}
					}
				}
				// The response is normal only when every listed sid was deleted; otherwise one
				// combined error is returned without naming which sids failed.
				if (errorSids.size() < 1) {
					responseMessage = WebResponseJson.getNormalInstance();
				} else {
					responseMessage = WebResponseJson.getExceptionInstance();
					responseMessage
							.setData("\u5220\u9664\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u67d0\u4e9b\u533a\u57df\u5220\u9664\u5f02\u5e38,\u53ef\u80fd\u539f\u56e0\u662f\u533a\u57df\u4e0b\u5b58\u5728\u7ea7\u673a\u6784\u4fe1\u606f\u6216\u6709\u4e0b\u7ea7\u533a\u57df\u4fe1\u606f.");
				}
			} else {
				// A null areaSid is routed through the catch, so it gets the same generic message
				// as any failure.
				throw new Exception("\u5220\u9664\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u4fe1\u606f\u5f02\u5e38.");
			}
		} catch (Exception e) {
			responseMessage = WebResponseJson.getExceptionInstance();
			responseMessage.setData("\u5220\u9664\u533a\u57df\u4fe1\u606f\u5f02\u5e38\uff1a\u533a\u57df\u4fe1\u606f\u5f02\u5e38.");
		}
		return "success";
	}

	/**
	 * 获取下级区域信息。
	 * 
	 * @return
	 */
	public String findChildAreasByAreaSid() throws WFException {

		// Same fallback to the logged-in person's org area as findRootAreasByAreaSid.
		if (areaSid == null || "".equals(areaSid)) {
			XPeopleInfo peopleInfo = LoginInfoUtil.getCurLoginPeople();
			areaSid = peopleInfo.getOrgArea();
		}

		areas = areaService.findChildAreasByAreaSid(areaSid);
		responseMessage = WebResponseJson.getNormalInstance();
		return "success";
	}

	public String list() throws WFException {
		XPeopleInfo peopleInfo = LoginInfoUtil.getCurLoginPeople();
		// With no filters supplied, the query defaults to the person's own area sid.
		if (queryBean.getParams().size() < 1) {
			queryBean.getParams().put("areaSid", peopleInfo.getOrgArea());
		}
		queryBean.setOrder("asc");
		queryBean.setOrderBy("areaCode");
		Map<String, String> params = queryBean.getParams();
		// These filters and the ordering by areaCode ascending are forced on every call, whatever
		// the request sent.
		params.put("ne_areaSid", "999999");
		params.put("areaStatus_int", "0");
		// 是否包含子区域信息查询。
		String childAreaFlag = queryBean.getParams().get("childAreaFlag");
		// 查询当前登录人所属区域的子区域信息。

		String peopleAreaSid = peopleInfo.getOrgArea();

		// Copies the cached descendant set so that adding the person's own sid does not alter the
		// shared cache. An area with no cache entry gets just its own sid.
		Set<String> childAreaSids = AreaDao.AREACACHES.containsKey(peopleAreaSid) ? new HashSet<String>(AreaDao.AREACACHES.get(peopleAreaSid)) : null;
		if (childAreaSids == null) {
			childAreaSids = new HashSet<String>();
		}
		childAreaSids.add(peopleInfo.getOrgArea());
		String areaCode = params.get("areaCode");
		// 防止跨区域查询。
		if (areaCode == null || "".equals(areaCode.trim())) {
			// With no code given, the query is pinned to the person's own area code.
			Area area = areaDao.findAreaByAreaSid(peopleAreaSid);
			params.put("areaCode", area.getAreaCode());
			areaCode = area.getAreaCode();
		} else {
			Area _area = areaService.findAreaByAreaCode(areaCode.trim());
			// A code that is unknown, or that belongs to an area outside the allowed set, gets an
			// empty first page of size 20 and an error message, and the query filters are cleared.
			if (_area == null || !childAreaSids.contains(_area.getAreaSid())) {
				pageBean = new PageBean(20, 1, 0, new ArrayList<>());
				responseMessage = WebResponseJson.getNormalInstance();
				queryBean.getParams().clear();
				queryBean.getExtraParams().clear();
				responseMessage = WebResponseJson.getExceptionInstance();
				responseMessage.setData("\u533a\u57df\u4ee3\u7801\u4e3a\u7a7a");
				return "success";
			}
		}

		// The flag was already read into childAreaFlag above; it is nulled here before the query
		// runs.
		queryBean.getParams().put("childAreaFlag", null);
		// With flag "1", the exact-code filter is dropped and the query matches the chosen area
		// plus its cached descendants. For person area P with cache {C1, C2}, asking for C1's code
		// matches C1 and C1's own cached descendants.
		if (childAreaFlag != null && "1".equals(childAreaFlag)) {
			params.put("areaCode", null);
			Area _area = areaService.findAreaByAreaCode(areaCode.trim());
			if (_area != null) {
				// 获取其下包含的所有子区域信息。
				Set<String> areaSids = AreaDao.AREACACHES.containsKey(_area.getAreaSid()) ? new HashSet<String>(AreaDao.AREACACHES.get(_area.getAreaSid())) : null;
				if (areaSids == null) {
					areaSids = new HashSet<String>();
				}
				areaSids.add(_area.getAreaSid());
				queryBean.getExtraParams().put("areaSid", areaSids);
			}
		}
		// Tells the generic paging service which model to query. The filters are cleared after the
		// page is built.
		queryBean.setQueryModel(Area.class.getName());
		pageBean = basePageService.findByPage(queryBean);
		responseMessage = WebResponseJson.getNormalInstance();
		queryBean.getParams().clear();
		queryBean.getExtraParams().clear();
		return "success";
	}

	public String configIsOpen() {
		try {
			// Requires areaSid and passes the request's isOpen value to the service; the service's
			// return value is not used.
			if (areaSid == null) {
				throw new Exception("\u64cd\u4f5c\u5f02\u5e38.");
			}
			areaService.findAllChildAreasByAreaSid(areaSid, area.getIsOpen());
			responseMessage = WebResponseJson.getNormalInstance();
		} catch (Exception e) {
			// Failures give an error response with no message text.
			responseMessage = WebResponseJson.getExceptionInstance();
		}
		return "success";
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public List<AreaType> getAreaTypes() {
		return areaTypes;
	}

	public void setAreaTypes(List<AreaType> areaTypes) {
		this.areaTypes = areaTypes;
	}

	public String getAreaSid() {
		return areaSid;
	}

	public void setAreaSid(String areaSid) {
		this.areaSid = areaSid;
	}

	public String getAreaTypeSid() {
		return areaTypeSid;
	}

	public void setAreaTypeSid(String areaTypeSid) {
		this.areaTypeSid = areaTypeSid;
	}

	/**
	 * Injected dependency used by almost every action method; the areaDao and poService setters
	 * supply list and deletesArea.
	 */
	public void setAreaService(IAreaManagerService areaService) {
		this.areaService = areaService;
	}

	public void setPoService(POService poService) {
		this.poService = poService;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	/**
	 * Only list assigns this, so it is null after any other action unless the caller has set it.
	 */
	public PageBean getPageBean() {
		return pageBean;
	}

}
