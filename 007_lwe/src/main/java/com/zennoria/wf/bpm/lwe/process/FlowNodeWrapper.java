/*
 * Wraps a parsed BPMN flow node as a runtime node. The constructor reads the node's name and id,
 * sets one type flag from its element class, and copies assignment-handler values and a
 * multi-instance marker from its ExtField extensions. Outgoing sequence flows are attached later
 * through addSequenceFlow, and the sub-process flags and name are set through setters. A newly
 * built node therefore reports no outgoing flows and no sub-process membership until that wiring
 * has run.
 */
package com.zennoria.wf.bpm.lwe.process;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.XMLExtensionElement;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.events.EndEvent;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.events.StartEvent;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways.ExclusiveGateway;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways.ParallelGateway;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.humaninteraction.UserTask;
import com.zennoria.wf.bpm.lwe.bpmn.model.ext.ExtField;
import com.zennoria.wf.common.WFLogger;

import java.util.ArrayList;
import java.util.List;

public class FlowNodeWrapper implements IFlowNodeWrapper{
	private static final WFLogger logger = WFLogger.getLogger(FlowNodeWrapper.class);
	private String nodeId;
	private String nodeName;
	/**
	 * Filled only by addSequenceFlow; getOutgoingSequenceFlows hands out this same list, so
	 * anything added through it also changes this node's flows.
	 */
	private List<SequenceFlowWrapper> sequenceFlows = new ArrayList<SequenceFlowWrapper>();
	/**
	 * The constructor sets at most one of these five type flags; a node of any other class leaves
	 * all of them false.
	 */
	private boolean isUserTask = false;
	private boolean isStartEvent = false;
	private boolean isEndEvent = false;
	private boolean isExclusiveGateway = false;
	private boolean isParallelGateway = false;
	/**
	 * Set when an ExtField with key MULTI is present, whatever its value.
	 */
	private boolean isMultiTaskInstance = false;
	private boolean isSubProcessFirstNode = false;	
	private boolean isSubProcessNode = false;
	private String subProcessName;
	
	/**
	 * Handler values taken from ExtField entries keyed ORG, MUTEX, HIS and CUSTOM; each stays null
	 * when its key is absent.
	 */
	private String organizationAssignmentHandler;
	private String mutexAssignmentHandler;
	private String hisAssignmentHandler;
	private String customAssignmentHandler;
	

	public FlowNodeWrapper(FlowNode flowNode){
		this.nodeName = flowNode.getName();
		this.nodeId = flowNode.getId();
		
		// Only the first matching class counts; an unsupported type is logged, not rejected, so
		// the object is still built with every type flag false.
		if(flowNode instanceof UserTask){
			isUserTask = true;
		}else if(flowNode instanceof EndEvent){
			isEndEvent = true;
		}else if(flowNode instanceof ExclusiveGateway){
			isExclusiveGateway = true;
		}else if(flowNode instanceof ParallelGateway){
			isParallelGateway = true;
		}else if(flowNode instanceof StartEvent){
			isStartEvent = true;
		}else{
			logger.error("目前只支持人工任务、开始、结束、互斥网关4种节点类型");
			
		}
		
		List<XMLExtensionElement> extensions = flowNode.getExtensionElements().getChildElements();
		// A null or empty extension list ends the constructor here, leaving every handler null and
		// the multi-instance flag false.
		if(extensions==null || extensions.size()<=0)return;
		for(XMLExtensionElement extension : extensions){
			if(extension instanceof ExtField){
				ExtField ext = (ExtField)extension;
				// Keys match case-insensitively, so "org" and "ORG" fill the same handler; if a
				// key repeats, the last entry wins.
				if(ext.getKey().equalsIgnoreCase("ORG")){
					this.organizationAssignmentHandler = ext.getValue();
				}else if(ext.getKey().equalsIgnoreCase("MUTEX")){
					this.mutexAssignmentHandler = ext.getValue();
				}else if(ext.getKey().equalsIgnoreCase("HIS")){
					this.hisAssignmentHandler = ext.getValue();
				}else if(ext.getKey().equalsIgnoreCase("CUSTOM")){
					this.customAssignmentHandler = ext.getValue();
				}else if(ext.getKey().equalsIgnoreCase("MULTI")){
					this.isMultiTaskInstance = true;
				}else{
					logger.warn("流程中节点存在不可识别的扩展配置");
				}
			}
			
		}
	}
	
	@Override
	public String toString() {
		return nodeName;
	}
	

	@Override
	public void addSequenceFlow(SequenceFlowWrapper sequenceFlow) {
		sequenceFlows.add(sequenceFlow);
	}

	@Override
	public String getName() {
		return nodeName;
	}

	@Override
	public String getId() {
		return this.nodeId;
	}

	@Override
	public List<SequenceFlowWrapper> getOutgoingSequenceFlows() {
		return sequenceFlows;
	}

	@Override
	public boolean isUserTask() {
		return this.isUserTask;
	}
	
	@Override
	public boolean isStartEvent(){
		return this.isStartEvent;
	}
	
	@Override
	public boolean isExclusiveGateway(){
		return this.isExclusiveGateway;
	}
	
	/**
	 * Not declared in IFlowNodeWrapper, so code holding the interface type has to cast to reach
	 * it.
	 */
	public boolean isParallelGateway() {
		return isParallelGateway;
	}
	/**
	 * Always false for this class, even when the sub-process flags below are set.
	 */
	@Override
	public boolean isSubProcess(){
		return false;
	}

	@Override
	public boolean isEndEvent(){
		return this.isEndEvent;
	}
	
	@Override
	public String getOrganizationAssignmentHandler() {
		return organizationAssignmentHandler;
	}

	@Override
	public String getMutexTaskAssignmentHandler() {
		return mutexAssignmentHandler;
	}

	@Override
	public String getHisAssignmentHandler() {
		return hisAssignmentHandler;
	}

	@Override
	public String getCustomAssignmentHandler() {
		return customAssignmentHandler;
	}
	
	@Override
	public boolean isMultiTaskInstance() {
		return isMultiTaskInstance;
	}
	
	public void setSubProcessFirstNode(boolean isSubProcessFirstNode) {
		this.isSubProcessFirstNode = isSubProcessFirstNode;
	}
	public void setSubProcessNode(boolean isSubProcessNode) {
		this.isSubProcessNode = isSubProcessNode;
	}
	
	@Override
	public boolean isSubProcessFirstNode() {
		return isSubProcessFirstNode;
	}
	
	@Override
	public boolean isSubProcessNode() {
		return isSubProcessNode;
	}
	
	@Override
	public String getSubProcessName() {
		return subProcessName;
	}
	public void setSubProcessName(String subProcessName) {
		this.subProcessName = subProcessName;
	}
	

}
