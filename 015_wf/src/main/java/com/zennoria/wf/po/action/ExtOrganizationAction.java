/*
 * Serves organization lookups to web requests. Each public method reads request-bound fields such
 * as sid, result, sysId or organizationTypeSid, calls the organization or admin service, stores
 * the answer in a field and returns SUCCESS, so the result layer reads it through the getters. The
 * paging methods first set up the inherited queryBean: the model comes from sysId and rows are
 * ordered by orgNo. They then turn the incoming organization id or ids into a "sid" list in the
 * extra params and pass the bean to basePageService. The page lands in the inherited pageBean, and
 * a normal response is stored in responseMessage. The service setters must be called before any
 * action method runs.
 */
package com.zennoria.wf.po.action;

import com.zennoria.wf.base.action.BasePageAction;
import com.zennoria.wf.base.action.common.WebResponseJson;
import com.zennoria.wf.base.page.PageBean;
import com.zennoria.wf.base.service.IBasePageService;
import com.zennoria.wf.base.util.LoginInfoUtil;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.ExtOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPOService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtOrganizationAction extends BasePageAction {

	private static final long serialVersionUID = 2829778982511559043L;

	/**
	 * Set by the paging and type-listing methods and read back through getResponseMessage after
	 * the call.
	 */
	private WebResponseJson responseMessage;

	private IPOService poService;

	private IOrganizeInfoAdm biz;

	private IBasePageService basePageService;

	private String organizationTypeSid = null;

	/**
	 * Output of the list lookups; each lookup replaces it, and the child and parent lookups may
	 * then append the starting organization.
	 */
	private List<ExtOrganizeInfo> organizations = new ArrayList<ExtOrganizeInfo>();

	private ExtOrganizeInfo organization = new ExtOrganizeInfo();

	private XOrgType orgType = new XOrgType();

	private Map<String, String> orgTypesList = new HashMap<String, String>();

	/**
	 * Organization id used as input by the single-organization, child and parent lookups.
	 */
	private String sid = null;

	/**
	 * Only the exact value "1" makes the child and parent lookups include the organization named
	 * by sid; null or any other value leaves it out.
	 */
	private String result = null;

	/**
	 * Query model name given to queryBean by each paging method.
	 */
	private String sysId;

	/**
	 * 查询输入机构以下子机构
	 * 
	 * @return
	 * @throws POException
	 */
	public String findAllChildOrganization() throws POException {
		organizations = poService.findAllChildOrganization(sid);
		// The constant is compared first, so a null result just means the organization itself is
		// excluded. Example: sid A with descendants B and C gives [B, C] normally, and [B, C, A]
		// with result "1".
		if ("1".equals(result)) {
			ExtOrganizeInfo organization = poService.findOrganizationByOrganizationSid(sid);
			if (organization != null) {
				// Appended last, so the organization itself follows its descendants in the list.
				organizations.add(organization);
			}
		}
		return SUCCESS;
	}

	/**
	 * 查询输入机构以上父机构
	 * 
	 * @return
	 * @throws POException
	 */
	public String findAllParentOrganization() throws POException {
		organizations = poService.findAllParentOrganization(sid);
		// Same rule as in findAllChildOrganization: the organization itself goes after its
		// ancestors.
		if ("1".equals(result)) {
			ExtOrganizeInfo organizationBySid = poService.findOrganizationByOrganizationSid(sid);
			if (organizationBySid != null) {
				organizations.add(organizationBySid);
			}
		}
		return SUCCESS;
	}

	/**
	 * 查询所有机构
	 * 
	 * @return
	 * @throws POException
	 */
	public String findAllOrganization() throws POException {
		organizations = poService.findAllOrganization();
		return SUCCESS;
	}

	public String findOrganizationByOrganizationSid() throws POException {
		organization = poService.findOrganizationByOrganizationSid(sid);
		return SUCCESS;
	}

	public String findParentOrganizationByOrganizationSid() throws POException {
		organization = poService.findParentOrganizationByOrganizationSid(sid);
		return SUCCESS;
	}

	/**
	 * Pages all organizations under a starting one, plus the starting one itself, with orgNo
	 * descending. The start comes from the organizationSid query param, else the logged-in user's
	 * organization, else "" when nobody is logged in.
	 */
	public String childOrganizationsList() throws POException {
		queryBean.setQueryModel(sysId);
		queryBean.setOrder("desc");
		queryBean.setOrderBy("orgNo");
		// 获取查询参数
		Map<String, String> params = queryBean.getParams();
		String organizationSid = params.get("organizationSid");
		// 传递进获取编号为空，或者查询参数中获取编号为空，则获取当前登录用户机构外键编号
		if (null == organizationSid || "".equals(organizationSid)) {
			XPeopleInfo peopleInfo = LoginInfoUtil.getCurLoginPeople();
			if (peopleInfo != null) {
				organizationSid = peopleInfo.getOrganizeSid();
			} else {
				organizationSid = "";
			}
		}
		// 从查询参数中删除参数编号的值，同时使用出传递进来的参数（organizationSid）
		params.remove("organizationSid");
		List<String> childOrganizationSids = new ArrayList<String>(poService.findOrgSidsByParentOrgSid(organizationSid.trim()));
		// Example: start X with descendants Y and Z gives the sid list [Y, Z, X].
		childOrganizationSids.add(organizationSid.trim());
		queryBean.getExtraParams().put("sid", childOrganizationSids);
		pageBean = basePageService.findByPage(queryBean);

		responseMessage = WebResponseJson.getNormalInstance();
		return SUCCESS;
	}

	/**
	 * Like childOrganizationsList, but only one level down and with orgNo ascending. The starting
	 * id comes first, then each direct child, so X with children Y and Z gives [X, Y, Z].
	 */
	public String queryDirectChildOrganizationsList() throws POException {
		queryBean.setQueryModel(sysId);
		queryBean.setOrder("asc");
		queryBean.setOrderBy("orgNo");
		// 获取查询参数
		Map<String, String> params = queryBean.getParams();
		String organizationSid = params.get("organizationSid");
		// 传递进获取编号为空，或者查询参数中获取编号为空，则获取当前登录用户机构外键编号
		XPeopleInfo peopleInfo = LoginInfoUtil.getCurLoginPeople();
		if (null == organizationSid || "".equals(organizationSid)) {
			if (peopleInfo != null) {
				organizationSid = peopleInfo.getOrganizeSid();
			} else {
				organizationSid = "";
			}
		}
		// 从查询参数中删除参数编号的值，同时使用出传递进来的参数（organizationSid）
		params.remove("organizationSid");
		List<String> childOrganizationSids = new ArrayList<String>();
		childOrganizationSids.add(organizationSid.trim());

		List<ExtOrganizeInfo> extOrgList = poService.findAllDirectChildOrganization(organizationSid.trim());
		// A null from the service leaves only the starting id, so the page can hold at most that
		// organization.
		if (extOrgList != null) {
			for (int i = 0, n = extOrgList.size(); i < n; i++) {
				childOrganizationSids.add(extOrgList.get(i).getSid());
			}
		}
		queryBean.getExtraParams().put("sid", childOrganizationSids);
		pageBean = basePageService.findByPage(queryBean);
		responseMessage = WebResponseJson.getNormalInstance();
		return SUCCESS;
	}

	/**
	 * Builds a map from type sid to type name; a later entry with the same sid overwrites the
	 * earlier name. A null list gives an exception response and keeps the previous map.
	 */
	public String queryOrgTypeForLevel() throws POException {
		List<OrgType> list = biz.findAllOrgType(false);
		if (list != null) {
			orgTypesList = new HashMap<String, String>();
			for (int i = 0; i < list.size(); i++) {
				orgTypesList.put(list.get(i).getSid(), list.get(i).getOrgTypeName());
			}
			responseMessage = WebResponseJson.getNormalInstance();
		} else {
			responseMessage = WebResponseJson.getExceptionInstance();
		}
		return SUCCESS;
	}

	public String organizationsListByOrganizationSids() {
		queryBean.setQueryModel(sysId);
		queryBean.setOrder("desc");
		queryBean.setOrderBy("orgNo");
		// 获取查询参数
		Map<String, String> params = queryBean.getParams();
		// With no params, or no organizationSids value, a fixed empty PageBean is returned and the
		// paging service is not called.
		if (params == null || params.size() < 1) {
			pageBean = new PageBean(50, 1, 0, new ArrayList<ExtOrganizeInfo>());
		} else {
			String organizationSids = params.get("organizationSids");
			if (organizationSids == null || "".equals(organizationSids.trim())) {
				pageBean = new PageBean(50, 1, 0, new ArrayList<ExtOrganizeInfo>());
			} else {
				List<String> tempOrganizationSids = new ArrayList<String>();
				// Comma-separated ids, each trimmed, so " a, b ,c" gives [a, b, c]. A middle empty
				// segment, as in "a,,b", keeps an empty-string entry.
				for (String organizationSid : organizationSids.split(",")) {
					tempOrganizationSids.add(organizationSid.trim());
				}
				queryBean.getExtraParams().put("sid", tempOrganizationSids);
				params.remove("organizationSids");
				pageBean = basePageService.findByPage(queryBean);
			}
		}
		// Normal response on every path, including the empty-page ones.
		responseMessage = WebResponseJson.getNormalInstance();
		return SUCCESS;
	}

	public String findChildOrganizationByOrganizationSid() throws POException {
		// Direct children only; the result flag is not applied here.
		organizations = poService.findAllDirectChildOrganization(sid);
		return SUCCESS;
	}

	public String findOrganizationTypeByOrganizationTypeSid() throws POException {
		this.orgType = this.biz.findOrgTypeByOrgTypeId(organizationTypeSid);
		return SUCCESS;
	}

	public WebResponseJson getResponseMessage() {
		return responseMessage;
	}

	public List<ExtOrganizeInfo> getOrganizations() {
		return organizations;
	}

	public ExtOrganizeInfo getOrganization() {
		return organization;
	}

	public void setPoService(IPOService poService) {
		this.poService = poService;
	}

	public void setBiz(IOrganizeInfoAdm biz) {
		this.biz = biz;
	}

	public void setBasePageService(IBasePageService basePageService) {
		this.basePageService = basePageService;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	public PageBean getPageBean() {
		return pageBean;
	}

	public String getOrganizationTypeSid() {
		return organizationTypeSid;
	}

	public void setOrganizationTypeSid(String organizationTypeSid) {
		this.organizationTypeSid = organizationTypeSid;
	}

	public XOrgType getOrgType() {
		return orgType;
	}

	public void setOrgType(XOrgType orgType) {
		this.orgType = orgType;
	}

	public Map<String, String> getOrgTypesList() {
		return orgTypesList;
	}

}
