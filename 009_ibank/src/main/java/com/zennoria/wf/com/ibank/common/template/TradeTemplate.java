/*
 * Root template node holding shared Params and the list of Trade definitions. clone clones params
 * and each trade into a new list. getTradeByID returns the first trade whose id matches ignoring
 * case, or null when none does. Both param lookups delegate to params, which has no initial value,
 * so they throw NullPointerException until setParams is called.
 */
package com.zennoria.wf.com.ibank.common.template;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台通讯模板定义
 */
public class TradeTemplate extends Node implements Cloneable{

	@Override
	public TradeTemplate clone() throws CloneNotSupportedException {
		TradeTemplate cloneObj = (TradeTemplate)super.clone();
		cloneObj.setParams(this.params.clone());
		
		List<Trade> cloneTrades = new ArrayList<Trade>();
		for(Trade trade : this.trades) {
			cloneTrades.add(trade.clone());
		}
		cloneObj.setTrades(cloneTrades);
		return cloneObj;
	}
	
	private Params params;
	private List<Trade> trades = new ArrayList<Trade>();
	
	public TradeTemplate() {
		super();
	}

	public TradeTemplate(Node parent) {
		super(parent);
	}
	
	public Param getParamByName(String name){
		return this.params.getParamByName(name);
	}
	
	public String getParamValueByName(String name){
		return this.params.getParamValueByName(name);
	}

	public Trade getTradeByID(String id){
		for(Trade trade : this.trades){
			if(trade.getId().equalsIgnoreCase(id)){
				return trade;
			}
		}
		return null;
	}
	
	public Params getParams() {
		return params;
	}

	public void setParams(Params params) {
		this.params = params;
	}

	public List<Trade> getTrades() {
		return trades;
	}

	public void setTrades(List<Trade> trades) {
		this.trades = trades;
	}

}
