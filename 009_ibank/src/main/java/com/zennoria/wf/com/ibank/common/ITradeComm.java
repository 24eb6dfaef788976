/*
 * Declares one call that takes a trade and message bytes and returns bytes.
 */
package com.zennoria.wf.com.ibank.common;

import com.zennoria.wf.com.ibank.common.template.Trade;

// 通讯接口

public interface ITradeComm {
	
	public byte[] execComm(Trade upTrade, byte[] msg, String... serverInfo) throws ITradeCommException;
}
