/*
 * Struts2 action for managing role groups (岗位). It lists and searches groups, picks one for the
 * detail view, and adds or updates groups along with their roles, org types and mutual-exclusion
 * links. It also batch-deletes groups only when they have no links left, and validates forms over
 * AJAX. Request values reach the String and array fields through setters, and the services are
 * injected the same way. View methods return a result name; delRoles, validateRoleGroup and
 * exportRoleGroups return null, and the first two write a plain UTF-8 text reply straight to the
 * servlet response. Mutex links are kept on both sides: saving one group also rewrites the mutex
 * map of every partner it gains or loses.
 */
package com.zennoria.wf.am.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.am.IAMService;
import com.zennoria.wf.core.service.am.IPowerAdm;
import com.zennoria.wf.core.service.am.IRoleAdm;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * RoleGroupInfo":"岗位"的Action类
 * 
 */
public class RoleGroupAction extends ActionSupport{
	WFLogger logger = WFLogger.getLogger(RoleGroupAction.class);
	private IRoleAdm roleBiz;
	private IOrganizeInfoAdm orgBiz;
	private IPeopleInfoAdm peopleInfoAdm;
	private String detailSid;
	private IPowerAdm powerBiz;
	/** 岗位集合 */
	private List<RoleGroupInfo> allRoleGroupList;
	/**
	 * Group shown by the "detail" result; add and update reload it from the store after saving so
	 * the view sees the persisted state.
	 */
	private RoleGroupInfo detailGroup;
	/**
	 * Form-bound group (name, memo, sid) read by search, add, update and validation; initUpdate
	 * fills it from editId for the edit form.
	 */
	private RoleGroupInfo gourpInfo;
	private String operateFlag;
	private IAMService amBiz;
	
	private IRoleGroupAdm roleGroupBiz;
	
	private IRoleGroupPeopleAdm roleGroupPeopleAdm;
	/** 刷新树标识 */
	private String refreshTree;
	/**用于标识批量删除岗位的ID,这些Id之间是用逗号分隔的*/
	private String delIds;
	/**角色集合*/
	private List<RoleInfo> allRoleList;
	/**
	 * Sids of the roles, org types and mutex partner groups picked on the add or edit form;
	 * validateRoleGroup clears all three after it replies.
	 */
	private String []roles;
	private String[] orgTypes;
	private String[] mutexGroup;
	List<OrgType> allOrgTypeList;
	private String editId;	
	private String validateMsg;
	/**
	 * Selects the validation branch: only "add" or "edit" is accepted, and any other value gets
	 * the invalid-request reply.
	 */
	private String validateType;
	/**
	 * Comma-separated role sids that judgeMutex checks pair by pair for role conflicts.
	 */
	private String rolesString;
	
	/**
	 * Comma-separated sids of the chosen mutex groups, checked during edit validation against
	 * groups that people already hold.
	 */
	private String mutexGroupStr;
	
	/**
	 * Comma-separated org type sids still selected on the edit form; any type the stored group has
	 * that is missing here counts as removed.
	 */
	private String orgTypeStr;
	
	private String resourceId;
	/**
	 * 进入岗位管理界面
	 * @return
	 * @throws AMException
	 */
	public String initRoleGroup() throws AMException
	{		
		// The false flag is passed unchanged to the service, as in the other lookups in this
		// action.
		allRoleGroupList=roleGroupBiz.getAllRoleGroups(false);		
		return "index";
	}
	/**
	 * 刷新岗位列表
	 * @return
	 * @throws AMException
	 */
	public String ajaxRoleList() throws AMException
	{		
		allRoleGroupList=roleGroupBiz.getAllRoleGroups(false);		
		return "ajaxRoleList";
	}
	
