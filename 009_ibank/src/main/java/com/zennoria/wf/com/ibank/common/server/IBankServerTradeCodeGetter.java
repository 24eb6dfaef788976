package com.zennoria.wf.com.ibank.common.server;

/**
 * <p>
 * 描述：该接口的实现类是用来获取服务器的交易代码
 * </p>
 * */
public interface IBankServerTradeCodeGetter{
	/**
	 * <p>
	 * 描述：通过请求的客户端地址来获取具体的服务的交易代码
	 * </p>
	 * @param clientaddr 客户端地址
	 * @return 交易代码
	 */
	public String getTradeCode(String clientaddr) ;
}
