/*
 * Deployment services for an engine: creating deployment builders and deployers, registering
 * deployers and finding them by engine id, and resolving process definitions by id or key within a
 * given engine.
 */
package com.zennoria.wf.bpm.engine.deploy;

import com.zennoria.wf.bpm.engine.IBPMEngine;

import java.util.List;

/**
 * 发布管理器
 *
 */
public interface IBPMDeployManager {
	public IBPMDeploymentBuilder createDeploymentBuilder(IBPMEngine engine);
	public IBPMDeployer createDeployer(IBPMEngine engine);
	public void registerDeployer(IBPMDeployer deployer);
	public IBPMDeployer getFirstDeployerByEngineId(String engineId);
	public List<IBPMDeployer> getDeployersByEngineId(String engineId);
	public List<IBPMDeployer> getDeployers();
	
	public IBPMProcessDefinition getProcessDefinitionByID(IBPMEngine engine,String procDefinationId);		
	public IBPMProcessDefinition getProcessDefinitionByKey(IBPMEngine engine,String procDefinationKey);	
}
