/*
 * Starts and stops the web application around Spring's root context and can rebuild the database
 * before startup. On startup it resolves the WEB-INF directory and stores it in FileUtil, then
 * reads the start mode through ParamParseUtil. When that mode is true, it runs a drop, a create
 * and an init SQL script chosen by JDBC driver class, and only then starts the Spring context and
 * calls init() on the appLifeCycleManager bean. On shutdown that bean's destroy() runs before
 * Spring closes the context. The private helpers build a fixed tree of modules, organization
 * types, a root organization, a super user, role, role group and powers, each saved only when a
 * lookup by its sid finds nothing.
 */
package com.zennoria.wf.am.security.context;

import com.zennoria.wf.am.security.util.ParamParseUtil;
import com.zennoria.wf.am.security.util.SqlExecUtil;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.FileUtil;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.common.MMDefine;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrgTypeRelate;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.RoleGroupPeople;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.service.am.IPowerAdm;
import com.zennoria.wf.core.service.am.IRoleAdm;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.cycle.IAppLifeCycleManager;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;
import com.zennoria.wf.mm.dao.ModuleInfoDao;
import com.zennoria.wf.mm.impl.ModuleManager;
import com.zennoria.wf.po.dao.OrgTypeDao;
import com.zennoria.wf.po.dao.OrgTypeRelateDao;
import com.zennoria.wf.po.impl.POService;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContextEvent;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * <p>
 * Title:SystemLoaderListener
 * </p>
 * <p>
 * Description: 系统加载监听
 * </p>
 */
public class SystemLoaderListener extends ContextLoaderListener {

	/**
	 * 初始化日志输出器
	 */
	private WFLogger logger = WFLogger
			.getLogger(SystemLoaderListener.class);

