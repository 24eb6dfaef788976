package com.zennoria.wf.com.ibank.common.server;

import java.util.Map;

/**
 * <p>
 * 描述：IBank平台服务线程池执行的具体任务接口
 * </p>
 * */
public interface ThreadPoolRunnable{
	/**
	 * <p>
	 * 执行具体的任务
	 * </p>
	 * @param params 系统所需的初始值
	 * @throws ThreadPoolException 执行异常
	 */
    public void runIt(Map<ThreadPoolDefine.Key, String> params) throws ThreadPoolException;
    /**
	 * <p>
	 * 获取系统所需的初始值
	 * </p>
	 * @return 系统所需的初始值
	 */
    public Map<ThreadPoolDefine.Key, String> getInitData();
}
