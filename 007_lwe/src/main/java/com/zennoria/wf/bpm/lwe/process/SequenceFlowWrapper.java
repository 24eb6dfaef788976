package com.zennoria.wf.bpm.lwe.process;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.XMLExtensionElement;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.SequenceFlow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对转移线进行包装的类，为其提供丰富的属性以及容器功能
 * 此类中包含以下属性：
 * sequenceFlow
 * sourceNode
 * targetNode
 * 此类中包含以下方法：
 * getName()
 * getSourceNode()
 * getTargetNode()
 * getConditionExpression()
 * getExtInfo()
 * 此类中包含的方法功能如下：
 * 此类中定义了外部不可采纳的方法，这两个方法为了在构造当前LWF数据结构时使用：
 * 1).void setSourceNode(IFlowNodeWrapper fnw)
 * 2).void setTargetNode(IFlowNodeWrapper fnw)
 */
public class SequenceFlowWrapper {

	/**
	 * The model flow being wrapped; the name, condition and extension data are all read from it on
	 * each call.
	 */
	private SequenceFlow sequenceFlow;
	private IFlowNodeWrapper sourceNode;
	private IFlowNodeWrapper targetNode;
	
	/**
	 * 构造函数
	 * @param sequenceFlow
	 */
	public SequenceFlowWrapper(SequenceFlow sequenceFlow) {
		this.sequenceFlow = sequenceFlow;
	}

	/**
	 * 设置当前转移线的源节点
	 * 此方法定义为包可见(default)
	 * 目的是为了在构造当前PWF数据结构时使用,而不供外部调用
	 * @param fnw
	 */
	void setSourceNode(IFlowNodeWrapper fnw) {
		this.sourceNode = fnw;
	}
	
	/**
	 * 设置当前转移线的目标节点
	 * 此方法定义为包可见(default)
	 * 目的是为了在构造当前PWF数据结构时使用,而不供外部调用
	 * @param fnw
	 */
	void setTargetNode(IFlowNodeWrapper fnw) {
		// The source and target are filled in while the process structure is built, so both stay
		// null until then.
		this.targetNode = fnw;
	}
	
	/**
	 * 获得当前转移线的名称(一般用于获得下一个分支的节点名称)
	 * @return
	 */
	public String getName() {
		return this.sequenceFlow.getName();
	}
	
	/**
	 * 获得当前转移线的源节点(包装类型)
	 * @return
	 */
	public IFlowNodeWrapper getSourceNode() {
		return this.sourceNode;
	}
	
	/**
	 * 获得当前转移线的目标节点(包装类型)
	 * @return
	 */
	public IFlowNodeWrapper getTargetNode() {
		return this.targetNode;
	}
	
	/**
	 * 获得当前转移线的条件表达式
	 * @return
	 */
	public String getConditionExpression() {		
		return this.sequenceFlow.getConditionExpression().toValue();
	}
	
	/**
	 * 获得当前转移线的扩展属性（HashMap格式）
	 * @return
	 */
	public Map<String, Object> getExtInfo(){
		// Each child element gives one entry from its "key" and "value" attributes; a repeated key
		// keeps the later child's value.
		XMLExtensionElement element = this.sequenceFlow.getExtensionElements();
		List<XMLExtensionElement> elist = element.getChildElements();
		Map<String, Object> map = new HashMap<String, Object>();
		for (XMLExtensionElement ele : elist) {
			map.put(ele.getAttribute("key").toValue(), ele.getAttribute("value").toValue());
		}
		return map;
	}
}
