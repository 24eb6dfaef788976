/*
 * Builder that produces an IBPMEngine and reports a type string.
 */
package com.zennoria.wf.bpm.engine;

public interface IBPMEngineBuilder {

	public String getType();
	
	public IBPMEngine build();
	
}
