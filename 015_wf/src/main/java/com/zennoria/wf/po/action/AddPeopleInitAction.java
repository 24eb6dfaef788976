/*
 * Builds the role-group list that the add-employee page offers for the department named by orgSid.
 * Both action methods look up that department and its department type. They keep only the type's
 * role groups whose state is NORMAL, then publish the department as currOrganizeInfo and the
 * groups as roleGroupList for the view. addPeopleInit also sorts the groups by orderId. For a
 * session user outside the root department, it also loads excludeGroupMap from poAuthConfig.
 * orgSid, orgBiz and poAuthConfig must be set before either method runs.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.po.util.POAuthConfig;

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

/**
 * 
 * <p>
 * 类描述: 添加员工角色Action
 * </p>
 */
public class AddPeopleInitAction extends ActionSupport {

	WFLogger logger = WFLogger.getLogger(AddPeopleInitAction.class);

	private IPeopleInfoAdm biz;

	private IRoleGroupAdm roleGroupBiz;

	String userCode;

	String userName;

	String orgSid;

	String userRoleGroup;

	/**
	 * Set only when the orgSid lookup finds a department; otherwise it keeps its previous value,
	 * null by default.
	 */
	private OrganizeInfo currOrganizeInfo;

	List<RoleGroupInfo> roleGroupList = new ArrayList<RoleGroupInfo>();

	List<OrganizeInfo> orgList = new ArrayList<OrganizeInfo>();

	private IOrganizeInfoAdm orgBiz;

	private POAuthConfig poAuthConfig;

	/**
	 * Stays an empty map unless addPeopleInit runs for a user whose department is not the root
	 * department.
	 */
	private Map<String, Boolean> excludeGroupMap = new HashMap<String, Boolean>();

	private static final long serialVersionUID = 8930170635627203801L;

	public String addPeopleInit() throws IOException, POException, AMException {
		logger.debug("AddPeopleInitAction addPeopleInit() 操作开始...");

		// When no department is found, the method skips everything below and returns SUCCESS at
		// the end with roleGroupList unchanged.
		OrganizeInfo currOrg = this.orgBiz.findOrganizeInfoBySid(this.orgSid,
				false);
		if (currOrg != null) {
			// The session must hold an XPEOPLEINFO entry here, since its organize sid is read
			// without a null check.
			XPeopleInfo xPeopleInfo = (XPeopleInfo) ServletActionContext
					.getRequest().getSession().getAttribute("XPEOPLEINFO");
			// 非根部门用户才使用排除岗位列表
			if (!PODefine.ROOTORGANIZESID.equals(xPeopleInfo
					.getOrganizeSid())) {
				// 读取排除岗位列表
				excludeGroupMap = poAuthConfig.getExcludeGroup();
				logger
						.info(new StringBuilder(
								"排除岗位列表功能启动，排除岗位列表数为：").append(
								excludeGroupMap.size()).toString());
			}
			// 设置当前所选部门对象
			this.currOrganizeInfo = currOrg;
			// 根据部门对象获取部门类型
			OrgType orgType = this.orgBiz.findOrgTypeBySid(currOrg
					.getOrgType(), false);
			// 获取角色组Map
			Map<String, RoleGroupInfo> mapList = orgType.getRoleGroupInfos();
			// 初始化角色于组列表对象
			this.roleGroupList = new ArrayList<RoleGroupInfo>();
			// 获取全部角色组集合
			Set<String> sets = mapList.keySet();
			// 获取全部角色组的迭代器
			Iterator<String> its = sets.iterator();
			// Collects the NORMAL groups before sorting, so roleGroupList is replaced only when at
			// least one group passes.
			List<RoleGroupInfo> tempGroupInfos = new ArrayList<RoleGroupInfo>();

			String key;
			while (its.hasNext()) {
				key = its.next();
				// 只有角色组为正常状态的，才能加入到角色组列表
				if (mapList.get(key) != null
						&& AMDefine.RoleGroupInfoState.NORMAL.getValue() == mapList
								.get(key).getRoleGroupState().shortValue()) {
					// An entry passes only if it is non-null and its state, taken as a short,
					// equals NORMAL; a non-null entry must have a non-null state and orderId.
					tempGroupInfos.add(mapList.get(key));
				}
			}
			// 对角色于组信息按排序字段进行排序
			if (tempGroupInfos.size() > 0) {
				RoleGroupInfo roleGroupInfos[] = tempGroupInfos
						.toArray(new RoleGroupInfo[tempGroupInfos.size()]);
				// Orders the groups by orderId in ascending order.
				Arrays.sort(roleGroupInfos, new Comparator<RoleGroupInfo>() {
					public int compare(RoleGroupInfo o1, RoleGroupInfo o2) {
						if (o1 instanceof RoleGroupInfo
								&& o2 instanceof RoleGroupInfo) {
							// Both values are shorts widened to int, so the subtraction cannot
							// overflow. For orderIds 3 and 1 it gives 2, so the group with orderId
							// 1 comes first.
							return o1.getOrderId().shortValue()
									- o2.getOrderId().shortValue();
						} else {
							// Reached only when an argument is null, because instanceof fails on
							// null; such an entry is then treated as equal to the other.
							return 0;
						}
					}
				});
				// The list is a view over the sorted array, so it keeps the orderId order.
				this.roleGroupList = Arrays.asList(roleGroupInfos);
			}
			logger.debug("AddPeopleInitAction addPeopleInit() 岗位列表获取成功...");
			return SUCCESS;
		}
		// Same result code as the found case, so the view cannot tell the two apart from the
		// return value.
		return SUCCESS;
	}

