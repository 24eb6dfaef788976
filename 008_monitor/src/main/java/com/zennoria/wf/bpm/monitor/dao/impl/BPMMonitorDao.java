/*
 * Pages through the locked task rows of one process definition. getAllLockedTask reads the process
 * key, node name and paging values from the string map and checks the lowercased key before
 * building an entity name from it. It then counts the node's rows whose owner is set, clamps the
 * requested page to the last page, and fetches that page through taskDao. It returns a map with
 * "total" and "recordList" (BPMTaskInstance objects), or null after logging any failure.
 */
package com.zennoria.wf.bpm.monitor.dao.impl;

import com.zennoria.wf.bpm.lwe.dao.TaskDao;
import com.zennoria.wf.bpm.monitor.dao.IBPMMonitorDao;
import com.zennoria.wf.bpm.monitor.pojo.BPMTaskInstance;
import com.zennoria.wf.common.WFLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *************************************************************************
 * 工作流模块 BPM流程监控Dao
 *************************************************************************
 */
public class BPMMonitorDao implements IBPMMonitorDao{

	private WFLogger logger = WFLogger.getLogger(BPMMonitorDao.class.getName());

	/**
	 * Injected through setTaskDao. Both queries go through it, so it must be set before
	 * getAllLockedTask is called.
	 */
	private TaskDao taskDao;

	/**
	 * 根据条件，从系统中查询出已锁定的任务实例列表
	 */
	@Override
	public Map<String,Object> getAllLockedTask(Map<String,String> paramMap){
		try {
			Map<String,Object> taskInsMap = new HashMap<String,Object>();
			List<BPMTaskInstance> taskInsList = new ArrayList<BPMTaskInstance>();
			// 1：根据流程定义key，获取流程实例表名称
			String processDefId = paramMap.get("processDefId");
			String taskNodeName = paramMap.get("taskNodeName");
			// 转义单引号，避免拼接到查询语句中时被注入
			String escapedTaskNodeName = String.valueOf(taskNodeName).replace("'", "''");
			// A missing or non-numeric curPage or pageSize throws NumberFormatException here,
			// which the Throwable handler turns into a null result.
			int curPage = Integer.valueOf(paramMap.get("curPage"));
			int pageSize = Integer.valueOf(paramMap.get("pageSize"));
			String processDefIdLower = processDefId.toLowerCase();
			// Only letters, digits, '_' and '$' may reach the entity name. For example, key
			// "Leave_V2" becomes "bpm_lwe_leave_v2".
			if (!isIdentifierText(processDefIdLower)) {
				throw new IllegalArgumentException("流程定义key不合法: " + processDefId);
			}
			String tableName = "bpm_lwe_"+ processDefIdLower;
			String countHql = "select count(t) from " + tableName + " as t where t.nodeId = '" + escapedTaskNodeName + "' and t.owner is not null";
			// 2：查询当前任务实例对应的总任务数
			List<?> re = taskDao.find(countHql);
			int lockedTaskCount = Integer.valueOf(re.get(0).toString());
			taskInsMap.put("total", lockedTaskCount);
			// 3：计算重新查询任务实例数据时的页码
			int realPages = (lockedTaskCount-1)/pageSize + 1;
            if (curPage > realPages) {
            	curPage = realPages;
            }
            int firstResult = (curPage - 1) * pageSize;
            // 4：拼接sql查询语句，查询任务实例集合数据
            String queryHql = "select t.taskId,t.owner,t.bizKey from " + tableName + " as t where t.nodeId = '" + escapedTaskNodeName + "' and t.owner is not null";
            List<?> list = taskDao.findbyPage(queryHql,firstResult, pageSize);
            for(int i = 0;i < list.size();i++){
            	BPMTaskInstance bpmTaskInstance = new BPMTaskInstance();
				// Each row is an Object[] in select order taskId, owner, bizKey. String.valueOf
				// turns a null column into the text "null".
				Object[] objectArray = (Object[]) list.get(i);
				bpmTaskInstance.setId(String.valueOf(objectArray[0]));
				bpmTaskInstance.setAssignee(String.valueOf(objectArray[1]));
				bpmTaskInstance.setBusinessKey(String.valueOf(objectArray[2]));
				taskInsList.add(bpmTaskInstance);
			}
            // 5：返回已锁定的任务实例集合
            taskInsMap.put("recordList", taskInsList);
            return taskInsMap;
		} catch (Throwable e) {
			logger.error("流程监控查询数据出错,"+e, e);
			return null;
		}
	}

	/**
	 * 判断文本是否只由字母、数字、下划线或$组成，可作为实体名称的一部分
	 */
	private static boolean isIdentifierText(String text) {
		// Character.isLetterOrDigit accepts any Unicode letter or digit, and an empty string
		// yields true.
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the taskDao
	 */
	public TaskDao getTaskDao() {
		return taskDao;
	}

	/**
	 * @param taskDao the taskDao to set
	 */
	public void setTaskDao(TaskDao taskDao) {
		this.taskDao = taskDao;
	}
}
