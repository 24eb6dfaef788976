/*
 * Handles detail, add, edit and delete requests for modules in the module tree, and keeps a
 * matching PowerInfo permission record in step with each module. The methods start from
 * biz.getRootModuleInfo() and find modules by walking that in-memory tree with getModuleBySid.
 * Form data arrives through the mi, miSid, showTypes and reIds properties, and results go back
 * through mi, parentList, modulerepeat, errMsg and isrefreshTree. doAdd and doUpdate validate,
 * save the module, then create or rename its power, and on success end in getModuleDetail.
 * doDelete refuses while any role still uses a module's power; otherwise it deletes and writes a
 * plain-text status to the response.
 */
package com.zennoria.wf.mm.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.common.MMDefine;
import com.zennoria.wf.core.model.mm.common.MMException;
import com.zennoria.wf.core.service.am.IPowerAdm;
import com.zennoria.wf.mm.impl.ModuleManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 模块维护操作Action
 */
public class ModuleManagerAction extends ActionSupport {
	private static final long serialVersionUID = 4726371599310503734L;
	/** 日志 */
	private WFLogger logger = WFLogger.getLogger(ModuleManagerAction.class);
	/** 权限操作类 */
	private IPowerAdm powerAdm;
	/**
	 * Source of the module tree and of persistence; getMid() supplies the count queries used for
	 * the duplicate checks.
	 */
	private ModuleManager biz;
	/**
	 * Sid of the module being shown, or of the parent for a new module; the actions also reset it
	 * to the newly saved sid or to empty.
	 */
	private String miSid;
	/** 当前菜单 */
	private ModuleInfo mi;
	/** 父级模块 */
	List<ModuleInfo> parentList;
	/** 要删除的模块Id */
	private String reIds;
	/** 是否要刷新树 */
	private String isrefreshTree;
	/** 名称是否重复 */
	private String modulerepeat;
	/** 显示类型 */
	private List<String> showTypes;

	/** 错误信息 */
	private String errMsg = "";

	/** 支持模块名称重复 */
	private boolean enableModuleNameRepeat = false;

	/**
	 * 模块详情查询
	 * 
	 * @throws MMException
	 */
	public String getModuleDetail() throws MMException {
		// 根据sid查询详情
		// 获得所有模块信息
		ModuleInfo root = biz.getRootModuleInfo();
		// An empty miSid or the root's own sid selects the root; any other sid is searched among
		// the root's descendants, leaving mi null when none matches.
		if ((root != null && root.getSid().equals(miSid))
				|| StringUtils.isEmpty(miSid)) {
			mi = root;
		} else {
			mi = getModuleBySid(miSid, root.getModuleInfos());
		}
		return "detail";
	}

	/**
	 * 初始化新增
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public String InitAdd() {
		isrefreshTree = "";
		errMsg = "";
		try {
			ModuleInfo root = biz.getRootModuleInfo();
			List<ModuleInfo> rootModule = new ArrayList<ModuleInfo>();
			rootModule.add(root);
			List<ModuleInfo> list = new ArrayList<ModuleInfo>();
			// parentList receives the root and every non-deleted module below it, so any of them
			// can be picked as parent.
			getAllChildModule(rootModule, list);
			this.parentList = list;
			mi = new ModuleInfo();
			ModuleInfo parentModuleInfo = new ModuleInfo();
			// Only the sid is set: this placeholder carries miSid into the form, and doAdd later
			// swaps it for the real module found in the tree.
			parentModuleInfo.setSid(miSid);
			mi.setParentModuleInfo(parentModuleInfo);
			modulerepeat = "";
		} catch (MMException e) {
			logger.error("获取模块信息出现错误!");
			errMsg = "取模块信息出现错误!";
		}
		return "add";
	}

	/**
	 * 新增模块
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doAdd() throws Exception {
		// 获取当前模块信息
		ModuleInfo root = biz.getRootModuleInfo();
		// The sid is made up front but only assigned to mi once validation passes.
		String sid = SIDCreator.getUUID();
		/*
		 * 去除首尾空格
		 */
		mi.setName(mi.getName().trim());
		mi.setEntrypoint_url(mi.getEntrypoint_url().trim());
		mi.setShowname(mi.getShowname().trim());
		// 显示类型转化
		if (showTypes != null && showTypes.size() > 0) {
			// Both flags reset to 0, then each listed type turns one on; e.g.
			// ["navigation","taskview"] gives 1 and 1, and unknown strings change nothing.
			mi.setIsNavigation(0);
			mi.setIsTaskView(0);
			// 如果两个都有
			for (String type : showTypes) {
				if (type.equals("navigation")) {
					mi.setIsNavigation(1);
				} else if (type.equals("taskview")) {
					mi.setIsTaskView(1);
				}
			}
		} else {
			mi.setIsNavigation(0);
			mi.setIsTaskView(0);
		}

