package com.zennoria.wf.bpm.monitor.cache;

import com.zennoria.wf.bpm.monitor.service.IBPMMonitorService;

public class CacheUpdateUtil {
	IBPMMonitorService bpmMonitorService;
	
	/**
	 * Every call starts another refresh thread. bpmMonitorService must be injected first, since it
	 * is handed to the thread here.
	 */
	public void initProcessMonitorCache(){
		CacheUpdateThread cacheUpdateThread = new CacheUpdateThread();
		cacheUpdateThread.setBpmMonitorService(bpmMonitorService);
		Thread thread = new Thread(cacheUpdateThread);
		thread.start();
	}

	public IBPMMonitorService getBpmMonitorService() {
		return bpmMonitorService;
	}

	public void setBpmMonitorService(IBPMMonitorService bpmMonitorService) {
		this.bpmMonitorService = bpmMonitorService;
	}
	
}
