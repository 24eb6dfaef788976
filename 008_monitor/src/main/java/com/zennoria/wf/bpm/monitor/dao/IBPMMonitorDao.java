package com.zennoria.wf.bpm.monitor.dao;

import java.util.Map;

/**
 *************************************************************************
 * 工作流模块 BPM流程监控Dao
 *************************************************************************
 */
public interface IBPMMonitorDao {

	/**
	 * 根据条件，从系统中查询出已锁定的任务实例列表
	 * @param paramMap
	 * @return
	 */
	public Map<String,Object> getAllLockedTask(Map<String,String> paramMap);
}
