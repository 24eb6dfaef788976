package com.zennoria.wf.com.ibank.common;

import com.zennoria.wf.com.ibank.common.template.Trade;

// 交易修正接口

public interface IBankRevise {
	/**
	 * 
	 * 功能描述：根据上行记录，修正自定义字段，如交易流水号
	 * 参数： @param upTrade 上行记录集
	 * 	@param tradeSet 中心的Tradeset记录
	 * 	返回值：Void
	 * 异常：IBankReviseException
	 */
	public void upRevise(Trade upTrade, TradeSet tradeSet) throws IBankReviseException, CloneNotSupportedException;

	/**
	 * 
	 * 功能描述：根据下行记录，修正自定义字段，返回到中心的数据结构中
	 * 参数： @param tradeSet 返回给中心的Tradeset记录
	 * 	@param trace 下行记录集
	 * 	返回值：Void
	 * 异常：IBankReviseException
	 */
	public void downRevise(TradeSet tradeSet, Trade trace) throws IBankReviseException;
}
