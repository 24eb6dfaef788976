/*
 * Turns a JSON array of single-condition objects into WFCondition objects and maps match names to
 * SQL comparison operators.
 */
package com.zennoria.wf.common.util;

import com.zennoria.wf.common.db.WFCondition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class WFConditionTranslate {
	public static final String CONDITION_EQUAL = "equal";
	public static final String CONDITION_GREAT = "great";
	public static final String CONDITION_LESS = "less";
	public static final String CONDITION_GE = "ge";
	public static final String CONDITION_LE = "le";
	public static final String CONDITION_LIKE = "like";
	public static final String CONDITION_GE_DATE = "geDate";
	public static final String CONDITION_LE_DATE = "leDate";

	public static List<WFCondition> translate(String jsonFormat) {
		List<WFCondition> results = new ArrayList<WFCondition>();
		JSONArray jsonArray = JSONArray.fromObject(jsonFormat);
		WFCondition condition = new WFCondition();
		for (int i = 0; i < jsonArray.size(); i++) {
			condition = new WFCondition();
			JSONObject object = jsonArray.getJSONObject(i);
			// The match key sets the operator name, and any other key becomes the condition's key
			// and value. With several non-match keys, the last one iterated wins. For example,
			// {"name":"Li","match":"like"} gives key name, value Li and match like.
			Iterator<String> keyIter = object.keys();
			while (keyIter.hasNext()) {
				String key = keyIter.next();
				if (key.equals("match")) {
					condition.setMatch(object.get(key).toString());
				} else {
					condition.setKey(key);
					condition.setValue(object.get(key));
				}

			}
			// Conditions whose value is null or the empty string are dropped. A non-string value
			// such as a number is kept.
			if (condition.getValue() != null &&
				!"".equals(condition.getValue())) {
					results.add(condition);
			}
		}
		return results;
	}

	/**
	 * geDate and leDate share the operators of ge and le. A null or unknown name yields "", so
	 * callers should check for an empty result before building SQL.
	 */
	public static String transferMatch(String match) {
		String operateChar = "";

		if (CONDITION_EQUAL.equals(match)) {
			operateChar = "=";
		} else if (CONDITION_GREAT.equals(match)) {
			operateChar = ">";
		} else if (CONDITION_LESS.equals(match)) {
			operateChar = "<";
		} else if (CONDITION_GE.equals(match) || CONDITION_GE_DATE.equals(match)) {
			operateChar = ">=";
		} else if (CONDITION_LE.equals(match) || CONDITION_LE_DATE.equals(match)) {
			operateChar = "<=";
		} else if (CONDITION_LIKE.equals(match)) {
			operateChar = "like";
		}

		return operateChar;
	}

}
