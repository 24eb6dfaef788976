/*
 * Builds a runnable model of a BPMN sub-process and lets it stand as one node in the parent flow.
 * The constructor checks the loop setting and wraps each inner flow node into the inherited
 * task-node and gateway maps. It then links every sequence flow to its wrapped source and target,
 * checks the start and end events, and flags the user task after the start. Each inner node
 * carries the sub-process name and an in-sub-process flag, while the wrapper keeps its own
 * outgoing flows apart from the inner ones.
 */
package com.zennoria.wf.bpm.lwe.process;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities.LoopCharacteristics;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities.MultiInstanceLoopCharacteristics;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities.SubProcess;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.SequenceFlow;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.events.EndEvent;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.events.StartEvent;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways.ExclusiveGateway;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways.ParallelGateway;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.humaninteraction.UserTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubProcessWrapper extends ProcessWrapper implements IFlowNodeWrapper{

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Outgoing flows of this sub-process as a node of the parent process, filled through
	 * addSequenceFlow; inner flows go to the inherited sequenceFlowWrappers instead.
	 */
	private List<SequenceFlowWrapper> sequenceFlows;
	/**
	 * End events of the inner flow; the constructor requires at least one.
	 */
	private List<IFlowNodeWrapper> endEvents;
	/**
	 * Taken from the sub-process element; it is the node name and is also stamped on every inner
	 * node.
	 */
	private String nodeName;

	
	public SubProcessWrapper(SubProcess subProcess) throws BPMException {
		sequenceFlows = new ArrayList<SequenceFlowWrapper>();
		endEvents = new ArrayList<IFlowNodeWrapper>();
		// 多实例循环
		LoopCharacteristics loopCharacteristics = subProcess.getLoopCharacteristics();
		// Only a multi-instance loop is accepted; no loop or any other loop type ends in the
		// exception below.
		if (loopCharacteristics instanceof MultiInstanceLoopCharacteristics){
			MultiInstanceLoopCharacteristics milc = (MultiInstanceLoopCharacteristics)loopCharacteristics;
			final boolean isSequential = milc.isSequential(); // 是否为串行
			// Sequential multi-instance is rejected, so only the parallel form gets past this
			// point.
			if (isSequential){
				throw new BPMException("子流程循环类型暂时仅支持[并行多实例]");
			}else{
				nodeName = subProcess.getName();
				// A name is required because getName returns it and every inner node copies it.
				if (nodeName == null){
					throw new BPMException("必须为子流程设置名称");
				}
			}
		}else{
			throw new BPMException("必须要为子流程指定循环类型，暂时仅支持[并行多实例]");
		}
		
		List<FlowNode> nodes = subProcess.getFlowNodes();
		int startEventCount = 0;

		for (FlowNode node: nodes){
			FlowNodeWrapper taskNode = new FlowNodeWrapper(node);
			taskNode.setSubProcessNode(true);
			taskNode.setSubProcessName(nodeName);
			// User tasks, start and end events share one map keyed by name, so equal names clash
			// even across types: a start event and a user task both named "A" throw.
			if (node instanceof UserTask ||
					node instanceof StartEvent ||
					node instanceof EndEvent){
				if (taskNodes.containsKey(node.getName()))
					throw new BPMException("流程中存在同名的节点:" + node.getName());
				taskNodes.put(node.getName(), taskNode);
				if(taskNode.isStartEvent()){
					startEvent = taskNode;
					startEventCount ++ ;
					//与用户任务一样，不存在对其后续网关的遍历，网关此时尚未解析
				}
				if (taskNode.isEndEvent()){
					endEvents.add(taskNode);
				}
			}
			else if(node instanceof ExclusiveGateway || node instanceof  ParallelGateway){
				// Gateways are keyed by id instead, matching how flows look them up below.
				if (gateways.containsKey(node.getId()))
					throw new BPMException("流程中存在ID相同的网关节点:" + node.getId());
				gateways.put(node.getId(), taskNode);
			}
			else {
				logger.error("目前只支持人工任务、开始、结束、互斥网关4种节点类型");
				throw new BPMException("目前只支持人工任务、开始、结束、互斥网关4种节点类型");
			}
		}
		//修复转移线指向
		List<SequenceFlow> sequenceFlows = subProcess.getSequenceFlows();
		for (SequenceFlow sequenceFlow: sequenceFlows){
			SequenceFlowWrapper sfw = new SequenceFlowWrapper(sequenceFlow);
			sequenceFlowWrappers.add(sfw);
			
			FlowNode sourceNode = sequenceFlow.getSourceFlowNode();
			// The lookup key follows the same rule as the maps: id for gateways, name for the
			// other nodes.
			if (sourceNode instanceof ExclusiveGateway || sourceNode instanceof ParallelGateway){
				IFlowNodeWrapper flowNode = gateways.get(sourceNode.getId());
				sfw.setSourceNode(flowNode);
				flowNode.addSequenceFlow(sfw);
			}else{				
				IFlowNodeWrapper flowNode = taskNodes.get(sourceNode.getName());
				sfw.setSourceNode(flowNode);
				flowNode.addSequenceFlow(sfw);
			}
			
			// Only the source records the flow as outgoing; the target is just referenced by the
			// wrapper.
			FlowNode targetNode = sequenceFlow.getTargetFlowNode();
			if (targetNode instanceof ExclusiveGateway || targetNode instanceof ParallelGateway){
				sfw.setTargetNode(gateways.get(targetNode.getId()));
			}else{
				sfw.setTargetNode(taskNodes.get(targetNode.getName()));
			}
		}

		// Checks run after wiring, so the start event's outgoing flows are already filled when
		// read below.
		if (startEventCount == 0)
			throw new BPMException("流程配置错误:子流程未包含开始节点");
		if (startEventCount > 1)
			throw new BPMException("流程配置错误:子流程中有多个开始节点");
		if (endEvents.size() < 1)
			throw new BPMException("流程配置错误：子流程中未包含结束节点");
		// The start event needs exactly one outgoing flow, and its target must be a user task,
		// which is then marked as the sub-process's first node.
		List<SequenceFlowWrapper> sfs = startEvent.getOutgoingSequenceFlows();
		if (sfs.size() != 1){
			throw new BPMException("[人工任务]不应该有多个出口,如果确有需要,应通过[互斥网关]引出");
		}
		IFlowNodeWrapper fn = sfs.get(0).getTargetNode();
		if (fn.isUserTask()){
			FlowNodeWrapper nodeWrapper = (FlowNodeWrapper)fn;
			nodeWrapper.setSubProcessFirstNode(true);
		}else
			throw new BPMException("流程配置错误：子流程开始节点后只能是人工任务");
			
	}
	
	/**
	 * Passes the start event's name and the variables to the inherited next-node lookup.
	 */
	public IFlowNodeWrapper getFirstFlowNode(Map<String, Object> variables) throws BPMException {
		// 从开始节点出发，取其后的第一个流程节点
		IFlowNodeWrapper flowNode = super.getNextFlowNode(startEvent.getName(), variables);
		return flowNode;
	}
	
	/**
	 * Returns the field itself, so changes by the caller reach this wrapper.
	 */
	public List<IFlowNodeWrapper> getEndEvents(){
		return this.endEvents;
	}

	@Override
	public String getName() {
		return nodeName;
	}

	@Override
	public boolean isStartEvent() {
		return false;
	}

	@Override
	public boolean isEndEvent() {
		return false;
	}

	@Override
	public boolean isUserTask() {
		return false;
	}

	@Override
	public boolean isExclusiveGateway() {
		return false;
	}

	@Override
	public boolean isMultiTaskInstance() {
		return false;
	}

	/**
	 * Of the type checks, only this one is true, so the whole wrapper counts as a single
	 * sub-process node.
	 */
	@Override
	public boolean isSubProcess() {
		return true;
	}

	@Override
	public boolean isSubProcessFirstNode() {
		return false;
	}

	@Override
	public boolean isSubProcessNode() {
		// False for the wrapper itself, although its inner nodes are flagged as sub-process nodes.
		return false;
	}

	@Override
	public void addSequenceFlow(SequenceFlowWrapper sequenceFlow) {
		this.sequenceFlows.add(sequenceFlow);
	}

	@Override
	public List<SequenceFlowWrapper> getOutgoingSequenceFlows() {
		return this.sequenceFlows;
	}

	/**
	 * The wrapper has no assignment handlers, id or sub-process name of its own; these getters
	 * return null.
	 */
	@Override
	public String getOrganizationAssignmentHandler() {
		return null;
	}

	@Override
	public String getMutexTaskAssignmentHandler() {
		return null;
	}

	@Override
	public String getHisAssignmentHandler() {
		return null;
	}

	@Override
	public String getCustomAssignmentHandler() {
		return null;
	}
	
	@Override
	public String getId() {
		return null;
	}

	@Override
	public String getSubProcessName() {
		return null;
	}

}
