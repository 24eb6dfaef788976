/*
 * Read-only view of a deployed process definition: its id, key, version, category, owning
 * deployment and resource names.
 */
package com.zennoria.wf.bpm.engine.deploy;

public interface IBPMProcessDefinition {

	String getId();

	String getDescName();

	String getKeyName();

	String getCategory();

	int getVersion();

	String getDeploymentId();

	String getResourceName();

	String getDiagramResourceName();
}
