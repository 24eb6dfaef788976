/*
 * Fills the user list page. When orgId is given, it lists the people of that organization and
 * records that organization's orgNo; otherwise it lists all people.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 用户管理
 */
public class UserManagerAction extends ActionSupport {

	private IPeopleInfoAdm biz;

	List<PeopleInfo> userList = new ArrayList<PeopleInfo>();

	String orgId;

	String orgNo;

	private IOrganizeInfoAdm orgBiz;

	private static final long serialVersionUID = 8930170635627203801L;

	public String initUserList() throws IOException, POException {

		List<PeopleInfo> showList = new ArrayList<PeopleInfo>();

		// commons-lang isNotBlank treats null, empty and whitespace-only orgId as absent, which
		// selects the list of all people.
		if(StringUtils.isNotBlank(orgId)){
			
			showList = orgBiz.getPeoplesByOrganizeSid(orgId, false);
			
			OrganizeInfo o = orgBiz.findOrganizeInfoBySid(orgId, false);
			// When no organization has this orgId, orgNo keeps whatever value it already held, and
			// the people list still comes from the sid lookup above.
			if(o!=null){
				orgNo=o.getOrgNo();
			} 
		}else{
			showList = biz.getAllPeoples(false);
		}
		
		// userList is replaced on each call, so its starting empty list only shows before
		// initUserList runs.
		userList = showList;

		return SUCCESS;
	}

	public IPeopleInfoAdm getBiz() {
		return biz;
	}

	public void setBiz(IPeopleInfoAdm biz) {
		this.biz = biz;
	}

	public List<PeopleInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<PeopleInfo> userList) {
		this.userList = userList;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}

	public IOrganizeInfoAdm getOrgBiz() {
		return orgBiz;
	}

	public void setOrgBiz(IOrganizeInfoAdm orgBiz) {
		this.orgBiz = orgBiz;
	}

}
