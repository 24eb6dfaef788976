/*
 * Filled by BPMNModelCodec.decode: targetNamespace stays null if the root lacks it, and the
 * returned process list is the live field to which processes are appended in document order.
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.infrastructure;

import com.zennoria.wf.bpm.lwe.bpmn.model.elements.process.BPMNProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * &lt;definitions&gt;:文件中的全部流程
 */
public class Definitions {

	private String targetNamespace;
	private List<BPMNProcess> processes = new ArrayList<BPMNProcess>();

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	public List<BPMNProcess> getProcesses() {
		return processes;
	}
}
