package com.zennoria.wf.com.ibank.common.server;

/**
 * <p>
 * 描述：IBank平台的控制者接口定义
 * </p>
 * */
public interface IBankControl{
	/**
	 * <p>
	 * 实现对IBank平台启动的控制
	 * </p>
	 * @throws IBankControlException IBank平台的控制异常
	 */
	public void start() throws IBankControlException;
	/**
	 * <p>
	 * 实现对IBank平台停止的控制
	 * </p>
	 * @throws IBankControlException IBank平台的控制异常
	 */
	public void stop() throws IBankControlException;
}
