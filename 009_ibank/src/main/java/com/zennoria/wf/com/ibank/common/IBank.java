package com.zennoria.wf.com.ibank.common;

/**
 * Para is varargs, so callers may pass no extra parameters at all.
 */
public interface IBank {
	/**
	 * 
	 * 功能描述：完成交易上下翻译和处理器的执行
	 * 参数：@param traceSet 处理器输入记录集
	 * 	                    @return 处理器输出 记录集
	 * 	返回值：TradeSet[得到下行记录集]
	 * 	异常：IBankException
	 */
	public TradeSet execTrade (TradeSet traceSet, String... Para) throws IBankException;
}