	/**
	 * 根据岗位名称模糊查询相关岗位列表 
	 * @return
	 */
	public String searchRoleGroup()
	{
		// Starts empty, so a missing gourpInfo or a failed query still gives the list view an
		// empty list rather than null.
		allRoleGroupList = new ArrayList<RoleGroupInfo>();
		if(null!=gourpInfo)
		{
			String roleGroupName=gourpInfo.getRoleGroupName();
			// Loads every group in NORMAL state ordered by orderId; the name filter runs in Java
			// below, not in the query.
			String hql = "from RoleGroupInfo rgi where rgi.roleGroupState = '"+AMDefine.RoleGroupInfoState.NORMAL.getValue()+"'" ;
			hql += " order by rgi.orderId ";
			try
			{
				List<RoleGroupInfo> groups = roleGroupBiz.findByHQL(hql);
				if(StringUtils.isNotEmpty(roleGroupName))
				{
					// 按岗位名称进行模糊匹配
					if(groups != null)
					{
						for(RoleGroupInfo group : groups)
						{
							// Case-sensitive substring match: a search for "财务" keeps "财务主管", and
							// a group with a null name never matches.
							if(StringUtils.contains(group.getRoleGroupName(), roleGroupName))
							{
								allRoleGroupList.add(group);
							}
						}
					}
				}else
				{
					// An empty search name returns all normal groups unfiltered, which may be null
					// if the service returns null.
					allRoleGroupList = groups;
				}
			}catch(AMException e)
			{
				logger.error("AMException:",e);
			}
		}		
		return "ajaxRoleList";
	}
	
	/**
	 * 根据传回的要查看明细的岗位ID,取界面点击了哪个岗位的明细
	 * @return
	 */
	public String toDetail()
	{
		if(StringUtils.isNotEmpty(detailSid))
		{
			// Reads allRoleGroupList as it is already set on this instance; if no sid matches,
			// detailGroup keeps its earlier value.
			for(RoleGroupInfo group:allRoleGroupList)
			{
				if(detailSid.equals(group.getSid()))
				{
					detailGroup=group;
				}
			}
		}else
		{
			// With no sid given, the first group is shown, so the list must hold at least one
			// entry here.
			detailGroup=allRoleGroupList.get(0);
		}	
		// An empty flag tells the detail view not to reload the tree, unlike add and update, which
		// set it to "true".
		refreshTree="";
		return "detail";
	}
	/**
	 * 初始化进入岗位添加页面
	 * @return
	 * @throws AMException
	 * @throws POException 
	 */
	public String initAdd() throws AMException, POException
	{
		allRoleGroupList = roleGroupBiz.getAllRoleGroups(false);
		allRoleList = roleBiz.getAllRoles(false);
		List<OrgType> list=orgBiz.findAllOrgType(false);
		allOrgTypeList=list;
		validateMsg = "";
		return "add";
	}
	/**
	 * 执行提交岗位添加操作
	 * @return
	 * @throws AMException 
	 */
	public String doAdd() throws AMException
	{
		RoleGroupInfo addGroup = gourpInfo;
		if(null!=addGroup) {
			// Name and memo must both be non-null, because trim is called on each without a check.
			addGroup.setRoleGroupName(addGroup.getRoleGroupName().trim());
			addGroup.setMemo(addGroup.getMemo().trim());
			// Only the sid is set on each RoleInfo, which is enough to stand for the link;
			// repeated sids collapse into one map key.
			Map<String,RoleInfo> roleInfos = new HashMap<String,RoleInfo>();
			if(roles!=null&&roles.length>0) {
				for(String roleId:roles) {
					RoleInfo currRole = new RoleInfo();
					currRole.setSid(roleId);
					roleInfos.put(roleId, currRole);
				}
			}
			Map<String,OrgType> types = new HashMap<String,OrgType>();
			if(orgTypes!=null&&orgTypes.length>0) {
				for(String typeId:orgTypes) {
					OrgType currType = new OrgType();
					currType.setSid(typeId);
					types.put(typeId, currType);
				}
			}
			
			// The sid is set first: each chosen group is loaded, gets this group added to its own
			// mutex map under that sid, and is saved after the new group is created.
			addGroup.setSid(SIDCreator.getUUID());
			Map<String,RoleGroupInfo> mutexRoleGouptInfos = new HashMap<String, RoleGroupInfo>();
			if(mutexGroup != null && mutexGroup.length > 0){
				for(String groupId : mutexGroup){
					// Each chosen sid must exist, because the loaded group is used without a null
					// check.
					RoleGroupInfo tempRoleGroupInfo = roleGroupBiz.findRoleGroupInfoBySid(groupId, false);
					tempRoleGroupInfo.getMutexRoleGouptInfos().put(addGroup.getSid(), addGroup);
					mutexRoleGouptInfos.put(groupId,tempRoleGroupInfo);
				}
			}
			addGroup.setRoleInfos(roleInfos);
			addGroup.setOrgTypes(types);
			addGroup.setMutexRoleGouptInfos(mutexRoleGouptInfos);
			addGroup.setRoleGroupState(AMDefine.RoleGroupInfoState.NORMAL.getValue());
			// Picks any group holding the current maximum orderId so the new group sorts last.
			List<RoleGroupInfo> maxOrderRoleGroup = roleGroupBiz.findByHQL("select r from RoleGroupInfo r where r.orderId  = (select max(orderId) from RoleGroupInfo)");
			if(maxOrderRoleGroup != null && maxOrderRoleGroup.size()>0){
				// Worked example: a maximum of 7 gives 8. The short cast wraps, so a maximum of
				// 32767 would give -32768.
				addGroup.setOrderId((short) (maxOrderRoleGroup.get(0).getOrderId() + 1));
			}else {
				addGroup.setOrderId((short) 1);
			}
			
			// The new group is created before its partners are saved, because each partner's mutex
			// map now refers to it.
			roleGroupBiz.create(addGroup);
			for(RoleGroupInfo tempRG : mutexRoleGouptInfos.values())
			{
				roleGroupBiz.update(tempRG);
			}
			
			detailGroup = roleGroupBiz.findRoleGroupInfoBySid(addGroup.getSid(),false);
		}	
		refreshTree="true";
		return "detail";
	}
	
