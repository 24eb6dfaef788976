/*
 * Builds string keys from process and node identifiers by plain concatenation. Query names take
 * the form processDefId.nodeName plus a suffix, and operation-code keys are the node id plus _mti
 * or _spi. For example, processDefId "leave" and node "approve" give "leave.approve.QueryTask". A
 * null processDefId or id becomes the text "null".
 */
package com.zennoria.wf.bpm.lwe.process;

public class ProcessUtil {

	private static final String QueryTask = ".QueryTask";
	private static final String CountFreeTask = ".CountFreeTask"; //统计空闲数
	
	public static String getQueryTaskQueryNameByNodeName(String processDefId, String nodeName){
		return new StringBuilder(String.valueOf(processDefId)).append(".").append(nodeName).append(QueryTask).toString();
	}
	
	public static String getCountFreeTaskQueryNameByNodeName(String processDefId, String nodeName){
		return new StringBuilder(String.valueOf(processDefId)).append(".").append(nodeName).append(CountFreeTask).toString();
	}

	public static String getMultiTaskInstanceOpCodeKey(IFlowNodeWrapper node){
		return new StringBuilder(String.valueOf(node.getId())).append("_mti").toString();
	}
	
	public static String getSubProcessOpCodeKey(IFlowNodeWrapper node){
		return new StringBuilder(String.valueOf(node.getId())).append("_spi").toString();
	}
	
}
