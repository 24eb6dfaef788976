/*
 * Struts action for role administration: listing and searching roles, showing one role, creating,
 * editing and deleting roles, checking names and mutex rules, and returning power trees as JSON.
 * Methods that return a result name fill fields such as roleList, detail, allRoleGroupList,
 * roleInfo and resourceIds, and the view reads them through the getters. The tree, delete and
 * validate methods write straight to the servlet response and return null, so no view is rendered.
 * Mutex links are kept on both roles: add and update put the edited role into each chosen
 * partner's map and save that partner as well.
 */
package com.zennoria.wf.am.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.am.common.AmBeanUtil;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.po.RoleGroupPeople;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.am.IAMService;
import com.zennoria.wf.core.service.am.IPowerAdm;
import com.zennoria.wf.core.service.am.IRoleAdm;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

public class RoleManagerAction extends ActionSupport {
	WFLogger logger = WFLogger.getLogger(RoleManagerAction.class);
	private IRoleAdm role;
	/**
	 * Filled by the list methods; roleDetail also reads it when no detailSid is given.
	 */
	private List<RoleInfo> roleList;
	private String detailSid;
	private RoleInfo detail;
	private IPowerAdm powerBiz;
	private IRoleGroupPeopleAdm roleGroupPeopleAdm;
	private List<RoleGroupInfo> allRoleGroupList;
	private String operateFlag;
	private IAMService amService;
	private IRoleGroupAdm roleGroupBiz;
	private RoleInfo roleInfo;
	private String[] roleGroups;
	private String[] mutexRoles;
	/**
	 * Comma-separated power sids: parsed into PowerInfo stubs by doAdd and doUpdate, and built
	 * from a role's power map by initUpdate.
	 */
	private String resourceIds;
	private String editId;
	/**
	 * Read by the detail view: roleDetail sets it to "" and doAdd and doUpdate set it to "true".
	 */
	private String refreshTree;
	private String delIds;
	/**
	 * Holds "success" or the text of the first failed check; validateRoleGroup writes it to the
	 * response.
	 */
	private String validateMsg;
	private String validateType;
	/**
	 * Comma-separated role-group sids read by judgeMutex; mutexRoleString below holds the chosen
	 * mutex role sids in the same form.
	 */
	private String roleGroupString;
	private String mutexRoleString;

	private String resourceId;

	private static final long serialVersionUID = 8930320635627203801L;

	/**
	 * 初始化角色列表
	 * 
	 * @return
	 * @throws IOException
	 * @throws POException
	 * @throws AMException 
	 */
	public String initRole() throws IOException, POException, AMException {
		roleList = role.getAllRoles(false);
		return "index";
	}

	/**
	 * 刷新角色列表
	 * @return
	 * @throws IOException
	 * @throws POException
	 * @throws AMException 
	 */
	public String ajaxRoleList() throws IOException, POException, AMException {
		roleList = role.getAllRoles(false);
		return "ajaxRoleList";
	}

	/**
	 * 搜索符合条件的角色
	 * 
	 * @return
	 */
	public String searchRole() {
		// If roleInfo is null, or the query throws, the result stays this empty list.
		roleList = new ArrayList<RoleInfo>();
		if (roleInfo != null) {

			String roleName = roleInfo.getRoleName();

			// Only roles in the NORMAL state are fetched, in orderId order; filtering by name is
			// done in memory afterwards.
			String hql = "from RoleInfo ri where  ri.roleState = '"
					+ AMDefine.RoleInfoState.NORMAL.getValue() + "' ";
			hql += " order by ri.orderId ";
			try {
				List<RoleInfo> normalRoles = role.findByHQL(hql);
				// Plain case-sensitive substring match on the name, for example a search for "管理"
				// keeps "系统管理员"; with an empty name every normal role is returned, or null if the
				// query returned null.
				if (StringUtils.isNotEmpty(roleName) && normalRoles != null) {
					// 按角色名称模糊匹配
					List<RoleInfo> matched = new ArrayList<RoleInfo>();
					for (RoleInfo ri : normalRoles) {
						if (ri != null && ri.getRoleName() != null
								&& ri.getRoleName().contains(roleName)) {
							matched.add(ri);
						}
					}
					roleList = matched;
				} else {
					roleList = normalRoles;
				}
			} catch (AMException e) {
				logger.error("AMException:", e);
			}
		}
		return "ajaxRoleList";
	}

