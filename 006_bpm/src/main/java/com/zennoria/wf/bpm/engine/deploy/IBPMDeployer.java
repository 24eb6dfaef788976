/*
 * A deployer is bound to one target engine; deploy returns the process definitions a deployment
 * produced and signals failure with BPMException.
 */
package com.zennoria.wf.bpm.engine.deploy;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.engine.IBPMEngine;

import java.util.List;

/**
 * 部署工具，与指定引擎和部署BO之间保存隔离<br>
 * 
 */
public interface IBPMDeployer {
	public IBPMEngine getTargetEngine();

	public List<IBPMProcessDefinition> deploy(IBPMDeployment deployment)
			throws BPMException;

}