	/**
	 * 进入岗位编辑页面
	 * @return
	 * @throws AMException
	 * @throws POException 
	 */
	public String initUpdate() throws AMException, POException
	{
		allRoleList = roleBiz.getAllRoles(false);
		List<OrgType> list=orgBiz.findAllOrgType(false);
		gourpInfo =roleGroupBiz.findRoleGroupInfoBySid(editId, false);
		allOrgTypeList=list;
		validateMsg = "";
		return "edit";
	}
	
	/**
	 * 执行岗位编辑提交操作
	 * @return
	 * @throws AMException
	 */
	public String doUpdate() throws AMException
	{
		// 找到要编辑的岗位信息,取出其原有的互斥岗位关联,如果修改后与原来的岗位关联完全不相干了,则要改变之前关联的那个岗位的互斥岗位列表
		RoleGroupInfo updateGroup = gourpInfo;
		if(null!=updateGroup)
		{
			updateGroup.setRoleGroupName(updateGroup.getRoleGroupName().trim());
			updateGroup.setMemo(updateGroup.getMemo().trim());
			// The stored copy supplies the mutex links in place before this edit, so dropped
			// partners can be found.
			RoleGroupInfo oldRoleGroupInfo = roleGroupBiz.findRoleGroupInfoBySid(updateGroup.getSid(),false);
			Map<String,RoleGroupInfo> oldMutexRoleGroupInfo = oldRoleGroupInfo.getMutexRoleGouptInfos();
			Map<String,RoleInfo> roleInfos =new HashMap<String, RoleInfo>();
			if(roles!=null&&roles.length>0)
			{
				for(String roleId:roles)
				{
					RoleInfo currRole = new RoleInfo();
					currRole.setSid(roleId);
					roleInfos.put(roleId, currRole);
				}
			}
			updateGroup.setRoleInfos(roleInfos);
			
			Map<String,OrgType> types = new HashMap<String, OrgType>();
			if(orgTypes!=null&&orgTypes.length>0)
			{
				for( String typeId:orgTypes)
				{
					OrgType currType = new OrgType();
					currType.setSid(typeId);
					types.put(typeId, currType);
				}
			}
			updateGroup.setOrgTypes(types);
			Map<String,RoleGroupInfo> mutexRoleGouptInfos = new HashMap<String, RoleGroupInfo>();
			if(mutexGroup != null && mutexGroup.length > 0){
				for(String groupId : mutexGroup){
					RoleGroupInfo tempRoleGroupInfo = roleGroupBiz.findRoleGroupInfoBySid(groupId, false);
					tempRoleGroupInfo.getMutexRoleGouptInfos().put(updateGroup.getSid(), updateGroup);
					mutexRoleGouptInfos.put(groupId,tempRoleGroupInfo);
					// Partners kept in the new selection are removed from the old map, leaving
					// only the partners this edit drops.
					if(oldMutexRoleGroupInfo.containsKey(groupId)){
						oldMutexRoleGroupInfo.remove(groupId);
					}
				}
			}
			updateGroup.setMutexRoleGouptInfos(mutexRoleGouptInfos);
			
			roleGroupBiz.update(updateGroup);
			// Every partner still selected, old or new, is saved with this group in its mutex map.
			for(RoleGroupInfo tempRG : mutexRoleGouptInfos.values())
			{
				roleGroupBiz.update(tempRG);
			}
			// Worked example: old partners {A,B} and new {B,C}. B and C were saved above, and only
			// A is left here, so this group is removed from A's map.
			for(RoleGroupInfo tempRGI : oldMutexRoleGroupInfo.values())
			{
				if(tempRGI != null){
					Map<String,RoleGroupInfo> tempMutexRGI = tempRGI.getMutexRoleGouptInfos();
					tempMutexRGI.remove(updateGroup.getSid());
					tempRGI.setMutexRoleGouptInfos(tempMutexRGI);
					roleGroupBiz.update(tempRGI);
				}
			}
			detailGroup = roleGroupBiz.findRoleGroupInfoBySid(updateGroup.getSid(),false);
		}	
		refreshTree="true";
		return "detail";
	}
	
