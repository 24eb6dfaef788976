/*
 * Defines the view of a process node that routing code navigates: identity, outgoing sequence
 * flows, type tests, sub-process membership and the assignment-handler values, with
 * addSequenceFlow as the one method that changes a node.
 */
package com.zennoria.wf.bpm.lwe.process;

import java.util.List;

public interface IFlowNodeWrapper {
	public void addSequenceFlow(SequenceFlowWrapper sequenceFlow);
	public String getName();
	public String getId();
	public List<SequenceFlowWrapper> getOutgoingSequenceFlows();
	public boolean isUserTask();
	public boolean isStartEvent();
	public boolean isEndEvent();
	public boolean isExclusiveGateway();
	public boolean isMultiTaskInstance();
	public boolean isSubProcess();
	public boolean isSubProcessFirstNode();
	public boolean isSubProcessNode();
	public String getSubProcessName();
	public String getOrganizationAssignmentHandler();
	public String getMutexTaskAssignmentHandler();
	public String getHisAssignmentHandler();
	public String getCustomAssignmentHandler();
	
	
}
