/*
 * Drives the approval screens for people awaiting review: it lists them by state, applies one
 * approval decision, and lets a returned person be edited and sent back for approval. initPage
 * fills peopleInfoList and peopleRoleGroupMap for the three list views. approveOpt and
 * saveEditPeople write a JSON AjaxResponse directly and return null, so no view result is
 * rendered. Visibility and permission both rely on the session attribute XPEOPLEINFO: unless power
 * control is off or that user belongs to the root organization, targets are kept only if CheckUtil
 * accepts them against the user's own and descendant organizations. Registered observers may veto
 * an approval before it is saved and are notified after it is saved.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.AjaxResponse;
import com.zennoria.wf.common.AjaxUtil;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.PODefine.OrganizeInfoState;
import com.zennoria.wf.core.model.po.common.PODefine.PeopleInfoState;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.am.IRoleAdm;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;
import com.zennoria.wf.po.factory.PeopleInfoFactory;
import com.zennoria.wf.po.util.CheckUtil;
import com.zennoria.wf.po.util.POAuthConfig;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine.LogManageObjectType;
import com.zennoria.wf.poam.common.POAMDefine.LogManageType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.struts2.ServletActionContext;
import org.springframework.beans.BeanUtils;

public class ApprovePeopleAction extends ActionSupport {

	private WFLogger logger = WFLogger.getLogger(this.getClass());
	
	private static final long serialVersionUID = -8613552471264329903L;
	
	/**
	 * When false, hasApprovePower grants everything and initPage skips filtering; it defaults to
	 * true.
	 */
	private Boolean enablePowerControl = true;
	
	private IPOService poService;
	
	private IRoleGroupPeopleAdm roleGroupPeopleAdm;
	
	private IPeopleInfoAdm peopleInfoAdm;
	
	private IOperateLogAdm operateLogAdm;
	
	private IOrganizeInfoAdm organizeInfoAdm;
	
	private IRoleGroupAdm roleGroupAdm;
	
	private IRoleAdm roleAdm;
	
	private List<XPeopleInfo> peopleInfoList = new ArrayList<XPeopleInfo>();
	
	/**
	 * Keyed by person sid; each value holds that person's role group names and is an empty list
	 * when the person has none.
	 */
	private Map<String, List<String>> peopleRoleGroupMap = new HashMap<String, List<String>>();
	
	private PeopleInfo peopleInfo;
	
	private String sid;
	
	private String optFlag;
	
	private String orgSid;
	
	private String orgNo;
	
	private String userRoleGroups;
	
	/**
	 * Filled from poAuthConfig only for non-root users in initEditPeoplePage; otherwise it keeps
	 * the empty map.
	 */
	private Map<String, Boolean> excludeGroupMap = new HashMap<String, Boolean>();
	
	private POAuthConfig poAuthConfig;
	
	/**
	 * Role groups the edited person currently holds, loaded in initEditPeoplePage.
	 */
	List<RoleGroupInfo> peopleRoleGroupList;
	
	/**
	 * Normal-state role groups of the person's organization type, sorted by orderId ascending;
	 * stays empty when the type has none.
	 */
	List<RoleGroupInfo> roleGroupList = new ArrayList<RoleGroupInfo>();
	
	/*
	 * 扩展点 
	 */
	private List<IOperateObserver> operateObservers;
	/**
	 * 注入扩展点
	 * @param operateObservers
	 */
	public void setOperateObservers(List<IOperateObserver> operateObservers) {
		this.operateObservers = operateObservers;
	}

	//初始化待审批页面
	public String initApprovePage() throws POException {
		this.initPage(PeopleInfoState.APPROVAL_PENDING.getValue());
		return "ApprovePage";
	}
	
	//初始化打回页面
	public String initReturnPage() throws POException {
		// Return-page listing also stores every organization in NORMAL state as session attribute
		// parentOrgList, so it outlives this request.
		this.initPage(PeopleInfoState.APPROVAL_RETURN.getValue());
		StringBuilder hql = new StringBuilder("from OrganizeInfo ")
			.append(" where orgstate = ").append(OrganizeInfoState.NORMAL.getValue());
		List<OrganizeInfo> orgList = this.organizeInfoAdm.findByHQL(hql.toString());
		ServletActionContext.getRequest().getSession().setAttribute("parentOrgList", orgList);
		return "ReturnPage";
	}
	
	public String initRejectPage() throws POException {
		this.initPage(PeopleInfoState.APPROVAL_REJECT.getValue());
		return "RejectPage";
	}
	
	//人员审批操作
	public String approveOpt() {
		// This default status and message are what gets written when the sid finds no person or a
		// POException is caught.
		AjaxResponse ajaxResponse = new AjaxResponse("9999", "用户信息获取失败,该用户可能已经被申请者删除,请重新加载页面!");
		try {
			PeopleInfo peopleInfo = this.peopleInfoAdm.findPeopleInfoBySid(sid, false);
			if(peopleInfo != null) {
				StringBuffer logMemo = new StringBuffer("人员审批.");
				logMemo.append("用户姓名[").append(peopleInfo.getPeopleName()).append("].");
				logMemo.append("用户代码[").append(peopleInfo.getPeopleCode()).append("]。");
				logMemo.append("审批结果[");
				// Permission is checked before state, so an unauthorized caller learns nothing
				// about the person's current state.
				if(!hasApprovePower(peopleInfo)) {
					ajaxResponse.setAjaxData("您没有审批该用户的权限!");
				} else if(peopleInfo.getPeopleState() == PeopleInfoState.APPROVAL_PENDING.getValue()) {
					// optFlag mapping: "PASS" gives NORMAL, "REJECT" gives APPROVAL_REJECT, and
					// any other value including null gives APPROVAL_RETURN.
					if("PASS".equals(optFlag)) {
						peopleInfo.setPeopleState(PeopleInfoState.NORMAL.getValue());
						//扩展点
						XPeopleInfo xPeopleInfo = (XPeopleInfo)PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class);
						if(operateObservers !=null && operateObservers.size() >0){
							
							for(IOperateObserver operateObserver:operateObservers){
								OperateResponse operateResponse = operateObserver.addPeopleCheck(xPeopleInfo);
								if(operateResponse !=null && OperateResponse.ResponseStatus.failure.equals(operateResponse.getResponseStatus())){
									ajaxResponse.setStatus("9999");
									ajaxResponse.setAjaxData(operateResponse.getErrMsg());
									AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
									return null;	
								}
							}
						}
						logMemo.append("通过]。");
					} else if("REJECT".equals(optFlag)) {
						peopleInfo.setPeopleState(PeopleInfoState.APPROVAL_REJECT.getValue());
						logMemo.append("拒绝]。");
					} else {
						peopleInfo.setPeopleState(PeopleInfoState.APPROVAL_RETURN.getValue());
						logMemo.append("退回修改]。");
					}
					// Persists the new state for all three outcomes.
					this.peopleInfoAdm.update(peopleInfo);
					
					if("PASS".equals(optFlag)) {//只修改人员通过调用扩展点
						// A fresh adapter is built from the saved object, and addPeopleProcess
						// runs only after update succeeded and only for PASS.
						XPeopleInfo xPeopleInfo = (XPeopleInfo)PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class);
						if(operateObservers != null && operateObservers.size() > 0) {//扩展点
							for(IOperateObserver operateObserver : operateObservers) {
								operateObserver.addPeopleProcess(xPeopleInfo);
							}
						}
					}
					logger.info("人员审批成功,审批人员代码:" + peopleInfo.getPeopleCode() + ",审批结果:" + optFlag);
					ajaxResponse.setStatus("0000");
					ajaxResponse.setAjaxData("操作成功!");

					// A logging failure is only warned about; the response stays "0000" because
					// the decision is already saved.
					try {
						//记录日志
						OutputOptLog.operateLog(this.operateLogAdm, 
								LogManageType.APPROVE.getValue(), 
								LogManageObjectType.PEOPLE.getValue(), 
								peopleInfo.getSid(), 
								peopleInfo.getPeopleCode(),
								peopleInfo.getPeopleName(),
								"", logMemo.toString());
					} catch (Exception e) {
						this.logger.warn("日志记录失败:" + logMemo.toString(), e);
					}
				} else {
					ajaxResponse.setAjaxData("当前用户状态不是待审批状态，该用户可能已经被审批或者删除!");
				}
			}
		} catch (POException e) {
			this.logger.error("POException:", e);
		}
		// Every path except an observer veto writes its response here.
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}
	
	@SuppressWarnings("deprecation")
	public String initEditPeoplePage() throws IOException, POException, AMException {
		// When the sid finds no person, the same view is returned with all page fields left unset.
		PeopleInfo pf = peopleInfoAdm.findPeopleInfoBySid(sid, false);
		if (pf != null) {
			OrganizeInfo org1 = organizeInfoAdm.findOrganizeInfoBySid(pf.getOrganizeInfo(), false);
			this.orgSid = org1.getSid();
			this.orgNo = org1.getOrgNo();
			XPeopleInfo xPeopleInfo = (XPeopleInfo) ServletActionContext.getRequest()
						.getSession().getAttribute("XPEOPLEINFO");
			// Excluded groups apply only to editors outside the root organization; root editors
			// see every group.
			if (!PODefine.ROOTORGANIZESID.equals(xPeopleInfo.getOrganizeSid())) {
				this.excludeGroupMap = poAuthConfig.getExcludeGroup();
				logger.info("排除岗位列表功能启动，排除岗位列表数为：" + excludeGroupMap.size());
			}
			OrgType orgType = organizeInfoAdm.findOrgTypeBySid(org1.getOrgType(), false);
			// Candidate groups come from the person's organization type, and only entries whose
			// state is NORMAL are kept.
			Map<String, RoleGroupInfo> mapList = orgType.getRoleGroupInfos();
			this.peopleRoleGroupList = roleGroupPeopleAdm.findRoleGroupInfoByPeopleSid(pf.getSid(), false);
			this.roleGroupList = new ArrayList<RoleGroupInfo>();
			Set<String> sets = mapList.keySet();
			Iterator<String> its = sets.iterator();
			List<RoleGroupInfo> tempGroupInfos = new ArrayList<RoleGroupInfo>();
			while (its.hasNext()) {
				String key = its.next();
				if (mapList.get(key) != null &&
						AMDefine.RoleGroupInfoState.NORMAL.getValue() == mapList.get(key).getRoleGroupState()
								.shortValue()) {
					tempGroupInfos.add(mapList.get(key));
				}
			}
			if (tempGroupInfos.size() > 0) {
				RoleGroupInfo[] roleGroupInfos = tempGroupInfos
						.toArray(new RoleGroupInfo[tempGroupInfos.size()]);

				// Sorts ascending by orderId; subtracting two shorts cannot overflow an int, e.g.
				// orderIds 3 and 1 give 2, so the group with 1 comes first.
				Arrays.sort(roleGroupInfos, new Comparator<RoleGroupInfo>() {
					@Override
					public int compare(RoleGroupInfo o1, RoleGroupInfo o2) {
						if (o1 instanceof RoleGroupInfo && o2 instanceof RoleGroupInfo)
							return o1.getOrderId().shortValue() - o2.getOrderId().shortValue();
						return 0;
					}

				});
				// Arrays.asList gives a fixed-size list backed by the sorted array.
				this.roleGroupList = Arrays.asList(roleGroupInfos);
			}
			this.peopleInfo = pf;
			return "EditPeoplePage";
		}
		return "EditPeoplePage";
	}
	
	public String saveEditPeople() throws POException, AMException {
		// Checks run in order and the first failure sets the message; the default shown here is
		// only kept if a later POException is caught.
		AjaxResponse ajaxResponse = new AjaxResponse("9999", "人员信息修改失败,请重试或联系管理员!");
		StringBuffer logMemo = new StringBuffer("审批退回修改用户。");
		// this.peopleInfo carries the submitted form values, while tempPeopleInfo is the stored
		// record they are checked against.
		PeopleInfo tempPeopleInfo = peopleInfoAdm.findPeopleInfoBySid(this.peopleInfo.getSid(), false);
		// The duplicate lookup uses the trimmed code and is skipped when the code is blank,
		// leaving null.
		List<PeopleInfo> tempPeopleInfos = StringUtils.isNullOrBlank(this.peopleInfo.getPeopleCode()) ? null
				: peopleInfoAdm.findPeopleInfoByPeopleCode(this.peopleInfo.getPeopleCode().trim(), false);
		if (StringUtils.isNullOrBlank(this.peopleInfo.getPeopleCode())) {
			ajaxResponse.setAjaxData("用户代码不能为空!");
		} else if (StringUtils.isNullOrBlank(this.peopleInfo.getPeopleName())) {
			ajaxResponse.setAjaxData("用户名称不能为空!");
		} else if (StringUtils.isNullOrBlank(orgNo)) {
			ajaxResponse.setAjaxData("用户所属机构不能为空!");
		} else if (checkEditUserAuth()) {
			ajaxResponse.setAjaxData("您不能将该用户修改为管理员用户!");
		} else if (tempPeopleInfo == null) {
			ajaxResponse.setAjaxData("用户信息获取失败,该用户可能已经被申请者删除,请重新加载页面!");
		} else if (!hasApprovePower(tempPeopleInfo)) {
			ajaxResponse.setAjaxData("您没有审批该用户的权限!");
		} else if (!tempPeopleInfo.getPeopleCode()
				.equalsIgnoreCase(this.peopleInfo.getPeopleCode())
				&& tempPeopleInfos != null && tempPeopleInfos.size() > 0) {
			ajaxResponse.setAjaxData("修改的用户代码已经存在!");
		} else {
			// Trimming happens only after validation, so the saved and logged values carry no
			// surrounding blanks.
			this.peopleInfo.setPeopleCode(this.peopleInfo.getPeopleCode().trim());
			this.peopleInfo.setPeopleName(this.peopleInfo.getPeopleName().trim());
			//用户姓名、用户代码日志记录
			if(!this.peopleInfo.getPeopleName().equalsIgnoreCase(tempPeopleInfo.getPeopleName())) {
				logMemo.append("原用户姓名[").append(tempPeopleInfo.getPeopleName()).append("],新用户姓名[").append(this.peopleInfo.getPeopleName()).append("]。");
			}
			if(!this.peopleInfo.getPeopleCode().equalsIgnoreCase(tempPeopleInfo.getPeopleCode())) {
				logMemo.append("原用户代码[").append(tempPeopleInfo.getPeopleCode()).append("],新用户代码[").append(this.peopleInfo.getPeopleCode()).append("]。");
			}
			//验证岗位互斥
			Map<String, RoleGroupInfo> roleGroupInfos = new HashMap<String, RoleGroupInfo>();
			boolean isMetux = false;
			if (!StringUtils.isNullOrBlank(userRoleGroups)) {
				// userRoleGroups is a comma-separated list of role group sids; unknown sids are
				// dropped and repeated sids collapse into one map entry.
				String[] groups = userRoleGroups.split(",");
				for (String groupId : groups) {
					RoleGroupInfo ri = roleGroupAdm.findRoleGroupInfoBySid(groupId, false);
					if (ri != null) {
						roleGroupInfos.put(ri.getSid(), ri);
					}
				}
				//判断岗位是否互斥
				Set<String> groupsKey = roleGroupInfos.keySet();
				Iterator<String> groupsItor = groupsKey.iterator();
				while (groupsItor.hasNext()) {
					String key = groupsItor.next();
					RoleGroupInfo rg = roleGroupInfos.get(key);
					// For each selected group, every mutex partner that is also selected fails the
					// check when both are not in DELETE state. For example, selecting A and B,
					// with B in A's mutex map, reports A and B and breaks out of both loops.
					Map<String, RoleGroupInfo> mutexRoleGouptInfos = rg
							.getMutexRoleGouptInfos();
					Set<String> mutexKey = mutexRoleGouptInfos.keySet();
					Iterator<String> mutexItor = mutexKey.iterator();
					while (mutexItor.hasNext()) {
						String mk = mutexItor.next();
						if (!mk.equals(key) &&
								roleGroupInfos.get(key).getRoleGroupState().shortValue() != AMDefine.RoleGroupInfoState.DELETE.getValue() &&
								mutexRoleGouptInfos.get(mk).getRoleGroupState().shortValue() != AMDefine.RoleGroupInfoState.DELETE.getValue() &&
								roleGroupInfos.containsKey(mk)) {
							isMetux = true;
							ajaxResponse.setAjaxData("岗位" + roleGroupInfos.get(key).getRoleGroupName()+ "与 " + mutexRoleGouptInfos.get(mk).getRoleGroupName() + "为互斥岗位，不能同时拥有！");
							break;
						}
					}
					if (isMetux)
						break;
				}
				if (!isMetux) {
					// Group-level checks passed, so the roles linked to the selected groups are
					// checked for mutual exclusion as well.
					isMetux = CheckUtil.checkRoleGroupContainMutexRole(roleGroupInfos, roleAdm);
					if (isMetux) 
						ajaxResponse.setAjaxData("所选岗位中关联的角色有互斥角色，不能同时拥有!");
				}
			}
			if (!isMetux) {
				// 以库中的人员为底只复制表单字段:表单不提交的密码、错误次数等保持不变
				XPeopleInfo newPeopleInfo = (XPeopleInfo) PeopleInfoFactory.getAdapter(tempPeopleInfo, XPeopleInfo.class);
				BeanUtils.copyProperties(this.peopleInfo, newPeopleInfo, PeopleInfoFactory.FIELDS_NOT_IN_FORM);
				// The organization is resolved from the submitted orgNo rather than orgSid. The
				// state is reset to APPROVAL_PENDING, so the edited person returns to the pending
				// list.
				XOrganizeInfo xorg = poService.getOrganizeInfoByOrgNo(orgNo);
				newPeopleInfo.setOrganizeSid(xorg.getSid());
				newPeopleInfo.setOrgPath(xorg.getOrgPath());
				newPeopleInfo.setPeopleState(PeopleInfoState.APPROVAL_PENDING.getValue());
				try {
					// The loop consumes roleGroupInfos: afterwards it holds only newly added
					// groups, and deleteRoleGroupSids holds removed ones. For example, old {A,B}
					// and new {B,C} log C as added and A as deleted.
					String[] roleGroupSids = poService.getRoleGroupSidsbyPeopleSid(this.peopleInfo.getSid());
					RoleGroupInfo rgi = null;
					List<String> deleteRoleGroupSids = new ArrayList<String>();
					//记录新增和删除的岗位，若前后岗位修改一致，则新增和删除均为0
					for(String roleGroupSid : roleGroupSids) {
						if(roleGroupInfos.containsKey(roleGroupSid)) {
							roleGroupInfos.remove(roleGroupSid);
						} else {
							deleteRoleGroupSids.add(roleGroupSid);
						}
					}
					if(roleGroupInfos.size() > 0) {
						logMemo.append("新增所属岗位[");
						Set<String> sids = roleGroupInfos.keySet();
						for (String sid : sids) {
							rgi = roleGroupInfos.get(sid);
							logMemo.append(rgi.getRoleGroupName()).append("(").append(rgi.getSid()).append(");");
						}
						logMemo.append("]。");
					}
					if(deleteRoleGroupSids.size() > 0) {
						logMemo.append("删除所属岗位[");
						for(String deleteRoleGroupSid : deleteRoleGroupSids) {
							// Removed groups are looked up again because they were never in the
							// submitted map; one that no longer resolves is only warned about.
							rgi = this.roleGroupAdm.findRoleGroupInfoBySid(deleteRoleGroupSid, false);
							if(rgi != null) {
								logMemo.append(rgi.getRoleGroupName()).append("(").append(rgi.getSid()).append(");");
							} else {
								this.logger.warn(deleteRoleGroupSid + "获取岗位信息失败，删除岗位日志未记录.");
							}
						}
						logMemo.append("]。");
					}
					
					// The raw submitted list is passed, unknown sids included; a null
					// userRoleGroups becomes an array holding one empty string.
					poService.modifyPeople(newPeopleInfo, (this.userRoleGroups == null ? "" : this.userRoleGroups).split(","));
					ajaxResponse.setStatus("0000");
					ajaxResponse.setAjaxData("人员修改成功!");
					OutputOptLog.operateLog(this.operateLogAdm, 
							LogManageType.MODIFY.getValue(), 
							LogManageObjectType.PEOPLE.getValue(), 
							peopleInfo.getSid(), 
							peopleInfo.getPeopleCode(),
							peopleInfo.getPeopleName(),
							"", logMemo.toString());
				} catch (POException e) {
					logger.error("POException:", e);
				}
			}
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}
	
	/**
	 * Both page collections are cleared first, so the page shows only this call's results.
	 */
	private void initPage(short peopleState) throws POException {
		this.peopleInfoList.clear();
		this.peopleRoleGroupMap.clear();
		
		// The logged-in user is read from the session and used without a null check.
		XPeopleInfo userInfo = (XPeopleInfo) ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
		List<XPeopleInfo> peopleInfos = poService.getPeopleInfoByPeopleState(peopleState);
		if(peopleInfos != null && peopleInfos.size() > 0) {
			//启用权限控制逻辑
			if(this.enablePowerControl) {
				if(!PODefine.ROOTORGANIZESID.equals(userInfo.getOrganizeSid())) {
					logger.info("启用权限控制逻辑...");
					// Non-root users see only people that CheckUtil accepts for their own
					// organization and its descendants.
					peopleInfos = CheckUtil.filterNoPowerInfoOptPeopleInfo(peopleInfos, ownAndChildOrgMap(userInfo));
				}
			}
			for(XPeopleInfo xPeopleInfo : peopleInfos) {
				this.peopleInfoList.add(xPeopleInfo);
				// Role groups are fetched with one lookup per listed person.
				List<RoleGroupInfo> roleGroupInfos = this.roleGroupPeopleAdm.findRoleGroupInfoByPeopleSid(xPeopleInfo.getSid(), false);
				List<String> temp = new ArrayList<String>();
				if(roleGroupInfos != null && roleGroupInfos.size() > 0) {
					for(RoleGroupInfo roleGroupInfo : roleGroupInfos) {
						temp.add(roleGroupInfo.getRoleGroupName());
					}
				}
				// Every listed person gets an entry, possibly an empty list, so the page can look
				// up any sid.
				peopleRoleGroupMap.put(xPeopleInfo.getSid(), temp);
			}
		}
	}
	
	/**
	 * 验证用户修改权限
	 */
	private boolean checkEditUserAuth() throws POException {
		// Returns true only when the admin list is non-empty, the target orgNo equals the editor's
		// own orgNo, the editor is not root, and a selected group sid is in the admin list. For
		// example, admin list [G1] with selection "G2,G1" returns true.
		List<String> adminGroupList = this.poAuthConfig.getAdminGroupList();
		if (adminGroupList != null && adminGroupList.size() > 0) {
			XPeopleInfo xPeopleInfo = (XPeopleInfo) ServletActionContext
					.getRequest().getSession().getAttribute("XPEOPLEINFO");
			if (orgNo == null || !orgNo.equals(xPeopleInfo.getOrgNo())
					|| PODefine.ROOTORGANIZESID.equals(xPeopleInfo.getOrganizeSid())) 
				return false;
			if (this.userRoleGroups != null && this.userRoleGroups.length() > 0) {
				String[] roleGroups = this.userRoleGroups.split(",");
				for (String groupSid : roleGroups) {
					if (adminGroupList.contains(groupSid))
						return true;
				}
				return false;
			}
		}
		return false;
	}
		
	/**
	 * 验证当前用户是否有权审批该人员(与列表页权限控制一致)
	 */
	private boolean hasApprovePower(PeopleInfo target) throws POException {
		// Mirrors the initPage filter by passing the single target through the same CheckUtil
		// call, so a person can be decided only if they would appear in the caller's list.
		if(!this.enablePowerControl) {
			return true;
		}
		XPeopleInfo userInfo = (XPeopleInfo) ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
		if(PODefine.ROOTORGANIZESID.equals(userInfo.getOrganizeSid())) {
			return true;
		}
		List<XPeopleInfo> checkList = new ArrayList<XPeopleInfo>();
		checkList.add((XPeopleInfo) PeopleInfoFactory.getAdapter(target, XPeopleInfo.class));
		List<XPeopleInfo> allowed = CheckUtil.filterNoPowerInfoOptPeopleInfo(checkList, ownAndChildOrgMap(userInfo));
		return allowed != null && allowed.size() > 0;
	}

	/**
	 * 当前用户所属机构及其全部下级机构的sid
	 */
	private Map<String, String> ownAndChildOrgMap(XPeopleInfo userInfo) throws POException {
		// Used as a set of organization sids, each key equal to its value; the user's own
		// organization is always included, even with no children.
		Map<String, String> orgMap = new HashMap<String, String>();
		orgMap.put(userInfo.getOrganizeSid(), userInfo.getOrganizeSid());
		XOrganizeInfo[] xOrganizeInfos = poService.getAllChildOrgBySid(userInfo.getOrganizeSid());
		if(xOrganizeInfos != null && xOrganizeInfos.length > 0) {
			for(XOrganizeInfo xOrganizeInfo : xOrganizeInfos) {
				orgMap.put(xOrganizeInfo.getSid(), xOrganizeInfo.getSid());
			}
		}
		return orgMap;
	}

	public void setPoService(IPOService poService) {
		this.poService = poService;
	}

	public void setRoleGroupPeopleAdm(IRoleGroupPeopleAdm roleGroupPeopleAdm) {
		this.roleGroupPeopleAdm = roleGroupPeopleAdm;
	}

	/**
	 * Injected setting; see enablePowerControl.
	 */
	public void setEnablePowerControl(Boolean enablePowerControl) {
		this.enablePowerControl = enablePowerControl;
	}
	
	public List<XPeopleInfo> getPeopleInfoList() {
		return peopleInfoList;
	}

	public void setPeopleInfoList(List<XPeopleInfo> peopleInfoList) {
		this.peopleInfoList = peopleInfoList;
	}

	public Map<String, List<String>> getPeopleRoleGroupMap() {
		return peopleRoleGroupMap;
	}

	public void setPeopleRoleGroupMap(Map<String, List<String>> peopleRoleGroupMap) {
		this.peopleRoleGroupMap = peopleRoleGroupMap;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getOptFlag() {
		return optFlag;
	}

	public void setOptFlag(String optFlag) {
		this.optFlag = optFlag;
	}

	public void setPeopleInfoAdm(IPeopleInfoAdm peopleInfoAdm) {
		this.peopleInfoAdm = peopleInfoAdm;
	}

	public void setOperateLogAdm(IOperateLogAdm operateLogAdm) {
		this.operateLogAdm = operateLogAdm;
	}

	public void setOrganizeInfoAdm(IOrganizeInfoAdm organizeInfoAdm) {
		this.organizeInfoAdm = organizeInfoAdm;
	}

	public PeopleInfo getPeopleInfo() {
		return peopleInfo;
	}

	/**
	 * Bound from the edit form; saveEditPeople reads its sid, code and name from here.
	 */
	public void setPeopleInfo(PeopleInfo peopleInfo) {
		this.peopleInfo = peopleInfo;
	}

	public String getOrgSid() {
		return orgSid;
	}

	public void setOrgSid(String orgSid) {
		this.orgSid = orgSid;
	}
	
	public String getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}

	public Map<String, Boolean> getExcludeGroupMap() {
		return excludeGroupMap;
	}

	public void setExcludeGroupMap(Map<String, Boolean> excludeGroupMap) {
		this.excludeGroupMap = excludeGroupMap;
	}

	public List<RoleGroupInfo> getPeopleRoleGroupList() {
		return peopleRoleGroupList;
	}

	public void setPeopleRoleGroupList(List<RoleGroupInfo> peopleRoleGroupList) {
		this.peopleRoleGroupList = peopleRoleGroupList;
	}

	public List<RoleGroupInfo> getRoleGroupList() {
		return roleGroupList;
	}

	public void setRoleGroupList(List<RoleGroupInfo> roleGroupList) {
		this.roleGroupList = roleGroupList;
	}

	public void setPoAuthConfig(POAuthConfig poAuthConfig) {
		this.poAuthConfig = poAuthConfig;
	}

	public String getUserRoleGroups() {
		return userRoleGroups;
	}

	/**
	 * Comma-separated role group sids chosen on the edit form.
	 */
	public void setUserRoleGroups(String userRoleGroups) {
		this.userRoleGroups = userRoleGroups;
	}

	public void setRoleGroupAdm(IRoleGroupAdm roleGroupAdm) {
		this.roleGroupAdm = roleGroupAdm;
	}

	public void setRoleAdm(IRoleAdm roleAdm) {
		this.roleAdm = roleAdm;
	}
}
