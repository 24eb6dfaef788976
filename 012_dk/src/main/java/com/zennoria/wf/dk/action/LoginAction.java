/*
 * Handles the desktop login flow for a user already placed in the session under "XPEOPLEINFO".
 * execute loads the user's module tree and stores it as "allModule", then parses it into
 * navigation and task-view markup. It then sets the password-change and login-time authorization
 * flags, writes a login log and picks the result name. checkPassword unlocks a locked screen by
 * re-entering the password. authorize lets another person of the same organization, who holds
 * login-authorize rights, clear the authorization requirement. The helper methods write plain text
 * and return null, so no view is rendered.
 */
package com.zennoria.wf.dk.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.am.transfer.common.exception.TransferPowerException;
import com.zennoria.wf.am.transfer.common.service.ITransferPowerInfoService;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.dk.common.DKException;
import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.common.MMException;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.model.wt.OrgWorkingTime;
import com.zennoria.wf.core.model.wt.common.WTException;
import com.zennoria.wf.core.service.dk.IDesktopInfoParser;
import com.zennoria.wf.core.service.dk.IDesktopLoader;
import com.zennoria.wf.core.service.dk.IDesktopObject;
import com.zennoria.wf.core.service.mm.IModuleManager;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.core.service.wt.IOrgWorkingTimeService;
import com.zennoria.wf.po.util.PasswordEncoder;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/*
 * 登录界面后台访问控制层
 */
public class LoginAction extends ActionSupport {
	private WFLogger logger = WFLogger.getLogger(this.getClass());

	/**
	 * Encodes a typed password together with the person's sid, so the result can be compared with
	 * the stored encoded password in checkPassword and authorize.
	 */
	private PasswordEncoder passwordEncoder = new PasswordEncoder();

	private static final long serialVersionUID = -4448189673752380267L;
	private IDesktopLoader iDesktopLoader;
	private IDesktopInfoParser iDesktopInfoParser;
	private List<IDesktopObject> idesktopObject;// 节点树
	private IModuleManager imoduleManager;
	private IPOService poService;
	private XPeopleInfo peopleInfo;
	private IOperateLogAdm operateLog;
	private String password;
	/**
	 * Read by the view after execute: "1" when the user still has the default password, "0"
	 * otherwise.
	 */
	private String needChangePassword = "0";
	/*
	 * 任务查询参数（默认sid）
	 */
	private String taskQueryParam;
	private Map<String, String> systemModuleMapping;// 系统入口模块映射
	private Boolean enableLoginTime = false;// 是否开启登录时间限制
	private String needAuthorization = "0";
	private String username;
	private IOrgWorkingTimeService orgWorkingTimeService;
	private ITransferPowerInfoService transferPowerInfoService;

