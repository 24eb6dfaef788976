/*
 * Merges finished child tasks back into their locked parent task, for multi-instance (MTI) nodes
 * and for sub-process (SPI) nodes. Each process method finds parents parked at a "<node>_MTI_LOCK"
 * or "<subprocess>_SPI_LOCK" node id, loads their children by parentTaskId, and passes them to
 * mergeVariables, which counts finished children and folds their variables over the parent's. When
 * that count equals the parent's expected total, a guarded update moves the parent to the next
 * flow node, deleteChildTasks removes the children, and the observer registered for the process
 * definition id is told. Both methods share only the injected TaskDao and observer map.
 */
package com.zennoria.wf.bpm.lwe.inner;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.lwe.dao.TaskDao;
import com.zennoria.wf.bpm.lwe.db.LightweightTask;
import com.zennoria.wf.bpm.lwe.process.IFlowNodeWrapper;
import com.zennoria.wf.bpm.lwe.process.ProcessWrapper;
import com.zennoria.wf.bpm.lwe.process.SubProcessWrapper;
import com.zennoria.wf.bpm.lwe.task.extend.ITaskStatusObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class LweInnerService implements ILweInnerService {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private TaskDao taskDao;
	/**
	 * Observers keyed by process definition id; the field stays null when never injected, and both
	 * methods check for that before notifying, so a definition without an entry is merged
	 * silently.
	 */
	private Map<String, ITaskStatusObserver> mtiTaskStatusObservers;

	/**
	 * Runs in one transaction, joining a caller's if one exists, so the updates and deletes for
	 * every parent found in this pass belong to the same unit of work.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = { Exception.class })
	public void processMtiTask(ProcessWrapper processWrapper,
			IFlowNodeWrapper flowNode) throws BPMException {
		try {
			
			String processDefId = processWrapper.getId();

			String tableName = processWrapper.getTableName();
			String taskNodeName = flowNode.getName();

			logger.debug("开始查询MTI任务，流程:{},节点:{}", processDefId, taskNodeName);

			// The entity name is the process definition's table name, so each process queries its
			// own mapped entity; node "approve", for example, gives the lock id
			// "approve_MTI_LOCK".
			String hql = new StringBuilder()
					.append("from ")
					.append(tableName)
					.append(" as t where t.nodeId=:taskNodeId")
					.toString();

			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			paramNamesAndValues.put("taskNodeId", new StringBuilder()
					.append(taskNodeName).append("_MTI_LOCK").toString());

			List<?> parentTasks = taskDao.findByQueryString(hql, paramNamesAndValues);

			for (Object object : parentTasks) {
				LightweightTask parentTask = (LightweightTask)object;

				// The number of child instances the parent expects; it is compared for exact
				// equality below, so the parent advances only when the finished count matches it.
				int totalMTI = parentTask.getTotalMTI();

				hql = new StringBuilder()
						.append("from ")
						.append(tableName)
						.append(" as t where t.parentTaskId=:parentTaskId")
						.toString();

				paramNamesAndValues = new HashMap<String, Object>();
				paramNamesAndValues.put("parentTaskId", parentTask.getId());
				// Children are matched by parentTaskId alone, so every instance of this parent is
				// loaded whatever node it is at.
				List<?> childTasks = taskDao.findByQueryString(hql, paramNamesAndValues);

				Map<String, Object> oldVariables = parentTask.getVariables();
				Map<String, Object> newVariables = new HashMap<String, Object>();

				// A child counts as finished only when its nodeId is the node name plus
				// "_MTI_FINISH"; children at any other node are loaded but ignored by
				// mergeVariables.
				String taskEndName = new StringBuilder(String.valueOf(taskNodeName)).append("_MTI_FINISH").toString();

				List<String> taskEndNames = new ArrayList<String>();

				taskEndNames.add(taskEndName);

				int completeMTI = mergeVariables(taskEndNames, childTasks, oldVariables, newVariables);

				StringBuffer sb = new StringBuffer();

				// 多实例任务全部完成
				if (completeMTI == totalMTI) {
					// Example: totalMTI 3 with two children at the finish id gives completeMTI 2,
					// so nothing is written and the parent stays locked until a later run finds
					// the third. The next node is chosen from the merged variables, so routing
					// sees the combined "result".
					IFlowNodeWrapper nextNode = processWrapper
							.getNextFlowNode(taskNodeName, newVariables);
					
					Map<String, Object> paramsAndValues = new HashMap<String, Object>();
					
					sb.append("update ").append(tableName).append(" as t set t.owner = null");
					sb.append(", t.nodeId = :taskNodeIdNew");
					for (String key : newVariables.keySet()) {
						// Each merged key is used both as the property path under processVariables
						// and as the parameter name.
						sb.append(new StringBuilder().append(", t.processVariables.").append(key).append(" = :").append(key).toString());
						paramsAndValues.put(key, newVariables.get(key));
					}
					sb.append(" where t.id = :id");
					// Requiring nodeId to still be the lock value means the update matches only
					// while no other run has moved this parent; count is then 0 and the children
					// and observer are left alone.
					sb.append(" and t.nodeId=:taskNodeIdLock");

					paramsAndValues.put("taskNodeIdNew", nextNode.getName());
					paramsAndValues.put("id", Long.valueOf(parentTask.getId()));
					paramsAndValues.put("taskNodeIdLock", new StringBuilder(String.valueOf(taskNodeName)).append("_MTI_LOCK").toString());

					int count = taskDao.execQueryString(sb.toString(), paramsAndValues);
					if (count == 1) {
						deleteChildTasks(tableName, parentTask);
					}
					
					if(count==1 && mtiTaskStatusObservers!=null && mtiTaskStatusObservers.containsKey(processDefId)) {
						// 仅在本次更新成功锁定父任务时通知
						logger.debug("MTI任务合并完毕，通知外围业务系统");
						ITaskStatusObserver mtiTaskStatusObserver = mtiTaskStatusObservers.get(processDefId);
						// The observer receives the parent's bizKey, the merged variables and the
						// MTI node name.
						mtiTaskStatusObserver.taskCompleted(parentTask.getBizKey(), newVariables, taskNodeName);
					}
				}
			}
		} catch (Exception e) {
			// Any exception from the queries, routing or observer is logged with its stack trace
			// here, then rethrown as BPMException carrying only the message text.
			logger.error("MTI任务合并工作线程异常", e);
			throw new BPMException("MTI任务合并工作线程异常:" + e.getMessage());
		}
	}

	/**
	 * Same pass as processMtiTask for a sub-process node; it differs in the lock suffix
	 * "_SPI_LOCK", in which children count as finished, and in the skip below.
	 */
	@Override
	public void processSpiTask(ProcessWrapper processWrapper,
			SubProcessWrapper subProcess) throws BPMException {
		try {
			String processDefId = processWrapper.getId();

			String tableName = processWrapper.getTableName();
			String subProcessName = subProcess.getName();

			logger.debug("开始查询SPI任务，父流程:{},子流程:{}", processDefId, subProcessName);

			String hql = new StringBuilder().append("from ").append(tableName)
					.append(" as t where t.nodeId=:taskNodeId").toString();

			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			paramNamesAndValues.put("taskNodeId",
					new StringBuilder().append(subProcessName)
							.append("_SPI_LOCK").toString());

			List<?> parentTasks = taskDao.findByQueryString(hql,
					paramNamesAndValues);

			for (Object object : parentTasks) {
				LightweightTask parentTask = (LightweightTask) object;

				int totalSPI = parentTask.getTotalSPI();

				hql = new StringBuilder().append("from ").append(tableName)
						.append(" as t where t.parentTaskId=:parentTaskId")
						.toString();

				paramNamesAndValues = new HashMap<String, Object>();
				paramNamesAndValues.put("parentTaskId", parentTask.getId());
				List<?> childTasks = taskDao.findByQueryString(hql,
						paramNamesAndValues);

				Map<String, Object> oldVariables = parentTask.getVariables();
				Map<String, Object> newVariables = new HashMap<String, Object>();

				List<String> taskEndNames = new ArrayList<String>();
				// A child counts as finished when its nodeId equals the name of any end event of
				// the sub-process, so a sub-process with two end events accepts children ending at
				// either.
				List<IFlowNodeWrapper> endEvents = subProcess.getEndEvents();
				for (IFlowNodeWrapper endEvent : endEvents) {
					taskEndNames.add(endEvent.getName());
				}

				int completeSPI = mergeVariables(taskEndNames, childTasks, oldVariables, newVariables);

				StringBuffer sb = new StringBuffer();

				// 子流程实例全部完成
				if (completeSPI == totalSPI) {
					IFlowNodeWrapper nextNode = processWrapper
							.getNextFlowNode(subProcessName, newVariables);
					// When routing leads straight into another sub-process, the parent is left at
					// its lock node with only an error logged, and later runs reach this branch
					// again as long as routing gives the same next node.
					if(nextNode.isSubProcess()) {
						// 暂时不支持子流程后面紧跟子流程的情况
						logger.error("暂不支持子流程后面紧跟子流程的情况");
						continue;
					}
					Map<String, Object> paramsAndValues = new HashMap<String, Object>();
					
					sb.append("update ").append(tableName).append(" as t set t.owner = null");
					sb.append(", t.nodeId = :taskNodeIdNew");
					for (String key : newVariables.keySet()) {
						sb.append(new StringBuilder().append(", t.processVariables.").append(key).append(" = :").append(key).toString());
						paramsAndValues.put(key, newVariables.get(key));
					}
					sb.append(" where t.id = :id");
					sb.append(" and t.nodeId=:taskNodeIdLock");

					paramsAndValues.put("taskNodeIdNew", nextNode.getName());
					paramsAndValues.put("id", Long.valueOf(parentTask.getId()));
					paramsAndValues.put("taskNodeIdLock", new StringBuilder(String.valueOf(subProcessName)).append("_SPI_LOCK").toString());

					int count = taskDao.execQueryString(sb.toString(), paramsAndValues);
					if (count == 1) {
						deleteChildTasks(tableName, parentTask);
					}
					
					if(count==1 && mtiTaskStatusObservers!=null && mtiTaskStatusObservers.containsKey(processDefId)) {
						logger.debug("MTI任务合并完毕，通知外围业务系统");
						ITaskStatusObserver mtiTaskStatusObserver = mtiTaskStatusObservers.get(processDefId);
						// The sub-process name is passed as the completed node.
						mtiTaskStatusObserver.taskCompleted(parentTask.getBizKey(), newVariables, subProcessName);
					}
				}
			}
		} catch (Exception e) {
			logger.error("MTI任务合并工作线程异常", e);
			throw new BPMException("MTI任务合并工作线程异常:" + e.getMessage());
		}

	}
	
	/**
	 * Copies the parent's variables into newVariables, then for each finished child overwrites any
	 * key whose value differs from the parent's original value. Because comparisons use the old
	 * map, when two children change the same key, the one later in the query result wins. Returns
	 * the number of finished children; unfinished ones contribute nothing, not even to "result".
	 */
	private int mergeVariables(List<String> taskEndNames, List<?> tasks, Map<String, Object> oldVariables, Map<String, Object> newVariables) {
		int complete = 0;
		
		newVariables.putAll(oldVariables);
		boolean result = true;
		
		for (Object object2 : tasks) {
			LightweightTask childTask = (LightweightTask) object2;
			
			if(taskEndNames.contains(childTask.getNodeId())) {
				complete++;
				
				Map<String, Object> childVariables = childTask.getVariables();
				Iterator<String> iterator = childVariables.keySet().iterator();
		        while (iterator.hasNext()) {
		            String key = iterator.next();
		            
		            // 如果result变量分支处理结果不是success则全部合并为fail
		            if(key.equals("result")) {
		            	// A finished child whose "result" is null has not set it.
		            	if(childVariables.get(key) != null && !childVariables.get(key).equals("success")) {
		            		result = false;
		            	}
		            }
		            
		            Object newValue = childVariables.get(key);
		            Object oldValue = oldVariables.get(key);
		            
		            // A null child value never overwrites a null parent value, but it does replace
		            // a non-null one, since oldValue.equals(null) is false, so a child can clear a
		            // key.
		            if(oldValue==null) {
		            	if(newValue!=null)
		            		newVariables.put(key, newValue);
		            } else {
		            	if(!oldValue.equals(newValue)) {
		            		newVariables.put(key, newValue);
		            	}
		            }
		        }
			}
		}
		
		// "result" is always written last, overriding any copied child value: children reporting
		// "success" and "error" merge to "fail", and with no finished child setting it the outcome
		// is "success".
		if(result) {
			newVariables.put("result", "success");
		} else {
			newVariables.put("result", "fail");
		}
 		
        return complete;
	}

	/** 合并完毕后删除父任务的全部子任务(已结束的子任务不再参与下次合并) */
	private void deleteChildTasks(String tableName, LightweightTask parentTask) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("parentTaskId", parentTask.getId());
		// Deletes every row with this parentTaskId, finished or not, from the same table-name
		// entity the queries use.
		taskDao.execQueryString("delete from " + tableName + " as t where t.parentTaskId = :parentTaskId", params);
	}

	public void setTaskDao(TaskDao taskDao) {
		this.taskDao = taskDao;
	}


	public void setMtiTaskStatusObservers(
			Map<String, ITaskStatusObserver> mtiTaskStatusObservers) {
		this.mtiTaskStatusObservers = mtiTaskStatusObservers;
	}

}
