/*
 * Turns a namespace-aware DOM tree into Definitions. decode checks the root, then for each process
 * element builds a BPMNProcess and hands it to decodeContainer. decodeContainer walks one level in
 * two passes, creating nodes first and then sequence flows, so each flow resolves its ends only
 * against the nodes of that same level; a subProcess recurses into a fresh level. readBase fills
 * id, name and extension elements for processes, nodes and flows alike, and readExtension copies
 * extension subtrees recursively. A wrong root, a missing or duplicate node id, or a dangling flow
 * reference stops decoding with a BPMException.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.XMLElement;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.XMLExtensionElement;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities.LoopCharacteristics;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities.MultiInstanceLoopCharacteristics;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities.SubProcess;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.BaseElement;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowElementsContainer;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.FlowNode;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.common.SequenceFlow;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.infrastructure.Definitions;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.events.EndEvent;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.events.StartEvent;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways.ExclusiveGateway;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.gateways.ParallelGateway;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.humaninteraction.UserTask;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.process.BPMNProcess;
import com.zennoria.wf.bpm.lwe.bpmn.model.ext.ExtField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 把BPMN 2.0的XML(DOM)读成模型。元素按本地名识别:process下的startEvent、endEvent、userTask、
 * exclusiveGateway、parallelGateway、subProcess(可嵌套)和sequenceFlow;其余BPMN流程节点(如serviceTask)
 * 读成FlowNode,由流程包装时拒绝。extensionElements下带key属性的子元素读成ExtField,其余读成XMLExtensionElement。
 */
public class BPMNModelCodec {

	/** 按普通FlowNode读入的其他BPMN流程节点 */
	private static final Set<String> OTHER_FLOW_NODES = new HashSet<String>(Arrays.asList("task", "serviceTask",
			"scriptTask", "manualTask", "sendTask", "receiveTask", "businessRuleTask", "callActivity",
			"transaction", "adHocSubProcess", "inclusiveGateway", "eventBasedGateway", "complexGateway",
			"intermediateCatchEvent", "intermediateThrowEvent", "boundaryEvent"));

	/**
	 * Processes are appended to target in document order; other elements directly under the root
	 * are ignored.
	 */
	public void decode(Element definitionsRoot, Definitions target) throws BPMException {
		if (!"definitions".equals(localName(definitionsRoot))) {
			throw new BPMException("不是BPMN流程定义,根元素为:" + definitionsRoot.getNodeName());
		}
		target.setTargetNamespace(attr(definitionsRoot, "targetNamespace"));
		for (Element child : children(definitionsRoot)) {
			if ("process".equals(localName(child))) {
				BPMNProcess process = new BPMNProcess();
				readBase(child, process);
				// Only the exact text false marks a process non-executable: a missing attribute
				// and isExecutable="FALSE" both give true.
				process.setExecutable(!"false".equals(attr(child, "isExecutable")));
				decodeContainer(child, process);
				target.getProcesses().add(process);
			}
		}
	}

