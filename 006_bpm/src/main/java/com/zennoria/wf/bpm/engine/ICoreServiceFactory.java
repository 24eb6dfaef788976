package com.zennoria.wf.bpm.engine;

import com.zennoria.wf.bpm.engine.deploy.IBPMDeployManager;
import com.zennoria.wf.bpm.engine.runtime.IBPMRuntimeManager;
import com.zennoria.wf.bpm.engine.task.IBPMTaskManager;

/**
 * 提供各类服务的入口
 *
 */
public interface ICoreServiceFactory {


	/**
	 * Every accessor takes the target engine as an argument, so callers with several engines must
	 * choose one explicitly.
	 */
	public IBPMDeployManager getDeployManager(IBPMEngine engine);
	
	public IBPMRuntimeManager getRuntimeManager(IBPMEngine engine);
	
	/**
	 * 获取某挂起类型typekey的task 功能接口 ，使用的key 为processDefinationKey
	 * @param engine
	 * @param typeKey
	 * @return
	 */
	public IBPMTaskManager getTaskManagerByProcessDefinitionKey(IBPMEngine engine,String typeKey);
	
	/**
	 * 获取某挂起类型typekey的task 功能接口 ，使用的key 为processDefinationId
	 * @param engine
	 * @param typeKey
	 * @return
	 */
	public IBPMTaskManager getTaskManagerByProcessDefinitionId(IBPMEngine engine,String typeKey);

}
