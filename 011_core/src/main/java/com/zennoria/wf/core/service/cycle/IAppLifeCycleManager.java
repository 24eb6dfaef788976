package com.zennoria.wf.core.service.cycle;

/** 
* @ClassName: IAppLifeCycleManager 
* @Description: TODO 应用生命周期管理器
*/
public interface IAppLifeCycleManager {
	
	/**
	 * 
	* @Title: init 
	* @Description: TODO 应用在启动时执行的业务操作
	* @returnType void
	 */
	public void init();
	
	/**
	 * 
	* @Title: destroy 
	* @Description: TODO 应用在关闭时执行的业务操作
	* @returnType void
	 */
	public void destroy();
}
