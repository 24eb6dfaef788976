package com.zennoria.wf.com.ibank.common;

import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.common.template.TradeTemplate;

/**
 * maps picks CLIENT or SERVER templates; both lookups declare CloneNotSupportedException, so
 * callers must handle it.
 */
public interface IBankTemplateFactory {
	/**
	 * 
	 * 功能描述：取匹配的交易模板
	 * 参数：@param maps 模板类型
	 * 返回值：TradeTemplate[上下行交易模板]
	 */
	public TradeTemplate getTradeTemplate(IBankDefine.MapsTemplate maps) throws CloneNotSupportedException;
	
	/**
	 * 
	 * 功能描述：按交易码从模板中取匹配的交易
	 * 参数：@param maps 模板类型
	 * 	@param tradecode 交易码
	 * 返回值：Trade[匹配的交易]
	 */
	public Trade getTradeByTemplate(IBankDefine.MapsTemplate maps, String tradecode) throws CloneNotSupportedException;

}
