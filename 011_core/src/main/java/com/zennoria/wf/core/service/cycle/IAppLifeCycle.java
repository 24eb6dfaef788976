package com.zennoria.wf.core.service.cycle;

/** 
* @ClassName: IAppLifeCycle 
* @Description: TODO 应用的生命周期管理接口，用来在修改应用配置之后重新加载 应用中的某些内容，比如组件，redis缓存等
*/
public interface IAppLifeCycle {

	/**
	 * @Title: init 
	 * @Description: TODO 初始化组件,动态加载组件
	 * @return void
	 */
	public void init();
	
	/**
	 * @Title: destroy 
	 * @Description: TODO 放组件资源,卸载组件以重新加载组件
	 * @return void
	 */
	public void destroy();
}
