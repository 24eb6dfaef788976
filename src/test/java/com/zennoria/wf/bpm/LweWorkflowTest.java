/*
 * Drives the lightweight workflow engine set up by the application. The tests cover boot state,
 * deployment into a separate session factory, rejection of an invalid process, the leave process
 * through its gateway, locking, authorised users, countersign tasks merged by the LWEAUTOMTI auto
 * task, the desktop task view and the process monitor actions. The engine and the map of task
 * managers are fetched once in start() and shared by all tests. clean() empties the leave and
 * countersign tables before each test so task counts start from zero. startLeave starts a leave
 * instance with days 3, and logDest reads the destination node of a task's latest log entry,
 * showing where a commit sent it.
 */
package com.zennoria.wf.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import net.sf.json.JSONObject;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.mock.web.MockHttpServletRequest;

import com.zennoria.wf.bpm.common.BPMDefine;
import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.common.BPMRuntimeException;
import com.zennoria.wf.bpm.engine.BPMEnginesManager;
import com.zennoria.wf.bpm.engine.identity.BPMUser;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.engine.task.IBPMTask;
import com.zennoria.wf.bpm.engine.task.IBPMTaskManager;
import com.zennoria.wf.bpm.lwe.LweEngine;
import com.zennoria.wf.bpm.lwe.LweEngineConfig;
import com.zennoria.wf.bpm.lwe.db.LweSessionFactoryBean;
import com.zennoria.wf.bpm.lwe.deploy.LweDeployment;
import com.zennoria.wf.bpm.lwe.runtime.LightweightRuntimeManager;
import com.zennoria.wf.bpm.monitor.action.ProcessMonitorAction;
import com.zennoria.wf.bpm.monitor.cache.ProMonitorCacheOperation;
import com.zennoria.wf.bpm.monitor.pojo.BPMTaskNode;
import com.zennoria.wf.test.WebAppTestSupport;

/** 轻量流程引擎(请假、会签流程)及流程监控,经程序自己的Spring配置 */
public class LweWorkflowTest extends WebAppTestSupport {

	private static LweEngine engine;
	private static Map<String, IBPMTaskManager> taskManagers;
	/**
	 * Starter in org root; leave instances it starts record root as VAR_ORGID, which the same-org
	 * rule then compares with the approver's org.
	 */
	private static final IBPMUser STARTER = new BPMUser("starter", "root");

	@BeforeClass
	@SuppressWarnings("unchecked")
	public static void start() {
		startApp();
		setPassword("super", SUPER_SID, "secret1");
		engine = (LweEngine) bean("lweEngine");
		// Task managers keyed by process definition id, such as Leave and Countersign.
		taskManagers = (Map<String, IBPMTaskManager>) bean("bpmTaskManagers");
	}

	@AfterClass
	public static void stop() {
		stopApp();
	}

	@Before
	public void clean() {
		jdbc.update("DELETE FROM BPM_LWE_LEAVE");
		jdbc.update("DELETE FROM BPM_LWE_COUNTERSIGN");
	}

	private static LightweightRuntimeManager runtime() {
		// Cast to the lightweight runtime manager for the overloads that take a candidate user
		// list and delete by business key.
		return (LightweightRuntimeManager) engine.getRuntimeManager(engine);
	}

	private static String startLeave(String bizKey) throws BPMException {
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("days", 3);
		// The returned task id is the instance row ID in BPM_LWE_LEAVE, which tests use as the key
		// for direct table reads.
		return ((IBPMTask) runtime().startProcessInstanceById("Leave", bizKey, STARTER, variables)).getId();
	}

	private static String logDest(String taskId) {
		// LIMIT 1 keeps only the newest row, so queryForObject does not fail for a task with
		// several log entries.
		return jdbc.queryForObject("SELECT DESTNODEID FROM BPM_LWE_TASKLOG WHERE TASKID=? ORDER BY ID DESC LIMIT 1",
				String.class, Long.valueOf(taskId));
	}

	@Test
	public void engineBootsWithTheConfiguredProcesses() {
		// The engine is registered with the engine manager under its id and is running, with the
		// Leave definition loaded and its mapping file in the work path.
		assertSame(engine, BPMEnginesManager.getInstance().getEngineById("LWE1.0.0"));
		assertEquals(BPMDefine.EngineState.running, engine.getEngineInfo().getState());
		assertNotNull(engine.getProcessDefinitionByID("Leave"));
		assertTrue(new File(engine.getWorkPath(), "bpm_lwe_leave.hbm.xml").isFile());
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM BPM_LWE_LEAVE"));
	}

