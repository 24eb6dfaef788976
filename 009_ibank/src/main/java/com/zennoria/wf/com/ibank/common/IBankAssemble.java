package com.zennoria.wf.com.ibank.common;

import com.zennoria.wf.com.ibank.common.template.Trade;

// 交易翻译接口

public interface IBankAssemble {
	/**
	 * 功能描述：将交易记录集中的字段值翻译成通讯报文
	 * 参数： @param upTrade[上行记录集]
	 * 返回值：byte[] 通讯报文
	 * 异常：IBankAssembleException
	 */
	public byte[] upAssemble(Trade upTrade) throws IBankAssembleException, CloneNotSupportedException;
	
	/**
	 * 功能描述：将通讯报文翻译成交易记录集
	 * 参数： @param downTrade[下行记录集]
	 * 	                    @param msg 通讯报文
	 * 返回值：Void
	 * 异常：IBankAssembleException
	 */
	public void downAssemble(Trade downTrade, byte[] msg) throws IBankAssembleException, CloneNotSupportedException;
}
