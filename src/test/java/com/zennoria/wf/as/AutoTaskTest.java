/*
 * Boots the web application once with a temporary AUTOTASK parameter directory and loopback ports
 * picked at run time, and registers a counting job logic for each of the two test modules. The
 * tests then check that modules load, that scheduled runs keep their results, that the console
 * looked up over RMI starts and stops threads, and that the scheduler is shut down on stop. The
 * static registryPort is written in start() and read by the RMI test, so start() must run before
 * any test. await polls a condition, and threadIds reads thread ids from the console's module
 * info. The adapter tests build BaseParam objects directly and do not need the running
 * application.
 */
package com.zennoria.wf.as;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;

import com.zennoria.wf.as.common.AsConstDef.ThreadState;
import com.zennoria.wf.as.common.IAutoConsoleService;
import com.zennoria.wf.as.common.IAutoFrameworkService;
import com.zennoria.wf.as.common.IJobRegister;
import com.zennoria.wf.as.common.JobLogic;
import com.zennoria.wf.as.core.ResAllocor;
import com.zennoria.wf.as.entity.AutoTaskModule;
import com.zennoria.wf.as.entity.BusinessInfo;
import com.zennoria.wf.as.extend.AutoParamAdapter;
import com.zennoria.wf.pam.common.IParamManager;
import com.zennoria.wf.pam.common.ParamException;
import com.zennoria.wf.pam.db.BaseParam;
import com.zennoria.wf.test.WebAppTestSupport;

/** 自动任务框架:启动装载模块、注册任务逻辑后按计划运行、RMI控制台、停止;AUTOTASK参数的错误 */
public class AutoTaskTest extends WebAppTestSupport {
	/**
	 * System properties set in start(); stop() clears each of them so that later test classes in
	 * the same JVM do not inherit them.
	 */
	private static final String[] SETTINGS = { "as.paramPath", "as.rmi.registryPort", "as.rmi.servicePort" };
	/**
	 * RMI registry port picked by freePort() in start(); consoleOverRmiStartsAndStopsThreads looks
	 * up the console on this port.
	 */
	private static int registryPort;

	/** 测试用业务数据:name经字段、count经get方法取出 */
	public static class Doc {
		private String name = "计数";
		private int count;

		public int getCount() {
			return count;
		}
	}

	/** 测试用任务逻辑:每次运行返回一条业务结果 */
	public static class CountingLogic extends JobLogic {
		/**
		 * One counter per logic instance, so the auto and manual modules count independently;
		 * incrementAndGet stays correct if scheduler threads run action() at the same time.
		 */
		private final AtomicInteger runs = new AtomicInteger();

		@Override
		public BusinessInfo action() {
			Doc doc = new Doc();
			// The first run yields count 1, so any kept result shows a count of at least 1, which
			// the scheduled-run test asserts.
			doc.count = runs.incrementAndGet();
			return new BusinessInfo("test", true, doc, null);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// 发布的AUTOTASK参数加上测试模块;端口取空闲的,不与别的进程冲突
		Path dir = Files.createTempDirectory("as-param");
		// Both files go into one directory so the framework reads the shipped AUTOTASK parameters
		// and the test module definitions together; the paths are relative, so the test must run
		// from the project root.
		Files.copy(new File("src/main/webapp/WEB-INF/xml-config/AutoTask.param.xml").toPath(), dir.resolve("AutoTask.param.xml"));
		Files.copy(new File("src/test/resources/as/AsTest.param.xml").toPath(), dir.resolve("AsTest.param.xml"));
		registryPort = freePort();
		// The properties must be set before startApp(), which reads them while the application
		// boots.
		System.setProperty("as.paramPath", dir.toString());
		System.setProperty("as.rmi.registryPort", "" + registryPort);
		System.setProperty("as.rmi.servicePort", "" + freePort());
		startApp();
		// Logic is registered only after the application has started; ASTEST_AUTO then gets
		// scheduled, while ASTEST_MANUAL waits for the console.
		IJobRegister register = (IJobRegister) bean("jobRegister");
		register.addJobLogic("ASTEST_AUTO", new CountingLogic());
		register.addJobLogic("ASTEST_MANUAL", new CountingLogic());
	}

	@AfterClass
	public static void stop() throws Exception {
		// stopApp() runs first so that the framework has shut the scheduler down by the time the
		// final assertion checks it.
		stopApp();
		for (String setting : SETTINGS) {
			System.clearProperty(setting);
		}
		// ASLifeCycle经appLifeCycleManager关闭了调度器
		assertTrue(ResAllocor.getScheduler().isShutdown());
	}

	private static int freePort() throws Exception {
		// Port 0 makes the OS pick a free port on the loopback address; the socket is closed at
		// once, and getLocalPort still reports the port it was bound to.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		socket.close();
		return socket.getLocalPort();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times with 100 ms pauses, about 10 seconds, and stops early once the
		// condition holds.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		// Evaluates the condition once more, so a timeout fails the test instead of returning
		// silently.
		assertTrue(condition.call());
	}