	/**
	 * 批量删除岗位
	 * @return
	 * @throws AMException 
	 * @throws IOException 
	 */
	public String delRoles() throws AMException, IOException
	{
	    // Each sid must exist, because the loaded group is used without a null check.
	    String[] dels=delIds.split(",");
	    String executeQuery = "删除成功！";
		OutputStream replyOut=null;
		HttpServletResponse response;
		try
		{
			boolean flag = true;
		    for(String roleGroupSid:dels){
		    	RoleGroupInfo tempRoleGroupInfo = roleGroupBiz.findRoleGroupInfoBySid(roleGroupSid, false);
		    	// Checks run in this order: mutex links, roles, org types, people. The reply gives
		    	// the first link found, and the loop stops at the first blocked group.
		    	if(tempRoleGroupInfo.getMutexRoleGouptInfos().size()>0){
		    		executeQuery = "当前删除岗位中还存在互斥岗位，请先解除关联后再操作!";
		    		flag = false;
		    		break;
		    	}else if(tempRoleGroupInfo.getRoleInfos().size()>0){
		    		executeQuery = "当前删除岗位中还存在关联角色，请先解除关联后再操作!";
		    		flag = false;
		    		break;
		    	}else if(tempRoleGroupInfo.getOrgTypes().size()>0){
		    		executeQuery = "当前删除岗位中还存在关联机构类型，请先解除关联后再操作!";
		    		flag = false;
		    		break;
		    	}else{
		    		List<PeopleInfo> peopleInfos = roleGroupPeopleAdm.findPeopleInfoByRoleGroupSid(roleGroupSid, false);
		    		if(peopleInfos!=null && peopleInfos.size()>0){
		    			executeQuery = "当前删除岗位中还存在关联人员，请先解除关联后再操作!";
		    			flag = false;
			    		break;
		    		}
		    	}
		    }
		    // All or nothing: the whole batch is deleted only when no group in it is blocked.
		    if(flag){
			    roleGroupBiz.deleteByIds(dels);
		    }
		}catch(AMException e)
		{
			executeQuery = "岗位删除失败，请联系管理员!";
			logger.error("AMException:",e);
		}catch(POException e)
		{
			executeQuery = "岗位删除失败，请联系管理员!";
			logger.error("POException:",e);
		}
		 finally 
	      {
	         // Runs in finally, so the client always gets a message, whether success, blocked or
	         // failure; an IOException here propagates to the caller.
	         try {
	        	response = ServletActionContext.getResponse();
				replyOut =response.getOutputStream();
				response.setContentType("text/html; charset=UTF-8");
				byte[] msgBytes = executeQuery.getBytes("UTF-8");
				replyOut.write(msgBytes);
				replyOut.flush();
	         }
	         finally 
	         {
	            if (replyOut != null)
	            {
	               replyOut.close();
	            }

	         }
	      }
		// Returning null tells Struts no view follows, since the reply has already been written.
		return null;
	}

