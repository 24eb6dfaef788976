/*
 * Fixed once built: sequential is set by the constructor and has no setter; the codec passes true
 * only for isSequential="true".
 */
package com.zennoria.wf.bpm.lwe.bpmn.model.elements.activities;

/**
 * &lt;multiInstanceLoopCharacteristics isSequential="..."/&gt;,isSequential缺省为false(并行)
 */
public class MultiInstanceLoopCharacteristics extends LoopCharacteristics {

	private boolean sequential;

	public MultiInstanceLoopCharacteristics(boolean sequential) {
		this.sequential = sequential;
	}

	public boolean isSequential() {
		return sequential;
	}
}
