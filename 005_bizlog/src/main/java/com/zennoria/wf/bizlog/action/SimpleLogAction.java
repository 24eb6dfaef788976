/*
 * Concrete LogAction whose page options hold the fixed operateType map from
 * SimpleLogDataSourceAction and which adds no extra query condition.
 */
package com.zennoria.wf.bizlog.action;

import com.zennoria.wf.bizlog.common.LogException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SimpleLogAction extends LogAction {
	@Override
	public Map<String,Object> initData() throws LogException {
		Map<String,Object> options = new HashMap<String,Object>();
		
		// The cast holds because findParam returns a LinkedHashMap for "operateType", which keeps
		// keys "0" to "4" in insertion order.
		LinkedHashMap<String,String> map = (LinkedHashMap<String,String>)SimpleLogDataSourceAction.findParam("operateType");

		options.put("operateType", map);
		
		return options;
	}

	@Override
	public String generateExtraSql() throws LogException {
		// Returning "" adds only the separating space to the base query.
		return "";
	}

}