	/**
	 * 初始化部门关联类型的到角色组
	 */
	public String initOrgTypeToRoleGroup() throws POException {
		// 获取当前所选部门对象
		OrganizeInfo currOrg = this.orgBiz.findOrganizeInfoBySid(this.orgSid,
				false);
		// Same lookup and NORMAL filter as addPeopleInit, but with no sorting and no exclusion
		// map. The list keeps the key iteration order of the type's role-group map.
		if (currOrg != null) {
			// 设置当前所选部门对象
			this.currOrganizeInfo = currOrg;
			// 根据部门对象获取部门类型
			OrgType orgType = this.orgBiz.findOrgTypeBySid(currOrg
					.getOrgType(), false);
			// 获取角色组Map
			Map<String, RoleGroupInfo> mapList = orgType.getRoleGroupInfos();
			// 初始化角色于组列表对象
			this.roleGroupList = new ArrayList<RoleGroupInfo>();
			// 获取全部角色组集合
			Set<String> sets = mapList.keySet();
			// 获取全部角色组的迭代器
			Iterator<String> its = sets.iterator();
			String key;
			while (its.hasNext()) {
				key = its.next();
				// 只有角色组为正常状态的，才能加入到角色组列表
				if (mapList.get(key) != null
						&& AMDefine.RoleGroupInfoState.NORMAL.getValue() == mapList
								.get(key).getRoleGroupState().shortValue()) {
					// Adds straight to the fresh list, so a department with no NORMAL groups
					// leaves roleGroupList empty, not stale.
					this.roleGroupList.add(mapList.get(key));
				}
			}
			// 返回SUCCESS:视图显示这里算出的岗位列表roleGroupList
			return SUCCESS;
		}
		return SUCCESS;
	}

	public IPeopleInfoAdm getBiz() {
		return biz;
	}

	public void setBiz(IPeopleInfoAdm biz) {
		this.biz = biz;
	}

	public IRoleGroupAdm getRoleGroupBiz() {
		return roleGroupBiz;
	}

	public void setRoleGroupBiz(IRoleGroupAdm roleGroupBiz) {
		this.roleGroupBiz = roleGroupBiz;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserRoleGroup() {
		return userRoleGroup;
	}

	public void setUserRoleGroup(String userRoleGroup) {
		this.userRoleGroup = userRoleGroup;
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

	public IOrganizeInfoAdm getOrgBiz() {
		return orgBiz;
	}

	public void setOrgBiz(IOrganizeInfoAdm orgBiz) {
		this.orgBiz = orgBiz;
	}

	public String getOrgSid() {
		return orgSid;
	}

	public void setOrgSid(String orgSid) {
		this.orgSid = orgSid;
	}

	public OrganizeInfo getCurrOrganizeInfo() {
		return currOrganizeInfo;
	}

	public void setCurrOrganizeInfo(OrganizeInfo currOrganizeInfo) {
		this.currOrganizeInfo = currOrganizeInfo;
	}

	public Map<String, Boolean> getExcludeGroupMap() {
		return excludeGroupMap;
	}

	public void setExcludeGroupMap(Map<String, Boolean> excludeGroupMap) {
		this.excludeGroupMap = excludeGroupMap;
	}

	/**
	 * Only a setter is provided; addPeopleInit reads the exclusion list through this config.
	 */
	public void setPoAuthConfig(POAuthConfig poAuthConfig) {
		this.poAuthConfig = poAuthConfig;
	}

}
