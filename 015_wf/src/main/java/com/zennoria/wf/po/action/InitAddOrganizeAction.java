/*
 * Prepares the add-organization screen in three steps. initAddOrganize loads every organization in
 * the normal state and all organization types. It stores in the HTTP session a sid-to-orgNo map
 * and both lists, and returns null so no result is rendered. toAdd reads the parent list back from
 * the session; when a parent id is selected, it loads that parent, takes its orgNo as parentCode,
 * fills initTypeList with the child types allowed under the parent's type, and then issues a fresh
 * sid. addFlag works out the same default child type for the organization given by sid and, when
 * requestType is set, writes "true" or "false" straight to the response. toAdd relies on
 * initAddOrganize having run earlier in the same session.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrgTypeRelate;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 初始化添加机构
 * 
 */
public class InitAddOrganizeAction extends ActionSupport {
	private static final long serialVersionUID = 2845450100532078779L;
	private WFLogger logger = WFLogger.getLogger(this.getClass());
	private String selectedParentOrgId;	//选中的父机构sid
	private OrganizeInfo orgInfo;
	private OrganizeInfo selectedParentOrg;	//选中的父机构
	private String sid;
	private String parentCode;
	/**
	 * Default child type sid, set by toAdd and addFlag from the first child relation of the
	 * parent's type, or "" when there is none.
	 */
	private String orgType;
	/**
	 * Any non-blank value makes addFlag write its flag to the response.
	 */
	private String requestType;

	List<OrganizeInfo> parentOrgList = new ArrayList<OrganizeInfo>();
	List<OrgType> initTypeList = new ArrayList<OrgType>();

	private IOrganizeInfoAdm biz;

	public String initAddOrganize() throws POException {

		logger.debug("InitAddOrganizeAction initAddOrganize() 操作开始...");

		// 获取所有有效机构(没有控制用户的权限)
		List<OrganizeInfo> orgList = biz
				.findByHQL("from OrganizeInfo  where orgstate = "
						+ PODefine.OrganizeInfoState.NORMAL.getValue());

		logger.debug("InitAddOrganizeAction initAddOrganize() 机构列表获取完毕...");

		// 将机构本体sid与机构编号放入map
		Map<String, String> orgMap = new HashMap<String, String>();
		// If two organizations share a sid, the later orgNo wins in the map.
		for (OrganizeInfo organizeInfo : orgList) {
			orgMap.put(organizeInfo.getSid(), organizeInfo.getOrgNo());
		}
		// Session attributes outlive this request, which lets later actions in the same session,
		// such as toAdd, read them.
		ServletActionContext.getRequest().getSession().setAttribute(
				"ORG_SID_NO_MAP", orgMap);

		logger.debug("InitAddOrganizeAction initAddOrganize() 机构sid与机构编号Map放入session...");

		// 所有机构类型列表
		List<OrgType> typeList = biz
				.findAllOrgType(false);

		logger.debug("InitAddOrganizeAction initAddOrganize() 机构类型获取成功...");

		ServletActionContext.getRequest().getSession().setAttribute(
				"parentOrgList", orgList);
		ServletActionContext.getRequest().getSession().setAttribute(
				"initTypeList", typeList);

		logger.debug("InitAddOrganizeAction initAddOrganize() 机构类型及机构列表放入Session...");

		logger.debug("InitAddOrganizeAction initAddOrganize() 操作完毕...");

		// Returning null makes Struts render no result; the data is only placed in the session.
		return null;
	}