	/**
	 * 验证岗位名称是否已存在
	 */
	public String validateRoleGroup(){
		OutputStream replyOut=null;
		try{
			validateMsg = "success";
			// Looks the name up after trimming, matching the trim that add and update apply before
			// saving.
			RoleGroupInfo tempGroup = roleGroupBiz.findRoleGroupInfoByGroupName(gourpInfo.getRoleGroupName().trim(), false);
			// The client reads the literal "success" as a pass; any other text is the error
			// message to display.
			if("add".equals(validateType)){
				if(tempGroup != null){
					validateMsg = "该岗位名称已存在！";
				}
				
				if("success".equals(validateMsg)){
					if(rolesString!=null&&rolesString.length()>0){
						validateMsg=judgeMutex();
					}
				}
				
			}else if("edit".equals(validateType)){
				// On edit, a name match blocks the save only when it belongs to a different group,
				// so keeping the current name passes.
				if(tempGroup != null && !tempGroup.getSid().equals(gourpInfo.getSid()) ){
					validateMsg = "该岗位名称已存在！";
				}
				
				if("success".equals(validateMsg)){
					if(rolesString!=null&&rolesString.length()>0){
						validateMsg = judgeMutex();
					}
				}
				
				RoleGroupInfo oldRoleGroupInfo = roleGroupBiz.findRoleGroupInfoBySid(gourpInfo.getSid(),false);
				// Removing the still-selected sids from this map leaves only the org types the
				// edit drops.
				Map<String,OrgType> orgTypesMap = oldRoleGroupInfo.getOrgTypes();
				if("success".equals(validateMsg)){
					if(orgTypesMap.size()>0){
						List<String> orgTypeList = new ArrayList<String>();
						if(orgTypeStr!=null && orgTypeStr.length()>0){
							String[] orgTypeSids = orgTypeStr.split(",");
							for(String orgTypeSid : orgTypeSids){
								if(orgTypesMap.containsKey(orgTypeSid)){
									orgTypesMap.remove(orgTypeSid);
								}
							}
						}
						orgTypeList.addAll(orgTypesMap.keySet());
						if(orgTypeList.size()>0){
							// Blocks the save if any person holding this group sits in an
							// organisation of a dropped org type.
							List<PeopleInfo> listPeopleInfo = peopleInfoAdm.findPeopleInfoByRoleGroupAndOrgTypes(gourpInfo.getSid(), orgTypeList);
							if(listPeopleInfo!=null && listPeopleInfo.size()>0){
								validateMsg = "原适用机构类型的机构下已有人员使用该岗位,不能解除适用机构类型关联!";
							}
						}
					}
				}
				
				
				if("success".equals(validateMsg)){
					if(mutexGroupStr!=null && mutexGroupStr.length()>0){
						String[] tempMutexGroups = mutexGroupStr.split(",");
						// Gathers every group held by anyone who holds this group, including this
						// group itself.
						List<PeopleInfo> peopleInfos = roleGroupPeopleAdm.findPeopleInfoByRoleGroupSid(gourpInfo.getSid(), false);
						Set<String> roleGroupSidSet = new HashSet<String>();
						for(PeopleInfo peopleInfo : peopleInfos){
							List<RoleGroupInfo> roleGroupInfos = roleGroupPeopleAdm.findRoleGroupInfoByPeopleSid(peopleInfo.getSid(), false);
							for(RoleGroupInfo roleGroupInfo : roleGroupInfos){
								roleGroupSidSet.add(roleGroupInfo.getSid());
							}
						}
						for(String tempMutexGroup : tempMutexGroups){
							// Worked example: if person P holds this group and G2, choosing G2 as
							// a mutex partner is rejected.
							if(roleGroupSidSet.contains(tempMutexGroup)){
								validateMsg = "所选互斥岗位已经被某个人同时拥有，不能设为互斥岗位!";
								break;
							}
						}
					}
				}
			}else{
				validateMsg = "当前请求无效，请检查！";
			}
		}catch(AMException e){
			logger.error("AMException:",e);
			validateMsg = "请求验证失败!";
		}catch(POException e){
			logger.error("POException:",e);
			validateMsg = "请求验证失败!";
		}finally{
			try {
				HttpServletResponse response = ServletActionContext.getResponse();
				replyOut =response.getOutputStream();
				response.setContentType("text/html; charset=UTF-8");
				byte[] msgBytes = validateMsg.getBytes("UTF-8");
				replyOut.write(msgBytes);
				replyOut.flush();
			} catch (IOException e) {
				logger.error("IOException:",e);
			}finally 
			{
				if (replyOut != null)
				{
					try {
						replyOut.close();
					} catch (IOException e) {
						logger.error("IOException:",e);
					}
				}

			}
		}
		// Clears the form arrays after the reply has been written; none of them is read in this
		// method.
		mutexGroup = null;
		roles=null;
		orgTypes=null;
		return null;
	}
	
