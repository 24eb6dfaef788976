/*
 * Read-only view of a started process instance: its definition, business key, fields and
 * variables.
 */
package com.zennoria.wf.bpm.engine.runtime;

import java.util.Map;

public interface IBPMProcessInstance {

	public String getProcessDefinitionId();

	public String getBusinessKey();

	public Object getField(String field_name);

	public Map<String, Object> getVariables();

	public Object getVariable(String variableName);

}
