/*
 * Starts lightweight workflow instances by writing task rows and a transition log, and deletes an
 * instance's task by business key. A start resolves the process definition from the engine, asks
 * it for the node that follows the start node given the variables, then creates a plain task, a
 * multi-instance parent with one child per assignee, or a sub-process parent with one child per
 * user or organisation. All children are built from one parent template, so they inherit its
 * variables, operator codes and priority. Task rows go to the definition's own table name, and a
 * single log row records the start-to-target step.
 */
package com.zennoria.wf.bpm.lwe.runtime;

import com.zennoria.wf.bpm.common.BPMDefine;
import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.engine.IBPMEngine;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.engine.runtime.IBPMProcessInstance;
import com.zennoria.wf.bpm.engine.runtime.IBPMRuntimeManager;
import com.zennoria.wf.bpm.lwe.LweEngine;
import com.zennoria.wf.bpm.lwe.LweEngineConfig;
import com.zennoria.wf.bpm.lwe.dao.TaskDao;
import com.zennoria.wf.bpm.lwe.dao.TaskLogDao;
import com.zennoria.wf.bpm.lwe.db.LightweightTask;
import com.zennoria.wf.bpm.lwe.db.LightweightTaskLog;
import com.zennoria.wf.bpm.lwe.process.FlowNodeWrapper;
import com.zennoria.wf.bpm.lwe.process.IFlowNodeWrapper;
import com.zennoria.wf.bpm.lwe.process.ProcessUtil;
import com.zennoria.wf.bpm.lwe.process.ProcessWrapper;
import com.zennoria.wf.bpm.lwe.process.SubProcessWrapper;
import com.zennoria.wf.common.WFException;
import com.zennoria.wf.common.WFLogger;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@SuppressWarnings("all")
public class LightweightRuntimeManager implements IBPMRuntimeManager {

    private static final WFLogger logger = WFLogger.getLogger(LightweightRuntimeManager.class);
    
    /**
     * Both DAOs and the engine are set only by the engine constructor; the no-argument constructor
     * leaves them null.
     */
    private TaskDao taskDao;
    private TaskLogDao logDao;
    private LweEngine lweEngine;

    public LightweightRuntimeManager() {
    }

    /**
     * The engine must be a LweEngine; the task and log DAOs are taken from its configuration once
     * here and reused for every call.
     */
    public LightweightRuntimeManager(IBPMEngine engine) {
        this.lweEngine = (LweEngine) engine;
        LweEngineConfig configuration = this.lweEngine.getConfiguration();
        this.taskDao = configuration.getTaskDao();
        this.logDao = configuration.getLogDao();
    }

    @SuppressWarnings("deprecation")
	public IBPMProcessInstance startProcessInstanceByKey(String processDefinitionKey, String businessKey, Map<String, Object> variables) throws BPMException {
        throw new BPMException("该方法未实现,请调用startProcessInstanceById方法开始流程");
    }

    @SuppressWarnings("deprecation")
	public IBPMProcessInstance startProcessInstanceById(String processDefId, String businessKey, Map<String, Object> variables) throws BPMException {
        throw new BPMException("该方法未实现,请调用{@link #startProcessInstanceById(java.lang.String, java.lang.String,com.zennoria.wf.bpm.engine.identity.IBPMUser,java.util.Map)}方法开始流程");
    }