	@Test
	public void deployWritesTheMappingAndTheSessionFactoryMakesTheTable() throws Exception {
		// A separate engine with its own temporary work path, so deploying OrgRules leaves the
		// application's engine untouched.
		File workPath = Files.createTempDirectory("lwe").toFile();
		LweEngineConfig config = new LweEngineConfig();
		config.setRunMode("RUN");
		config.setWorkPath(workPath.getAbsolutePath());
		config.setDbType("H2");
		LweEngine deployEngine = new LweEngine(config);
		// Process files are given as paths, hence getFile on the classpath resource, which needs
		// the resource on the file system rather than inside a jar.
		deployEngine.setProcessDefFiles(Arrays.asList(new ClassPathResource("bpm/OrgRules.bpmn").getFile().getPath()));
		LweSessionFactoryBean factory = new LweSessionFactoryBean();
		factory.setEngine(deployEngine);
		factory.setDataSource((DataSource) bean("dataSource"));
		// The organisation mapping sits next to the task log mapping because the OrgRules count
		// queries below compare organisations.
		factory.setMappingLocations(new Resource[] { new ClassPathResource("com/zennoria/wf/bpm/lwe/db/LightweightTaskLog.hbm.xml"),
				new ClassPathResource("com/zennoria/wf/core/model/po/OrganizeInfo.hbm.xml") });
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// update lets Hibernate create BPM_LWE_ORGRULES from the generated mapping when the
		// factory is built.
		properties.setProperty("hibernate.hbm2ddl.auto", "update");
		factory.setHibernateProperties(properties);
		// Building the factory deploys the process, leaving the mapping file and a Hibernate
		// config that lists it in the work path, as the assertions below check.
		factory.afterPropertiesSet();
		SessionFactory sessionFactory = factory.getObject();
		try {
			assertTrue(new File(workPath, "bpm_lwe_orgrules.hbm.xml").isFile());
			String cfg = new String(Files.readAllBytes(new File(workPath, "bpm-lwe-hibernate.cfg.xml").toPath()), "UTF-8");
			assertTrue(cfg, cfg.contains("bpm_lwe_orgrules.hbm.xml"));
			// 直接上级/下级机构:root下的机构child1
			jdbc.update("INSERT INTO PO_ORGANIZEINFO (SID, ORGNAME, PARENTORG, ORGNO, ORGSTATE, ORGPATH) VALUES ('CHILD1', '分行', '00000000000000000000000000000000', 'child1', 0, '|root|child1|')");
			// Two OrgRules tasks: node dparent in org root and node dchild in org child1, which
			// the row just inserted places under root.
			String insert = "INSERT INTO BPM_LWE_ORGRULES (NODEID, PROCESSDEFID, PRIORITY, BIZKEY, CREATEOPCODE, CREATEDATE, CREATETIME, VAR_ORGID) VALUES (?, 'OrgRules', 1000, 'b', 'u', 'd', 't', ?)";
			jdbc.update(insert, "dparent", "root");
			jdbc.update(insert, "dchild", "child1");
			Session session = sessionFactory.openSession();
			try {
				// Worked case: a dparent task in root is free to a child1 user, whose direct
				// parent is root, but not to root itself; a dchild task in child1 is free to root,
				// its direct parent, but not to child1.
				assertEquals(1L, countFree(session, "dparent", "child1"));
				assertEquals(0L, countFree(session, "dparent", "root"));
				assertEquals(1L, countFree(session, "dchild", "root"));
				assertEquals(0L, countFree(session, "dchild", "child1"));
			} finally {
				session.close();
			}
		} finally {
			// Cleanup runs even on failure: it closes the factory, removes the inserted org and
			// the table hbm2ddl made, then deletes the temporary files.
			factory.destroy();
			jdbc.update("DELETE FROM PO_ORGANIZEINFO WHERE SID='CHILD1'");
			jdbc.update("DROP TABLE BPM_LWE_ORGRULES");
			for (File file : workPath.listFiles()) {
				file.delete();
			}
			workPath.delete();
		}
	}

	private static long countFree(Session session, String node, String orgId) {
		// Named queries are generated per node as OrgRules.<node>.CountFreeTask and take the node,
		// the process id and the user's org; they return a Long count.
		return (Long) session.getNamedQuery("OrgRules." + node + ".CountFreeTask").setParameter("nodeId", node)
				.setParameter("processDefId", "OrgRules").setParameter("orgId", orgId).uniqueResult();
	}

