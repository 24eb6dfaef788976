package com.zennoria.wf.as.common;

import com.zennoria.wf.as.entity.BusinessInfo;

/**
 * 数据处理业务逻辑接口
 *
 */
public abstract class JobLogic {

	public JobLogic() {
	}
	
    /**
     * A null result is allowed; nothing is then cached for that run.
     */
    abstract public BusinessInfo action() throws Exception;


}