    /**
     * The transaction boundary is declared on this overload, with rollback for any Exception; the
     * priority overload it delegates to has no annotation of its own.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public IBPMProcessInstance startProcessInstanceById(String processDefId, String businessKey, IBPMUser user, Map<String, Object> variables, Object... extParams) throws BPMException {
        return startProcessInstanceByIdAndPriority(processDefId, businessKey, user, variables, BPMDefine.TaskPriority.Default, extParams);
    }

    /**
     * Any failure inside, including a null user or null variables map, is logged and rethrown
     * wrapped in a BPMException.
     */
    public IBPMProcessInstance startProcessInstanceByIdAndPriority(String processDefId, String businessKey, IBPMUser user, Map<String, Object> variables, int priority, Object... extParams) throws BPMException {
        try {
            //用户组织赋值
            if (user.getOrgId() != null && !user.getOrgId().equals("") && !variables.containsKey("ORGID")) {
                // Mutates the caller's map: the user's organisation is added as ORGID only when it
                // is non-empty and the caller has not already supplied ORGID.
                variables.put("ORGID", user.getOrgId());
            }
            //获取流程定义
            ProcessWrapper process = (ProcessWrapper) lweEngine.getProcessDefinitionByID(processDefId);
            if (process == null) {
                throw new BPMException("未找到流程定义:" + processDefId);
            }
            //取开始节点
            FlowNodeWrapper startNode = process.getStartNode();
            if (startNode == null) {
                throw new Exception("在指定流程上未找到开始节点:" + processDefId);
            }
            //判断流程流向
            IFlowNodeWrapper flowNode = process.getNextFlowNode(startNode.getName(), variables);
            if (flowNode == null) {
                throw new BPMException("创建任务失败,未找到合适的流程流向:" + variables);
            }
            // Each definition maps to its own task table, which every create, update and query
            // below is given.
            String tableName = process.getTableName();
            //创建任务
            LightweightTask task = new LightweightTask();
            task.setBusinessKey(businessKey);
            task.setProcessDefinitionId(processDefId);
            task.setVariables(variables);
            task.setPriority(priority);
            task.setOwner(null);
            // Date and time strings come from the same Date instance, so they always describe one
            // moment.
            SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm:ss");
            Date today = new Date();
            String date = dateSdf.format(today);
            String time = timeSdf.format(today);
            task.setCreateOpCode(user.getIdInUse());
            task.setCreateDate(date);
            task.setCreateTime(time);
            // Worked example: a next node named Approve with assignees [a, b, c] gives one parent
            // row with node id Approve_MTI_LOCK and totalMTI 3, plus three child rows with node id
            // Approve, each carrying one assignee.
            if (flowNode.isMultiTaskInstance()) {
                //多实例
                if (extParams == null || extParams.length == 0 || !(extParams[0] instanceof Collection)) {
                    throw new BPMException("下一节点为多实例任务节点，但未传入合法的任务处理人员");
                }
                Collection<String> assignees = (Collection) extParams[0];
                task.setNodeId(flowNode.getName() + "_MTI_LOCK");
                task.setTotalMTI(assignees.size());
                // The parent is persisted before its children so they can reference its id as
                // their parent task id.
                task = this.taskDao.create(tableName, task);
                //创建多实例子任务
                for (String userIdMTI : assignees) {
                    this.createChildrenTaskForMTI(process, task, flowNode, userIdMTI);
                }
            } else if (flowNode.isSubProcess()) {
                //子流程
                SubProcessWrapper subProcess = (SubProcessWrapper) flowNode;
                if (extParams == null || extParams.length == 0 || !(extParams[0] instanceof Collection)) {
                    throw new BPMException("下一节点为子流程，但未传入合法的任务分配参数");
                }
                //获取子流程第一个任务节点的分配信息
                flowNode = subProcess.getFirstFlowNode(variables);
                String orgAssignHandler = flowNode.getOrganizationAssignmentHandler();
                //多实例分配
                Collection<String> assignees = (Collection) extParams[0];
                // The parent is stored under the sub-process name with an _SPI_LOCK suffix and a
                // totalSPI equal to the number of assignees.
                task.setNodeId(subProcess.getName() + "_SPI_LOCK");
                task.setTotalSPI(assignees.size());
                this.taskDao.saveOrUpdate(tableName, task);
                //创建子流程子任务
                if (orgAssignHandler == null) {
                    for (String userIdSubProcess : assignees) {
                        this.createChildrenForSubProcessUser(process, task, flowNode, userIdSubProcess);
                    }
                } else {
                    for (String orgIdSubProcess : assignees) {
                        this.createChildrenForSubProcessOrg(process, task, flowNode, orgIdSubProcess);
                    }
                }
            } else {
                //普通任务
                task.setNodeId(flowNode.getName());
                task = this.taskDao.create(tableName, task);
            }
            //任务日志
            LightweightTaskLog taskLog = new LightweightTaskLog();
            taskLog.setTaskId(task.getTaskId());
            taskLog.setProcessDefId(processDefId);
            taskLog.setSourceNodeId(startNode.getName());
            taskLog.setDestNodeId(flowNode.getName());
            taskLog.setDate(date);
            taskLog.setTime(time);
            taskLog.setPeopleCode(user.getIdInUse());
            this.logDao.create(taskLog);
            // Returns the top-level task, which in the multi-instance and sub-process cases is the
            // parent, not a child.
            return task;
        } catch (Throwable e) {
            logger.error("创建任务失败", e);
            throw new BPMException(e);
        }
    }

    /**
     * 创建多实例任务子任务
     *
     * @param process
     * @param parentTask
     * @param flowNode
     * @param assignee
     * @throws BPMException
     */
    private void createChildrenTaskForMTI(ProcessWrapper process, LightweightTask parentTask, IFlowNodeWrapper flowNode, String assignee) throws BPMException {
        // Child rows go to the same table as their parent.
        String tableName = process.getTableName();
        LightweightTask task = this.getBaseChildTask(process, parentTask, flowNode);
        String opCodeKey = ProcessUtil.getMultiTaskInstanceOpCodeKey(flowNode);
        // Set after the parent's operator codes were copied in, so the assignee replaces any value
        // the parent held under the multi-instance key.
        task.setOpCode(opCodeKey, assignee);
        task = this.taskDao.create(tableName, task);
    }

    /**
     * 创建子流程子任务
     *
     * @param process
     * @param parentTask
     * @param flowNode
     * @param assignee
     * @throws BPMException
     */
    private void createChildrenForSubProcessUser(ProcessWrapper process, LightweightTask parentTask, IFlowNodeWrapper flowNode, String assignee) throws BPMException {
        String tableName = process.getTableName();
        LightweightTask task = this.getBaseChildTask(process, parentTask, flowNode);
        // The key comes from the sub-process node's settings, so user children of sub-processes
        // and of multi-instance nodes may store the assignee under different keys.
        String opCodeKey = ProcessUtil.getSubProcessOpCodeKey(flowNode);
        task.setOpCode(opCodeKey, assignee);
        task = this.taskDao.create(tableName, task);
    }

