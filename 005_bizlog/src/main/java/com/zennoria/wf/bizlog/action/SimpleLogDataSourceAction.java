/*
 * Returns fixed lookup data by parameter name, both as a static method for other actions and as a
 * Struts action that stores the result in paramList.
 */
package com.zennoria.wf.bizlog.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.bizlog.model.SimpleLogModel;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class SimpleLogDataSourceAction extends ActionSupport {
	private static final long serialVersionUID = -5476694982062779767L;

	private String paramName;
	private Object paramList;
	
	/**
	 * Returns a new collection on each call: an ordered map for "operateType", a list of models
	 * for "sysId", and null for any other name.
	 */
	public static Object findParam(String paramName){
		/**
		 * 模拟操作类型 
		 */
		if("operateType".equals(paramName)){
			LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
			map.put("0","操作0");
			map.put("1","操作1");
			map.put("2","操作2");
			map.put("3","操作3");
			map.put("4","操作4");
			return map;
		}
		
		if("sysId".equals(paramName)){
			LinkedList<SimpleLogModel> list = new LinkedList<SimpleLogModel>();
			// Runs for i = 1 to 5, giving ids "XT01" to "XT05".
			for(int i=1;i<6;i++){
				SimpleLogModel model = new SimpleLogModel();
				model.setSysId("XT0"+i);
				model.setMemo("子系统0"+i);
				list.add(model);
			}
			return list;
		}
		return null;
	}
	
	public String findParamList(){
		// An unset or unknown paramName leaves paramList null, yet the action still returns
		// SUCCESS.
		paramList = findParam(paramName);
		return SUCCESS;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public Object getParamList() {
		return paramList;
	}
}
