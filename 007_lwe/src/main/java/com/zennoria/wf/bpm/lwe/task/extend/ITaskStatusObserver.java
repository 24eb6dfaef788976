package com.zennoria.wf.bpm.lwe.task.extend;

import com.zennoria.wf.bpm.common.BPMException;

import java.util.Map;

/**
 * <p>
 * Task的状态变更观察者，需要注册到引擎的属性中
 * </p>
 * 
 */
public interface ITaskStatusObserver {

	/**
	 * 每一次任务节点的完成都会调用此方法 可以根据变更的任务节点，进行下一步操作
	 * 
	 * 
	 * @param instanceUUID
	 * @param variables
	 * @param fromFlowNodeName
	 * @throws BPMException
	 */
	void taskCompleted(String instanceUUID, Map<String, Object> variables,
			String fromFlowNodeName) throws BPMException;

}