	/**
	 * 查询角色详细信息
	 * @return
	 * @throws IOException
	 * @throws POException
	 * @throws AMException 
	 */
	public String roleDetail() throws IOException, POException, AMException {
		// Without detailSid the first entry of roleList is shown, so roleList must already be
		// bound and non-empty for this request.
		if (StringUtils.isNotEmpty(detailSid)) {
			RoleInfo roleInfo = role.findRoleInfoBySid(detailSid, false);
			detail = roleInfo;

		} else {
			detail = roleList.get(0);
		}
		// Unlike doAdd and doUpdate, viewing a role leaves refreshTree empty.
		refreshTree = "";
		return "detail";
	}

	/**
	 * 构建权限树
	 * @return
	 * @throws AMException
	 * @throws IOException
	 */
	public String buildPowerTree() throws AMException, IOException {
		// Needs detail to be set in the same request; a role with no powers produces the JSON text
		// "[]".
		Map<String, PowerInfo> powerInfos = detail.getPowerInfos();
		List<Map<Object, Object>> jsonArray = new ArrayList<Map<Object, Object>>();
		if (powerInfos.size() != 0) {
			// The tree walk starts only from the ROOTPOWERSID entry of the role's own power map.
			Map<String, PowerInfo> root = new HashMap<String, PowerInfo>();
			root.put(AMDefine.ROOTPOWERSID,
					powerInfos.get(AMDefine.ROOTPOWERSID));
			jsonArray = new AmBeanUtil().getAllChild(powerInfos, root, false);
		}
		JSONArray j = JSONArray.fromObject(jsonArray);
		String jsonFormat = j.toString();

		OutputStream out = null;
		try {
			// The JSON goes out as UTF-8 bytes labelled text/html, and the null return tells
			// Struts not to render a result.
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			byte[] jsonBytes = jsonFormat.getBytes("UTF-8");
			out.write(jsonBytes);
			out.flush();
		} finally {
			if (out != null)
				out.close();
		}

		return null;
	}

	/**
	 * 初始化添加角色页面
	 * @return
	 * @throws AMException 
	 * @throws IOException 
	 */
	public String initAddRole() throws AMException, IOException {
		// Loads every role and every role group for the add form's selection lists.
		roleList = role.getAllRoles(false);
		
		List<RoleGroupInfo> all = roleGroupBiz.getAllRoleGroups(false);
		allRoleGroupList = all;
		return "add";
	}

