/*
 * Turns a parsed BPMN process into an in-memory graph of node wrappers and answers routing
 * questions against it. The constructor registers tasks, events and sub-processes by name and
 * gateways by id, rejecting duplicate names. It then wires each sequence flow to its source and
 * target wrappers and finally demands exactly one start event. At run time getNextFlowNode follows
 * a node's single outgoing flow, passing through chains of exclusive gateways by evaluating each
 * flow's EL condition against the supplied variables.
 */
package com.zennoria.wf.bpm.lwe.process;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.common.BPMRuntimeException;
import com.zennoria.wf.bpm.engine.deploy.IBPMProcessDefinition;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.XMLExtensionElement;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities.SubProcess;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.SequenceFlow;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.events.EndEvent;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.events.StartEvent;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways.ExclusiveGateway;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways.ParallelGateway;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.humaninteraction.UserTask;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.process.BPMNProcess;
import com.zennoria.wf.bpm.lwe.bpmn.model.ext.ExtField;
import com.zennoria.wf.common.WFLogger;

import de.odysseus.el.ExpressionFactoryImpl;
import de.odysseus.el.util.SimpleContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;

public class ProcessWrapper implements IBPMProcessDefinition,IProcessWrapper {
	private static final WFLogger logger = WFLogger.getLogger(ProcessWrapper.class);
	protected String processDefId;
	protected FlowNodeWrapper startEvent;
	protected String tableName;
	protected String fileName;
	/**
	 * Keyed by node name, not id; holds user tasks, start and end events and sub-process wrappers,
	 * while nodes inside sub-processes are reached only through those wrappers.
	 */
	protected Map<String,IFlowNodeWrapper> taskNodes = new HashMap<String, IFlowNodeWrapper>();
	/**
	 * Keyed by element id, so gateways may share names but not ids.
	 */
	protected Map<String,IFlowNodeWrapper> gateways = new HashMap<String,IFlowNodeWrapper>();
	protected List<SequenceFlowWrapper> sequenceFlowWrappers = new ArrayList<SequenceFlowWrapper>();
	/**
	 * Maps variable names to declared type names, filled from process-level ExtField entries plus
	 * result as String when a sub-process or multi-instance node exists.
	 */
	protected Map<String, String> variableTypes = new HashMap<String, String>();
	protected boolean containMTI = false; 	//流程定义是否包含多任务节点
	protected boolean containSubProcess = false; //流程定义是否包含子流程节点
	
	/**
	 * Leaves every map empty and processDefId, tableName and startEvent null.
	 */
	public ProcessWrapper() {}
	
