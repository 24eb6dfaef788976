/*
 * Base class for business logic; AutoJob runs action once per trigger firing and caches non-null
 * results.
 */
package com.zennoria.wf.as.common;

import com.zennoria.wf.as.entity.BusinessInfo;

/**
 * 数据处理业务逻辑接口
 *
 */
public abstract class JobLogic {

	public JobLogic() {
	}

	/** 初始化钩子(如向作业注册服务注册),默认不做任何事 */
	public void init() throws Exception {
	}
	
    abstract public BusinessInfo action() throws Exception;


}