	/**
	 * Returns "input" when no user is in the session. Otherwise it returns "success", or
	 * "super_success" for a root-organization user, and "authfail" or "error" for most caught
	 * failures.
	 */
	public String execute() {
		HttpServletRequest request = ServletActionContext.getRequest();
		Object userObj = request.getSession().getAttribute("XPEOPLEINFO");
		if (userObj != null) {
			peopleInfo = (XPeopleInfo) userObj;
			try {
				logger.info("人员认证已通过，开始查询人员权限信息,人员代码:" + peopleInfo.getPeopleCode());
				long t1 = System.currentTimeMillis();

				HttpSession httpSession = ServletActionContext.getRequest().getSession();
				String systemModule = (String) httpSession.getAttribute("systemModule");
				ModuleInfo module = null;
				// When a system entry name is in the session and a mapping is configured, the tree
				// is limited to the mapped system module sid. A name missing from the mapping
				// passes a null sid to the module manager.
				if (systemModuleMapping != null && systemModuleMapping.size() > 0 && !StringUtils.isNullOrBlank(systemModule)) {
					String systemModuleSid = systemModuleMapping.get(systemModule);
					module = imoduleManager.getModuleInfoByPeopleIDAndSystemModuleSID(peopleInfo.getSid(), systemModuleSid);
				} else {
					module = imoduleManager.getModuleInfoByUserID(peopleInfo.getSid());
				}
				
				// This is the tree that LeftMenuAutoSearchAction later reads, clones and filters.
				httpSession.setAttribute("allModule", module);
				long t2 = System.currentTimeMillis();
				logger.info("查询人员权限信息完毕,人员代码:" + peopleInfo.getPeopleCode() + "共用时:" + (t2 - t1) + "ms");
				logger.info("开始初始化用户桌面信息,人员代码:" + peopleInfo.getPeopleCode());
				long t3 = System.currentTimeMillis();
				
				// Transfer information is set on the user before parsing. A TransferPowerException
				// here ends the login with "error".
				transferPowerInfoService.initXPeopleTransferInfo(peopleInfo);
				String taskQueryUserParam = peopleInfo.getTaskPeopleSid();
				if (taskQueryParam != null && "code".equals(taskQueryParam)) {// 任务查询人员参数使用编号默认sid
					taskQueryUserParam = peopleInfo.getTaskPeopleCode();
				}
				idesktopObject = iDesktopInfoParser.parse(taskQueryUserParam, peopleInfo.getOrgNo(), module, true);

				// Only the first desktop object's markup is kept in the session, so the parser
				// must return at least one object here.
				httpSession.setAttribute("_naviMenu", idesktopObject.get(0).getNavigation());
				httpSession.setAttribute("_taskMenu", idesktopObject.get(0).getTaskView());

				// t4 is taken here, so the logged initialization time covers only transfer setup
				// and desktop parsing, not the checks that follow.
				long t4 = System.currentTimeMillis();

				// 判断是否使用默认密码
				if (this.poService.isDefaultPassword(peopleInfo.getPwd(), peopleInfo.getSid())) {
					this.needChangePassword = "1";
				} else {
					this.needChangePassword = "0";
				}

				// needAuthorization is worked out only while it is still null, so a value already
				// set is kept. With the feature off it is forced to false. Example: when login
				// time is on and the organization has a working time, but
				// findWorkingTimeByOrganizationSid returns null, the flag becomes true.
				if (enableLoginTime) {
					if (peopleInfo.getNeedAuthorization() == null) {
						/*
						 * 若机构没有登陆授权工作时间，则用户无需授权登录
						 */
						OrgWorkingTime workingTime = orgWorkingTimeService.findOneWorkingTimeByOrganizationSid(peopleInfo.getOrganizeSid());
						if (workingTime == null) {
							peopleInfo.setNeedAuthorization(false);
						}
						/*
						 * 否则判断该人员是否具有本机构的任意一种登陆授权工作时间，有则无需授权
						 */
						else {
							OrgWorkingTime orgWorkingTime = orgWorkingTimeService.findWorkingTimeByOrganizationSid(peopleInfo.getOrganizeSid());
							if (orgWorkingTime == null) {
								peopleInfo.setNeedAuthorization(true);
							} else {
								peopleInfo.setNeedAuthorization(false);
							}
						}
					}
					// The updated user is stored back into the session only on this branch.
					request.getSession().setAttribute("XPEOPLEINFO", peopleInfo);
				} else {
					peopleInfo.setNeedAuthorization(false);
				}

				/*
				 * 增加登录日志
				 */
				OutputOptLog.operatePeopleLoginLog(this.operateLog, POAMDefine.LogManageType.LOGIN.getValue(), POAMDefine.LogManageObjectType.PEOPLE.getValue(), peopleInfo.getSid(), peopleInfo.getPeopleCode(), peopleInfo.getPeopleName(),
						peopleInfo.getOrgNo(), "用户登录成功", peopleInfo.getPeopleName(), peopleInfo.getOrgName() );
				if (logger.isInfoEnabled()) {
					logger.info("用户桌面初始化完毕,人员代码:" + peopleInfo.getPeopleCode() + "共用时:" + (t4 - t3) + "ms");
				}
				// Root-organization users get the separate result name "super_success".
				if (!PODefine.ROOTORGANIZESID.equals(peopleInfo.getOrganizeSid()))
					return "success";
				else
					return "super_success";
			} catch (TransferPowerException e) {
				logger.error("设置用户的相关转授权用户属性失败,", e);
				return "error";
			} catch (MMException e) {
				// A failure while loading the module tree maps to "authfail", unlike the other
				// failures, which map to "error".
				logger.error("获取人员权限信息时出现异常,", e);
				return "authfail";
			} catch (DKException e) {
				logger.error("初始化用户桌面时出现异常,", e);
				return "error";
			} catch (POException e) {
				// A POException is logged as a failed login-log write. The login still succeeds,
				// with the same success/super_success choice as above.
				logger.warn("用户登录日志写入失败", e);
				if (PODefine.ROOTORGANIZESID.equals(peopleInfo.getOrganizeSid())) {
					return "super_success";
				} else {
					return "success";
				}
			} catch (WTException e) {
				logger.warn("查询用户所属机构工作时间失败", e);
				return "error";
			}
		} else {
			return "input";
		}

	}

	/**
	 * Writes the session user's people code as plain text, or an empty body when nobody is logged
	 * in.
	 */
	public String getPreUser() throws IOException {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		Object userObj = request.getSession().getAttribute("XPEOPLEINFO");
		String userName = "";
		if (userObj != null) {
			userName = ((XPeopleInfo) userObj).getPeopleCode();
		}
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(userName);
		return null;
	}

	/**
	 * 重新验证当前登录用户的密码，验证通过则解除锁屏
	 */
	public String checkPassword() throws IOException {
		// Writes "true" and clears the lock-screen flag when the encoded input matches the stored
		// password. It writes "false" on a mismatch and an empty body when no user is in the
		// session.
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		Object userObj = request.getSession().getAttribute("XPEOPLEINFO");
		String result = "false";
		if (userObj != null) {
			XPeopleInfo people = (XPeopleInfo) userObj;
			if (people.getPwd().equals(this.passwordEncoder.encodePassword(password, people.getSid()))) {
				result = "true";
				people.setLockScreen(false);
				// Set again so the cleared lock flag is stored in the session.
				request.getSession().setAttribute("XPEOPLEINFO", people);
			} else {
				result = "false";
			}
		} else {
			result = "";
		}
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(result);
		return null;
	}

