package com.zennoria.wf.bpm.lwe.inner;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.lwe.process.IFlowNodeWrapper;
import com.zennoria.wf.bpm.lwe.process.ProcessWrapper;
import com.zennoria.wf.bpm.lwe.process.SubProcessWrapper;

/**
 * Merges finished child tasks back into the parent tasks that wait at a lock node, for MTI nodes
 * and SPI sub-process nodes.
 */
public interface ILweInnerService {
	
	/**
	 * 处理当前流程MTI的任务
	 * 
	 * @param processWrapper 流程定义信息
	 * @param flowNode 当前流程节点
	 * @throws BPMException
	 */
	void processMtiTask(ProcessWrapper processWrapper, IFlowNodeWrapper flowNode) throws BPMException;
	/**
	 * 处理当前流程SPI的任务
	 * 
	 * @param processWrapper 流程定义信息
	 * @param subProcess 当前流程节点
	 * @throws BPMException
	 */
	void processSpiTask(ProcessWrapper processWrapper, SubProcessWrapper subProcess) throws BPMException;
}
