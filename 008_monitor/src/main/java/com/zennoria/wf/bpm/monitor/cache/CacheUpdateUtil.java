/*
 * Starts the monitor cache refresh on its own thread and keeps that thread so destroy can
 * interrupt it.
 */
package com.zennoria.wf.bpm.monitor.cache;

import com.zennoria.wf.bpm.monitor.service.IBPMMonitorService;

public class CacheUpdateUtil {
	IBPMMonitorService bpmMonitorService;
	private Thread thread;
	
	/**
	 * Each call starts a new thread and replaces the field, so destroy interrupts only the latest
	 * one.
	 */
	public void initProcessMonitorCache(){
		CacheUpdateThread cacheUpdateThread = new CacheUpdateThread();
		// The service is handed over when the thread is built, so setBpmMonitorService must be
		// called first.
		cacheUpdateThread.setBpmMonitorService(bpmMonitorService);
		thread = new Thread(cacheUpdateThread);
		thread.start();
	}

	/** 程序停止时结束刷新线程(否则它在已关闭的Spring上下文上继续刷新) */
	public void destroy(){
		if(thread!=null){
			thread.interrupt();
		}
	}

	public IBPMMonitorService getBpmMonitorService() {
		return bpmMonitorService;
	}

	public void setBpmMonitorService(IBPMMonitorService bpmMonitorService) {
		this.bpmMonitorService = bpmMonitorService;
	}
	
}
