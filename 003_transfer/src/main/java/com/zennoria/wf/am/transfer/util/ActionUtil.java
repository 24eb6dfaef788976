/*
 * Static helpers for web responses. One turns a Map, a List or any other object into a JSON string
 * with json-lib; the other lists an exception's stack frames as strings.
 */
package com.zennoria.wf.am.transfer.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 
 * 转授权模块web请求工具类
 * 
 */
public final class ActionUtil {
	/**
	 * 工具类构造函数
	 */
	private ActionUtil() {
	}

	/**
	 * 获得json字符串
	 */
	public static String getJsonString(Object object) {
		String result = null;

		// Object object的类型为Map，则需要特殊处理
		if (object instanceof Map) {
			JSONObject json = new JSONObject();
			json.putAll((Map) object);
			result = json.toString();
		} else if (object instanceof List) {
			JSONArray json = JSONArray.fromObject(object);
			result = json.toString();
		} else {
			JSONObject json = JSONObject.fromObject(object);
			result = json.toString();
		}
		return result;
	}

	/**
	 * 获得异常堆栈列表
	 */
	public static List<String> getStackList(Exception e) {
		List<String> result = new ArrayList<String>();
		StackTraceElement[] elements = e.getStackTrace();
		// Returns an empty list when the exception carries no frames; otherwise it holds one
		// toString entry per frame, top frame first.
		if (elements == null || elements.length == 0) {
			return result;
		}
		for (StackTraceElement stackTraceElement : elements) {
			result.add(stackTraceElement.toString());
		}
		return result;
	}
}