	/**
	 * Returns "success" when no two of the listed roles conflict; otherwise it returns a message
	 * naming the first pair found.
	 */
	private String judgeMutex() throws AMException{
		String[] roleSids = rolesString.split(",");
		for(String roleSid:roleSids){
			RoleInfo roleInfo = roleBiz.findRoleInfoBySid(roleSid, false);
			Map<String,RoleInfo> mutexRoleInfoMap = roleInfo.getMutexRoleInfos();
			// Each role's mutex map is checked against every listed sid, so a conflict is found
			// whichever role of the pair records it.
			for(String tempRoleSid:roleSids){
				if(mutexRoleInfoMap.containsKey(tempRoleSid)){
					RoleInfo tempRoleInfo = roleBiz.findRoleInfoBySid(tempRoleSid,false);
					// The second role is loaded only to get its name for the message.
					return "所选"+roleInfo.getRoleName()+"与"+tempRoleInfo.getRoleName()+"互斥，无法提交!";
				}
			}
		}
		return "success";
	}
			    	
	/**
	 * 执行岗位数据导出操作
	 * @throws AMException
	 */
	public String exportRoleGroups() throws AMException
	{
		logger.info("exportRoleGroups() successful...");
		amBiz.exportRoleGroupsAndRoles();
		return null;
	}
	public IRoleAdm getRoleBiz() {
		return roleBiz;
	}
	public void setRoleBiz(IRoleAdm roleBiz) {
		this.roleBiz = roleBiz;
	}
	public String getDetailSid() {
		return detailSid;
	}
	public void setDetailSid(String detailSid) {
		this.detailSid = detailSid;
	}
	public IPowerAdm getPowerBiz() {
		return powerBiz;
	}
	public void setPowerBiz(IPowerAdm powerBiz) {
		this.powerBiz = powerBiz;
	}
	public List<RoleGroupInfo> getAllRoleGroupList() {
		return allRoleGroupList;
	}
	public void setAllRoleGroupList(List<RoleGroupInfo> allRoleGroupList) {
		this.allRoleGroupList = allRoleGroupList;
	}
	public String getOperateFlag() {
		return operateFlag;
	}
	public void setOperateFlag(String operateFlag) {
		this.operateFlag = operateFlag;
	}
	
