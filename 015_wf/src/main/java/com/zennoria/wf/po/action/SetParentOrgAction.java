/*
 * Returns the candidate parent organizations allowed for the organization type named by typeId, as
 * a JSON array written straight to the response. It reads two lists that earlier requests must
 * have stored in the HTTP session, parentOrgList and initTypeList, and picks the matching type
 * from initTypeList. It keeps only the organizations whose type is a key in that type's parent
 * type relations, turning each one into an object with orgNo and orgName. It returns null so that
 * Struts renders no result view.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrgTypeRelate;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.common.POException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.struts2.ServletActionContext;

/**
 * 组织机构管理
 */
public class SetParentOrgAction extends ActionSupport {

	private WFLogger logger = WFLogger.getLogger(this.getClass());

	private OrganizeInfo orgInfo;

	private String orgNo;

	String typeId = null;

	List<OrganizeInfo> tempParentOrgList = new ArrayList<OrganizeInfo>();

	private static final long serialVersionUID = 8930170635627203801L;

	public String getParent() throws IOException, POException {
		
		logger.debug("SetParentOrgAction getParent()操作开始...");

		// Both session attributes must be present; if either list is missing, the loops below
		// throw NullPointerException.
		List<OrganizeInfo> parentOrgList = (List<OrganizeInfo>) ServletActionContext.getRequest().getSession()
				.getAttribute("parentOrgList");
		
		logger.debug("SetParentOrgAction getParent() parentOrgList获取完毕...");
		
		List<OrgType> initTypeList = (List<OrgType>) ServletActionContext.getRequest().getSession()
				.getAttribute("initTypeList");

		logger.debug("SetParentOrgAction getParent() initTypeList获取完毕...");
		
		// Falls back to a new empty OrgType when typeId is null or no sid matches; if several sids
		// match, the last one in the list wins.
		OrgType currType = new OrgType();
		for (OrgType orgType : initTypeList) {
			if (typeId != null && orgType.getSid() != null && orgType.getSid().equals(typeId)) {
				currType = orgType;
			}
		}

		Map<String, OrgTypeRelate> parentOrgTypeRelates = currType.getParentOrgTypeRelates();

		tempParentOrgList = new ArrayList<OrganizeInfo>();

		for (OrganizeInfo parentOrg : parentOrgList) {

			// Keeps a parent whose org type is a key of the relation map; with keys A and B,
			// organizations of type A or B are kept and one of type C is dropped.
			if (parentOrgTypeRelates.containsKey(parentOrg.getOrgType())) {
				tempParentOrgList.add(parentOrg);
			}

		}
		
		logger.debug("SetParentOrgAction getParent() tempParentOrgList遍历完毕...");

		List<Map<Object, Object>> jsonDatas = new ArrayList<Map<Object, Object>>();

		for (OrganizeInfo tempParentOrg : tempParentOrgList) {

			Map<Object, Object> jsonData = new HashMap<Object, Object>();
			jsonData.put("orgNo", tempParentOrg.getOrgNo());
			jsonData.put("orgName", tempParentOrg.getOrgName());
			jsonDatas.add(jsonData);

		}

		logger.debug("SetParentOrgAction getParent() tempParentOrgList组装json完毕...");
		
		// json-lib turns each map into an object, giving output like
		// [{"orgNo":"..","orgName":".."}]; HashMap does not fix the key order within each object.
		JSONArray jsonArray = JSONArray.fromObject(jsonDatas);

		String output = jsonArray.toString();

		OutputStream out = null;
		try {

			HttpServletResponse response = ServletActionContext.getResponse();

			out = response.getOutputStream();

			// The bytes written below are encoded as UTF-8 to match the charset declared here.
			response.setContentType("text/html; charset=UTF-8");

			out = response.getOutputStream();

			byte[] jsonBytes = output.getBytes("UTF-8");

			out.write(jsonBytes);

			out.flush();
		} finally {
			// The finally block closes the stream even when writing fails, and the IOException
			// still reaches the caller.
			if (out != null) {
				out.close();
			}
		}

		logger.debug("SetParentOrgAction getParent()操作结束...");
		
		return null;
	}

	public OrganizeInfo getOrgInfo() {
		return orgInfo;
	}

	public void setOrgInfo(OrganizeInfo orgInfo) {
		this.orgInfo = orgInfo;
	}

	public String getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

}
