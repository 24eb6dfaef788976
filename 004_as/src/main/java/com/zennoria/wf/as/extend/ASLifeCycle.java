/*
 * Application lifecycle hook in which init does nothing and destroy shuts down the ResAllocor
 * scheduler, logging any exception instead of rethrowing it.
 */
package com.zennoria.wf.as.extend;

import com.zennoria.wf.as.core.ResAllocor;
import com.zennoria.wf.core.service.cycle.IAppLifeCycle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ASLifeCycle implements IAppLifeCycle {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	@Override
	public void init() {

	}

	@Override
	public void destroy() {
		try {
			ResAllocor.getScheduler().shutdown();
		}catch(Exception e) {
			logger.error("自动调度程序终止时发生异常",e);
		}
	}

}
