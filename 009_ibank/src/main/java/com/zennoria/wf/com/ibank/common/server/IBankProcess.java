package com.zennoria.wf.com.ibank.common.server;

import com.zennoria.wf.com.ibank.common.TradeSet;

/**
 * <p>
 * 描述：IBank平台的交易执行者接口定义
 * </p>
 * */
public interface IBankProcess{
	/**
	 * <p>
	 * 实现对交易的执行
	 * </p>
	 * @param tradeSet 交易组
	 * @return 交易组
	 * @throws IBankProcessException IBank平台的交易执行异常
	 */
	public TradeSet execTrade(TradeSet tradeSet) throws IBankProcessException;
}
