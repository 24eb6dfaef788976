package com.zennoria.wf.bpm.monitor.cache;

import com.zennoria.wf.bpm.monitor.pojo.BPMProcessDefinition;
import com.zennoria.wf.bpm.monitor.service.IBPMMonitorService;
import com.zennoria.wf.common.WFLogger;

import java.util.Date;
import java.util.Map;

/**
 * Refreshes "proDefMap" in the shared cache in a loop until interrupted, sleeping for the cache's
 * configured interval between runs.
 */
public class CacheUpdateThread implements Runnable {
	private WFLogger logger = WFLogger.getLogger(CacheUpdateThread.class.getName());
	IBPMMonitorService bpmMonitorService;
	
	@Override
	public void run() {
		while(true){
			updateCacheData();
			// An interrupt (CacheUpdateUtil.destroy, when the program stops) ends the thread.
			try {
				Thread.sleep(ProMonitorCacheOperation.getInstance().getUpdateSpaceTime());
			} catch (InterruptedException e) {
				logger.info("CacheUpdateThread.run() : 缓存定时更新结束 ");
				return;
			}
		}
	}
	
	public synchronized void updateCacheData(){
		ProMonitorCacheOperation cacheOper = ProMonitorCacheOperation.getInstance();
		boolean updatingFlag=cacheOper.isUpdateingFlag();
		// The static flag skips a refresh while another is running. A failed refresh is logged and
		// clears the flag, so the thread goes on with the next one.
		if(updatingFlag==false){
			logger.info("CacheUpdateThread.updateCacheData() : 缓存更新开始 "+new Date());
			cacheOper.setUpdateingFlag(true);
			try {
				Map<String,BPMProcessDefinition> bpmProcessDefinitionMap = bpmMonitorService.getProcessMonitorDataForCache();
				// The whole map is replaced in one put, so readers get either the old map or the new
				// one.
				cacheOper.addCacheData("proDefMap", bpmProcessDefinitionMap);
				logger.info("CacheUpdateThread.updateCacheData() : 缓存更新成功，结果集大小："+bpmProcessDefinitionMap.size()+"  "+new Date());
			} catch (RuntimeException e) {
				logger.error("CacheUpdateThread.updateCacheData() : 缓存更新失败 ", e);
			} finally {
				cacheOper.setUpdateingFlag(false);
			}
		}else{
			logger.error("CacheUpdateThread.updateCacheData() : 缓存定时更新失败 ");
		}
	}
	
	public void setBpmMonitorService(IBPMMonitorService bpmMonitorService){
		this.bpmMonitorService = bpmMonitorService;
	}

}