	@Test
	public void processThatFailsValidationIsNotDeployed() throws Exception {
		// TwoStarts has more than one start node; deploying it must fail and leave no mapping file
		// in the engine's work path.
		String path = new ClassPathResource("bpm/TwoStarts.bpmn").getFile().getPath();
		try {
			engine.getDeployManager(engine).createDeployer(engine).deploy(new LweDeployment("TwoStarts", path));
			fail();
		} catch (BPMException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("流程中有多个开始节点"));
		}
		assertFalse(new File(engine.getWorkPath(), "bpm_lwe_twostarts.hbm.xml").exists());
	}

	@Test
	public void startAndCommitThroughTheGatewayBothWays() throws Exception {
		IBPMTaskManager leave = taskManagers.get("Leave");
		// Both instances wait at approve; pass is started first.
		String pass = startLeave("L-1");
		String reject = startLeave("L-2");
		assertEquals("approve", jdbc.queryForObject("SELECT NODEID FROM BPM_LWE_LEAVE WHERE ID=?", String.class, Long.valueOf(pass)));
		assertEquals("root", jdbc.queryForObject("SELECT VAR_ORGID FROM BPM_LWE_LEAVE WHERE ID=?", String.class, Long.valueOf(pass)));
		assertEquals("approve", logDest(pass));

		// ORG=SELF:只有同机构的人员可领取
		IBPMUser approver = new BPMUser("approver", "root");
		assertEquals(0, leave.countFreeTask("approve", new BPMUser("other", "elsewhere")));
		assertEquals(2, leave.countFreeTask("approve", approver));
		// acquireTask hands out the first-started free task, pass, and locks it to the approver;
		// days comes back as the Integer 3.
		IBPMTask first = leave.acquireTask("approve", approver);
		assertEquals(pass, first.getId());
		assertEquals(3, first.getVariable("days"));

		Map<String, Object> passed = new HashMap<String, Object>();
		passed.put("result", "pass");
		try {
			// The task is locked to approver, so a commit by another user of the same org fails.
			leave.commitTask("approve", pass, new BPMUser("other", "root"), passed);
			fail("未锁定任务的人员不能提交");
		} catch (BPMException e) {
			assertTrue(e.getMessage().contains("不是被指定用户"));
		}
		// result pass takes the gateway to approved; below, result no takes it to rejected.
		leave.commitTask("approve", pass, approver, passed);
		assertEquals("approved", logDest(pass));

		// Here the task is locked explicitly instead of acquired, which also lets the approver
		// commit it.
		leave.lockTask("approve", reject, approver);
		Map<String, Object> rejected = new HashMap<String, Object>();
		rejected.put("result", "no");
		leave.commitTask("approve", reject, approver, rejected);
		assertEquals("rejected", logDest(reject));
		// Both instances reached end nodes and left the table, and the one deleted below leaves it
		// too.
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM BPM_LWE_LEAVE"));

		startLeave("L-3");
		// Deleting by business key removes the running instance.
		runtime().deleteProcessInstance("Leave", "L-3", "撤销");
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM BPM_LWE_LEAVE"));
	}

	/** 种子中的任务视图模块(ModuleFlow.param.xml的moduleID)显示引擎的任务数,导航有流程监控、委托授权、业务日志 */
	@Test
	public void desktopShowsTheSeededTaskViewWithTheEnginesCounts() throws Exception {
		// Of two leave tasks, one is locked by the super user and one stays free, giving 1/1;
		// countersign shows 0/0 because clean() emptied its table.
		String locked = startLeave("D-1");
		startLeave("D-2");
		taskManagers.get("Leave").lockTask("approve", locked, new BPMUser(SUPER_SID, "root"));
		login("super", "secret1");
		// 登录后的桌面(login.action),它的页面打开时取leftMenuSearch.action
		assertEquals("/dk-ui/desktop.jsp", struts(request("GET", "/login.action", lastSession)).getForwardedUrl());
		// The menu request uses the logged-in session, and its JSON carries the task view and
		// navigation markup as strings.
		MockHttpServletRequest request = request("POST", "/leftMenuSearch.action", lastSession);
		JSONObject desktop = JSONObject.fromObject(struts(request).getContentAsString());
		String taskView = desktop.getString("taskView");
		assertTrue(taskView, taskView.contains("请假审批(1/1)") && taskView.contains("会签(0/0)") && taskView.contains("会签确认(0/0)"));
		String navigation = desktop.getString("navigation");
		assertTrue(navigation, navigation.contains("processMonitorInitPage.action") && navigation.contains("transfer_showListPage.action")
				&& navigation.contains("bizlog-ui/index.jsp"));
	}

	@Test
	public void lockAndUnlock() throws Exception {
		IBPMTaskManager leave = taskManagers.get("Leave");
		String taskId = startLeave("L-4");
		IBPMUser a = new BPMUser("a", "root");
		IBPMUser b = new BPMUser("b", "root");
		leave.lockTask("approve", taskId, a);
		try {
			// A second lock on a task someone else holds throws BPMRuntimeException rather than
			// BPMException.
			leave.lockTask("approve", taskId, b);
			fail("已被他人锁定");
		} catch (BPMRuntimeException e) {
			assertTrue(e.getMessage().contains("锁定任务失败"));
		}
		// Locked counts are per user: a has 1 and b has 0, and the task is not free to b either.
		assertEquals(1, leave.countLockedTask("approve", a));
		assertEquals(0, leave.countLockedTask("approve", b));
		assertEquals(Arrays.asList(taskId), leave.getLockedTaskIdList("approve", a));
		assertTrue(leave.ifTaskLockedByUser("approve", taskId, a));
		assertEquals(0, leave.countFreeTask("approve", b));
		try {
			leave.unLockTask("approve", taskId, b);
			fail("不能解锁他人锁定的任务");
		} catch (BPMRuntimeException e) {
			assertTrue(e.getMessage().contains("无法解锁"));
		}
		// Once a unlocks it, the task is free to b again.
		leave.unLockTask("approve", taskId, a);
		assertEquals(1, leave.countFreeTask("approve", b));
		// 强制解锁(不指定人员)
		leave.lockTask("approve", taskId, b);
		// A null user unlocks the task whoever holds the lock; afterwards no approve task is
		// locked.
		leave.unLockTask("approve", taskId, null);
		assertEquals(0, leave.countLockedTask("approve", null));
	}

	@Test
	public void tasksLockedByAnAuthorisedUserAreListedUnderTheAuthorisersId() throws Exception {
		IBPMTaskManager countersign = taskManagers.get("Countersign");
		// The extra list names the candidate users; u1 is the only one.
		runtime().startProcessInstanceById("Countersign", "C-2", STARTER, new HashMap<String, Object>(), Arrays.asList("u1"));
		// agent acts for u1; the task it acquires is counted and listed for agent, as the method
		// name says, under u1's id.
		IBPMUser agent = new BPMUser("agent", new BPMUser("u1"));
		countersign.acquireTask("countersign", agent);
		// Empty variable filters, starting from offset 0; the task agent acquired is found.
		assertEquals(1, countersign.getTaskListByVariables("countersign", agent, 0, -1, new HashMap<String, Object>()).size());
		assertEquals(1, countersign.countTaskByVariables("countersign", agent, new HashMap<String, Object>()));
	}

	@Test
	public void multiInstanceTasksAreMergedByTheAutoTask() throws Exception {
		IBPMTaskManager countersign = taskManagers.get("Countersign");
		Map<String, Object> variables = new HashMap<String, Object>();
		// Two candidates give a parent task named countersign_MTI_LOCK and one child per user;
		// with a null user both children count as free.
		IBPMTask parent = (IBPMTask) runtime().startProcessInstanceById("Countersign", "C-1", STARTER, variables,
				Arrays.asList("u1", "u2"));
		String parentId = parent.getId();
		assertEquals("countersign_MTI_LOCK", parent.getName());
		assertEquals(2, countersign.countFreeTask("countersign", null));
		for (String userId : Arrays.asList("u1", "u2")) {
			IBPMUser user = new BPMUser(userId);
			// Each user sees only their own child.
			assertEquals(1, countersign.countFreeTask("countersign", user));
			IBPMTask child = countersign.acquireTask("countersign", user);
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("result", "success");
			countersign.commitTask("countersign", child.getId(), user, result);
		}
		// Committed children move to countersign_MTI_FINISH and wait there for the auto task.
		assertEquals(2, jdbc.queryForInt("SELECT COUNT(*) FROM BPM_LWE_COUNTERSIGN WHERE NODEID='countersign_MTI_FINISH'"));

		// 自动任务LWEAUTOMTI每10秒运行一次
		String node = null;
		// Polls up to 60 times at 500 ms, about 30 seconds, which covers several 10-second runs of
		// the auto task.
		for (int i = 0; i < 60 && !"confirm".equals(node); i++) {
			Thread.sleep(500);
			node = jdbc.queryForObject("SELECT NODEID FROM BPM_LWE_COUNTERSIGN WHERE ID=?", String.class, Long.valueOf(parentId));
		}
		assertEquals("confirm", node);
		// The merge moves the parent to confirm, carries result success onto it and removes both
		// children, leaving one row.
		assertEquals("success", jdbc.queryForObject("SELECT VAR_RESULT FROM BPM_LWE_COUNTERSIGN WHERE ID=?", String.class, Long.valueOf(parentId)));
		assertEquals(1, jdbc.queryForInt("SELECT COUNT(*) FROM BPM_LWE_COUNTERSIGN"));

		IBPMUser confirmer = new BPMUser("confirmer");
		IBPMTask confirm = countersign.acquireTask("confirm", confirmer);
		// Committing with the task's own variables, result success, reaches the passed end node,
		// and the table empties.
		countersign.commitTask("confirm", confirm.getId(), confirmer, confirm.getVariables());
		assertEquals("passed", logDest(parentId));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM BPM_LWE_COUNTERSIGN"));
	}

	@Test
	public void monitorCountsListsLocksAndUnlocks() throws Exception {
		String t1 = startLeave("M-1");
		startLeave("M-2");
		login("super", "secret1");

		// Each monitor call gets its own bound request and a freshly fetched bean before its
		// parameters are set.
		actionContext(request("GET", "/queryCountInfoByProDefKey.action", lastSession));
		ProcessMonitorAction action = (ProcessMonitorAction) bean("processMonitorAction");
		action.setProcessDefinitionKey("Leave");
		assertEquals("success", action.queryCountInfoByProDefKey());
		// Leave's first node is approve, with both new tasks unassigned and none locked.
		BPMTaskNode approve = action.getProDefCountInfo().getBpmTaskNodeList().get(0);
		assertEquals("approve", approve.getTaskName());
		assertEquals(2, approve.getUnAssignedTasks());
		assertEquals(0, approve.getIsLockedCount());

		actionContext(request("GET", "/unlockedTtaskNodeInsList.action", lastSession));
		action = (ProcessMonitorAction) bean("processMonitorAction");
		action.setProcessDefinitionKey("Leave");
		action.setTaskName("approve");
		assertEquals("success", action.unlockedTtaskNodeInsList());
		assertEquals(2, action.getTotal());
		// Unlocked instances are listed in start order, so M-1 comes first.
		assertEquals("M-1", action.getTaskInstanceList().get(0).getBusinessKey());

		actionContext(request("POST", "/lockTaskInstance.action", lastSession));
		action = (ProcessMonitorAction) bean("processMonitorAction");
		action.setProcessDefinitionKey("Leave");
		action.setTaskName("approve");
		action.setTaskInsIds(new String[] { t1 });
		// Locks t1 through the monitor for the logged-in user, whose code super then shows as the
		// lock holder.
		assertEquals("success", action.lockTaskInstance());
		assertEquals("锁定任务处理成功", action.getResultMap().get("resultMsg"));

		actionContext(request("GET", "/lockedTtaskNodeInsList.action", lastSession));
		action = (ProcessMonitorAction) bean("processMonitorAction");
		action.setProcessDefinitionKey("Leave");
		action.setTaskName("approve");
		assertEquals("success", action.lockedTtaskNodeInsList());
		assertEquals(1, action.getTotal());
		assertEquals("super", action.getTaskInstanceList().get(0).getPeopleCode());

		actionContext(request("POST", "/unLockTaskInstance.action", lastSession));
		action = (ProcessMonitorAction) bean("processMonitorAction");
		action.setProcessDefinitionKey("Leave");
		action.setTaskName("approve");
		action.setTaskInsIds(new String[] { t1 });
		assertEquals("success", action.unLockTaskInstance());
		// Unlocking by id leaves no locked approve tasks for any user.
		assertEquals(0, taskManagers.get("Leave").countLockedTask("approve", null));

		// 首页读监控缓存(启动时开始的刷新线程写入)
		for (int i = 0; i < 20 && ProMonitorCacheOperation.getInstance().getCacheData("proDefMap") == null; i++) {
			// Waits up to 20 times 500 ms, about 10 seconds, for the refresh thread to fill
			// proDefMap.
			Thread.sleep(500);
		}
		actionContext(request("GET", "/processMonitorInitPage.action", lastSession));
		action = (ProcessMonitorAction) bean("processMonitorAction");
		assertEquals("success", action.processMonitorInitPage());
		// The home page lists the two process definitions found in the cache.
		assertEquals(2, action.getProcessDefList().size());
	}
}
