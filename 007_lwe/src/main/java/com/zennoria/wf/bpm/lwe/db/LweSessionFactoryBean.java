/*
 * Builds the Hibernate SessionFactory for the lightweight engine, but only after every configured
 * process definition has been deployed into the engine's work directory. That way the generated
 * mapping files, and the cfg file that lists them, exist when Hibernate reads them. The engine
 * must be injected through setEngine before the factory is built.
 */
package com.zennoria.wf.bpm.lwe.db;

import com.zennoria.wf.bpm.engine.deploy.IBPMDeployer;
import com.zennoria.wf.bpm.lwe.LweEngine;
import com.zennoria.wf.bpm.lwe.deploy.LweDeployment;
import com.zennoria.wf.common.WFLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.hibernate.SessionFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * 轻量引擎的SessionFactory。建立前先把引擎配置的流程定义(processDefFiles)逐个发布到引擎的工作目录
 * (LweDeployer:生成bpm_lwe_&lt;流程id&gt;.hbm.xml并登记到bpm-lwe-hibernate.cfg.xml,该cfg不存在时先建一个空的),
 * 再由该cfg加上mappingLocations(任务日志、机构)建立,流程表由hibernate.hbm2ddl.auto建出。
 * 引擎的运行模式应不是DEV(DEV模式下每次发布只保留最后一个流程的映射)。
 */
public class LweSessionFactoryBean extends LocalSessionFactoryBean {

	public static final String CFG_FILE_NAME = "bpm-lwe-hibernate.cfg.xml";

	private static final String EMPTY_CFG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE hibernate-configuration PUBLIC \"-//Hibernate/Hibernate Configuration DTD 3.0//EN\"\n"
			+ "\t\"http://www.hibernate.org/dtd/hibernate-configuration-3.0.dtd\">\n"
			+ "<hibernate-configuration>\n\t<session-factory>\n\t</session-factory>\n</hibernate-configuration>\n";

	private WFLogger logger = WFLogger.getLogger("LWE", LweSessionFactoryBean.class);

	/** 用于发布的引擎(只用其工作目录、数据库类型、运行模式和流程定义文件列表) */
	private LweEngine engine;

	@Override
	protected SessionFactory buildSessionFactory() throws Exception {
		File workDir = new File(engine.getWorkPath());
		// A path that exists as a plain file is not a directory, and mkdirs fails on it, so
		// startup stops here.
		if (!workDir.isDirectory() && !workDir.mkdirs()) {
			throw new IllegalStateException("无法建立LWE工作目录:" + workDir);
		}
		File cfgFile = new File(workDir, CFG_FILE_NAME);
		// An existing cfg is left untouched. A missing one is created from EMPTY_CFG so the
		// deployer has a file to register mappings in.
		if (!cfgFile.exists()) {
			OutputStream out = new FileOutputStream(cfgFile);
			try {
				out.write(EMPTY_CFG.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		// Deployment must finish before setConfigLocation and super.buildSessionFactory, because
		// Hibernate reads the cfg and its mapping list only at build time.
		IBPMDeployer deployer = engine.getDeployManager(engine).createDeployer(engine);
		for (String processDefFile : engine.getProcessDefFiles()) {
			deployer.deploy(new LweDeployment(processDefFile, processDefFile));
			logger.info("已发布流程定义:" + processDefFile);
		}
		setConfigLocation(new FileSystemResource(cfgFile));
		return super.buildSessionFactory();
	}

	public void setEngine(LweEngine engine) {
		this.engine = engine;
	}
}
