package com.zennoria.wf.com.ibank.common;

import com.zennoria.wf.com.ibank.common.template.Trade;

// 交易固定字段补齐接口

public interface IBankFix {
	/**
	 * 
	 * 功能描述：补齐上行交易中的固定字段，如机构号、币种
	 * 参数： @param upTrade 上行交易记录集
	 * 	返回值：Void
	 * 异常：IBankFixException
	 */
	public void upFix(Trade upTrade) throws IBankFixException;

	/**
	 * 
	 * 功能描述：补齐下行交易中的固定字段，如交易码
	 * 参数： @param downTrade 下行交易记录集
	 * 	返回值：Void
	 * 异常：IBankFixException
	 */
	public void downFix(Trade downTrade) throws IBankFixException;
}
