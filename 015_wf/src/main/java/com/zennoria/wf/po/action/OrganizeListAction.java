/*
 * Serves the organization tree for the management page as JSON written directly to the response.
 * getOrganizeList loads every organization, or only those up to the configured level, and stores a
 * sid-to-orgNo map in the session. It then picks a power controller to render the visible tree:
 * the first entry of powerControlMap whose key is among the current user's power sids, else the
 * default controller. searchOrgList and initRoleGroupInOrg both work on the list stored in the
 * session under "parentOrgList". searchOrgList filters that list by keyword, adds every ancestor
 * of the matches, and builds nested JSON through getJsonString, getOrgTree and getChildJson.
 * exportAllPeople asks the service to export one organization's people and records an operation
 * log.
 */
package com.zennoria.wf.po.action;

import com.zennoria.wf.base.action.BasePageAction;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.po.powercontrol.AbstractPOPowerControl;
import com.zennoria.wf.po.powercontrol.DefaultPOPowerCotrol;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 系统管理界面左侧机构树的显示
 */
public class OrganizeListAction extends BasePageAction
{
	private WFLogger logger = WFLogger.getLogger(this.getClass());

	private IOrganizeInfoAdm biz;
	private IPOService poService;
	private String jsonFormatOutput;
	private String completeWords;// 自动补全查询的字符串

	String orgListToJson = null;

	private static final long serialVersionUID = 8930170635627203801L;

	List<RoleGroupInfo> roleGroupList = new ArrayList<RoleGroupInfo>();

	private String orgId;
	/**
	 * Default controller, used when no powerControlMap key matches or the matching controller
	 * yields null; checkOrgTypeMap fills its org type map lazily.
	 */
	private AbstractPOPowerControl poPowerContol = new DefaultPOPowerCotrol();
	/**
	 * A LinkedHashMap keeps insertion order, and getOrganizeList stops at the first key the user
	 * holds, so order decides which controller wins.
	 */
	private Map<String, AbstractPOPowerControl> powerControlMap = new LinkedHashMap<String, AbstractPOPowerControl>();
	
	/**
	 * "*" means no level limit; any other value must parse as an int or getOrganizeList throws
	 * NumberFormatException.
	 */
	private String orgViewLevelLimit = "*";
	private IOperateLogAdm operateLog;

	/**
	 * 获取机构树
	 * 
	 * @return
	 * @throws POException
	 * @throws IOException
	 */
	public String getOrganizeList() throws IOException, POException {
		// Makes sure the default controller has type names before it renders.
		checkOrgTypeMap();

		// The session must hold XPEOPLEINFO, because userInfo is dereferenced below without a null
		// check.
		XPeopleInfo userInfo = (XPeopleInfo) ServletActionContext
				.getRequest().getSession().getAttribute("XPEOPLEINFO");

		// 先把所有的机构查询出来，看情况是否需要过滤层级机构
		logger.info("OrganizeListAction getOrganizeList()开始查询机构信息");
		long start = System.currentTimeMillis();
		List<OrganizeInfo> orgList = null;
		
		logger.info("OrganizeListAction getOrganizeList()获取机构级别："+orgViewLevelLimit);
		if ("*".equals(orgViewLevelLimit)) {
			orgList = biz.getAllOrganizeInfos(false);
		} else {
			int orgLevel = Integer.parseInt(orgViewLevelLimit);
			orgList = biz.getAllOrganizeInfosByLevel(orgLevel, false);
		}
		
		// Holds only the organizations loaded here, so a level limit also narrows the
		// ORG_SID_NO_MAP session entry.
		Map<String, String> orgMap = new HashMap<String, String>();
		for (OrganizeInfo organizeInfo : orgList) {
			orgMap.put(organizeInfo.getSid(), organizeInfo.getOrgNo());
		}
		ServletActionContext.getRequest().getSession()
				.setAttribute("ORG_SID_NO_MAP", orgMap);
		long end = System.currentTimeMillis();
		logger.info("OrganizeListAction getOrganizeList() 查询机构信息完成，用时:"+(end-start)+"ms");
		
		// 进行页面展示控制
		// 根据机构权限促控制器类型，默认显示所有的机构
		start = System.currentTimeMillis();
		String jsonFormat = null;
		List<String> sids = poService.getPowerSidsByPeopleId(userInfo.getSid());
		Set<String> keys = powerControlMap.keySet();
		// Example: with map keys A then B and user sids [B, A], A's controller is used, since
		// iteration follows the map's order and breaks at the first hit.
		for (String key : keys) {
			if (sids.contains(key)) {
				AbstractPOPowerControl tempPoPowerContol = powerControlMap.get(key);
				jsonFormat = tempPoPowerContol.getVisibleOrgJsonByCondition(userInfo.getOrganizeSid(), orgList);
				break;
			}
		}
		//如果jsonFormat还是等于null，采用默认方式获取树
		if(jsonFormat==null){
			jsonFormat = poPowerContol.getVisibleOrgJsonByCondition(userInfo.getOrganizeSid(), orgList);
		}
		end = System.currentTimeMillis();
		logger.info("OrganizeListAction getOrganizeList() 选择机构人员权限控制器,整理机构树,生成json串共用时:"+(end-start)+"ms");

		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8"); // 转码
			// 将对应的JSON字符串以流的形式输出到前台呈现
			out = response.getOutputStream();
			byte[] jsonBytes = jsonFormat.getBytes("UTF-8");
			out.write(jsonBytes);
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
		// Null means Struts renders no view; the response body is already complete.
		return null;
	}
	
