/*
 * Holds the settings the engine and its task managers need: run mode, work path, database type,
 * the task and task-log DAOs, a Spring bean helper and a transaction manager. LweEngine copies run
 * mode, work path and database type in its constructor and passes the whole object to each
 * LightweightTaskManager. Settings should therefore be complete before the engine is built.
 */
package com.zennoria.wf.bpm.lwe;

import com.zennoria.wf.bpm.lwe.dao.TaskDao;
import com.zennoria.wf.bpm.lwe.dao.TaskLogDao;
import com.zennoria.wf.bpm.lwe.util.SpringBeanUtil;

import org.springframework.transaction.PlatformTransactionManager;

public class LweEngineConfig {

	/**
	 * Defaults to "DEV" when no setter is called; the other fields start null.
	 */
	private String runMode = "DEV";

	private TaskDao taskDao;

	private TaskLogDao logDao;

	private SpringBeanUtil springBeanUtil;

	private PlatformTransactionManager transactionManager;

	private String workPath;

	private String dbType;

	public TaskDao getTaskDao() {
		return taskDao;
	}

	public void setTaskDao(TaskDao taskDao) {
		this.taskDao = taskDao;
	}

	public TaskLogDao getLogDao() {
		return logDao;
	}

	public void setLogDao(TaskLogDao logDao) {
		this.logDao = logDao;
	}

	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}

	public void setTransactionManager(
			PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}

	public String getRunMode() {
		return runMode;
	}

	public void setRunMode(String runMode) {
		this.runMode = runMode;
	}

	public String getWorkPath() {
		return workPath;
	}

	public void setWorkPath(String workPath) {
		this.workPath = workPath;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public SpringBeanUtil getSpringBeanUtil() {
		return springBeanUtil;
	}

	public void setSpringBeanUtil(SpringBeanUtil springBeanUtil) {
		this.springBeanUtil = springBeanUtil;
	}

}