	public ProcessWrapper(BPMNProcess process) throws BPMException {
		this.processDefId = process.getId();
		//处理扩展配置
		List<XMLExtensionElement> extensions = process.getExtensionElements().getChildElements();
		for(XMLExtensionElement extension : extensions){
			if(extension instanceof ExtField){
				ExtField ext = (ExtField)extension;
				variableTypes.put(ext.getKey(), ext.getType());
			}else{
				logger.warn("扩展配置不是ExtField类型:"+extension.getClass());
			}
		}
		// tableName has no initializer, so it is always null here and becomes bpm_lwe_ plus the
		// lower-cased id; for example, id LeaveApply gives bpm_lwe_leaveapply.
		if(tableName==null)tableName = "bpm_lwe_"+processDefId.toLowerCase();
		//处理流程节点
		List<FlowNode> nodes = process.getFlowNodes();
		
		int startEventCount=0;
		// Collects the names of nodes inside every sub-process seen so far, so inner names can be
		// checked against one another and against top-level nodes that come later.
		Map<String,IFlowNodeWrapper> tmpFlowNodes = new HashMap<String,IFlowNodeWrapper>();
		for(FlowNode node : nodes){
			if(node instanceof SubProcess){
				SubProcessWrapper subProcess = new SubProcessWrapper((SubProcess)node);
				if(taskNodes.containsKey(node.getName())){
					throw new BPMException("流程"+processDefId+"中存在同名的节点:"+node.getName());
				}
				
				Map<String, IFlowNodeWrapper> subFlowNodes = subProcess.getFlowNodes();
				//判断子流程中是否有重名节点
				for(String subFlowNodeName : subFlowNodes.keySet()){
					if(taskNodes.containsKey(subFlowNodeName)){
						throw new BPMException("流程"+processDefId+"中存在同名的节点:"+subFlowNodeName);
					}
				}
				//判断与其他子流程中的节点是否重名
				for(String tmpFlowNodeName : subFlowNodes.keySet()){
					if(tmpFlowNodes.containsKey(tmpFlowNodeName)){
						throw new BPMException("流程"+processDefId+"中存在同名的节点:"+tmpFlowNodeName);
					}
				}
				tmpFlowNodes.putAll(subFlowNodes);
				
				taskNodes.put(node.getName(), subProcess);
				variableTypes.put("result", "String");
				containSubProcess = true;
				continue;
			}
			
			IFlowNodeWrapper taskNode;
			if(node instanceof UserTask || node instanceof StartEvent || node instanceof EndEvent){
				taskNode = new FlowNodeWrapper(node);
				if(tmpFlowNodes.containsKey(node.getName())){
					throw new BPMException("流程"+processDefId+"中存在同名的节点:"+node.getName());
				}
				if(taskNodes.containsKey(node.getName())){
					throw new BPMException("流程"+processDefId+"中存在同名的节点:"+node.getName());
				}
				taskNodes.put(node.getName(), taskNode);
				// Each start event overwrites startEvent and raises the count; the count is
				// checked only after all flows are wired.
				if(taskNode.isStartEvent()){
					startEvent = (FlowNodeWrapper) taskNode;
					startEventCount ++;
				}	
				if(taskNode.isMultiTaskInstance()){
					variableTypes.put("result", "String");
					containMTI = true;
				}
			}else if(node instanceof ExclusiveGateway || node instanceof ParallelGateway){//网关
				taskNode = new FlowNodeWrapper(node);
				if(gateways.containsKey(node.getId())){
					throw new BPMException("流程"+processDefId+"中存在ID相同的网关节点:"+node.getId());
				}
				gateways.put(node.getId(), taskNode);
			}else{
				logger.error("目前只支持人工任务、开始、结束、互斥网关4种节点类型");
				throw new BPMException("目前只支持人工任务、开始、结束、互斥网关4种节点类型");
			}
		}

		
		List<SequenceFlow> sequenceFlows = process.getSequenceFlows();
		for(SequenceFlow sequenceFlow : sequenceFlows){
			SequenceFlowWrapper sfw = new SequenceFlowWrapper(sequenceFlow);
			sequenceFlowWrappers.add(sfw);
			FlowNode sourceNode = sequenceFlow.getSourceFlowNode();
			// Gateway ends are looked up by id and all other ends by name, matching how the two
			// maps are keyed.
			if(sourceNode instanceof ExclusiveGateway || sourceNode instanceof ParallelGateway){
				IFlowNodeWrapper flowNode = gateways.get(sourceNode.getId());
				sfw.setSourceNode(flowNode);
				flowNode.addSequenceFlow(sfw);
			}else{
				IFlowNodeWrapper flowNode = taskNodes.get(sourceNode.getName());
				sfw.setSourceNode(flowNode);
				flowNode.addSequenceFlow(sfw);
			}
			
			FlowNode targetNode = sequenceFlow.getTargetFlowNode();
			if(targetNode instanceof ExclusiveGateway || targetNode instanceof ParallelGateway){
				sfw.setTargetNode(gateways.get(targetNode.getId()));
			}else{
				sfw.setTargetNode(taskNodes.get(targetNode.getName()));
			}
		}
		
		if(startEventCount==0){
			throw new BPMException("流程配置错误:没有开始节点");
		}else if(startEventCount>1){
			throw new BPMException("流程配置错误:流程中有多个开始节点");
		}
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public FlowNodeWrapper getStartNode(){
		return startEvent;
	}
	
	/**
	 * Requires exactly one outgoing flow from the named node, and throws otherwise. A user task,
	 * end event or sub-process target is returned directly. An exclusive gateway target is
	 * resolved through getFlowNodeByCondition, repeatedly while the chosen target is another
	 * exclusive gateway, and the result is null when a gateway has no true condition. Any other
	 * target, a parallel gateway included, throws.
	 */
	public IFlowNodeWrapper getNextFlowNode(String sourceNodeName, Map<String, Object> variables) throws BPMException {
		IFlowNodeWrapper sourceNode = this.getFlowNodeByName(sourceNodeName);
		List<SequenceFlowWrapper> sfs = sourceNode.getOutgoingSequenceFlows();
		if(sfs.size()==1){
			IFlowNodeWrapper fn = sfs.get(0).getTargetNode();
			if(fn.isUserTask() || fn.isEndEvent() || fn.isSubProcess()){//处理人工任务和子流程
				return fn;
			}else if(fn.isExclusiveGateway()){//处理互斥网关
				fn = getFlowNodeByCondition(fn, variables);
				while(fn!=null && fn.isExclusiveGateway()){
					fn = getFlowNodeByCondition(fn, variables);
				}
				return fn;//返回网关之后的首个非网关节点
			}else{
				logger.error("暂不支持除[人工任务]、[子流程]和[互斥网关]之外的节点");
				throw new BPMException("暂不支持除[人工任务]、[子流程]和[互斥网关]之外的节点");
			}
		}else {
			logger.error("[人工任务]不应该有多个出口,如果确有需要,应通过[互斥网关]引出");
			throw new BPMException("[人工任务]不应该有多个出口,如果确有需要,应通过[互斥网关]引出");
		}
	}
	
	/**
	 * Searches top-level names first, then asks each sub-process wrapper in map iteration order
	 * and returns the first hit; returns null when no node has that name.
	 */
	public IFlowNodeWrapper getFlowNodeByName(String nodeName){
		IFlowNodeWrapper flowNode = taskNodes.get(nodeName);
		if(flowNode==null){
			for(IFlowNodeWrapper fn : taskNodes.values()){
				if(fn.isSubProcess()){
					SubProcessWrapper subProcess = (SubProcessWrapper) fn;
					flowNode = subProcess.getFlowNodeByName(nodeName);
					if(flowNode!=null)break;
				}
			}
		}
		return flowNode;
	}
	
	
	
	
	
	/**
	 * Returns the target of the first outgoing flow, in list order, whose condition holds; a flow
	 * with no condition counts as true. For example, flows [${amount > 100} to A, unconditioned to
	 * B] give B when amount = 50 and A when amount = 200.
	 */
	public IFlowNodeWrapper getFlowNodeByCondition(IFlowNodeWrapper source, Map<String, Object> variables){
		List<SequenceFlowWrapper> sfs = source.getOutgoingSequenceFlows();
		for(SequenceFlowWrapper sf : sfs){
			String expression = sf.getConditionExpression();
			boolean result = this.calculateConditionEL(variables, expression);
			if(result){
				return sf.getTargetNode();
			}
		}
		return null;
	}
	
	/**
	 * Makes the same choice as getFlowNodeByCondition, but returns the chosen flow rather than its
	 * target.
	 */
	public SequenceFlowWrapper getSequenceFlowByCondition(IFlowNodeWrapper source, Map<String, Object> variables){
		List<SequenceFlowWrapper> sfs = source.getOutgoingSequenceFlows();
		for(SequenceFlowWrapper sf : sfs){
			String expression = sf.getConditionExpression();
			boolean result = this.calculateConditionEL(variables, expression);
			if(result){
				return sf;
			}
		}
		return null;
	}
	
	/**
	 * A null or blank expression is true without reading variables. Otherwise each variable is
	 * bound as a top-level name by assigning through a one-name expression in the same JUEL
	 * context, and then the main expression, typed as boolean, is evaluated. Any exception, such
	 * as a syntax error or a null variables map, is logged and yields false, so a failing
	 * condition acts like a false one.
	 */
	private boolean calculateConditionEL(Map<String, Object> variables, String expression){
		try{
			if(expression==null||expression.trim().equals(""))return true;
			ExpressionFactory factory = new ExpressionFactoryImpl();
			SimpleContext context = new SimpleContext();
			ValueExpression expr = factory.createValueExpression(context, expression, boolean.class);
			for(String key : variables.keySet()){
				ValueExpression exprTmp = factory.createValueExpression(context, "${"+key+"}", Object.class);
				exprTmp.setValue(context, variables.get(key));
			}
			Object value = expr.getValue(context);
			return (Boolean)value;
		}catch(Exception e){
			logger.error("计算EL表达式时发生异常,", e);
		}
		return false;
	}

	public String getTableName() {
		return tableName;
	}
	
	public Map<String, IFlowNodeWrapper> getFlowNodes(){
		return taskNodes;
	}
	public List<SequenceFlowWrapper> getSequenceFlowWrappers(){
		return sequenceFlowWrappers;
	}

	public boolean isContainMTI() {
		return containMTI;
	}
	public boolean isContainSubProcess() {
		return containSubProcess;
	}

	public Map<String, String> getVariableTypes() {
		return variableTypes;
	}

	/**
	 * getId, getDescName and getKeyName all return processDefId.
	 */
	public String getId() {
		return processDefId;
	}

	public String getDescName() {
		return processDefId;
	}

	@Override
	public String getKeyName() {
		return processDefId;
	}
	
	/**
	 * Throws BPMRuntimeException on every call, as does getVersion.
	 */
	public String getCategory() {
		throw new BPMRuntimeException("暂未实现");
	}

	@Override
	public int getVersion() {
		throw new BPMRuntimeException("暂未实现");
	}

	/**
	 * This method and getResourceName both return fileName, which neither constructor assigns.
	 */
	public String getDeploymentId() {
		return fileName;
	}

	public String getResourceName() {
		return fileName;
	}

	public String getDiagramResourceName() {
		return null;
	}
	
	
	
}
