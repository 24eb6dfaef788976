/*
 * Template node holding an ordered list of Param name/value entries; both lookups match names
 * ignoring case and return the first hit. clone copies each Param into a new list.
 * createDefaultParams builds seven defaults covering host IP, port, timeout, success return code
 * and three service names.
 */
package com.zennoria.wf.com.ibank.common.template;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数定义
 */
public class Params extends Node implements Cloneable{

	@Override
	public Params clone() throws CloneNotSupportedException {
		Params cloneObj = (Params)super.clone();
		List<Param> cloneParams = new ArrayList<Param>();
		for(Param param : this.params) {
			cloneParams.add(param.clone());
		}
		cloneObj.setParams(cloneParams);
		return cloneObj;
	}
	
	private List<Param> params = new ArrayList<Param>();
	
	/**
	 * Each call builds a new Params with new Param objects, so a caller may change the result
	 * without affecting later calls.
	 */
	public static Params createDefaultParams() {
		Params params = new Params();
		Param hostip = new Param("hostip", "127.0.0.1", "通讯地址IP");
		params.getParams().add(hostip);
		Param hostport = new Param("hostport", "10000", "通讯端口");
		params.getParams().add(hostport);
		Param hosttimeout = new Param("hosttimeout", "3000", "通讯超时时间设置");
		params.getParams().add(hosttimeout);
		Param hostsuccessret = new Param("hostsuccessret", "0000", "主机交易结果返回成功标识");
		params.getParams().add(hostsuccessret);
		Param IBANKASSEMBLE_SERVICE = new Param("IBANKASSEMBLE_SERVICE", "IBANKASSEMBLE", "数据包装配服务");
		params.getParams().add(IBANKASSEMBLE_SERVICE);
		Param COMMUNICATION_SERVICE = new Param("COMMUNICATION_SERVICE", "IBANKSOCKET", "通讯服务");
		params.getParams().add(COMMUNICATION_SERVICE);
		Param TALLYFLOWLIST_SERVICE = new Param("TALLYFLOWLIST_SERVICE", "TALLYFLOWLIST", "账务流水服务");
		params.getParams().add(TALLYFLOWLIST_SERVICE);
		return params;
	}

	public Params() {
		super();
	}

	public Params(Node parent) {
		super(parent);
	}

	public List<Param> getParams() {
		return params;
	}

	public void setParams(List<Param> params) {
		this.params = params;
	}
	
	public Param getParamByName(String name){
		for(Param param : this.params){
			if(param.getName().equalsIgnoreCase(name)){
				return param;
			}
		}
		return null;
	}
	
	/**
	 * Unlike getParamByName, a miss returns an empty string instead of null, so a missing name and
	 * an empty value look alike to the caller.
	 */
	public String getParamValueByName(String name){
		for(Param param : this.params){
			if(param.getName().equalsIgnoreCase(name)){
				return param.getValue();
			}
		}
		return "";
	}
}
