/*
 * Finds, for a node in a process definition fetched from the engine, what comes after it along its
 * single outgoing flow: a user task, an end event, a sub-process, or the node reached by passing
 * through exclusive gateways. The node name "start" is mapped to the process's real start node.
 * getNextFlowNode returns that next node, while acquireExtInfo uses the private
 * getNextSequenceFlow to return the extension map of the flow that leads to it. setEngine must be
 * called before any lookup. A node with more or fewer than one outgoing flow, or an unsupported
 * target type, raises BPMException.
 */
package com.zennoria.wf.bpm.lwe.util;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.lwe.LweEngine;
import com.zennoria.wf.bpm.lwe.process.IFlowNodeWrapper;
import com.zennoria.wf.bpm.lwe.process.ProcessWrapper;
import com.zennoria.wf.bpm.lwe.process.SequenceFlowWrapper;
import com.zennoria.wf.bpm.lwe.process.SubProcessWrapper;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtil {
	/**
	 * Used only to log the error text just before a BPMException is thrown.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * 开始节点
	 */
	public static final String START_NODE_NAME = "start";

	/**
	 * Every lookup dereferences this field, so it must be injected through setEngine first.
	 */
	private LweEngine engine;

	/**
	 * 
	 * <b>根据流程定义ID和任务名称获取当前任务节点</b>
	 * 
	 * 
	 * @param processId
	 * @param taskNodeKey
	 */
	public IFlowNodeWrapper getFlowNode(String processId, String taskNodeKey) {
		ProcessWrapper process = (ProcessWrapper) engine
				.getProcessDefinitionByID(processId);
		// Callers can pass "start" without knowing the real start node's name; the same
		// substitution is repeated in each public lookup.
		if (START_NODE_NAME.equals(taskNodeKey)) {
			taskNodeKey = process.getStartNode().getName();
		}
		return process.getFlowNodeByName(taskNodeKey);
	}

	/**
	 * <p>
	 * 获取节点对应的扩展信息
	 * </p>
	 * 
	 * @param processId
	 * @param taskNodeKey
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> acquireExtInfo(String processId,
			String taskNodeKey, Map<String, Object> variables)
			throws BPMException {
		ProcessWrapper process = (ProcessWrapper) engine
				.getProcessDefinitionByID(processId);
		if (START_NODE_NAME.equals(taskNodeKey)) {
			taskNodeKey = process.getStartNode().getName();
		}
		// The extension info is taken from the chosen outgoing flow, not from the node itself, so
		// gateway conditions on the variables decide which map is returned.
		SequenceFlowWrapper sequenceFlow = getNextSequenceFlow(process,
				taskNodeKey, variables);
		return sequenceFlow.getExtInfo();
	}

	/**
	 * <b>获取流程定义中任务的后续任务节点</b><br/>
	 * 获取[任务节点]后续的[人工任务]<br/>
	 * 节点只能有一条出口，出口可连接[人工任务]、结束节点、[子流程]或[排他网关]<br/>
	 * 
	 * @param processId
	 * @param taskNodeKey
	 * @throws BPMException
	 */
	@SuppressWarnings("unchecked")
	public IFlowNodeWrapper getNextFlowNode(String processId,
			String taskNodeKey, Map<String, Object> variables)
			throws BPMException {
		ProcessWrapper process = (ProcessWrapper) engine
				.getProcessDefinitionByID(processId);
		if (START_NODE_NAME.equals(taskNodeKey)) {
			taskNodeKey = process.getStartNode().getName();
		}
		IFlowNodeWrapper sourceNode = process.getFlowNodeByName(taskNodeKey);
		List<SequenceFlowWrapper> sfs = sourceNode
				.getOutgoingSequenceFlows();
		// Exactly one outgoing flow is required; zero or several flows fall to the else branch and
		// throw.
		if (sfs.size() == 1) {
			IFlowNodeWrapper fn = sfs.get(0).getTargetNode();
			if (fn.isUserTask()){
				return fn;
			} else if (fn.isEndEvent()){
				// An end event flagged as a sub-process node is handled by recursing from the node
				// named by getSubProcessName in the same process id, so the search continues after
				// that sub-process.
				if (fn.isSubProcessNode()) {
					String subProcessName = fn.getSubProcessName();
					fn = getNextFlowNode(processId, subProcessName, variables);
					return fn;
				}
				return fn;
			} else if (fn.isSubProcess()){
				SubProcessWrapper subProcess = (SubProcessWrapper) fn;
				// Entering a sub-process directly returns its first node, which SubProcessWrapper
				// chooses using the variables.
				return subProcess.getFirstFlowNode(variables);
			}
			// 排他网关
			else if (fn.isExclusiveGateway()) {
				fn = process.getFlowNodeByCondition(fn, variables);
				// Chained gateways are evaluated one after another: gateway A to gateway B to user
				// task T yields T after two condition checks.
				while (fn != null && fn.isExclusiveGateway()) {
					fn = process.getFlowNodeByCondition(fn, variables);
				}
				// 排他网关并未满足条件，直接返回null
				if (fn == null) {
					// Null means no gateway condition matched, and callers receive null instead of
					// an exception.
					return null;
				}
				if (fn.isEndEvent()) {
					if (fn.isSubProcessNode()) {
						String subProcessName = fn.getSubProcessName();
						fn = getNextFlowNode(processId, subProcessName,
								variables);
						return fn;
					}
					return fn;
				} else {
					// A sub-process reached through a gateway is returned as the sub-process node
					// itself, not its first node.
					return fn;
				}
			} else {
				logger.error("暂不支持除[人工任务]、[子流程]和[互斥网关]之外的节点");
				throw new BPMException("暂不支持除[人工任务]、[子流程]和[互斥网关]之外的节点");
			}
		} else {
			logger.error("[人工任务]不应该有多个出口,如果确有需要,应通过[互斥网关]引出");
			throw new BPMException("[人工任务]不应该有多个出口,如果确有需要,应通过[互斥网关]引出");
		}
	}

	/**
	 * 获取下一序列流
	 * 
	 * @param process
	 * @param sourceNodeName
	 * @param variables
	 * @throws BPMException
	 */
	@SuppressWarnings("unchecked")
	private SequenceFlowWrapper getNextSequenceFlow(ProcessWrapper process,
			String sourceNodeName, Map<String, Object> variables)
			throws BPMException {
		IFlowNodeWrapper sourceNode = process.getFlowNodeByName(sourceNodeName);
		// An unknown name fails here with the node name in the message.
		if (sourceNode == null) {
			throw new BPMException("未找到该节点:" + sourceNodeName);
		}
		List<SequenceFlowWrapper> sfs = sourceNode.getOutgoingSequenceFlows();
		if (sfs.size() == 1) {
			SequenceFlowWrapper sequenceFlow = sfs.get(0);
			IFlowNodeWrapper nextNode = sequenceFlow.getTargetNode();
			if (nextNode.isUserTask()){
				return sequenceFlow;
			} else if (nextNode.isEndEvent()){
				if (nextNode.isSubProcessNode()){
					String subProcessName = nextNode.getSubProcessName();
					sequenceFlow = getNextSequenceFlow(process, subProcessName, variables);
					return sequenceFlow;
				}
				return sequenceFlow;
			}
			// 如果下一节点为排他网关 
			else if (nextNode.isExclusiveGateway()) {
				//获取满足排他网关条件的下一节点顺序流
				sequenceFlow = process.getSequenceFlowByCondition(nextNode, variables);
				// No matching condition stops the walk; null is passed back up to the caller.
				if (sequenceFlow == null)
				{ 
					return null;
				}
				//获取顺序流的目标节点
				nextNode = sequenceFlow.getTargetNode();
				while (nextNode != null && nextNode.isExclusiveGateway()) {
					//当且节点为排他网关获取满足排他网关条件的下一节点顺序流，只取第一个
					sequenceFlow = process.getSequenceFlowByCondition(nextNode,
							variables);
					if (sequenceFlow == null){
						//排他网关并未满足条件，顺序流中断，直接返回null
						return null;
					}
					//获取下一目标节点（该对象产生变动，遍历时注意）
					nextNode = sequenceFlow.getTargetNode();
				}
				//节点已非排他网关，且为endEvent标识为子流程，需要递归至子流程的下一目标节点
				if (nextNode.isEndEvent()) {
					// Same sub-process exit as in getNextFlowNode, but the recursion returns a
					// flow rather than a node.
					if (nextNode.isSubProcessNode()) {
						String subProcessName = nextNode.getSubProcessName();
						sequenceFlow = getNextSequenceFlow(process, subProcessName,
								variables);
						return sequenceFlow;
					}
					return sequenceFlow;
				} 
				// 如果互斥网关连接子流程， 则继续向子流程内遍历
				else if (nextNode.isSubProcess()){
					SubProcessWrapper subProcess = (SubProcessWrapper) nextNode;
					// Only the first outgoing flow of the sub-process's start node is taken.
					return subProcess.getStartNode().getOutgoingSequenceFlows().get(0);
				} else {
					//其他节点，直接返回顺序流
					return sequenceFlow;
				}
			} else {
				if (nextNode.isSubProcess()){
					SubProcessWrapper subProcess = (SubProcessWrapper) nextNode;
					// A sub-process directly after the node gets the same treatment; any other
					// target type throws.
					return subProcess.getStartNode().getOutgoingSequenceFlows().get(0);
				} 
				logger.error("暂不支持除[人工任务]和[互斥网关]之外的节点");
				throw new BPMException("暂不支持除[人工任务]和[互斥网关]之外的节点");
			}
		} else {
			logger.error("[人工任务]不应该有多个出口,如果确有需要,应通过[互斥网关]引出");
			throw new BPMException("[人工任务]不应该有多个出口,如果确有需要,应通过[互斥网关]引出");
		}
	}

	public void setEngine(LweEngine engine) {
		this.engine = engine;
	}

}