	/**
	 * 执行添加动作
	 * @return
	 * @throws AMException
	 */
	public String doAdd() throws AMException {
		RoleInfo addRole = roleInfo;
		// The bound roleInfo must carry a non-null name and memo, because both are trimmed here.
		addRole.setRoleName(addRole.getRoleName().trim());
		addRole.setMemo(addRole.getMemo().trim());
		addRole.setSid(SIDCreator.getUUID());
		// Groups are passed as stubs that carry only a sid, keyed by that sid, so a repeated sid
		// collapses to one entry.
		Map<String, RoleGroupInfo> roleGroupInfos = new HashMap<String, RoleGroupInfo>();
		if (roleGroups != null && roleGroups.length > 0) {
			for (String groupId : roleGroups) {
				RoleGroupInfo rgi = new RoleGroupInfo();
				rgi.setSid(groupId);
				roleGroupInfos.put(groupId, rgi);
			}
		}
		addRole.setRoleGroupInfos(roleGroupInfos);
		Map<String, RoleInfo> mutexRoleInfos = new HashMap<String, RoleInfo>();
		if (mutexRoles != null && mutexRoles.length > 0) {
			for (String roleId : mutexRoles) {
				// Each chosen partner is loaded and gets the new role in its own mutex map, which
				// makes the link symmetric; the lookup has to return a role.
				RoleInfo mr = role.findRoleInfoBySid(roleId, false);
				mr.getMutexRoleInfos().put(addRole.getSid(), addRole);
				mutexRoleInfos.put(roleId, mr);
			}
		}
		addRole.setMutexRoleInfos(mutexRoleInfos);
		// Empty tokens are dropped, so "p1,,p2" gives the two powers p1 and p2.
		String[] resources = (resourceIds == null ? new String[] {}
				: resourceIds.split(","));
		Map<String, PowerInfo> powerInfos = new HashMap<String, PowerInfo>();
		if (resources != null && resources.length > 0) {
			for (String resource : resources) {
				if (StringUtils.isNotEmpty(resource)) {
					PowerInfo pi = new PowerInfo();
					pi.setSid(resource);
					powerInfos.put(resource, pi);
				}
			}
		}
		addRole.setPowerInfos(powerInfos);
		addRole.setRoleState(AMDefine.RoleInfoState.NORMAL.getValue());
		// The new role is placed after the role with the highest orderId: a maximum of 7 gives 8,
		// and an empty table gives 1. The short cast wraps past 32767, so 32767 + 1 becomes
		// -32768.
		List<RoleInfo> maxOrderRole = role
				.findByHQL("select r from RoleInfo r where r.orderId  = (select max(orderId) from RoleInfo)");
		if (maxOrderRole != null && maxOrderRole.size() > 0) {
			addRole.setOrderId((short) (maxOrderRole.get(0).getOrderId() + 1));
		} else {
			addRole.setOrderId((short) 1);
		}
		// The new role is created before its partners are updated, since each partner's mutex map
		// now holds it.
		role.create(addRole);
		for (RoleInfo roleInfo : mutexRoleInfos.values()) {
			role.update(roleInfo);
		}
		// Reloaded from the service so the detail view shows the stored state rather than the
		// bound form object.
		RoleInfo result = role.findRoleInfoBySid(addRole.getSid(), false);
		detail = result;
		refreshTree = "true";
		return "detail";
	}

	/**
	 * 初始化角色修改页面
	 * @return
	 * @throws AMException
	 */
	public String initUpdate() throws AMException {
		// Loads the group list and the role chosen by editId for the edit form.
		List<RoleGroupInfo> all = roleGroupBiz.getAllRoleGroups(false);
		allRoleGroupList = all;
		roleInfo = role.findRoleInfoBySid(editId, false);
		Map<String, PowerInfo> powerInfos = roleInfo.getPowerInfos();
		if (powerInfos != null && powerInfos.size() > 0) {
			Set<String> keys = powerInfos.keySet();
			StringBuffer sb = new StringBuffer("");
			Iterator<String> keyIterator = keys.iterator();
			while (keyIterator.hasNext()) {
				sb.append(keyIterator.next() + ",");
			}
			// Joins the power sids and cuts the trailing comma: keys p1 and p2 give "p1,p2", in
			// the order the map's key set yields them.
			resourceIds = sb.substring(0, sb.length() - 1);
		} else {
			resourceIds = "";
		}
		return "edit";
	}

