/*
 * Loads one person's detail page. getPeopleDetail finds the person by the userNo request value,
 * then uses that person's sid to fetch their role groups and the organization sid stored on the
 * person to fetch their organization. The results stay in fields that the result page reads
 * through the getters. The three service collaborators are set through setters and must be present
 * before the action runs, because each one is called without a null check.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;
import com.zennoria.wf.po.util.POAuthConfig;
import com.zennoria.wf.po.util.PeopleInfoView;

import java.io.IOException;
import java.util.List;

/**
 * 人员信息显示
 */
public class PeopleDetailAction extends ActionSupport {

	private WFLogger logger = WFLogger.getLogger(this.getClass());

	private IPeopleInfoAdm biz;

	private IRoleGroupPeopleAdm roleGroupPeopleAdm;

	private IOrganizeInfoAdm organizeInfoAdm;

	private PeopleInfo peopleInfo;

	private OrganizeInfo organizeInfo;

	private PeopleInfoView peopleInfoView;

	private String userNo;
	
	/**
	 * Role groups the person belongs to, filled by getPeopleDetail from the person's sid.
	 */
	List<RoleGroupInfo> peopleRoleGroupList;

	private POAuthConfig poAuthConfig;

	private static final long serialVersionUID = 8930170632227203801L;

	public String getPeopleDetail() throws IOException, POException {
		
		logger.debug("PeopleDetailAction getPeopleDetail()操作开始...");

		// userNo must match at least one person, because get(0) on an empty list throws
		// IndexOutOfBoundsException; with several matches only the first is shown.
		PeopleInfo curr = biz.findPeopleInfoByPeopleCode(userNo, false).get(0);
		
		logger.debug("PeopleDetailAction getPeopleDetail() curr查询完成...");
		
		// This lookup is keyed by curr.getSid(), so it can only run after the people lookup above
		// has succeeded.
		peopleRoleGroupList = roleGroupPeopleAdm.findRoleGroupInfoByPeopleSid(curr.getSid(), false);
		
		logger.debug("PeopleDetailAction getPeopleDetail() peopleRoleGroupList查询完成...");
		
		// On PeopleInfo, getOrganizeInfo() holds the organization sid, which is the key for this
		// lookup; the same sid is what SplitOrgAction writes when it moves people between
		// organizations.
		organizeInfo = organizeInfoAdm.findOrganizeInfoBySid(curr.getOrganizeInfo(), false);

		logger.debug("PeopleDetailAction getPeopleDetail() organizeInfo查询完成...");
		
		// peopleInfo is assigned only after all three lookups finish, so an exception thrown
		// earlier leaves it unchanged.
		peopleInfo = curr;

		logger.debug("PeopleDetailAction getPeopleDetail()操作完毕...");
		
		return SUCCESS;
	}

	public IPeopleInfoAdm getBiz() {
		return biz;
	}

	public void setBiz(IPeopleInfoAdm biz) {
		this.biz = biz;
	}

	public PeopleInfo getPeopleInfo() {
		return peopleInfo;
	}

	public void setPeopleInfo(PeopleInfo peopleInfo) {
		this.peopleInfo = peopleInfo;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public OrganizeInfo getOrganizeInfo() {
		return organizeInfo;
	}

	public void setOrganizeInfo(OrganizeInfo organizeInfo) {
		this.organizeInfo = organizeInfo;
	}

	public List<RoleGroupInfo> getPeopleRoleGroupList() {
		return peopleRoleGroupList;
	}

	public void setPeopleRoleGroupList(List<RoleGroupInfo> peopleRoleGroupList) {
		this.peopleRoleGroupList = peopleRoleGroupList;
	}

	public void setRoleGroupPeopleAdm(IRoleGroupPeopleAdm roleGroupPeopleAdm) {
		this.roleGroupPeopleAdm = roleGroupPeopleAdm;
	}

	public void setOrganizeInfoAdm(IOrganizeInfoAdm organizeInfoAdm) {
		this.organizeInfoAdm = organizeInfoAdm;
	}

	public PeopleInfoView getPeopleInfoView() {
		return peopleInfoView;
	}

	public void setPeopleInfoView(PeopleInfoView peopleInfoView) {
		this.peopleInfoView = peopleInfoView;
	}

	public POAuthConfig getPoAuthConfig() {
		return poAuthConfig;
	}

	public void setPoAuthConfig(POAuthConfig poAuthConfig) {
		this.poAuthConfig = poAuthConfig;
	}

}
