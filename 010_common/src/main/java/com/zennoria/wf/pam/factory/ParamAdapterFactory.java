/*
 * Looks up a parameter adapter by type name in a map supplied through setParamAdapters.
 */
package com.zennoria.wf.pam.factory;

import java.util.HashMap;
import java.util.Map;

import com.zennoria.wf.pam.common.IParamAdapter;

/**
 * 参数适配器工厂：类型名 -> 适配器
 */
public class ParamAdapterFactory {

	private Map<String, IParamAdapter> paramAdapters = new HashMap<String, IParamAdapter>();

	/**
	 * 取某类型的适配器
	 * @param paramType 参数类型名
	 * @return 适配器，未注册时返回null
	 */
	public IParamAdapter getParamAdapter(String paramType) {
		return paramAdapters.get(paramType);
	}

	public void setParamAdapters(Map<String, IParamAdapter> paramAdapters) {
		// Keeps the given map itself rather than a copy, so later changes to it affect lookups; a
		// null map makes getParamAdapter throw a NullPointerException.
		this.paramAdapters = paramAdapters;
	}
}