	public String toAdd() {
		logger.debug("InitAddOrganizeAction toAdd() 操作开始...");
		try {
			// Unchecked cast of a session attribute, which is null if initAddOrganize has not run
			// in this session.
			parentOrgList = (List<OrganizeInfo>) ServletActionContext
					.getRequest().getSession().getAttribute("parentOrgList");

			if (!StringUtils.isNullOrBlank(selectedParentOrgId)) {
				selectedParentOrg = biz.findOrganizeInfoBySid(selectedParentOrgId, false);
				if (selectedParentOrg != null) {
					parentCode = selectedParentOrg.getOrgNo();
					// 获取选中父机构的机构类型
					OrgType tempOrgType = biz.findOrgTypeBySid(selectedParentOrg.getOrgType(), false);
					// 根据树节点sid，获取子节点的机构类型
					Map<String, OrgTypeRelate> childList = tempOrgType
							.getChildOrgTypeRelates();
					Set<String> keySet = childList.keySet();

					// Cleared before filling, so the list holds only this parent's child types.
					initTypeList.clear();

					// Types are added in the map's value iteration order.
					for (Object object : childList.values()
							.toArray(new OrgTypeRelate[0])) {
						OrgTypeRelate orgTypeRelate = (OrgTypeRelate) object;
						initTypeList.add(orgTypeRelate.getChildOrgType());
					}
					logger.debug("InitAddOrganizeAction toAdd() 机构列表初始化完毕...");
					// The first key in the map's iteration order picks the default type; a type
					// with no child relations gives an empty orgType.
					if (keySet.iterator().hasNext()) {
						String key = keySet.iterator().next();
						orgType = childList.get(key).getChildOrgType().getSid();
					} else {
						orgType = "";
					}
				}
			}
			
			
			// A new UUID is made for the organization being added.
			sid = SIDCreator.getUUID();
		} catch (POException e) {
			logger.error("初始化添加机构界面出现错误。", e);
			addActionError("初始化添加机构界面出现错误。");
			// On a lookup failure the error is logged and shown, and INPUT is returned without a
			// new sid being set.
			return INPUT;
		}
		logger.debug("InitAddOrganizeAction toAdd() 操作完毕...");
		return SUCCESS;
	}

	public String addFlag() throws POException, IOException {
		logger.debug("InitAddOrganizeAction addFlag() 操作开始...");
		// A blank sid skips the lookup and leaves orgType as bound from the request.
		if (!StringUtils.isNullOrBlank(sid)) {
			OrganizeInfo curr = biz.findOrganizeInfoBySid(sid, false);
			if (curr != null) {
				parentCode = curr.getOrgNo();
				// 获取当前机构的机构类型
				OrgType tempOrgType = biz.findOrgTypeBySid(curr.getOrgType(), false);
				// 根据树节点sid，获取子节点的机构类型
				Map<String, OrgTypeRelate> childList = tempOrgType
						.getChildOrgTypeRelates();
				Set<String> keySet = childList.keySet();
				if (keySet.iterator().hasNext()) {
					String key = keySet.iterator().next();
					orgType = childList.get(key).getChildOrgType().getSid();
				} else {
					orgType = "";
				}
			}

		}
		// 返回一个标志
		if (!StringUtils.isNullOrBlank(requestType)) {
			String operFlg = "false";
			// Example: an organization whose type has child relations yields a non-empty orgType
			// and so "true"; a type with none yields "" and so "false".
			if (!StringUtils.isNullOrBlank(orgType)) {
				// 当前操作机构类型不为空，这是为可以操作
				operFlg = "true";
			}
			OutputStream out = null;
			try {
				HttpServletResponse response = ServletActionContext
						.getResponse();
				out = response.getOutputStream();
				response.setContentType("text/html; charset=UTF-8");
				out = response.getOutputStream();
				// Encoded as UTF-8 to match the declared charset.
				byte msgBytes[] = operFlg.getBytes("UTF-8");
				out.write(msgBytes);
				out.flush();
			} finally {
				// Closed in finally so the stream is released even if the write throws; the
				// IOException still reaches the caller.
				if (null != out) {
					out.close();
				}
			}
		}
		logger.debug("InitAddOrganizeAction addFlag() 操作完毕...");
		// Null return: the flag bytes are the whole response.
		return null;
	}

	public IOrganizeInfoAdm getBiz() {
		return biz;
	}

	public void setBiz(IOrganizeInfoAdm biz) {
		this.biz = biz;
	}

	public OrganizeInfo getOrgInfo() {
		return orgInfo;
	}

	public void setOrgInfo(OrganizeInfo orgInfo) {
		this.orgInfo = orgInfo;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public List<OrganizeInfo> getParentOrgList() {
		return parentOrgList;
	}

	public void setParentOrgList(List<OrganizeInfo> parentOrgList) {
		this.parentOrgList = parentOrgList;
	}

	public List<OrgType> getInitTypeList() {
		return initTypeList;
	}

	public void setInitTypeList(List<OrgType> initTypeList) {
		this.initTypeList = initTypeList;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getSelectedParentOrgId() {
		return selectedParentOrgId;
	}

	public void setSelectedParentOrgId(String selectedParentOrgId) {
		this.selectedParentOrgId = selectedParentOrgId;
	}

	public OrganizeInfo getSelectedParentOrg() {
		return selectedParentOrg;
	}

	public void setSelectedParentOrg(OrganizeInfo selectedParentOrg) {
		this.selectedParentOrg = selectedParentOrg;
	}
	
	
}