		modulerepeat = "";

		// 查询数据库里的是否已经存在"相同名称","相同显示名称"的模块
		if (!enableModuleNameRepeat) {
			// Values are escaped by doubling single quotes before going into the HQL literal; a
			// name clash is reported ahead of a showname clash.
			Long moduleName = (Long) biz
					.getMid()
					.execNameQueryCount(
							"select count(*) from ModuleInfo mm where mm.name = '"
									+ escapeHql(mi.getName())
									+ "'   and state != -1");

			Long moduleShowName = (Long) biz
					.getMid()
					.execNameQueryCount(
							"select count(*) from ModuleInfo mm where mm.showname = '"
									+ escapeHql(mi.getShowname())
									+ "'  and state != -1");

			if (moduleName > 0) {
				modulerepeat = "模块名称已经存在！";
			} else if (moduleShowName > 0) {
				modulerepeat = "模块显示名称已经存在！";
			}
		}

		// Each later check overwrites modulerepeat, so with several failures a missing parent
		// outranks a long URL, which outranks a name clash.
		if (mi.getEntrypoint_url().length() > 128) {
			modulerepeat = "模块的url长度不能超过128位！";
		}

		// 从根模块开始查找父模块;找不到时层次和顺序无从确定
		List<ModuleInfo> rootModule = new ArrayList<ModuleInfo>();
		rootModule.add(root);
		// The search list holds the root itself, so the root can be chosen as parent.
		ModuleInfo currParent = getModuleBySid(mi.getParentModuleInfo()
				.getSid(), rootModule);
		if (currParent == null) {
			modulerepeat = "父模块不存在！";
		}