	/**
	 * 检查每种机构类型info是否存在，没有则获取一遍
	 */
	private void checkOrgTypeMap(){
		// Loads type names only while the map is unset. If findAllOrgType returns null or throws
		// POException, the map stays unset and the next call tries again.
		if(poPowerContol.getOrgTypeMap() == null){
			try {
				List<OrgType> list = biz.findAllOrgType(false);
				Map<String, String> orgTypeMap = new HashMap<String, String>();
				if(list != null){
					for(OrgType orgType : list){
						orgTypeMap.put(orgType.getSid(), orgType.getOrgTypeName());
					}
					poPowerContol.setOrgTypeMap(orgTypeMap);
				}
			} catch (POException e) {
				logger.error("获取所有的机构类型出现错误");
			}
		}
	}

	/**
	 * 在内存中将机构ID与机构绑定，组成一颗机构树
	 * 
	 * @param orgList
	 * @return
	 * @throws POException
	 */
	private String getJsonString(Collection<OrganizeInfo> orgList)
			throws POException {
		// 找到根节点
		OrganizeInfo root = null;
		// The root is the organization whose sid equals PODefine.ROOTORGANIZESID; without it the
		// output is "[]" even if other organizations are present.
		for (OrganizeInfo org : orgList) {
			if (org.getSid().equals(PODefine.ROOTORGANIZESID)) {
				root = org;
				break;
			}
		}
		if (root == null) {
			return "[]";
		}

		// 获取所有机构及父机构的对应关系，防止循环查询数据库
		long start = System.currentTimeMillis();
		// Grouping children by parent sid once lets the recursion below look up children in memory
		// per node.
		Map<String, List<OrganizeInfo>> tree = getOrgTree(orgList);
		long end = System.currentTimeMillis();
		logger.info("内存整理机构树用时:"+(end-start)+"ms");

		List<Map<Object, Object>> jsonList = new ArrayList<Map<Object, Object>>();
		// Only the root starts open. The "sid" key carries orgNo, which is the value
		// initRoleGroupInOrg later compares against orgId.
		Map<Object, Object> rootOrg = new LinkedHashMap<Object, Object>();
		rootOrg.put("name", root.getOrgName());
		rootOrg.put("open", true);
		rootOrg.put("sid", root.getOrgNo());
		rootOrg.put("ico", ServletActionContext.getRequest().getContextPath() + "/common/images/open.png");

		// Children are keyed by the parent's sid, because getParentOrg holds a parent sid.
		List<OrganizeInfo> newChildren = tree.get(root.getSid());
		if (newChildren != null && newChildren.size() > 0) {
			List<Map<Object, Object>> childList = getChildJson(newChildren,
					tree);
			rootOrg.put("children", childList);
		}
		jsonList.add(rootOrg);
		JSONArray j = JSONArray.fromObject(jsonList);
		String jsonFormat = j.toString();
		return jsonFormat;
	}

