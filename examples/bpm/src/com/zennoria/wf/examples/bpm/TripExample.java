/*
 * Starts the whole program context twice in one JVM to drive a Trip process from deployment to
 * completion. The first start only deploys the BPMN file. After the restart, the deployed
 * definition object is put into the new engine by hand, because that engine did not deploy it
 * itself. Two instances with 2 and 5 days then exercise both gateway branches, and the task log
 * rows are printed after the commits. The static servletContext and listener link each
 * startProgram call to the stopProgram call that ends it.
 */
package com.zennoria.wf.examples.bpm;

import com.zennoria.wf.am.security.context.SystemLoaderListener;
import com.zennoria.wf.bpm.engine.deploy.IBPMProcessDefinition;
import com.zennoria.wf.bpm.engine.identity.BPMUser;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.engine.runtime.IBPMRuntimeManager;
import com.zennoria.wf.bpm.engine.task.IBPMTask;
import com.zennoria.wf.bpm.engine.task.IBPMTaskManager;
import com.zennoria.wf.bpm.lwe.LweEngine;
import com.zennoria.wf.bpm.lwe.deploy.LweDeployment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContextEvent;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 轻量流程引擎(LWE)的调用方示例:在程序自己的Spring配置(WEB-INF/applicationContext*.xml,经SystemLoaderListener启动,
 * 数据库为H2替身)上发布流程定义examples/bpm/Trip.bpmn,启动两个流程实例,领取、锁定并提交任务直到结束。
 * 从项目根目录运行(见examples/bpm/README.md)。
 */
public class TripExample {

	private static MockServletContext servletContext;
	private static SystemLoaderListener listener;

	public static void main(String[] args) throws Exception {
		// 1. 启动程序,发布流程定义:生成映射bpm_lwe_trip.hbm.xml并登记到工作目录的bpm-lwe-hibernate.cfg.xml
		WebApplicationContext ctx = startProgram();
		// Assumes the bean named lweEngine is an LweEngine; otherwise the cast throws
		// ClassCastException.
		LweEngine engine = (LweEngine) ctx.getBean("lweEngine");
		List<IBPMProcessDefinition> definitions = engine.getDeployManager(engine).createDeployer(engine)
				.deploy(new LweDeployment("Trip", "examples/bpm/Trip.bpmn"));
		// Only the first deployed definition is kept.
		IBPMProcessDefinition trip = definitions.get(0);
		System.out.println("已发布流程" + trip.getId() + ",映射文件:" + new File(engine.getWorkPath(), "bpm_lwe_trip.hbm.xml"));

		// 2. LWE的SessionFactory在启动时按cfg建立(并建出流程表):重启程序,再把发布得到的流程定义交给引擎
		//    (程序自带的流程则列在applicationContext-bpm.xml的lweProcessDefFiles中,启动时即发布并载入)
		stopProgram();
		ctx = startProgram();
		engine = (LweEngine) ctx.getBean("lweEngine");
		// Carries the definition object from the first run into the engine created by the second
		// start.
		engine.getProcessDefinitions().put(trip.getId(), trip);
		JdbcTemplate jdbc = new JdbcTemplate((javax.sql.DataSource) ctx.getBean("dataSource"));
		// Removes any rows already in the process table so the counts below reflect only this
		// run's two instances.
		jdbc.update("DELETE FROM BPM_LWE_TRIP");

		// 3. 启动两个流程实例(发起人所在机构root记入流程变量ORGID;审批节点ORG=SELF,只给同机构的人员)
		IBPMRuntimeManager runtime = engine.getRuntimeManager(engine);
		// All three users are built the same way, with root as the second argument.
		IBPMUser applicant = new BPMUser("zhangsan", "root");
		runtime.startProcessInstanceById("Trip", "TRIP-001", applicant, variables(2, "上海"));
		runtime.startProcessInstanceById("Trip", "TRIP-002", applicant, variables(5, "成都"));

		IBPMTaskManager tasks = engine.getTaskManagerByProcessDefinitionKey(engine, "Trip");
		IBPMUser approver = new BPMUser("lisi", "root");
		System.out.println("审批节点lisi可领取的任务数:" + tasks.countFreeTask("approve", approver));

		// 4. 从待领取列表中锁定第一个任务(TRIP-001,2天),提交:网关按days<=3直接结束
		IBPMTask first = tasks.getFreeTaskList("approve", approver, 0, 10).get(0);
		tasks.lockTask("approve", first.getId(), approver);
		System.out.println("lisi锁定" + first.getBusinessKey() + ",已锁定数:" + tasks.countLockedTask("approve", approver));
		// The four-argument form takes the stage name and task id, and here passes back the task's
		// own variables unchanged.
		tasks.commitTask("approve", first.getId(), approver, first.getVariables());
		printLog(jdbc, first);

		// 5. 领取(查询并锁定)下一个任务(TRIP-002,5天),提交:网关按days>3流转到经理审批,经理领取并提交到结束
		IBPMTask second = tasks.acquireTask("approve", approver);
		tasks.commitTask(second, approver);
		IBPMUser manager = new BPMUser("wangwu", "root");
		IBPMTask managerTask = tasks.acquireTask("manager", manager);
		tasks.commitTask(managerTask, manager);
		printLog(jdbc, managerTask);
		// Counts the rows left in the process table after both instances have been committed.
		System.out.println("流程表中剩余的任务数:" + jdbc.queryForObject("SELECT COUNT(*) FROM BPM_LWE_TRIP", Integer.class));

		stopProgram();
		// Ends the JVM even if threads started by the context are still running.
		System.exit(0);
	}

	/**
	 * Builds the process variables; days is autoboxed to an Integer.
	 */
	private static Map<String, Object> variables(int days, String city) {
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("days", days);
		variables.put("city", city);
		return variables;
	}

	/**
	 * Prints the task log rows for one task, ordered by ID, as source node, destination node and
	 * person code.
	 */
	private static void printLog(JdbcTemplate jdbc, IBPMTask task) {
		for (Map<String, Object> row : jdbc.queryForList(
				"SELECT SOURCENODEID, DESTNODEID, PEOPLECODE FROM BPM_LWE_TASKLOG WHERE TASKID=? ORDER BY ID",
				Long.valueOf(task.getId()))) {
			System.out.println(task.getBusinessKey() + ": " + row.get("SOURCENODEID") + " -> " + row.get("DESTNODEID")
					+ " (" + row.get("PEOPLECODE") + ")");
		}
	}

	/** 如web.xml:SystemLoaderListener读参数、首次启动时执行数据库脚本、启动Spring */
	private static WebApplicationContext startProgram() {
		// Resources are resolved from src/main/webapp on the file system, so the working directory
		// must be the project root.
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.setContextPath("/windforce");
		// Loads every applicationContext*.xml file under WEB-INF.
		servletContext.addInitParameter("contextConfigLocation", "/WEB-INF/applicationContext*.xml");
		listener = new SystemLoaderListener();
		listener.contextInitialized(new ServletContextEvent(servletContext));
		// Throws IllegalStateException if the listener did not register a root web application
		// context.
		return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
	}

	/**
	 * Uses the context and listener saved by the latest startProgram call; calling this before any
	 * start throws NullPointerException.
	 */
	private static void stopProgram() {
		listener.contextDestroyed(new ServletContextEvent(servletContext));
	}
}
