package com.zennoria.wf.com.ibank.common;

import com.zennoria.wf.com.ibank.common.template.Trade;

/**
 * serviceId is a boxed Long; the signature itself does not exclude null.
 */
public interface IBankInvokeService {
	/**
	 * 
	 * 功能描述：根据服务标识执行相应服务，返回String到程序
	 * 参数：@param serviceId 服务标识
	 * 	              @param trade 服务执行参数
	 * 	              @return 返回的服务输出结果
	 */
	public String invokeMethod(Long serviceId, Trade trade) throws IBankInvokeException;
}