	/**
	 * 修改角色
	 * @return
	 * @throws AMException
	 */
	public String doUpdate() throws AMException {
		String currId = editId;
		// Changes are made on the stored role; the bound roleInfo supplies only the new name and
		// memo.
		RoleInfo currRole = role.findRoleInfoBySid(currId, false);
		// Holds the role's current partners. Each partner still selected is removed from this map,
		// so what remains are the partners to unlink. Example: old {A,B} and selected {B,C} leave
		// {A}; B and C get this role in their maps, and A loses it.
		Map<String, RoleInfo> oldMutexRoleInfo = currRole.getMutexRoleInfos();
		Map<String, RoleGroupInfo> roleGroupInfos = new HashMap<String, RoleGroupInfo>();
		if (roleGroups != null && roleGroups.length > 0) {
			for (String groupId : roleGroups) {
				RoleGroupInfo rgi = new RoleGroupInfo();
				rgi.setSid(groupId);
				roleGroupInfos.put(groupId, rgi);
			}
		}
		currRole.setRoleGroupInfos(roleGroupInfos);
		Map<String, RoleInfo> mutexRoleInfos = new HashMap<String, RoleInfo>();
		if (mutexRoles != null && mutexRoles.length > 0) {
			for (String roleId : mutexRoles) {
				RoleInfo mr = role.findRoleInfoBySid(roleId, false);
				mr.getMutexRoleInfos().put(currRole.getSid(), currRole);
				mutexRoleInfos.put(roleId, mr);
				if (oldMutexRoleInfo.containsKey(roleId)) {
					oldMutexRoleInfo.remove(roleId);
				}
			}
		}
		// The role gets a new map, so the removals made in oldMutexRoleInfo never reach the saved
		// role.
		currRole.setMutexRoleInfos(mutexRoleInfos);
		String[] resources = (resourceIds == null ? new String[] {}
				: resourceIds.split(","));
		Map<String, PowerInfo> powerInfos = new HashMap<String, PowerInfo>();
		if (resources != null && resources.length > 0) {
			for (String resource : resources) {
				if (StringUtils.isNotEmpty(resource)) {
					PowerInfo pi = new PowerInfo();
					pi.setSid(resource);
					powerInfos.put(resource, pi);
				}
			}
		}
		currRole.setPowerInfos(powerInfos);
		// roleInfo must be bound with a non-null name and memo.
		currRole.setRoleName(roleInfo.getRoleName().trim());
		currRole.setMemo(roleInfo.getMemo().trim());
		// The role is saved first, then the partners that are still or newly linked, then the
		// dropped partners with this role removed from their maps.
		role.update(currRole);
		for (RoleInfo tempRoleInfo : mutexRoleInfos.values()) {
			role.update(tempRoleInfo);
		}
		for (RoleInfo tempRoleInfo : oldMutexRoleInfo.values()) {
			if (tempRoleInfo != null) {
				Map<String, RoleInfo> mutexRI = tempRoleInfo
						.getMutexRoleInfos();
				mutexRI.remove(currRole.getSid());
				tempRoleInfo.setMutexRoleInfos(mutexRI);
				role.update(tempRoleInfo);
			}
		}
		detail = role.findRoleInfoBySid(currRole.getSid(), false);
		refreshTree = "true";
		return "detail";
	}

	/**
	 * 加载全部权限树
	 * @return
	 * @throws AMException
	 * @throws IOException
	 */
	public String buildAllResourceTree() throws AMException, IOException {
		// The root power must exist; the whole tree is walked from it.
		PowerInfo rootPower = powerBiz.findPowerInfoBySid(
				AMDefine.ROOTPOWERSID, false);
		Map<String, PowerInfo> map = new HashMap<String, PowerInfo>();
		map.put(rootPower.getSid(), rootPower);
		// Unlike buildPowerTree, the walk gets an empty role-power map and a true flag.
		List<Map<Object, Object>> jsonArray = new AmBeanUtil().getAllChild(
				new HashMap<String, PowerInfo>(), map, true);
		JSONArray j = JSONArray.fromObject(jsonArray);
		String jsonFormat = j.toString();

		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			byte[] jsonBytes = jsonFormat.getBytes("UTF-8");
			out.write(jsonBytes);
			out.flush();
		} finally {
			if (out != null)
				out.close();
		}