    /**
     * 当执行子流程,其节点设置为组织拥有时,创建子流程子任务
     *
     * @param process
     * @param parentTask
     * @param flowNode
     * @param assigneeOrg
     * @throws BPMException
     */
    private void createChildrenForSubProcessOrg(ProcessWrapper process, LightweightTask parentTask, IFlowNodeWrapper flowNode, String assigneeOrg) throws BPMException {
        String tableName = process.getTableName();
        LightweightTask task = this.getBaseChildTask(process, parentTask, flowNode);
        // Overrides the ORGID copied from the parent's variables, so each child is owned by its
        // own organisation.
        task.setVariable("ORGID", assigneeOrg);
        task = this.taskDao.create(tableName, task);
    }

    /**
     * 获取子任务基础配置
     *
     * @param process
     * @param parentTask
     * @param flowNode
     * @return
     */
    private LightweightTask getBaseChildTask(ProcessWrapper process, LightweightTask parentTask, IFlowNodeWrapper flowNode) {
        // Builds an unsaved child that copies the parent's business key, definition, variables,
        // priority, creator and operator codes, with a fresh creation date and time.
        LightweightTask task = new LightweightTask();
        // The parent must already carry its id, so it has to be persisted before this is called.
        task.setParentTaskId(parentTask.getId());
        task.setBusinessKey(parentTask.getBusinessKey());
        task.setProcessDefinitionId(parentTask.getProcessDefinitionId());
        // Variables are copied entry by entry into the child's own map, so later changes to a
        // child's variables are not written into the parent's map.
        task.getVariables().putAll(parentTask.getVariables());
        task.setPriority(parentTask.getPriority());
        task.setNodeId(flowNode.getName());
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm:ss");
        Date today = new Date();
        String date = dateSdf.format(today);
        String time = timeSdf.format(today);
        task.setCreateOpCode(parentTask.getCreateOpCode());
        task.setCreateDate(date);
        task.setCreateTime(time);
        task.getOpCodes().putAll(parentTask.getOpCodes());
        return task;
    }

    //@formatter:off
    @Override
    public void deleteProcessInstance(String processInstanceId, String deleteReason) throws BPMException {
        throw new RuntimeException("本方法未实现");
    }
    //@formatter:on

    public void deleteProcessInstance(String processDefId, String bizKey, String deleteReason) throws BPMException {
        // Only WFException failures are caught here, logged and rethrown as a BPMException with a
        // fixed message.
        try {
            //获取流程定义
            ProcessWrapper process = (ProcessWrapper) this.lweEngine.getProcessDefinitionByID(processDefId);
            if (process == null) {
                throw new BPMException("未找到流程定义:" + processDefId);
            }
            String tableName = process.getTableName();
            // The table name is inserted into the query text, while the business key is passed as
            // a positional parameter.
            String hql = "select t from " + tableName + " as t where t.bizKey=?";
            List<?> tasks = this.taskDao.find(hql, bizKey);
            // A null or empty result means no instance exists for this key, which is logged and
            // reported as an error.
            if (tasks == null || tasks.size() == 0) {
                String errMsg = "在流程" + processDefId + "上未找到bizKey为" + bizKey + "的流程实例";
                logger.error(errMsg);
                throw new BPMException(errMsg);
            }
            // Only the first task found is deleted, even when the query returns several rows for
            // the key.
            this.taskDao.delete(tableName, (LightweightTask) tasks.get(0));
        } catch (WFException e) {
            String errMsg = "删除流程实例失败";
            logger.error(errMsg, e);
            throw new BPMException(errMsg, e);
        }
    }


    @Override
    public List<String> getActiveActivityIds(String executionId) {
        throw new RuntimeException("本方法未实现");
    }

    @Override
    public Map<String, Object> getVariables(String executionId) {
        throw new RuntimeException("本方法未实现");
    }

    @Override
    public Map<String, Object> getVariables(String executionId, List<String> variableNames) {
        throw new RuntimeException("本方法未实现");
    }

    @Override
    public Object getVariable(String executionId, String variableName) {
        throw new RuntimeException("本方法未实现");
    }

    @Override
    public void setVariable(String executionId, String variableName, Object value) {
        throw new RuntimeException("本方法未实现");
    }

    @Override
    public void suspendProcessInstanceById(String processInstanceId) throws BPMException {
        throw new RuntimeException("本方法未实现");
    }

    @Override
    public void activateProcessInstanceById(String processInstanceId) throws BPMException {
    	throw new RuntimeException("本方法未实现");
    }

	@Override
	public IBPMProcessInstance getProcessInstanceById(String processInstanceId) {
		throw new RuntimeException("本方法未实现");
	}
}