	/**
	 * 系统启动:首次启动时执行数据库脚本,然后初始化Spring上下文和应用生命周期管理器
	 */
	@Override
	public void contextInitialized(ServletContextEvent event) {
		// Any exception from path lookup, the scripts, Spring or the lifecycle manager is logged
		// here and then rethrown, so the error reaches the container and the application is not
		// started.
		try {
			logger.info("系统开始启动....");
			// The Servlet API returns null from getRealPath when the container cannot map the path
			// to a directory on disk, so the resource URL is used as a fallback.
			String webInfoAbsolutePath = event.getServletContext().getRealPath(
					"/WEB-INF");
			if (webInfoAbsolutePath == null) {
				// If getResource also finds nothing it returns null and the chained call throws;
				// the catch block below then turns that into a failed startup.
				webInfoAbsolutePath = event.getServletContext().getResource(
						"/WEB-INF").toURI().getPath();
			}
			// The path is stored before the configuration is parsed and before Spring starts, so
			// all the later steps run after it is set.
			FileUtil.setWebInfoAbsolutePath(webInfoAbsolutePath);
			// 系统是否第一次启动
			ParamParseUtil.init();
			// A true value makes this start run the three database scripts; nothing in this class
			// changes the setting afterwards.
			boolean sysStartMode = ParamParseUtil.getSystemStartMode();

			logger.info("系统是否为第一次启动? " + sysStartMode);
			if (sysStartMode) {// 第一次启动系统时执行数据库脚本
				String driverClass = ParamParseUtil.getDriverClass();
				String url = ParamParseUtil.getJdbcUrl();
				String user = ParamParseUtil.getDBUser();
				String password = ParamParseUtil.getDBpwd();

				File dropFile = null;// 删除
				File createFile = null;// 创建
				File initFile = null;// 初始化
				boolean flag = true;
				// The script directory depends on an exact match of the driver class name. For
				// example, "oracle.jdbc.OracleDriver" matches neither branch and falls through to
				// the unsupported case.
				if ("oracle.jdbc.driver.OracleDriver".equals(driverClass)) {
					dropFile = ParamParseUtil
							.getSrcFile("db/oracle/wf_drop_table.sql");
					createFile = ParamParseUtil
							.getSrcFile("db/oracle/wf_create_table.sql");
					initFile = ParamParseUtil
							.getSrcFile("db/oracle/wf_init.sql");
				} else if ("net.sourceforge.jtds.jdbc.Driver"
						.equals(driverClass)) {
					dropFile = ParamParseUtil
							.getSrcFile("db/sqlserver/wf_drop_table.sql");
					createFile = ParamParseUtil
							.getSrcFile("db/sqlserver/wf_create_table.sql");
					initFile = ParamParseUtil
							.getSrcFile("db/sqlserver/wf_init.sql");

				} else { // 其它数据库暂不支持
					// With an unrecognised driver no script runs, but startup still goes on to the
					// Spring context below.
					flag = false;
					System.out
							.println("数据库驱动无法识别,请检查数据库驱动或者手工执行数据库脚本!");
				}
				if (flag) {
					// 删除数据库
					SqlExecUtil dropSqlExecUtil = new SqlExecUtil(driverClass,
							url, user, password, dropFile);
					// Only the drop script is split on "/"; the create and init scripts use
					// whatever delimiter SqlExecUtil uses by default.
					dropSqlExecUtil.setDelimiter("/");
					// Drop, create and init run in this order, each with its own connection
					// settings object, so the init data goes into freshly created tables.
					dropSqlExecUtil.execute();
					System.out.println("数据库清除执行完毕...");
					// 创建数据库
					SqlExecUtil createSqlExecUtil = new SqlExecUtil(
							driverClass, url, user, password, createFile);
					createSqlExecUtil.execute();
					System.out.println("数据库创建执行完毕...");

					// 初始化数据库
					SqlExecUtil initSqlExecUtil = new SqlExecUtil(driverClass,
							url, user, password, initFile);
					initSqlExecUtil.execute();
					System.out.println("数据库初始化执行完毕....");
					// The start mode is not reset here, so every restart that still reads true
					// runs the drop script again before the context starts.
					System.out.print("系统初始化完成,请修改系统启动模式为false,并重启服务器!");
				}
			}
			// The parent class creates and refreshes the Spring root context and registers it on
			// the servlet context. The lookup on the next line depends on that.
			super.contextInitialized(event);
			// getRequiredWebApplicationContext throws IllegalStateException when no root context
			// is registered, instead of returning null.
			ApplicationContext ctx = WebApplicationContextUtils
					.getRequiredWebApplicationContext(event.getServletContext());
			IAppLifeCycleManager appLifeCycleManager = (IAppLifeCycleManager) ctx
					.getBean("appLifeCycleManager");
			// The lifecycle manager is started only after every Spring bean is available.
			appLifeCycleManager.init();
			logger.info("系统启动完毕....");
		} catch (Exception e) {
			logger.error("系统启动异常,Exception:", e);
			// Rethrowing makes the container treat the listener, and so the application, as failed
			// to start.
			throw new IllegalStateException("系统启动异常", e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		logger.info("系统停止开始....");

		// The context is looked up while it is still open, so the lifecycle manager can stop its
		// work while its beans still exist.
		ApplicationContext ctx = WebApplicationContextUtils
				.getRequiredWebApplicationContext(event.getServletContext());
		IAppLifeCycleManager appLifeCycleManager = (IAppLifeCycleManager) ctx
				.getBean("appLifeCycleManager");
		appLifeCycleManager.destroy();

		// The parent class closes the Spring context, so this call must stay after destroy().
		super.contextDestroyed(event);
		logger.info("系统停止结束....");
	}

	/**
	 * 数据信息初始化
	 * 
	 * @param ctx
	 * @throws Exception
	 */
	private void initBaseinfo(ApplicationContext ctx) throws Exception {
		// 1.初始化机构类型和机构
		// 1.1定义总行机构类型
		OrgType rootOrgType = new OrgType();
		// This fixed sid is the one the count query further down checks before the type is saved.
		rootOrgType.setSid("65A2D56EDB3E4C14AF8858AF2C80188C");
		rootOrgType.setOrgTypeName("总行");
		rootOrgType.setOrgTypeState((short) 0);

		// 1.2定义总行机构
		OrganizeInfo organizeInfo = new OrganizeInfo();
		// The same PODefine constant is assigned to the super user below, which places that user
		// in this root organization.
		organizeInfo.setSid(PODefine.ROOTORGANIZESID);
		organizeInfo.setOrgName("总行");
		organizeInfo.setOrgNo("root");
		organizeInfo.setOrgType(rootOrgType.getSid());
		organizeInfo.setOrgState((short) 0);
		organizeInfo.setManageType((byte) 1);
		organizeInfo.setIncludeChild((byte) 1);// 包含下级机构
		organizeInfo.setOrgLevel(0);// 机构级别
		organizeInfo.setParentOrg(null);
		// Level 0, no parent and a path made only of its own number mark this as the top of the
		// organization tree.
		organizeInfo.setOrgPath("|root|");

		// 1.3定义超级用户
		PeopleInfo peopleInfo = new PeopleInfo();
		peopleInfo.setSid("7B92AE0FC4B04DB48F1AFBDB22CD7188");
		peopleInfo.setPeopleCode("super");
		peopleInfo.setPeopleName("超级管理员");
		peopleInfo.setPeopleGender((byte) 0);
		peopleInfo.setPwd("62b7cfe4e47c0d6198eed1e1ddd7ae40");// 默认密码
		peopleInfo
				.setPeopleState((short) -99);
		peopleInfo.setOrganizeInfo(PODefine.ROOTORGANIZESID);
		peopleInfo.setDefaultDesktop((byte) 0);
		peopleInfo.setLastChangepwdTime(new Date());
		// 1.4定义超级用户的角色
		RoleInfo roleInfo1 = new RoleInfo();
		roleInfo1.setSid("superrole");
		roleInfo1.setRoleName("超级管理员");
		roleInfo1.setRoleState((short) 0);
		roleInfo1.setOrderId((short) 0);
		roleInfo1.setMemo("超级管理员");
		roleInfo1.setMemo("内置账户[不能删除]");

		// 1.5定义超级用户角色的岗位
		RoleGroupInfo roleGroupInfo = new RoleGroupInfo();
		roleGroupInfo.setSid("supergroup");
		roleGroupInfo.setRoleGroupName("超级管理员组");
		roleGroupInfo.setRoleGroupState((short) 0);
		roleGroupInfo.setOrderId((short) 5);
		roleGroupInfo.setMemo("超级管理员组");
		// 岗位关联人员
		RoleGroupPeople roleGroupPeople = new RoleGroupPeople(peopleInfo,
				roleGroupInfo);
		// 1.6 超级权限
		PowerInfo powerInfo = new PowerInfo();
		powerInfo.setSid(AMDefine.ROOTPOWERSID);
		powerInfo.setPowerName("示例公共平台");
		powerInfo.setPowerState((short) 0);
		powerInfo.setParentPower(null);
		// The root power points at the root module's sid, and s1 to s5 point at the sids of the
		// modules created in initModuleInfo, so each power has a matching module.
		powerInfo.setResourceId(MMDefine.sid_root);
		powerInfo.setOrderId((short) 0);
		powerInfo.setMemo("示例公共平台");

		PowerInfo s1 = new PowerInfo();
		s1.setSid("superpower1");
		s1.setPowerName("模块管理");
		s1.setPowerState((short) 0);
		// s1, s2 and s5 hang under the root power, while s3 and s4 hang under s2, which mirrors
		// supermodule3 and supermodule4 sitting under supermodule2.
		s1.setParentPower(powerInfo);
		s1.setResourceId("supermodule1");
		s1.setOrderId((short) 9);
		s1.setMemo("模块管理");

		PowerInfo s2 = new PowerInfo();
		s2.setSid("superpower2");
		s2.setPowerName("权限管理");
		s2.setPowerState((short) 0);
		s2.setParentPower(powerInfo);
		s2.setResourceId("supermodule2");
		s2.setOrderId((short) 10);
		s2.setMemo("权限管理");

		PowerInfo s3 = new PowerInfo();
		s3.setSid("superpower3");
		s3.setPowerName("角色管理");
		s3.setPowerState((short) 0);
		s3.setParentPower(s2);
		s3.setResourceId("supermodule3");
		s3.setOrderId((short) 0);
		s3.setMemo("角色管理");

		PowerInfo s4 = new PowerInfo();
		s4.setSid("superpower4");
		s4.setPowerName("岗位管理");
		s4.setPowerState((short) 0);
		s4.setParentPower(s2);
		s4.setResourceId("supermodule4");
		s4.setOrderId((short) 1);
		s4.setMemo("岗位管理");

		PowerInfo s5 = new PowerInfo();
		s5.setSid("78BE0700DB754EA8B731744CE4F16A8C");
		s5.setPowerName("机构人员管理");
		s5.setPowerState((short) 0);
		s5.setParentPower(powerInfo);
		s5.setResourceId("12AEA1D005B04803B89664DAB3764EBE");
		s5.setOrderId((short) 4);
		s5.setMemo("机构人员管理");

		// 关联角色组
		Map<String, RoleGroupInfo> roleGroupInfos = new HashMap<String, RoleGroupInfo>();
		// The same single-entry maps are shared by the role group and all six powers, so each of
		// them is tied to the super role.
		roleGroupInfos.put(roleGroupInfo.getSid(), roleGroupInfo);
		// 关联角色
		Map<String, RoleInfo> roleInfos = new HashMap<String, RoleInfo>();
		roleInfos.put(roleInfo1.getSid(), roleInfo1);
		// 关联机构类型
		Map<String, OrgType> orgTypes = new HashMap<String, OrgType>();
		orgTypes.put(rootOrgType.getSid(), rootOrgType);
		// 设置关联角色
		roleGroupInfo.setRoleInfos(roleInfos);
		roleGroupInfo.setOrgTypes(orgTypes);

		powerInfo.setRoleInfos(roleInfos);
		s1.setRoleInfos(roleInfos);
		s2.setRoleInfos(roleInfos);
		s3.setRoleInfos(roleInfos);
		s4.setRoleInfos(roleInfos);
		s5.setRoleInfos(roleInfos);
		//模块信息初始化
		initModuleInfo(ctx);
		logger.info("模块信息初始化完毕....");
		// 保存数据信息
		// 1.1初始化首先保存总行
		OrgTypeDao orgTypeDao = (OrgTypeDao) ctx.getBean("OrgTypeDao");
		// The HQL count returns a one-element list holding a Long; get(0) reads that count.
		List<Long> listOrTypes = orgTypeDao
				.find("select count(*) from OrgType where sid = ? ",
						"65A2D56EDB3E4C14AF8858AF2C80188C");

		// A count of 0 saves the type, and a count of 1 or more skips it, so running again adds no
		// duplicate.
		if (listOrTypes.get(0).intValue() < 1) {
			orgTypeDao.saveOrUpdate(rootOrgType);
		}

		logger.info("机构类型信息初始化完毕....");
		// 1.2初始化机构关系
		this.initDefaultOrgTypes(ctx, rootOrgType);
		logger.info("机构类型关系初始化完毕....");
		// 1.3初始化机构信息

		POService poService = (POService) ctx.getBean("POService");

		IOrganizeInfoAdm organizeInfoAdm = poService.getOrganizeInfoAdm();
		// The same pattern, save only if the lookup returns null, repeats for the organization,
		// role, group, user and powers.
		OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(
				PODefine.ROOTORGANIZESID, true);
		if (oi == null) {
			organizeInfoAdm.saveOrUpdate(organizeInfo);
		}
		logger.info("机构信息初始化完毕....");
		// 1.4初始化角色信息
		IRoleAdm roleAdm = poService.getRoleAdm();
		if (roleAdm.findRoleInfoBySid("superrole", true) == null) {
			roleAdm.saveOrUpdate(roleInfo1);
		}
		logger.info("角色信息初始化完毕....");
		// 1.5 初始化岗位信息
		IRoleGroupAdm roleGroupAdm = poService.getRoleGroupAdm();
		if (roleGroupAdm.findRoleGroupInfoBySid("supergroup", true) == null) {
			roleGroupAdm.saveOrUpdate(roleGroupInfo);
		}
		logger.info("岗位信息初始化完毕....");
		// 1.6 初始化人员信息
		IPeopleInfoAdm peopleInfoAdm = poService.getPeopleInfoAdm();
		IRoleGroupPeopleAdm roleGroupPeopleAdm = poService
				.getRoleGroupPeopleAdm();
		// If the user already exists, neither the user nor its group link is written, even when
		// the link itself is absent.
		if (peopleInfoAdm.findPeopleInfoBySid(
				"7B92AE0FC4B04DB48F1AFBDB22CD7188", true) == null) {
			peopleInfoAdm.saveOrUpdate(peopleInfo);
			roleGroupPeopleAdm.saveOrUpdate(roleGroupPeople);
		}
		logger.info("人员信息初始化完毕....");
		// 1.7 初始化权限信息
		IPowerAdm powerAdm = (IPowerAdm) ctx.getBean("PowerAdm");
		// The root power is checked and saved before s1 to s5, and s2 before s3 and s4, so each
		// parent is written ahead of its children.
		if (powerAdm.findPowerInfoBySid(AMDefine.ROOTPOWERSID, true) == null) {
			powerAdm.saveOrUpdate(powerInfo);
		}

		if (powerAdm.findPowerInfoBySid("superpower1", true) == null) {
			powerAdm.saveOrUpdate(s1);
		}
		if (powerAdm.findPowerInfoBySid("superpower2", true) == null) {
			powerAdm.saveOrUpdate(s2);
		}
		if (powerAdm.findPowerInfoBySid("superpower3", true) == null) {
			powerAdm.saveOrUpdate(s3);
		}
		if (powerAdm.findPowerInfoBySid("superpower4", true) == null) {
			powerAdm.saveOrUpdate(s4);
		}
		if (powerAdm.findPowerInfoBySid("78BE0700DB754EA8B731744CE4F16A8C", true) == null) {
			powerAdm.saveOrUpdate(s5);
		}

		logger.info("权限信息初始化完毕....");
	}
	/**
	 * 初始化module模块信息
	 * @param ctx
	 * @throws Exception
	 */
	private void initModuleInfo(ApplicationContext ctx) throws Exception{
		// The module tree has depth levels matching moduleLevel: the root is 0, its four direct
		// children are 1, and the two modules under the permission module are 2.
		ModuleInfo moduleroot = new ModuleInfo();
		moduleroot.setSid(MMDefine.sid_root);
		moduleroot.setParentModuleInfo(null);
		moduleroot.setName("示例公共平台");
		// The entry URL is stored with its bracketed placeholders exactly as written; nothing here
		// fills them in.
		moduleroot.setEntrypoint_url("http://[server]:[port]/windforce/");
		moduleroot.setEntrypoint_type("url");
		moduleroot.setShowname("示例公共平台");
		moduleroot.setIsNavigation(0);
		moduleroot.setIsTaskView(0);
		moduleroot.setHotkeystr(null);
		moduleroot.setOrderId(1);
		moduleroot.setModuleLevel(0);
		moduleroot.setState(1);
		
		ModuleInfo poModuleInfo = new ModuleInfo();
		poModuleInfo.setSid("12AEA1D005B04803B89664DAB3764EBE");
		poModuleInfo.setParentModuleInfo(moduleroot);
		poModuleInfo.setName("机构人员管理");
		poModuleInfo.setEntrypoint_url("http://[server]:[port]/windforce/po-ui/index.jsp");
		poModuleInfo.setEntrypoint_type("url");
		poModuleInfo.setShowname("机构人员管理");
		poModuleInfo.setIsNavigation(1);
		poModuleInfo.setIsTaskView(0);
		poModuleInfo.setHotkeystr(null);
		poModuleInfo.setOrderId(48);
		poModuleInfo.setModuleLevel(1);
		poModuleInfo.setState(1);
		
		ModuleInfo moduleManager = new ModuleInfo();
		moduleManager.setSid("supermodule1");
		moduleManager.setParentModuleInfo(moduleroot);
		moduleManager.setName("模块管理");
		moduleManager.setEntrypoint_url("http://[server]:[port]/windforce/mm-ui/moduleManager.jsp");
		moduleManager.setEntrypoint_type("url");
		moduleManager.setShowname("模块管理");
		moduleManager.setIsNavigation(1);
		moduleManager.setIsTaskView(0);
		moduleManager.setHotkeystr(null);
		moduleManager.setOrderId(60);
		moduleManager.setModuleLevel(1);
		moduleManager.setState(1);
		
		ModuleInfo amModuleInfo = new ModuleInfo();
		amModuleInfo.setSid("supermodule2");
		amModuleInfo.setParentModuleInfo(moduleroot);
		amModuleInfo.setName("权限管理");
		amModuleInfo.setEntrypoint_url("http://[server]:[port]/windforce/am-ui/");
		amModuleInfo.setEntrypoint_type("url");
		amModuleInfo.setShowname("权限管理");
		amModuleInfo.setIsNavigation(1);
		amModuleInfo.setIsTaskView(0);
		amModuleInfo.setHotkeystr(null);
		amModuleInfo.setOrderId(11);
		amModuleInfo.setModuleLevel(1);
		amModuleInfo.setState(1);
		
		ModuleInfo roleModuleInfo = new ModuleInfo();
		roleModuleInfo.setSid("supermodule3");
		roleModuleInfo.setParentModuleInfo(amModuleInfo);
		roleModuleInfo.setName("角色管理");
		roleModuleInfo.setEntrypoint_url("http://[server]:[port]/windforce/roles_initRole.action");
		roleModuleInfo.setEntrypoint_type("url");
		roleModuleInfo.setShowname("角色管理");
		roleModuleInfo.setIsNavigation(1);
		roleModuleInfo.setIsTaskView(0);
		roleModuleInfo.setHotkeystr(null);
		roleModuleInfo.setOrderId(57);
		roleModuleInfo.setModuleLevel(2);
		roleModuleInfo.setState(1);

		ModuleInfo rolegroupModuleInfo = new ModuleInfo();
		rolegroupModuleInfo.setSid("supermodule4");
		rolegroupModuleInfo.setParentModuleInfo(amModuleInfo);
		rolegroupModuleInfo.setName("岗位管理");
		rolegroupModuleInfo.setEntrypoint_url("http://[server]:[port]/windforce/rolegroup_initRoleGroup.action");
		rolegroupModuleInfo.setEntrypoint_type("url");
		rolegroupModuleInfo.setShowname("岗位管理");
		rolegroupModuleInfo.setIsNavigation(1);
		rolegroupModuleInfo.setIsTaskView(0);
		rolegroupModuleInfo.setHotkeystr(null);
		rolegroupModuleInfo.setOrderId(62);
		rolegroupModuleInfo.setModuleLevel(2);
		rolegroupModuleInfo.setState(1);
		
		// The module DAO is reached through the moduleManager bean rather than looked up by its
		// own bean name.
		ModuleManager mm = (ModuleManager) ctx.getBean("moduleManager");
		ModuleInfoDao mid = mm.getMid();

		// One count query is reused for every sid; as with the org types, a count below 1 means
		// the module is missing and is saved.
		String hql = "select count(*) from ModuleInfo where sid = ?";
		List<Long> list = null;
		list = mid.find(hql, MMDefine.sid_root);
		// Saves go root first, then level-1 modules, then the two level-2 children after their
		// parent supermodule2.
		if(list.get(0).intValue()<1){
			mid.saveOrUpdate(moduleroot);
		}
		list = mid.find(hql, "12AEA1D005B04803B89664DAB3764EBE");
		if(list.get(0).intValue()<1){
			mid.saveOrUpdate(poModuleInfo);
		}
		list = mid.find(hql, "supermodule1");
		if(list.get(0).intValue()<1){
			mid.saveOrUpdate(moduleManager);
		}

		list = mid.find(hql, "supermodule2");
		if(list.get(0).intValue()<1){
			mid.saveOrUpdate(amModuleInfo);
		}
		list = mid.find(hql, "supermodule3");
		if(list.get(0).intValue()<1){
			mid.saveOrUpdate(roleModuleInfo);
		}
		list = mid.find(hql, "supermodule4");
		if(list.get(0).intValue()<1){
			mid.saveOrUpdate(rolegroupModuleInfo);
		}
		
		
	}
	
	/**
	 * 初始默认机构类型
	 * @param ctx
	 * @param root
	 * @throws Exception
	 */
	private void initDefaultOrgTypes(ApplicationContext ctx, OrgType root)
	throws Exception {

		OrgTypeDao orgTypeDao = (OrgTypeDao) ctx.getBean("OrgTypeDao");

		// Four organization types with fixed sids are created, and each is saved only when its
		// count query returns 0.
		final OrgType orgType1 = new OrgType();
		orgType1.setSid("D51E99BE443892600D643F09F63F_001");
		orgType1.setOrgTypeName("省级分行");
		orgType1.setOrgTypeState((short) 0);

		List<Long> listOrTypes = orgTypeDao
				.find("select count(*) from OrgType where sid = ? ",
						"D51E99BE443892600D643F09F63F_001");

		if (listOrTypes.get(0).intValue() < 1) {
			orgTypeDao.saveOrUpdate(orgType1);
		}

		final OrgType orgType2 = new OrgType();
		orgType2.setSid("DB009F5340209EF5DDEE83AEC206_002");
		orgType2.setOrgTypeName("支行");
		orgType2.setOrgTypeState((short) 0);

		listOrTypes = orgTypeDao
				.find("select count(*) from OrgType where sid = ? ",
						"DB009F5340209EF5DDEE83AEC206_002");

		if (listOrTypes.get(0).intValue() < 1) {
			orgTypeDao.saveOrUpdate(orgType2);
		}

		final OrgType orgType3 = new OrgType();
		orgType3.setSid("D5AFC14640D3A4A0496D7E46D0E7_003");
		orgType3.setOrgTypeName("营业部");
		orgType3.setOrgTypeState((short) 0);

		listOrTypes = orgTypeDao
				.find("select count(*) from  OrgType where sid = ? ",
						"D5AFC14640D3A4A0496D7E46D0E7_003");

		if (listOrTypes.get(0).intValue() < 1) {
			orgTypeDao.saveOrUpdate(orgType3);
		}

		final OrgType orgType4 = new OrgType();
		orgType4.setSid("49E4BD36442189FAA2EF4CC1EF2F_004");
		orgType4.setOrgTypeName("网点");
		orgType4.setOrgTypeState((short) 0);

		listOrTypes = orgTypeDao
				.find("select count(*) from OrgType where sid = ? ",
						"49E4BD36442189FAA2EF4CC1EF2F_004");

		if (listOrTypes.get(0).intValue() < 1) {
			orgTypeDao.saveOrUpdate(orgType4);
		}

		// 关联
		OrgTypeRelateDao otrDao = (OrgTypeRelateDao) ctx
				.getBean("OrgTypeRelateDao");
		// Relations are written only when the relation table holds no rows at all. If any row
		// exists, none of the four below is added, even if some are absent.
		List<?> list = otrDao.find("from OrgTypeRelate");
		if (list == null || list.size() < 1) {
			// The resulting type tree is root to type 1, type 1 to types 2 and 3, and type 2 to
			// type 4. The type 1 to type 3 link is the only one with a count limit of 1; the
			// others use -1.
			final OrgTypeRelate otr1 = new OrgTypeRelate();
			otr1.setParentOrgType(root);
			otr1.setChildOrgType(orgType1);
			otr1.setCountLimit(-1);
			otrDao.saveOrUpdate(otr1);

			final OrgTypeRelate otr2 = new OrgTypeRelate();
			otr2.setParentOrgType(orgType1);
			otr2.setChildOrgType(orgType2);
			otr2.setCountLimit(-1);
			otrDao.saveOrUpdate(otr2);

			final OrgTypeRelate otr3 = new OrgTypeRelate();
			otr3.setParentOrgType(orgType1);
			otr3.setChildOrgType(orgType3);
			otr3.setCountLimit(1);
			otrDao.saveOrUpdate(otr3);

			final OrgTypeRelate otr4 = new OrgTypeRelate();
			otr4.setParentOrgType(orgType2);
			otr4.setChildOrgType(orgType4);
			otr4.setCountLimit(-1);
			otrDao.saveOrUpdate(otr4);
		}
	}
}