		return null;
	}

	/**
	 * 删除一个或多个角色
	 * @return
	 * @throws AMException
	 * @throws IOException
	 */
	public String delRoles() throws AMException, IOException {
		// delIds must not be null; empty tokens from the split are skipped in the checks below.
		String[] dels = delIds.split(",");
		OutputStream out = null;
		String message = "删除成功！";
		boolean flag = true;
		try {
			for (String roleSid : dels) {
				if (roleSid == null || "".equals(roleSid)) {
					continue;
				}
				RoleInfo tempRoleInfo = role.findRoleInfoBySid(roleSid, false);
				// The checks run in order for each role: groups, then mutex partners, then powers.
				// The first role that still has any link sets its message and ends the loop, and
				// then none of the listed roles is deleted.
				if (tempRoleInfo.getRoleGroupInfos().size() > 0) {
					flag = false;
					message = "当前删除角色中还与岗位有关联，请先解除关联后再操作!";
					break;
				}
				if (tempRoleInfo.getMutexRoleInfos().size() > 0) {
					flag = false;
					message = "当前删除角色中还存在互斥角色，请先解除关联后再操作!";
					break;
				}
				if (tempRoleInfo.getPowerInfos().size() > 0) {
					flag = false;
					message = "当前删除角色中还拥有权限，请先解除关联后再操作!";
					break;
				}
			}
			if (flag) {
				role.deleteByIds(dels);
			}
		} catch (AMException e) {
			message = "删除角色失败!";
			logger.error("AMException:", e);
		} finally {
			// The message is written as plain UTF-8 text in every case, after success, blocked
			// deletion or a caught failure.
			try {
				HttpServletResponse response = ServletActionContext
						.getResponse();
				out = response.getOutputStream();
				response.setContentType("text/html; charset=UTF-8");
				byte[] jsonBytes = message.getBytes("UTF-8");
				out.write(jsonBytes);
				out.flush();
			} finally {
				if (out != null)
					out.close();
			}

		}
		return null;
	}

	/**
	 * 角色名称唯一性验证
	 * @return
	 * @throws AMException
	 * @throws IOException
	 * @throws POException
	 */
	public String validateRoleGroup() throws AMException, IOException,
			POException {
		validateMsg = "success";
		RoleInfo tempRoleInfo = null;
		// roleInfo must be bound; only the first role found with the trimmed name is checked.
		List<RoleInfo> list = role.findRoleInfoByName(roleInfo.getRoleName()
				.trim(), false);
		if (list != null && list.size() > 0) {
			tempRoleInfo = list.get(0);
		}
		// When adding, any existing role with this name fails the check.
		if ("add".equals(validateType)) {// 增加
			if (tempRoleInfo != null) {
				validateMsg = "该角色名称已存在！";
			}
			if ("success".equals(validateMsg)) {
				if (roleGroupString != null && roleGroupString.length() > 0 && mutexRoleString !=null && mutexRoleString.length() > 0) {
					validateMsg = judgeMutex(roleInfo.getSid());
				}
			}
		} else if ("edit".equals(validateType)) {// 修改
			// When editing, a name match fails only if it belongs to another sid, so a role may
			// keep its own name.
			if (tempRoleInfo != null
					&& !(tempRoleInfo.getSid()).equals(roleInfo.getSid())) {
				validateMsg = "该角色名称已存在！";
			}
			if ("success".equals(validateMsg)) {
				// The mutex check runs only when both the group string and the mutex string are
				// non-empty.
				if (roleGroupString != null && roleGroupString.length() > 0 && mutexRoleString !=null && mutexRoleString.length() > 0) {
					validateMsg = judgeMutex(roleInfo.getSid());
				}
			}
		} else {
			validateMsg = "当前请求无效，请检查！";
		}

		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			byte[] jsonBytes = validateMsg.getBytes("UTF-8");
			out.write(jsonBytes);
			out.flush();
		} finally {
			if (out != null)
				out.close();
		}
		// The bound inputs are cleared after the response has been written.
		roleGroups = null;
		resourceIds = null;
		mutexRoles = null;
		roleInfo = null;
		return null;
	}

	/**
	 * Returns "success" or the first conflict message. A mutex role may not belong to any chosen
	 * group: for groups {G1} and mutex roles {R2}, if G1 contains R2 the message names both.
	 */
	private String judgeMutex(String currRoleSid) throws AMException, POException {
		String tempRoleGroups[] = roleGroupString.split(",");
		String tempMutexRoles[] = mutexRoleString.split(",");
		StringBuilder sb = new StringBuilder();
		for(String roleGroupSid:tempRoleGroups){
			RoleGroupInfo roleGroupInfo = roleGroupBiz.findRoleGroupInfoBySid(roleGroupSid, false);
			Map<String,RoleInfo> roleInfoMap = roleGroupInfo.getRoleInfos();
			for(String roleSid:tempMutexRoles){
				if (roleInfoMap.containsKey(roleSid)) {
					sb.append("所选互斥角色").append(roleInfoMap.get(roleSid).getRoleName()).append("属于所选岗位").append(roleGroupInfo.getRoleGroupName()).append(",无法提交!");
					return sb.toString();
				}
			}
		}
		// Next, for each mutex role that has groups, the people service is asked whether any user
		// holds one of the chosen groups and also one of that role's groups; any match blocks the
		// mutex link.
		for(String tempMutexRole:tempMutexRoles){
			RoleInfo tempRoleInfo = role.findRoleInfoBySid(tempMutexRole, false);
			Map<String,RoleGroupInfo> tempMutexRoleGroups  =  tempRoleInfo.getRoleGroupInfos();
			List<String> roleGroupSidList;
			List<String> mutexRoleGroups;
			// A string of only commas splits to an empty array, so this length check can fail.
			if(tempRoleGroups.length>0 && tempMutexRoleGroups.size()>0){
				roleGroupSidList = Arrays.asList(tempRoleGroups);
				mutexRoleGroups = Arrays.asList(tempMutexRoleGroups.keySet().toArray(new String[tempMutexRoleGroups.size()]));
				 List<RoleGroupPeople> roleGroupPeoples = roleGroupPeopleAdm.findRoleGroupPeopleByCurrRoleGroupAndMutexRoleGroup(roleGroupSidList, mutexRoleGroups);
				if(null!=roleGroupPeoples&&roleGroupPeoples.size()>0){
					return "所选互斥角色的关联岗位与当前角色的关联岗位有被用户同时拥有，不能设为互斥!";
				}
			}
		}
		return "success";
	}

	/**
	 * 导出所有角色
	 * @return
	 * @throws AMException
	 */
	public String exportRoles() throws AMException {
		// Hands the export to amService and returns null, so no view is rendered.
		logger.info("exportRoles() successful...");
		amService.exportRolesAndPower();
		return null;
	}

	/**
	 * Setters receive the services and the bound request parameters; getters expose results to the
	 * views.
	 */
	public IRoleAdm getRole() {
		return role;
	}

	public void setRole(IRoleAdm role) {
		this.role = role;
	}

	public List<RoleInfo> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<RoleInfo> roleList) {
		this.roleList = roleList;
	}

	public String getDetailSid() {
		return detailSid;
	}

	public void setDetailSid(String detailSid) {
		this.detailSid = detailSid;
	}

	public RoleInfo getDetail() {
		return detail;
	}

	public void setDetail(RoleInfo detail) {
		this.detail = detail;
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

	public IAMService getAmService() {
		return amService;
	}

	public void setAmService(IAMService amService) {
		this.amService = amService;
	}

	public IRoleGroupAdm getRoleGroupBiz() {
		return roleGroupBiz;
	}

	public void setRoleGroupBiz(IRoleGroupAdm roleGroupBiz) {
		this.roleGroupBiz = roleGroupBiz;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public String[] getRoleGroups() {
		return roleGroups;
	}

	public void setRoleGroups(String[] roleGroups) {
		this.roleGroups = roleGroups;
	}

	public String[] getMutexRoles() {
		return mutexRoles;
	}

	public void setMutexRoles(String[] mutexRoles) {
		this.mutexRoles = mutexRoles;
	}

	public String getResourceIds() {
		return resourceIds;
	}

	public void setResourceIds(String resourceIds) {
		this.resourceIds = resourceIds;
	}

	public String getEditId() {
		return editId;
	}

	public void setEditId(String editId) {
		this.editId = editId;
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

	public String getValidateType() {
		return validateType;
	}

	public void setValidateType(String validateType) {
		this.validateType = validateType;
	}

	public void setDelIds(String delIds) {
		this.delIds = delIds;
	}
	
	public String getRoleGroupString() {
		return roleGroupString;
	}

	public void setRoleGroupString(String roleGroupString) {
		this.roleGroupString = roleGroupString;
	}

	public String getMutexRoleString() {
		return mutexRoleString;
	}

	public void setMutexRoleString(String mutexRoleString) {
		this.mutexRoleString = mutexRoleString;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setRoleGroupPeopleAdm(IRoleGroupPeopleAdm roleGroupPeopleAdm) {
		this.roleGroupPeopleAdm = roleGroupPeopleAdm;
	}

}
