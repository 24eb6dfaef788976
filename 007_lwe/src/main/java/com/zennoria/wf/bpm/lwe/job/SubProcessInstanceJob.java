/*
 * Scheduled job that, on each run, walks every process definition held by the LweEngine and asks
 * ILweInnerService to merge finished child process instances for each sub-process node. init must
 * run first to register it under "LWEAUTOSPI"; the engine, register and service all arrive through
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
import com.zennoria.wf.bpm.lwe.process.SubProcessWrapper;

import java.util.Map;

/**
 * 定时扫描所有流程中的子流程节点，合并已完成的SPI任务。
 *
 */
public class SubProcessInstanceJob extends JobLogic {
	
	private LweEngine lweEngine;
	private IJobRegister jobRegister;
	private ILweInnerService lweInnerService;
	
	/**
	 * 向作业注册服务注册本作业
	 */
	@Override
	public void init() throws Exception {
		
		if(jobRegister!=null) {
			jobRegister.addJobLogic("LWEAUTOSPI", this);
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
				// The isSubProcess check is what makes the cast to SubProcessWrapper below valid.
				if(flowNode.isSubProcess()) {
					SubProcessWrapper subProcess = (SubProcessWrapper)flowNode;
					// An exception from one sub-process propagates out of action and skips the
					// remaining nodes and definitions for this run.
					lweInnerService.processSpiTask(processWrapper, subProcess);
				}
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