	/** 读一层(流程或子流程)的节点和连线,连线两端在本层按id解析 */
	private void decodeContainer(Element containerElement, FlowElementsContainer container) throws BPMException {
		// Node map for this level only, in document order. Ids inside a nested subProcess go into
		// their own map, so the same id at two levels is not reported as a duplicate.
		Map<String, FlowNode> nodesById = new LinkedHashMap<String, FlowNode>();
		List<Element> flowElements = new ArrayList<Element>();
		for (Element child : children(containerElement)) {
			String name = localName(child);
			FlowNode node;
			// Flows are set aside and resolved after every node of the level is known, so a flow
			// may appear before the nodes it joins.
			if ("sequenceFlow".equals(name)) {
				flowElements.add(child);
				continue;
			} else if ("startEvent".equals(name)) {
				node = new StartEvent();
			} else if ("endEvent".equals(name)) {
				node = new EndEvent();
			} else if ("userTask".equals(name)) {
				node = new UserTask();
			} else if ("exclusiveGateway".equals(name)) {
				node = new ExclusiveGateway();
			} else if ("parallelGateway".equals(name)) {
				node = new ParallelGateway();
			} else if ("subProcess".equals(name)) {
				SubProcess subProcess = new SubProcess();
				for (Element inner : children(child)) {
					String innerName = localName(inner);
					// If both loop elements are present the last one read wins; isSequential
					// counts as true only for the exact text true.
					if ("multiInstanceLoopCharacteristics".equals(innerName)) {
						subProcess.setLoopCharacteristics(new MultiInstanceLoopCharacteristics("true".equals(attr(inner,
								"isSequential"))));
					} else if ("standardLoopCharacteristics".equals(innerName)) {
						subProcess.setLoopCharacteristics(new LoopCharacteristics());
					}
				}
				// The inner level is decoded before this sub-process's own id is checked, so an
				// error inside it is reported first.
				decodeContainer(child, subProcess);
				node = subProcess;
			} else if (OTHER_FLOW_NODES.contains(name)) {
				node = new FlowNode();
			} else {
				// Any other element at this level, such as extensionElements, documentation or
				// laneSet, is skipped without error; extension elements are read by readBase
				// instead.
				continue;
			}
			node.setElementName(name);
			readBase(child, node);
			if (node.getId() == null) {
				throw new BPMException("流程节点" + name + "缺少id");
			}
			// Map.put returns the earlier node when the id was already used at this level, which
			// is how duplicates are found.
			if (nodesById.put(node.getId(), node) != null) {
				throw new BPMException("流程中存在重复的节点id:" + node.getId());
			}
			container.getFlowNodes().add(node);
		}
		for (Element flowElement : flowElements) {
			SequenceFlow flow = new SequenceFlow();
			readBase(flowElement, flow);
			// Both ends must name a node at this same level; a missing sourceRef or targetRef
			// gives null and fails the same way.
			flow.setSourceFlowNode(findNode(nodesById, flow, attr(flowElement, "sourceRef")));
			flow.setTargetFlowNode(findNode(nodesById, flow, attr(flowElement, "targetRef")));
			for (Element inner : children(flowElement)) {
				if ("conditionExpression".equals(localName(inner))) {
					// XMLElement trims the text; with several conditionExpression children the
					// last one is kept.
					flow.setConditionExpression(new XMLElement(inner.getTextContent()));
				}
			}
			container.getSequenceFlows().add(flow);
		}
	}

	private FlowNode findNode(Map<String, FlowNode> nodesById, SequenceFlow flow, String ref) throws BPMException {
		// Example: a flow f1 with targetRef t9 in a level holding only s1 and t1 fails with a
		// message naming f1 and t9.
		FlowNode node = ref == null ? null : nodesById.get(ref);
		if (node == null) {
			throw new BPMException("连线" + flow.getId() + "引用的节点[" + ref + "]在同一层级中不存在");
		}
		return node;
	}

	private void readBase(Element element, BaseElement target) {
		target.setId(attr(element, "id"));
		target.setName(attr(element, "name"));
		for (Element child : children(element)) {
			// With several extensionElements children the last replaces the earlier ones; with
			// none the target keeps its default empty container.
			if ("extensionElements".equals(localName(child))) {
				target.setExtensionElements(readExtension(child));
			}
		}
	}

	private XMLExtensionElement readExtension(Element element) {
		// Any element with a key attribute becomes an ExtField, at any depth, including ones
		// nested under other extension children.
		XMLExtensionElement extension = element.hasAttribute("key") ? new ExtField(localName(element))
				: new XMLExtensionElement(localName(element));
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			// Prefixed attributes are stored by local name, so lwe:type and type map to the same
			// key and one overwrites the other.
			String attrName = attribute.getLocalName() == null ? attribute.getName() : attribute.getLocalName();
			extension.setAttribute(attrName, attribute.getValue());
		}
		for (Element child : children(element)) {
			extension.addChildElement(readExtension(child));
		}
		return extension;
	}

	private static List<Element> children(Element element) {
		List<Element> result = new ArrayList<Element>();
		// Only element children are kept; text, comments and processing instructions between them
		// are dropped.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				result.add((Element) node);
			}
		}
		return result;
	}

	private static String localName(Element element) {
		// getLocalName is null for nodes built without namespace support; the full node name,
		// prefix included, is then used.
		return element.getLocalName() == null ? element.getNodeName() : element.getLocalName();
	}

	/** 属性值,不存在时为null */
	private static String attr(Element element, String name) {
		// hasAttribute is checked first because getAttribute returns an empty string for a missing
		// attribute, and callers here need null to tell the two apart.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}
}
