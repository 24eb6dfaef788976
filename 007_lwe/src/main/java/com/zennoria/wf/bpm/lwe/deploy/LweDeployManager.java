/*
 * Wraps one LweEngine for deployment work: the constructor casts the given engine and copies its
 * work path, and the deployer registry is an in-memory list that registerDeployer appends to and
 * the two lookup methods scan in registration order. Deployers made by createDeployer are not
 * registered automatically. The process-definition queries cast whichever engine is passed in and
 * delegate to it.
 */
package com.zennoria.wf.bpm.lwe.deploy;

import com.zennoria.wf.bpm.common.BPMRuntimeException;
import com.zennoria.wf.bpm.engine.IBPMEngine;
import com.zennoria.wf.bpm.engine.deploy.IBPMDeployManager;
import com.zennoria.wf.bpm.engine.deploy.IBPMDeployer;
import com.zennoria.wf.bpm.engine.deploy.IBPMDeploymentBuilder;
import com.zennoria.wf.bpm.engine.deploy.IBPMProcessDefinition;
import com.zennoria.wf.bpm.lwe.LweEngine;
import com.zennoria.wf.common.WFLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程引擎部署管理器
 * 
 * 
 */
public class LweDeployManager implements IBPMDeployManager {
	/** 日志对象 */
	private WFLogger logger = WFLogger.getLogger("LWE",
			LweDeployManager.class);

	/** 工作路径 */
	private String workPath = "";

	/** 流程引擎发布器列表 */
	private List<IBPMDeployer> deployers = new ArrayList<IBPMDeployer>();

	/** 目标流程引擎 */
	private LweEngine targetEngine = null;

	/**
	 * 构造函数
	 * 
	 * @param lweEngine
	 *            流程引擎
	 */
	public LweDeployManager(IBPMEngine lweEngine) {
		// The cast throws ClassCastException for any engine that is not an LweEngine; the work
		// path is copied once here and later changes only through setWorkPath.
		this.targetEngine = ((LweEngine) lweEngine);
		this.workPath = this.targetEngine.getWorkPath();
	}

	/**
	 * 创建发布构造器（未实现）
	 */
	public IBPMDeploymentBuilder createDeploymentBuilder(IBPMEngine pEngine) {
		throw new BPMRuntimeException("该方法未实现");
	}

	/**
	 * 创建发布器
	 */
	public IBPMDeployer createDeployer(IBPMEngine pEngine) {
		// The new deployer is not added to the registry, so the lookups below find it only after
		// registerDeployer is called with it.
		return new LweDeployer(pEngine);
	}

	/**
	 * 注册发布器
	 */
	public void registerDeployer(IBPMDeployer deployer) {
		// No duplicate check: registering the same deployer twice makes it appear twice in
		// getDeployersByEngineId.
		deployers.add(deployer);
	}

	/**
	 * 根据引擎获取流程发布器
	 */
	public IBPMDeployer getFirstDeployerByEngineId(String engineId) {
		for (IBPMDeployer de : deployers) {
			// The first match in registration order wins, even when several deployers target the
			// same engine id.
			if (de.getTargetEngine().getId().equals(engineId)) {
				return de;
			}
		}

		return null;
	}

	/**
	 * 根据引擎获取流程发布器列表
	 */
	public List<IBPMDeployer> getDeployersByEngineId(String engineId) {
		// Stays null when nothing matches, so callers get null rather than an empty list and must
		// check for it.
		List<IBPMDeployer> des = null;
		for (IBPMDeployer de : deployers) {
			if (de.getTargetEngine().getId().equals(engineId)) {
				if (des == null) {
					des = new ArrayList<IBPMDeployer>();
				}
				des.add(de);
			}
		}

		return des;
	}

	/**
	 * 注册的发布器
	 */
	public List<IBPMDeployer> getDeployers() {
		// Returns the live registry list, so changes made by a caller change what the lookups see.
		return deployers;
	}

	/**
	 * 根据流程定义id查询流程定义信息（可能为null）
	 */
	public IBPMProcessDefinition getProcessDefinitionByID(IBPMEngine pEngine,
			String processDefinitionId) {
		logger.debug("查询id为" + processDefinitionId + "的流程定义");
		// Casts the passed engine, not targetEngine, so a query can go to a different LweEngine
		// than the one this manager was built with; the result may be null.
		LweEngine pe = (LweEngine) pEngine;
		IBPMProcessDefinition result = pe
				.getProcessDefinitionByID(processDefinitionId);
		return result;
	}

	/**
	 * 根据流程定义key查询流程定义信息（可能为null）
	 */
	public IBPMProcessDefinition getProcessDefinitionByKey(IBPMEngine pEngine,
			String processDefinitionKey) {
		logger.debug("查询key为" + processDefinitionKey + "的流程定义");
		LweEngine pe = (LweEngine) pEngine;
		IBPMProcessDefinition result = pe
				.getProcessDefinitionByKey(processDefinitionKey);
		return result;
	}

	public String getWorkPath() {
		return workPath;
	}

	public void setWorkPath(String workPath) {
		this.workPath = workPath;
	}
}