		if (StringUtils.isEmpty(modulerepeat)) {
			Integer maxOrderId = (Integer) biz.getMid().execNameQueryCount(
					"select max(orderId) from ModuleInfo");
			showTypes = null;
			mi.setSid(sid);
			mi.setEntrypoint_type(MMDefine.ENTRYPOINT_TYPE.URL.getValue());
			// 表单未给状态时为起用,免得以后读状态时拆箱出错
			if (mi.getState() == null) {
				mi.setState(MMDefine.ModuleState.NORMAL.getValue());
			}
			if (currParent != null) {
				mi.setParentModuleInfo(currParent);
				// The level is one more than the parent's, e.g. a parent at level 2 gives 3.
				mi.setModuleLevel(currParent.getModuleLevel() + 1);
				// A parent whose child list is null gives orderId 1; otherwise the new module gets
				// the global maximum + 1, e.g. 17 becomes 18.
				mi.setOrderId(currParent.getModuleInfos() == null ? 1
						: (maxOrderId + 1));
			}
			// 保存数据库
			biz.insertModule(mi);
			PowerInfo power = new PowerInfo();
			// The order id passes through its string form into a Short, so a value above 32767
			// throws NumberFormatException.
			power.setOrderId(Short.valueOf(mi.getOrderId().toString()));
			power.setSid(SIDCreator.getUUID());
			power.setResourceId(mi.getSid());
			// The parent's power is looked up by the parent module's sid, so the permission tree
			// mirrors the module tree.
			if (mi.getParentModuleInfo() != null) {
				// 查询父节点POWER
				PowerInfo parentPower = this.powerAdm.findPowerInfoByResourceId(
						mi.getParentModuleInfo().getSid(), false);
				power.setParentPower(parentPower);
			}
			power.setPowerName(mi.getShowname());
			power.setPowerState(AMDefine.PowerInfoState.NORMAL.getValue());
			this.powerAdm.create(power);

			// Pointing miSid at the new module makes getModuleDetail show it, and "refresh" tells
			// the page to reload the tree.
			miSid = sid;
			isrefreshTree = "refresh";
			return getModuleDetail();
		} else {
			// On failure the form is shown again with miSid restored to the chosen parent.
			miSid = mi.getParentModuleInfo().getSid();
			return "add";
		}
	}

	/**
	 * 初始化修改
	 * 
	 * @return
	 * @throws MMException
	 */
	@SuppressWarnings("unchecked")
	public String initUpdate() throws MMException {
		// 获得所有模块信息
		ModuleInfo root = biz.getRootModuleInfo();
		List<ModuleInfo> rootModule = new ArrayList<ModuleInfo>();
		rootModule.add(root);
		ModuleInfo curModule = getModuleBySid(miSid, rootModule);
		mi = curModule;
		List<ModuleInfo> list = new ArrayList<ModuleInfo>();
		list.add(mi.getParentModuleInfo());
		// parentList holds only the current parent, so the edit form does not offer moving the
		// module.
		this.parentList = list;
		isrefreshTree = "";
		modulerepeat = "";
		return "edit";
	}

	/**
	 * 修改模块
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doUpdate() throws Exception {
		this.modulerepeat = "";

		/*
		 * 去除首尾空格
		 */
		mi.setName(mi.getName().trim());
		mi.setEntrypoint_url(mi.getEntrypoint_url().trim());
		mi.setShowname(mi.getShowname().trim());
		// 显示类型转化
		if (showTypes != null && showTypes.size() > 0) {
			mi.setIsNavigation(0);
			mi.setIsTaskView(0);
			// 如果两个都有
			for (String type : showTypes) {
				if (type.equals("navigation")) {
					mi.setIsNavigation(1);
				} else if (type.equals("taskview")) {
					mi.setIsTaskView(1);
				}
			}
		} else {
			mi.setIsNavigation(0);
			mi.setIsTaskView(0);
		}

		// 查询数据库里的是否已经存在"相同名称","相同显示名称"的其他模块
		if (!enableModuleNameRepeat) {
			// The same checks as doAdd, except that the module's own sid is excluded, so saving
			// without renaming does not count as a clash.
			Long moduleName = (Long) biz
					.getMid()
					.execNameQueryCount(
							"select count(*) from ModuleInfo mm where mm.name = '"
									+ escapeHql(mi.getName())
									+ "'  and state != -1 and sid!='"
									+ escapeHql(mi.getSid()) + "'");

			Long moduleShowName = (Long) biz
					.getMid()
					.execNameQueryCount(
							"select count(*) from ModuleInfo mm where mm.showname = '"
									+ escapeHql(mi.getShowname())
									+ "'  and state != -1 and sid!='"
									+ escapeHql(mi.getSid()) + "'");
			if (moduleName > 0) {
				modulerepeat = "模块名称已经存在！";
			} else if (moduleShowName > 0) {
				modulerepeat = "模块显示名已经存在！";
			}
		}

		if (mi.getEntrypoint_url().length() > 128) {
			modulerepeat = "模块的url长度不能超过128位！";
		}

		if (StringUtils.isEmpty(modulerepeat)) {
			showTypes = null;
			// 保存数据库
			biz.update(mi);
			// The power's name follows the module's showname; the power is found by resourceId,
			// which holds the module sid.
			this.powerAdm.execHQLQuery("update PowerInfo p set p.powerName='"
					+ escapeHql(mi.getShowname()) + "' where p.resourceId='"
					+ escapeHql(mi.getSid()) + "' and p.powerState !=-1");
			miSid = mi.getSid();
			isrefreshTree = "refresh";
			return getModuleDetail();
		} else {
			return "edit";
		}
	}

	/**
	 * 删除模块
	 * 
	 * @throws IOException
	 */
	public String doDelete() throws IOException {
		// With an empty reIds nothing is written to the response; the method only resets state and
		// returns null.
		if (StringUtils.isNotEmpty(reIds)) {
			String[] ids = reIds.split(",");
			String message = "success";
			boolean flag = true;
			try {
				// 先检查是否已经使用
				for (String moduleSid : ids) {
					PowerInfo tempPowerInfo = this.powerAdm
							.findPowerInfoByResourceId(moduleSid, false);
					if (tempPowerInfo != null) {
						// powerInfo -> roleInfoMap
						if (tempPowerInfo.getRoleInfos().size() > 0) {
							// 模块正在被角色[admin,ADF],请先解除关联关系!
							message = "warn模块[" + tempPowerInfo.getPowerName()
									+ "]正在被角色[";
							Set<String> keys = tempPowerInfo.getRoleInfos()
									.keySet();
							for (String key : keys) {
								message += tempPowerInfo.getRoleInfos()
										.get(key).getRoleName()
										+ ",";
							}
							// Drops the trailing comma, e.g. "...[admin,ADF," becomes
							// "...[admin,ADF".
							message = message.substring(0, message.length() - 1);
							message += "]使用,请先解除关联关系!";
							flag = false;
							break;
						}
					}
				}
				// 没有被使用可以删除
				if (flag) {
					// Modules are removed first and their powers marked next; the session tree is
					// then reloaded so later pages see the change.
					biz.deleteByIds(ids);

					deletePower(ids);

					// 刷新会话中的模块树
					ModuleInfo mi = biz.getRootModuleInfo();
					ServletActionContext.getRequest().getSession()
							.setAttribute("rootModule", mi);
				}
			} catch (MMException e) {
				logger.error("MMException:", e);
				message = "fail";
			} catch (AMException e) {
				logger.error("AMException:", e);
				message = "fail";
			}

			OutputStream out = null;
			try {

				HttpServletResponse response = ServletActionContext
						.getResponse();
				out = response.getOutputStream();
				response.setContentType("text/html; charset=UTF-8");
				out = response.getOutputStream();
				byte[] jsonBytes = message.getBytes("UTF-8");
				out.write(jsonBytes);
				out.flush();
				miSid = "";
			} finally {
				if (out != null) {
					out.close();
				}
			}
		}
		isrefreshTree = "";
		miSid = "";
		return null;
	}

	/**
	 * 根据模块id查找对应的模块，如果不存在，返回null
	 */
	private ModuleInfo getModuleBySid(String mid, List<ModuleInfo> moduleInfos) {
		// Depth-first: a module is compared before its children and the first match in list order
		// wins; deleted modules are searched too, since state is not checked.
		for (ModuleInfo mi : moduleInfos) {
			if (mid.equals(mi.getSid())) {
				return mi;
			} else {
				if (mi.getModuleInfos() != null
						&& mi.getModuleInfos().size() > 0) {
					ModuleInfo m = getModuleBySid(mid, mi.getModuleInfos());
					if (m != null) {
						return m;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 得到所有下级菜单
	 * 
	 * @param moduleInfos
	 * @param resultList
	 */
	private void getAllChildModule(List<ModuleInfo> moduleInfos,
			List<ModuleInfo> resultList) {
		for (ModuleInfo mi : moduleInfos) {
			// A deleted module is left out, but its children are still visited and may be added.
			if (mi.getState() != MMDefine.ModuleState.DELETE.getValue()) {
				resultList.add(mi);
			}
			if (mi.getModuleInfos() != null && mi.getModuleInfos().size() > 0) {
				getAllChildModule(mi.getModuleInfos(), resultList);
			}
		}
	}

	/**
	 * 得到所有可以做为当前节点的父节点
	 * 
	 * @param moduleInfos
	 * @param resultList
	 * @param current
	 */
	private void getExpectantParent(List<ModuleInfo> moduleInfos,
			List<ModuleInfo> resultList, ModuleInfo current) {
		for (ModuleInfo mi : moduleInfos) {
			// Skipping the current module also skips its whole subtree, so neither it nor its
			// descendants are offered as its parent.
			if (mi.getSid().equals(current.getSid())) {
				continue;
			}
			if (mi.getState() != MMDefine.ModuleState.DELETE.getValue()) {
				resultList.add(mi);
			}
			if (mi.getModuleInfos() != null && mi.getModuleInfos().size() > 0) {
				getExpectantParent(mi.getModuleInfos(), resultList, current);
			}
		}
	}

	/**
	 * 删除模块对应的权限
	 * 
	 * @param ids
	 * @throws MMException
	 */
	private void deletePower(String[] ids) throws MMException {
		try {
			StringBuffer sb = new StringBuffer("");
			for (String id : ids) {
				// Each id becomes a quoted, escaped literal with a leading comma, and substring(1)
				// removes the first comma, e.g. a,b gives 'a','b'.
				sb.append(",'" + escapeHql(id) + "'");
			}
			String condition = sb.substring(1);
			String hql = "update PowerInfo set powerState = -1 where resourceId in ("
					+ condition + ")";
			this.powerAdm.execHQLQuery(hql);
		} catch (Exception e) {
			// Any failure, including one from execHQLQuery, is rethrown as MMException, so
			// doDelete's handler reports "fail".
			throw new MMException("MM", 208, 208, e);
		}
	}

	/** 转义HQL字符串常量中的单引号 */
	private static String escapeHql(String value) {
		// Doubling quotes keeps the value inside its HQL string literal, e.g. it's becomes it''s;
		// null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	public ModuleManager getBiz() {
		return biz;
	}

	public void setBiz(ModuleManager biz) {
		this.biz = biz;
	}

	public String getMiSid() {
		return miSid;
	}

	public void setMiSid(String miSid) {
		this.miSid = miSid;
	}

	public ModuleInfo getMi() {
		return mi;
	}

	public void setMi(ModuleInfo mi) {
		this.mi = mi;
	}

	public List<ModuleInfo> getParentList() {
		return parentList;
	}

	public void setParentList(List<ModuleInfo> parentList) {
		this.parentList = parentList;
	}

	public String getReIds() {
		return reIds;
	}

	public String getIsrefreshTree() {
		return isrefreshTree;
	}

	public void setIsrefreshTree(String isrefreshTree) {
		this.isrefreshTree = isrefreshTree;
	}

	public void setReIds(String reIds) {
		this.reIds = reIds;
	}

	public IPowerAdm getPowerAdm() {
		return powerAdm;
	}

	public void setPowerAdm(IPowerAdm powerAdm) {
		this.powerAdm = powerAdm;
	}

	public String getModulerepeat() {
		return modulerepeat;
	}

	public void setModulerepeat(String modulerepeat) {
		this.modulerepeat = modulerepeat;
	}

	public List<String> getShowTypes() {
		return showTypes;
	}

	public void setShowTypes(List<String> showTypes) {
		this.showTypes = showTypes;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * This flag has no getter and defaults to false, so the duplicate-name checks run unless it is
	 * set from outside.
	 */
	public void setEnableModuleNameRepeat(boolean enableModuleNameRepeat) {
		this.enableModuleNameRepeat = enableModuleNameRepeat;
	}

}