	/**
	 * 将所有的机构放到一个Map中（key为parentSid,value为该父机构下的所有子机构列表）
	 * 
	 * @param orgList
	 * @return
	 */
	private Map<String, List<OrganizeInfo>> getOrgTree(
			Collection<OrganizeInfo> orgList) {
		Map<String, List<OrganizeInfo>> tree = new HashMap<String, List<OrganizeInfo>>();
		for (OrganizeInfo org : orgList) {
			String parentSid = org.getParentOrg();
			// Organizations with no parent, such as the root, are not filed under any parent.
			if (parentSid == null || parentSid.equals("")) {
				continue;
			}
			List<OrganizeInfo> children = tree.get(parentSid);
			if (children == null) {
				children = new ArrayList<OrganizeInfo>();
				tree.put(parentSid, children);
			}
			// Children keep the order of the input collection, which sets the order of nodes in
			// the JSON.
			children.add(org);
		}
		return tree;
	}

	/**
	 * 递归查询所有的子机构
	 * 
	 * @param children
	 * @param tree
	 * @return
	 * @throws POException
	 */
	private List<Map<Object, Object>> getChildJson(
			List<OrganizeInfo> children,
			Map<String, List<OrganizeInfo>> tree) throws POException {
		List<Map<Object, Object>> result = new ArrayList<Map<Object, Object>>();
		for (OrganizeInfo childOrg : children) {
			Map<Object, Object> childMap = new LinkedHashMap<Object, Object>();
			childMap.put("name", childOrg.getOrgName());
			childMap.put("open", false);
			childMap.put("sid", childOrg.getOrgNo());
			childMap.put("ico", ServletActionContext.getRequest().getContextPath() + "/common/images/open.png");
			List<OrganizeInfo> newChildren = tree.get(childOrg.getSid());
			if (newChildren != null && newChildren.size() > 0) {
				// Recursion depth equals tree depth; parent links must form a tree, since a cycle
				// would make this recursion never end.
				List<Map<Object, Object>> list = getChildJson(newChildren, tree);
				childMap.put("children", list);
			}
			result.add(childMap);
		}
		return result;
	}

	/**
	 * 模糊查询符合条件的机构列表
	 * 
	 * @return
	 * @throws IOException
	 * @throws POException
	 */
	public String searchOrgList() throws IOException, POException {
		// Relies on "parentOrgList" being in the session; if it is absent, either branch fails on
		// the null list.
		@SuppressWarnings("unchecked")
		List<OrganizeInfo> orgList = (List<OrganizeInfo>) ServletActionContext
				.getRequest().getSession().getAttribute("parentOrgList");
		String jsonFormat = null;
		// A null or empty keyword renders the whole session list.
		if (!StringUtils.isEmpty(this.completeWords)) {
			Map<String, OrganizeInfo> result = new LinkedHashMap<String, OrganizeInfo>();
			String keyword = this.completeWords.trim();
			for (OrganizeInfo org1 : orgList) {
				// Case-sensitive substring match on the trimmed keyword; the LinkedHashMap keyed
				// by sid keeps match order and drops duplicates.
				if (org1.getOrgName().contains(keyword)) {
					result.put(org1.getSid(), org1);
				}
			}
			// 根据子机构逐层找到所有的父机构
			Map<String, OrganizeInfo> allOrgsMap = new HashMap<String, OrganizeInfo>();
			for (OrganizeInfo org1 : orgList) {
				allOrgsMap.put(org1.getSid(), org1);
			}

			// Each pass adds one missing ancestor until none is left. Example: match C under B
			// under root R: pass one adds B, pass two adds R, pass three returns null. The
			// ancestors let getJsonString find the root and link the matches; with no matches the
			// output is "[]".
			OrganizeInfo parent = findParents(allOrgsMap, result);
			while (parent != null) {
				result.put(parent.getSid(), parent);
				parent = findParents(allOrgsMap, result);
			}
			jsonFormat = getJsonString(result.values());
		} else {
			jsonFormat = getJsonString(orgList);
		}
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8"); // 转码
			// 将对应的JSON字符串以流的形式输出到前台呈现
			out = response.getOutputStream();
			byte[] jsonBytes = jsonFormat.getBytes("UTF-8");
			out.write(jsonBytes);
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return null;
	}

	/**
	 * 从所有机构的信息中，找到childSet中尚未包含的一个父机构，仅找出一层父机构，然后继续进行查找
	 * 
	 * @param all
	 * @param childSet
	 * @return
	 */
	private OrganizeInfo findParents(Map<String, OrganizeInfo> all,
			Map<String, OrganizeInfo> childSet) {
		// A returned parent is never already in childSet, so each call adds a new entry and the
		// loop in searchOrgList ends after at most all.size() passes.
		for (OrganizeInfo org : childSet.values()) {
			// 父机构已在集合中，则跳过
			if (childSet.containsKey(org.getParentOrg())) {
				continue;
			}
			OrganizeInfo parent = all.get(org.getParentOrg());
			if (parent != null) {
				return parent;
			}
		}
		return null;
	}

