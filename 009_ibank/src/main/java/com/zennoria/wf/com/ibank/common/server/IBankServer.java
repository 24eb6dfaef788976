package com.zennoria.wf.com.ibank.common.server;

/**
 * <p>
 * IBank平台主逻辑接口定义
 * </p>
 * */
public interface IBankServer{
	/**
	 * <p>
	 * 服务类启动
	 * </p>
	 * @throws IBankServerException IBank平台的服务类启动异常
	 */
	public void start() throws IBankServerException;
	/**
	 * <p>
	 * 服务类停止
	 * </p>
	 */
	public void stop();
	/**
	 * <p>
	 * 服务执行具体任务
	 * </p>
	 */
	public void execute(ThreadPoolRunnable task);
}
