/*
 * Handles an Ajax request that creates a user in a given organization and writes a plain-text
 * answer straight to the HTTP response. addPeople first checks the required fields and the
 * operator's rights, then checks whether the chosen posts conflict with each other, then checks
 * for a duplicate user code or ID card and for a missing organization, and only then creates the
 * person and the person-to-post links. The injected services and the posted fields (peopleInfo,
 * orgNo, userRoleGroups) are shared state that Struts must fill before addPeople runs. The body is
 * the error text when one was set, otherwise the flag, "1" on success.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.RoleGroupPeople;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.am.IRoleAdm;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;
import com.zennoria.wf.po.factory.PeopleInfoFactory;
import com.zennoria.wf.po.util.CheckUtil;
import com.zennoria.wf.po.util.POAuthConfig;
import com.zennoria.wf.po.util.PasswordEncoder;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 为某一机构创建新的用户。
 **/
public class AddPeopleDoAction extends ActionSupport {
	/**
	 * Each instance holds the data of one request, so these fields are not shared between calls.
	 */
	private WFLogger logger = WFLogger.getLogger(this.getClass());

	private IPeopleInfoAdm peopleAdm;

	private IOrganizeInfoAdm orgAdm;

	private IRoleGroupAdm roleGroupAdm;
	
	private IRoleAdm roleAdm;
	
	private IRoleGroupPeopleAdm roleGroupPeopleAdm;

	/**
	 * Filled from the request through getPeopleInfo/setPeopleInfo; addPeople sets it to null after
	 * use.
	 */
	private PeopleInfo peopleInfo = new PeopleInfo();

	/** 用户所选岗位，以逗号分隔 */
	String userRoleGroups;

	/**
	 * Neither this list nor orgList is read by addPeople, which builds its own local orgList.
	 */
	List<RoleGroupInfo> roleGroupList = new ArrayList<RoleGroupInfo>();

	List<OrganizeInfo> orgList = new ArrayList<OrganizeInfo>();

	private IOperateLogAdm operateLog;

	private POAuthConfig poAuthConfig;
	
	/** 所属机构编号 */
	private String orgNo;
	
	/** 操作者用户编码 */
	private String authUserCode;
	
	/** 是否启用流程审批功能 */
	private Boolean enableOfflineApproveFun = Boolean.FALSE;
	
	/** 操作者监听器集合 */
	private List<IOperateObserver> operateObservers;

	private static final long serialVersionUID = 8930170635627203801L;