	@Test
	public void startLoadsTheAutoTaskModules() throws Exception {
		// Checks a shipped module (LWEAUTOMTI: interval 10000, auto start) and a test module (two
		// thread beans, business info keys name then count) in the map the framework service
		// keeps.
		assertTrue(ResAllocor.getScheduler().isStarted());
		Map<String, AutoTaskModule> modules = ((IAutoFrameworkService) bean("autoFrameworkService")).getGlobalInfos();
		AutoTaskModule mti = modules.get("LWEAUTOMTI");
		assertEquals(10000, mti.getInterval());
		assertTrue(mti.isAutoStart() && modules.containsKey("LWEAUTOSPI"));
		AutoTaskModule auto = modules.get("ASTEST_AUTO");
		assertEquals(2, auto.getThreadBeans().size());
		assertEquals("[name, count]", auto.getBusInfoConfigs().keySet().toString());
		// 程序的启动参数管理不认AutoTask类型,跳过这些参数
		assertTrue(((IParamManager) bean("paramManager")).getAllParamsByGroup("AUTOTASK").isEmpty());
	}

	@Test
	public void registeredLogicRunsOnScheduleAndKeepsResults() throws Exception {
		final IAutoConsoleService console = (IAutoConsoleService) bean("autoConsoleService");
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waits for at least three kept results so the module has run several times before
				// the first entry is inspected.
				return console.getBusinessInfos("ASTEST_AUTO").size() >= 3;
			}
		});
		// Values come back as strings, which is why count is parsed before the comparison.
		Map<String, String> shown = console.getBusinessInfos("ASTEST_AUTO").get(0).getDocInfoMap();
		assertEquals("计数", shown.get("name"));
		assertTrue(Integer.parseInt(shown.get("count")) > 0);
		// Each thread bean needs a Quartz job named by its id in the group of its module type.
		for (int threadId : threadIds(console, "ASTEST_AUTO")) {
			assertTrue(ResAllocor.getScheduler().checkExists(JobKey.jobKey("" + threadId, "ASTEST_AUTO")));
		}
	}

	@Test
	public void consoleOverRmiStartsAndStopsThreads() throws Exception {
		// Goes through the RMI registry rather than the Spring bean, so this exercises the console
		// exported on the ports picked in start().
		final IAutoConsoleService console = (IAutoConsoleService) LocateRegistry
				.getRegistry("127.0.0.1", registryPort).lookup("AutoConsoleService");
		AutoTaskModule manual = console.getGlobalInfos().get("ASTEST_MANUAL");
		assertEquals("测试:经控制台启动", manual.getDesc());
		assertTrue(manual.isActive());
		List<Integer> ids = threadIds(console, "ASTEST_MANUAL");
		Scheduler scheduler = ResAllocor.getScheduler();
		// Same job key form as in the scheduled-run test: thread id as the name, module type as
		// the group.
		JobKey key = JobKey.jobKey("" + ids.get(0), "ASTEST_MANUAL");
		// AutoStart为false:注册任务逻辑后不调度,经控制台启动
		assertFalse(scheduler.checkExists(key));
		// The job exists right after startThreads; the await below waits for its first run to
		// record a result.
		console.startThreads(ids);
		assertTrue(scheduler.checkExists(key));
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return console.getBusinessInfos("ASTEST_MANUAL").size() >= 1;
			}
		});
		assertTrue(console.getBusinessInfos("ASTEST_MANUAL").get(0).isResult());

		// Stopping removes the Quartz job and marks the thread bean STOP in the module info read
		// again from the console.
		console.stopThreads(ids);
		assertFalse(scheduler.checkExists(key));
		assertEquals(ThreadState.STOP, console.getGlobalInfos().get("ASTEST_MANUAL").getThreadBeans().get(0).getState());
	}

	private static List<Integer> threadIds(IAutoConsoleService console, String autoType) throws Exception {
		// Builds the id list in thread-bean order; the RMI test uses the first id for its job key.
		Integer[] ids = new Integer[console.getGlobalInfos().get(autoType).getThreadBeans().size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = console.getGlobalInfos().get(autoType).getThreadBeans().get(i).getId();
		}
		return Arrays.asList(ids);
	}

	@Test
	public void adapterRejectsBadParams() {
		// Each case leaves the other fields valid and makes one field bad: no desc gives 341, a
		// non-numeric ThreadCount gives 343, an unparseable StartTime gives 344.
		assertEquals(341, adapterError(null, "1", null));
		assertEquals(343, adapterError("d", "two", null));
		assertEquals(344, adapterError("d", "1", "tomorrow"));
	}

	@Test
	public void adapterTakesAnEmptyIntervalAsZero() throws Exception {
		BaseParam param = new BaseParam();
		param.setParamName("X");
		param.setExtField("desc", "d");
		param.setExtField("ThreadCount", "1");
		// An empty Interval is read as 0 rather than rejected, unlike a non-numeric ThreadCount.
		param.setExtField("Interval", "");
		assertEquals(0, ((AutoTaskModule) new AutoParamAdapter().getShowParamByStoreParam(param)).getInterval());
	}

	/**
	 * Returns the ParamException code; if the adapter accepts the param, fail() throws
	 * AssertionError, which this catch does not handle, so the calling test fails.
	 */
	private static int adapterError(String desc, String threadCount, String startTime) {
		BaseParam param = new BaseParam();
		param.setParamName("X");
		param.setExtField("desc", desc);
		param.setExtField("ThreadCount", threadCount);
		param.setExtField("StartTime", startTime);
		try {
			new AutoParamAdapter().getShowParamByStoreParam(param);
			fail();
		} catch (ParamException e) {
			return e.getErrInfoCode();
		}
		return 0;
	}
}
