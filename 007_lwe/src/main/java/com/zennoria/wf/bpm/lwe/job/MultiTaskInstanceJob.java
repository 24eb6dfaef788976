/*
 * Scheduled job that, on each run, walks every process definition held by the LweEngine and asks
 * ILweInnerService to merge finished MTI child tasks for each multi-instance node. init must run
 * first to register it under "LWEAUTOMTI"; the engine, register and service all arrive through
 * setters.
 */
package com.zennoria.wf.bpm.lwe.job;

import com.zennoria.wf.as.common.IJobRegister;
import com.zennoria.wf.as.common.JobLogic;
import com.zennoria.wf.as.entity.BusinessInfo;
import com.zennoria.wf.bpm.engine.deploy.IBPMProcessDefinition;
import com.zennoria.wf.bpm.lwe.LweEngine;
import com.zennoria.wf.bpm.lwe.inner.ILweInnerService;
import com.zennoria.wf.bpm.lwe.process.IFlowNodeWrapper;
import com.zennoria.wf.bpm.lwe.process.ProcessWrapper;

import java.util.Map;

/**
 * 定时扫描所有流程中的多实例节点，合并已完成的MTI任务。
 *
 */
public class MultiTaskInstanceJob extends JobLogic {
	
	private LweEngine lweEngine;
	private IJobRegister jobRegister;
	private ILweInnerService lweInnerService;
	
	/**
	 * 向作业注册服务注册本作业
	 */
	@Override
	public void init() throws Exception {
		
		if(jobRegister!=null) {
			jobRegister.addJobLogic("LWEAUTOMTI", this);
		} else {
			throw new Exception("未获取到IJobRegister服务");
		}

	}

	@Override
	public BusinessInfo action() throws Exception {

		// 这里是否要全网运行唯一
		// 是否要独占方式修改
		
		Map<String, IBPMProcessDefinition> processDefs = lweEngine.getProcessDefinitions();

		for (IBPMProcessDefinition processDef : processDefs.values()) {
			// Every definition is cast to ProcessWrapper, so any other type would fail with
			// ClassCastException.
			ProcessWrapper processWrapper = (ProcessWrapper)processDef;
			
			Map<String, IFlowNodeWrapper> flowNodes = processWrapper.getFlowNodes();
			for (IFlowNodeWrapper flowNode : flowNodes.values()) {
				// An exception from one node propagates out of action and skips the remaining
				// nodes and definitions for this run.
				if(flowNode.isMultiTaskInstance())
				lweInnerService.processMtiTask(processWrapper, flowNode);
			}
		}
		
		// Returns no BusinessInfo.
		return null;
	}

	public void setLweEngine(LweEngine lweEngine) {
		this.lweEngine = lweEngine;
	}

	public void setJobRegister(IJobRegister jobRegister) {
		this.jobRegister = jobRegister;
	}

	public void setLweInnerService(ILweInnerService lweInnerService) {
		this.lweInnerService = lweInnerService;
	}
	
	
}