	/**
	 * 判断当前操作是否为不允许的添加管理员操作 .
	 * 
	 * @return
	 * @throws POException
	 */
	private boolean checkAddUserAuth() throws POException {
		// With no admin groups configured, the check always passes.
		List<String> adminGroupList = poAuthConfig.getAdminGroupList();
		if (adminGroupList != null && adminGroupList.size() > 0) {
			// The session must hold the logged-in operator's XPeopleInfo under "XPEOPLEINFO".
			XPeopleInfo xPeopleInfo = (XPeopleInfo) ServletActionContext
					.getRequest().getSession().getAttribute("XPEOPLEINFO");
			// 非总行用户为本机构添加用户时，不能分配管理岗位。
			if (orgNo != null && orgNo.equals(xPeopleInfo.getOrgNo())
					&& !PODefine.ROOTORGANIZESID.equals(xPeopleInfo
							.getOrganizeSid())
					&& userRoleGroups != null && userRoleGroups.length() > 0) {
				// For example, with userRoleGroups "g1,g9" and g9 in the admin list, an operator
				// outside the root organization who adds a user to their own organization gets
				// true.
				String[] roleGroups = userRoleGroups.split(",");
				for (String groupSid:roleGroups){
					if (adminGroupList.contains(groupSid)) {
						// 不能创建新的管理员。
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 为某一机构创建新的用户。
	 */
	public String addPeople() throws IOException, POException, AMException {
		// Collects the user and post details that are written to the operation log on success.
		StringBuffer logMemo=new StringBuffer();
		// 错误提示信息
		String errorMsg = "";
		// 标记是否创建成功
		String operFlg = ""; 
		// The checks are chained, so only the first failing check sets errorMsg, and later checks
		// do not run.
		if (StringUtils.isNullOrBlank(peopleInfo.getPeopleCode())) {
			errorMsg = "用户代码不能为空!";
		} else if (StringUtils.isNullOrBlank(peopleInfo.getPeopleName())) {
			errorMsg = "用户名称不能为空!";
		} else if(StringUtils.isNullOrBlank(orgNo)){
			errorMsg = "用户所属机构不能为空!";
		} else if (checkAddUserAuth()) {
			// 检查管理员是否可以添加用户。
			errorMsg = "您不能添加新的管理员!";
		} else {
			// Trims the code and name before they are stored and used in the duplicate check.
			peopleInfo.setPeopleCode(peopleInfo.getPeopleCode().trim());
			peopleInfo.setPeopleName(peopleInfo.getPeopleName().trim());
			// Maps post SID to post; these entries become the person-to-post links created later.
			Map<String,RoleGroupInfo> roleGroupInfos=new HashMap<String,RoleGroupInfo>();
			// Despite its name, this flag blocks creation for any failed check in the post stage,
			// not only for mutual exclusion.
			boolean isMetux=false;
			if (!poAuthConfig.isEnableHeadManageBranchGeneralPeople()) {
				XPeopleInfo  xPeopleInfo=(XPeopleInfo)ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
				// A root-organization operator adding to another organization may proceed only if
				// at least one selected post is an admin post. For example, "g1,g2" with g2 in the
				// admin list clears the flag, while an empty selection or no admin post blocks
				// creation.
				if(xPeopleInfo.getOrganizeSid().equals(PODefine.ROOTORGANIZESID) && !xPeopleInfo.getOrgNo().equalsIgnoreCase(orgNo)){
					if (!StringUtils.isNullOrBlank(userRoleGroups)) {
						String[] groups=userRoleGroups.split(",");
						isMetux=true;
						for (String group:groups) {
							if (poAuthConfig.getAdminGroupList().contains(group)) {
								isMetux=false;
								break;
							}
						}
					}else{
						isMetux=true;
					}
					// operFlg stays empty here, so the response body is just this message.
					if(isMetux){
						errorMsg = "您不能添加其他分行普通柜员!";
					}
				}
			}
			//检查创建用户所选择的岗位是否有互斥关系（有互斥岗位不能同时拥有）
			if(!StringUtils.isNullOrBlank(userRoleGroups)){
				String[] groups=userRoleGroups.split(",");
				if(!isMetux){
					RoleGroupInfo ri=null;
					for (String groupId:groups) {//查询选择的所有岗位信息
						// A SID that finds no post is dropped silently, and no link is created for
						// it.
						ri=roleGroupAdm.findRoleGroupInfoBySid(groupId, false);
						if(ri!=null)
						roleGroupInfos.put(ri.getSid(),ri);
					}
					//判断选择的岗位是否有互斥
					Set<String> groupsKey=roleGroupInfos.keySet();
					Iterator<String> groupsItor=groupsKey.iterator();
					while(groupsItor.hasNext()){
						String key=groupsItor.next();
						RoleGroupInfo rg=roleGroupInfos.get(key);
						Map<String, RoleGroupInfo> mutexRoleGouptInfos=rg.getMutexRoleGouptInfos();
						Set<String> mutexKey=mutexRoleGouptInfos.keySet();
						Iterator<String> mutexItor=mutexKey.iterator();
						while(mutexItor.hasNext()){
							String mk=mutexItor.next();
							//如果找到互斥岗位，且没被删除
							if(!mk.equals(key)&&roleGroupInfos.get(key).getRoleGroupState()!=AMDefine.RoleGroupInfoState.DELETE.getValue()&&mutexRoleGouptInfos.get(mk).getRoleGroupState()!=AMDefine.RoleGroupInfoState.DELETE.getValue()&&roleGroupInfos.containsKey(mk)){
								isMetux=true;
								operFlg = "2"; 
								errorMsg=roleGroupInfos.get(key).getRoleGroupName()+"与"+mutexRoleGouptInfos.get(mk).getRoleGroupName()+"为互斥岗位，不能同时拥有！";
								break;
							}
						}
						// Stops the outer loop after the first conflict, so only one pair is
						// reported.
						if(isMetux)
							break;
					}
				}
				//检查岗位角色互斥
				if(!isMetux){
					// Runs only when no post-level conflict was found; it checks the roles linked
					// to the collected posts.
					isMetux=CheckUtil.checkRoleGroupContainMutexRole(roleGroupInfos,roleAdm);
					if(isMetux)
						errorMsg="所选岗位中关联的角色有互斥角色，不能同时拥有!";
				}
			}
			//所选岗位未发生互斥事件，再进行下一步。
			if(!isMetux){
				// The organization is looked up before the duplicate checks but is tested only
				// after them.
				OrganizeInfo oi = orgAdm.findOrganizeInfoByOrgNo(orgNo, false);
				List<PeopleInfo> exist = peopleAdm.findPeopleInfoByPeopleCode(peopleInfo.getPeopleCode()
						.trim(), false);
				if(exist != null && exist.size() > 0){
					operFlg = "2"; 
					errorMsg = "要创建的用户的用户代码已经存在，不能再次创建!";
				}
				String idCard = peopleInfo.getPeopleIdCard();
				// When both the user code and the ID card already exist, this message replaces the
				// code message.
				if (!StringUtils.isNullOrBlank(idCard)) {
					PeopleInfo tempPeopleInfo= peopleAdm.getPeopleInfoByIdCard(idCard.trim());
					if (tempPeopleInfo != null) {
						operFlg = "2"; 
						errorMsg = "该身份证号已经存在,不能重复添加!";
					}
				}
				
				if(!operFlg.equals("2")){
					if (oi == null) {
						operFlg = "2"; 
						errorMsg = "要创建的用户所在的机构不存在，无法创建!";
					}
					if(!operFlg.equals("2")){
						// The SID must be created first because the initial password is encoded
						// with it as the second argument.
						String userSid = SIDCreator.getUUID();
						peopleInfo.setPwd(new PasswordEncoder().encodePassword(
								PODefine.USER_INITPWD, userSid));
						java.util.Date date = new Date();
						peopleInfo.setLastChangepwdTime(date);
						
						// 根据是否启用流程审批设置新用户状态
						if (enableOfflineApproveFun) {
							logger.info("流程审批功能被开启...");
							peopleInfo.setPeopleState(PODefine.PeopleInfoState.APPROVAL_PENDING.getValue()); 
						} else {
							logger.info("流程审批功能被关闭...");
							peopleInfo.setPeopleState(PODefine.PeopleInfoState.NORMAL.getValue()); 
						}
						
						peopleInfo.setPeopleGender(peopleInfo.getPeopleGender());
						// 初始化默认界面为0
						peopleInfo.setDefaultDesktop((byte)0);
						peopleInfo.setSid(userSid);
						// oi is non-null here because the null case set operFlg to "2" above.
						peopleInfo.setOrganizeInfo(oi.getSid());
						try {
							logMemo.append("用户姓名[").append(peopleInfo.getPeopleName()).append("],用户代码[").append(peopleInfo.getPeopleCode()).append("],");
							
							// 执行添加前的回调
							XPeopleInfo xPeopleInfo = (XPeopleInfo) PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class);
							// Any observer that returns a failure response stops creation. Its
							// message is sent right away and the method returns before anything is
							// stored.
							if (operateObservers != null && operateObservers.size() > 0) {
								for (IOperateObserver operateObserver : operateObservers) {
									OperateResponse operateResponse = operateObserver.addPeopleCheck(xPeopleInfo);
									if (operateResponse != null && OperateResponse.ResponseStatus.failure.equals(operateResponse.getResponseStatus())) {
										operFlg = "2"; 
										errorMsg = operateResponse.getErrMsg();
										sendAjaxResult(operFlg, errorMsg);
										return null;
									}
								}
							}
							
							// The person is stored before the links are created, because each
							// RoleGroupPeople refers to this peopleInfo.
							peopleAdm.create(peopleInfo);							
							// When no posts were selected, the list stays empty and the log
							// records empty brackets.
							List<RoleGroupPeople> roleGroupPeoples = new ArrayList<RoleGroupPeople>();

							Set<String> keys = roleGroupInfos.keySet();
							Iterator<String> it = keys.iterator();
							RoleGroupInfo tempRoleGroupInfo=null;
							logMemo.append("新增所属岗位[");
							while (it.hasNext()) {
								String key = it.next();
								tempRoleGroupInfo=roleGroupInfos.get(key);
								logMemo.append(tempRoleGroupInfo.getRoleGroupName()).append("(").append(tempRoleGroupInfo.getSid()).append(");");
								roleGroupPeoples.add(new RoleGroupPeople(peopleInfo,
										tempRoleGroupInfo));
							}
							logMemo.append("]。");
							roleGroupPeopleAdm.createAll(roleGroupPeoples);
							// Refreshes the organization list kept in the session under
							// "parentOrgList" after a successful create.
							List<OrganizeInfo> orgList = orgAdm
							.findByHQL("from OrganizeInfo  where orgstate = "
									+ PODefine.PeopleInfoState.NORMAL.getValue());
							ServletActionContext.getRequest().getSession()
									.setAttribute("parentOrgList", orgList);
							// Success is marked before logging, so the answer is "1" unless
							// errorMsg is set.
							operFlg = "1";
							// 记录用户操作日志
							OutputOptLog.operateLog(operateLog, POAMDefine.LogManageType.ADD.getValue(), 
									POAMDefine.LogManageObjectType.PEOPLE.getValue(), 
									peopleInfo.getSid(), peopleInfo.getPeopleCode(), 
									peopleInfo.getPeopleName(), authUserCode, logMemo.toString());
						} catch (POException e) {
							// Only POException from the create, link and log steps is caught here;
							// other exceptions propagate to the caller.
							logger.error("创建用户失败", e);
							operFlg = "2"; 
							errorMsg = "创建用户失败!";
						}
					}
				}
			}
		}
		// Drops the posted user object so the values just used are not reused.
		peopleInfo = null;

		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			out = response.getOutputStream();
			byte[] msgBytes;
			// Sends the error text when there is one, otherwise the flag; a blank errorMsg with an
			// empty flag writes an empty body.
			if (StringUtils.isNullOrBlank(errorMsg)){
				msgBytes=operFlg.getBytes("UTF-8");
			}else{
				msgBytes=errorMsg.getBytes("UTF-8");
			}
			out.write(msgBytes);
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
		// Returns null because the response has already been written, so Struts renders no view.
		return null;
	}
	
	/**
	 * 发送Ajax返回数据
	 * @param operFlg
	 * @param errorMsg
	 * @throws IOException
	 */
	private void sendAjaxResult(String operFlg, String errorMsg) throws IOException {
		// Writes the same kind of body as addPeople; used on the observer-veto path, which returns
		// before the shared response code.
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			out = response.getOutputStream();
			byte[] msgBytes;
			if (StringUtils.isNullOrBlank(errorMsg)){
				msgBytes=operFlg.getBytes("UTF-8");
			}else{
				msgBytes=errorMsg.getBytes("UTF-8");
			}
			out.write(msgBytes);
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public String getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}

	public IPeopleInfoAdm getBiz() {
		return peopleAdm;
	}

	/**
	 * The people service is injected under the name "biz", so configuration must use that property
	 * name.
	 */
	public void setBiz(IPeopleInfoAdm biz) {
		this.peopleAdm = biz;
	}

	public IRoleGroupAdm getRoleGroupBiz() {
		return roleGroupAdm;
	}

	public void setRoleGroupBiz(IRoleGroupAdm roleGroupBiz) {
		this.roleGroupAdm = roleGroupBiz;
	}

	public List<RoleGroupInfo> getRoleGroupList() {
		return roleGroupList;
	}

	public void setRoleGroupList(List<RoleGroupInfo> roleGroupList) {
		this.roleGroupList = roleGroupList;
	}

	public List<OrganizeInfo> getOrgList() {
		return orgList;
	}

	public void setOrgList(List<OrganizeInfo> orgList) {
		this.orgList = orgList;
	}

	public PeopleInfo getPeopleInfo() {
		return peopleInfo;
	}

	public void setPeopleInfo(PeopleInfo peopleInfo) {
		this.peopleInfo = peopleInfo;
	}

	public String getUserRoleGroups() {
		return userRoleGroups;
	}

	public void setUserRoleGroups(String userRoleGroups) {
		this.userRoleGroups = userRoleGroups;
	}

	public IOrganizeInfoAdm getAdmBiz() {
		return orgAdm;
	}

	/**
	 * The organization service is injected under the name "admBiz".
	 */
	public void setAdmBiz(IOrganizeInfoAdm admBiz) {
		this.orgAdm = admBiz;
	}

	public IOperateLogAdm getOperateLog() {
		return operateLog;
	}

	public void setOperateLog(IOperateLogAdm operateLog) {
		this.operateLog = operateLog;
	}

	public void setRoleGroupPeopleAdm(IRoleGroupPeopleAdm roleGroupPeopleAdm) {
		this.roleGroupPeopleAdm = roleGroupPeopleAdm;
	}

	public void setRoleAdm(IRoleAdm roleAdm) {
		this.roleAdm = roleAdm;
	}


	public POAuthConfig getPoAuthConfig() {
		return poAuthConfig;
	}

	public void setPoAuthConfig(POAuthConfig poAuthConfig) {
		this.poAuthConfig = poAuthConfig;
	}


	public String getAuthUserCode() {
		return authUserCode;
	}

	public void setAuthUserCode(String authUserCode) {
		this.authUserCode = authUserCode;
	}


	/**
	 * Leaving this unset keeps the FALSE default, so new users start in the normal state.
	 */
	public void setEnableOfflineApproveFun(Boolean enableOfflineApproveFun) {
		this.enableOfflineApproveFun = enableOfflineApproveFun;
	}
	
	/**
	 * Observers run in list order, and the first one that returns a failure ends the request.
	 */
	public void setOperateObservers(List<IOperateObserver> operateObservers) {
		this.operateObservers = operateObservers;
	}

}