	public String authorize() throws IOException {
		// Checks run in order and the first failing one's message is written. The order is: both
		// fields filled, username not the current user, user exists, same organization, password
		// matches, then checkLoginAuthorize. An empty body means no user is in the session.
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpServletResponse response = ServletActionContext.getResponse();
		Object userObj = request.getSession().getAttribute("XPEOPLEINFO");
		String result = "授权失败";
		if (userObj != null) {
			peopleInfo = (XPeopleInfo) userObj;
			if (!StringUtils.isNullOrBlank(username) && !StringUtils.isNullOrBlank(password)) {
				// 登陆名是当前用户则不能认证
				if (username.equals(peopleInfo.getPeopleCode())) {
					result = "授权用户不允许为当前登录用户";
				} else {
					try {
						XPeopleInfo pi = this.poService.getPeopleInfoByPeopleCode(username);
						if (pi == null) {
							result = "授权用户不存在";
						} else {
							// 验证是否是本机构人员
							if (!pi.getOrganizeSid().equals(peopleInfo.getOrganizeSid())) {
								result = "授权用户应与当前登录用户属同一机构";
							} else {
								// 验证密码是否正确
								if (pi.getPwd().equals(passwordEncoder.encodePassword(password, pi.getSid()))) {
									// 验证是否是否有权限
									if (this.poService.checkLoginAuthorize(pi.getSid())) {
										// On success the current user's lock-screen and
										// authorization flags are cleared. The login log is then
										// written under the authorizer's identity, with text
										// naming the current user.
										result = "true";
										peopleInfo.setLockScreen(false);
										peopleInfo.setNeedAuthorization(false);
										request.getSession().setAttribute("XPEOPLEINFO", peopleInfo);
										/*
										 * 增加登录日志
										 */
										OutputOptLog.operatePeopleLoginLog(this.operateLog, POAMDefine.LogManageType.LOGIN.getValue(), POAMDefine.LogManageObjectType.PEOPLE.getValue(), pi.getSid(), pi.getPeopleCode(), pi.getPeopleName(), pi
												.getOrgNo(), "授权用户" + peopleInfo.getPeopleName() + "(" + peopleInfo.getPeopleCode() + ")"
												+ "登录，授权成功", pi.getPeopleName(), pi.getOrgName());
									} else {
										result = "该用户无授权权限";
									}
								} else {
									result = "密码错误!";
								}
							}
						}
					} catch (POException e) {
						// On a lookup failure, the initial failure message set at the top is
						// written.
						logger.warn("查询授权人员失败", e);
					}
				}
			} else {
				result = "用户名和密码不允许为空";
			}

		} else {
			result = "";
		}

		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(result);
		return null;
	}

	/**
	 * Only returns "success"; the shown code does no session work here.
	 */
	public String loginOut() {
		return "success";
	}

	public IDesktopLoader getiDesktopLoader() {
		return iDesktopLoader;
	}

	public void setiDesktopLoader(IDesktopLoader iDesktopLoader) {
		this.iDesktopLoader = iDesktopLoader;
	}

	public IDesktopInfoParser getiDesktopInfoParser() {
		return iDesktopInfoParser;
	}

	public void setiDesktopInfoParser(IDesktopInfoParser iDesktopInfoParser) {
		this.iDesktopInfoParser = iDesktopInfoParser;
	}

	public List<IDesktopObject> getIdesktopObject() {
		return idesktopObject;
	}

	public XPeopleInfo getPeopleInfo() {
		return peopleInfo;
	}

	public void setPeopleInfo(XPeopleInfo peopleInfo) {
		this.peopleInfo = peopleInfo;
	}

	public IModuleManager getImoduleManager() {
		return imoduleManager;
	}

	public void setImoduleManager(IModuleManager imoduleManager) {
		this.imoduleManager = imoduleManager;
	}

	public void setOperateLog(IOperateLogAdm operateLog) {
		this.operateLog = operateLog;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNeedChangePassword() {
		return needChangePassword;
	}

	public void setNeedChangePassword(String needChangePassword) {
		this.needChangePassword = needChangePassword;
	}

	public IPOService getPoService() {
		return poService;
	}

	public void setPoService(IPOService poService) {
		this.poService = poService;
	}

	public void setTaskQueryParam(String taskQueryParam) {
		this.taskQueryParam = taskQueryParam;
	}

	public void setSystemModuleMapping(Map<String, String> systemModuleMapping) {
		this.systemModuleMapping = systemModuleMapping;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEnableLoginTime(Boolean enableLoginTime) {
		this.enableLoginTime = enableLoginTime;
	}

	public String getNeedAuthorization() {
		return needAuthorization;
	}

	public void setOrgWorkingTimeService(IOrgWorkingTimeService orgWorkingTimeService) {
		this.orgWorkingTimeService = orgWorkingTimeService;
	}
	public void setTransferPowerInfoService(
			ITransferPowerInfoService transferPowerInfoService) {
		this.transferPowerInfoService = transferPowerInfoService;
	}

}