	public IAMService getAmBiz()
	{
		return amBiz;
	}
	public void setAmBiz(IAMService amBiz)
	{
		this.amBiz = amBiz;
	}
	public IRoleGroupAdm getRoleGroupBiz() {
		return roleGroupBiz;
	}
	public void setRoleGroupBiz(IRoleGroupAdm roleGroupBiz) {
		this.roleGroupBiz = roleGroupBiz;
	}
	
	public String getRefreshTree() {
		return refreshTree;
	}
	public void setRefreshTree(String refreshTree) {
		this.refreshTree = refreshTree;
	}
	public String getDelIds() {
		return delIds;
	}
	public void setDelIds(String delIds) {
		this.delIds = delIds;
	}
	public RoleGroupInfo getDetailGroup() {
		return detailGroup;
	}
	public void setDetailGroup(RoleGroupInfo detailGroup) {
		this.detailGroup = detailGroup;
	}
	public List<RoleInfo> getAllRoleList() {
		return allRoleList;
	}
	public void setAllRoleList(List<RoleInfo> allRoleList) {
		this.allRoleList = allRoleList;
	}
	public RoleGroupInfo getGourpInfo() {
		return gourpInfo;
	}
	public void setGourpInfo(RoleGroupInfo gourpInfo) {
		this.gourpInfo = gourpInfo;
	}
	public String[] getRoles() {
		return roles;
	}
	public void setRoles(String[] roles) {
		this.roles = roles;
	}
	public String[] getOrgTypes() {
		return orgTypes;
	}
	public void setOrgTypes(String[] orgTypes) {
		this.orgTypes = orgTypes;
	}
	public String[] getMutexGroup() {
		return mutexGroup;
	}
	public void setMutexGroup(String[] mutexGroup) {
		this.mutexGroup = mutexGroup;
	}
	public List<OrgType> getAllOrgTypeList() {
		return allOrgTypeList;
	}
	public void setAllOrgTypeList(List<OrgType> allOrgTypeList) {
		this.allOrgTypeList = allOrgTypeList;
	}
	public IOrganizeInfoAdm getOrgBiz() {
		return orgBiz;
	}
	public void setOrgBiz(IOrganizeInfoAdm orgBiz) {
		this.orgBiz = orgBiz;
	}
	public String getEditId() {
		return editId;
	}
	public void setEditId(String editId) {
		this.editId = editId;
	}
	public String getValidateMsg() {
		return validateMsg;
	}
	public void setValidateMsg(String validateMsg) {
		this.validateMsg = validateMsg;
	}
	public String getValidateType() {
		return validateType;
	}
	public void setValidateType(String validateType) {
		this.validateType = validateType;
	}
	public String getRolesString() {
		return rolesString;
	}
	public void setRolesString(String rolesString) {
		this.rolesString = rolesString;
	}

	private static final long serialVersionUID = 8930321115627203801L;
	
	public void setRoleGroupPeopleAdm(IRoleGroupPeopleAdm roleGroupPeopleAdm) {
		this.roleGroupPeopleAdm = roleGroupPeopleAdm;
	}
	
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	
	public String getMutexGroupStr() {
		return mutexGroupStr;
	}
	public void setMutexGroupStr(String mutexGroupStr) {
		this.mutexGroupStr = mutexGroupStr;
	}
	
	public String getOrgTypeStr() {
		return orgTypeStr;
	}
	
	public void setOrgTypeStr(String orgTypeStr) {
		this.orgTypeStr = orgTypeStr;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setPeopleInfoAdm(IPeopleInfoAdm peopleInfoAdm) {
		this.peopleInfoAdm = peopleInfoAdm;
	}
}