	/**
	 * 查询机构下的所有角色的名称和编号信息
	 */
	public String initRoleGroupInOrg() throws POException {
		@SuppressWarnings("unchecked")
		List<OrganizeInfo> orgList = (List<OrganizeInfo>) ServletActionContext
				.getRequest().getSession().getAttribute("parentOrgList");
		if (orgList != null) {
			for (OrganizeInfo org1 : orgList) {
				// orgId is matched against orgNo, the value the tree JSON sends as "sid".
				if (org1.getOrgNo().equals(orgId)) {
					OrgType tempOrgType = biz.findOrgTypeBySid(org1.getOrgType(), false);
					Map<String, RoleGroupInfo> mapList = tempOrgType
							.getRoleGroupInfos();
					// The list is rebuilt for each matching organization, so if two share an
					// orgNo, the last one's role groups remain.
					roleGroupList = new ArrayList<RoleGroupInfo>();
					Set<String> sets = mapList.keySet();
					Iterator<String> its = sets.iterator();
					while (its.hasNext()) {
						String key = its.next();
						// Keeps only role groups whose state equals NORMAL; null entries are
						// skipped.
						if (mapList.get(key) != null
								&& AMDefine.RoleGroupInfoState.NORMAL
										.getValue() == mapList.get(key)
										.getRoleGroupState().shortValue()) {
							roleGroupList.add(mapList.get(key));
						}
					}
				}
			}
			return "roleGroup";
		}
		// A missing session list leaves roleGroupList as it was, yet the same view name is
		// returned.
		return "roleGroup";
	}
	
	/**
	 * 机构导出人员岗位对照表
	 */
	public String exportAllPeople() throws POException{
		// A blank orgId falls back to the current user's organization sid from the session.
		if(com.zennoria.wf.common.util.StringUtils.isNullOrBlank(orgId)){
			XPeopleInfo userInfo = (XPeopleInfo) ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
			orgId = userInfo.getOrganizeSid();
		}
		this.poService.exportPeopleByOrgSid(orgId);
		// 记录安全日志
		OutputOptLog.operateLog(operateLog,
				POAMDefine.LogManageType.EXPORT.getValue(),
				POAMDefine.LogManageObjectType.PEOPLE.getValue(), "", "", "", "", "导出机构人员岗位对照表.");
		logger.info("exportAllPeople() successfull...");
		return null;
	}

	public void setBiz(IOrganizeInfoAdm biz) {
		this.biz = biz;
	}

	public String getOrgListToJson() {
		return orgListToJson;
	}

	public void setOrgListToJson(String orgListToJson) {
		this.orgListToJson = orgListToJson;
	}

	public String getJsonFormatOutput() {
		return jsonFormatOutput;
	}

	public void setJsonFormatOutput(String jsonFormatOutput) {
		this.jsonFormatOutput = jsonFormatOutput;
	}

	public String getCompleteWords() {
		return completeWords;
	}

	public void setCompleteWords(String completeWords) {
		this.completeWords = completeWords;
	}

	public List<RoleGroupInfo> getRoleGroupList() {
		return roleGroupList;
	}

	public void setRoleGroupList(List<RoleGroupInfo> roleGroupList) {
		this.roleGroupList = roleGroupList;
	}
 
	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	
	public void setPoPowerContol(AbstractPOPowerControl poPowerContol) {
		this.poPowerContol = poPowerContol;
	}

	public void setPoService(IPOService poService) {
		this.poService = poService;
	}

	/**
	 * @return the powerControlMap
	 */
	public Map<String, AbstractPOPowerControl> getPowerControlMap() {
		return powerControlMap;
	}

	/**
	 * @param powerControlMap the powerControlMap to set
	 */
	public void setPowerControlMap(
			Map<String, AbstractPOPowerControl> powerControlMap) {
		this.powerControlMap = powerControlMap;
	}

	/**
	 * 注入时限制显示的机构最大层级数字
	 * @param orgViewLevelLimit the orgViewLevelLimit to set
	 */
	public void setOrgViewLevelLimit(String orgViewLevelLimit) {
		// Expects "*" or an integer string, as parsed in getOrganizeList.
		this.orgViewLevelLimit = orgViewLevelLimit;
	}
	
	public void setOperateLog(IOperateLogAdm operateLog) {
		this.operateLog = operateLog;
	}
}
