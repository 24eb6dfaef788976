/*
 * Manages the tasks of one process definition, all stored in that process's own table, for a
 * lightweight workflow engine. Acquiring work goes from a node lookup to a query built either by a
 * custom assignment handler bean or by a named query plus parameters from the node's assignment
 * settings, then through an in-memory per-node monitor into a retry loop that claims a task with a
 * conditional owner update. Committing validates the task, routes it to the next node from its
 * variables, and writes a log row, all in a programmatic transaction. Plain, multi-instance and
 * sub-process branches decide how child tasks are created or deleted. The remaining methods lock,
 * unlock, count and list tasks by owner and node.
 */
package com.zennoria.wf.bpm.lwe.task;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.common.BPMRuntimeException;
import com.zennoria.wf.bpm.engine.deploy.IBPMProcessDefinition;
import com.zennoria.wf.bpm.engine.identity.IBPMUser;
import com.zennoria.wf.bpm.engine.task.IBPMTask;
import com.zennoria.wf.bpm.engine.task.IBPMTaskManager;
import com.zennoria.wf.bpm.lwe.LweEngineConfig;
import com.zennoria.wf.bpm.lwe.dao.TaskDao;
import com.zennoria.wf.bpm.lwe.dao.TaskLogDao;
import com.zennoria.wf.bpm.lwe.db.LightweightTask;
import com.zennoria.wf.bpm.lwe.db.LightweightTaskLog;
import com.zennoria.wf.bpm.lwe.process.IFlowNodeWrapper;
import com.zennoria.wf.bpm.lwe.process.ProcessUtil;
import com.zennoria.wf.bpm.lwe.process.ProcessWrapper;
import com.zennoria.wf.bpm.lwe.process.SubProcessWrapper;
import com.zennoria.wf.bpm.lwe.task.extend.ICustomAssignmentHander;
import com.zennoria.wf.bpm.lwe.util.SpringBeanUtil;
import com.zennoria.wf.common.WFException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.DefaultTransactionAttribute;

/**
 * Each instance is bound to one process definition at construction, so every query is scoped to
 * that definition's id and table.
 */
public class LightweightTaskManager implements IBPMTaskManager {

	/**
	 * The where clause only matches a task that is free or already owned by the caller, so
	 * re-locking one's own task still updates one row and succeeds.
	 */
	private static final String QueryString_LockTask = "update @tableName as t set t.owner = :owner where t.taskId = :taskId and t.nodeId = :nodeId and (t.owner = null or t.owner = :owner) and t.processDefId = :processDefId";
	private static final String QueryString_GetLockedTaskList = "select t from @tableName as t where t.nodeId = :nodeId and t.processDefId = :processDefId and t.owner = :owner";
	private static final String QueryString_GetLockedTaskIdList = "select t.taskId from @tableName as t where t.nodeId = :nodeId and t.processDefId = :processDefId and t.owner = :owner";
	private static final String QueryString_CountLockedTask = "select count(t) from @tableName as t where t.nodeId = :nodeId and t.processDefId = :processDefId and t.owner = :owner";
	/**
	 * Counts tasks held by anyone, used when no user is given.
	 */
	private static final String QueryString_CountLockedTask_All = "select count(t) from @tableName as t where t.nodeId = :nodeId and t.processDefId = :processDefId and t.owner is not null";
	/**
	 * Counts unowned tasks on a node without any assignment filtering, used when no user is given.
	 */
	private static final String QueryString_CountFreeTask = "select count(t) from @tableName as t where t.nodeId = :nodeId and t.processDefId = :processDefId and t.owner = null";
	private static final String QueryString_QueryTaskByBizKey = "select t from @tableName as t where t.bizKey = :bizKey";

	private static final String ParamName_UserId = "userId";
	private static final String ParamName_OrgId = "orgId";
	private static final String ParamName_TaskId = "taskId";
	private static final String ParamName_NodeId = "nodeId";
	private static final String ParamName_ProcessDefId = "processDefId";
	private static final String ParamName_Owner = "owner";
	private static final String ParamName_BizKey = "bizKey";

	private static final Logger logger = LoggerFactory.getLogger(LightweightTaskManager.class);

	private String tableName;

	/**
	 * When true, reaching an end event deletes the task, and its child tasks in some processes,
	 * instead of saving it at the end node.
	 */
	private boolean ifDelProcessWhenEnd = true;

	private String processDefId;

	private ProcessWrapper process;

	private TaskDao taskDao;

	private TaskLogDao logDao;

	private PlatformTransactionManager transactionManager;

	private SpringBeanUtil springBeanUtil;

	/**
	 * Page size for each acquire query, so one acquire round tries at most this many candidate
	 * tasks.
	 */
	private int acquireTaskCountOnce = 6;

	/**
	 * Maps each non-sub-process node name to a monitor object so acquisitions on the same node in
	 * this JVM run one at a time. Entries are only added during construction.
	 */
	private Map<String, byte[]> acquireTasklocks;

	/**
	 * Leaves every collaborator unset; the two-argument constructor is the one that wires the
	 * DAOs, transaction manager and process.
	 */
	public LightweightTaskManager() {

	}

	/**
	 * Always reports eager loading.
	 */
	@Override
	public boolean isLazyLoad() {

		return false;
	}

	/**
	 * Always throws, so the lazy-load flag cannot be changed.
	 */
	@Override
	public void setLazyLoad(boolean lazyLoad) {

		throw new BPMRuntimeException("本方法未实现");
	}

	/**
	 * Takes the DAOs, transaction manager and bean lookup from the engine config. The definition
	 * must be a ProcessWrapper, since it is cast directly; its id and table name are cached for
	 * all later queries.
	 */
	public LightweightTaskManager(LweEngineConfig config, IBPMProcessDefinition processDefinition) {
		taskDao = config.getTaskDao();
		logDao = config.getLogDao();
		transactionManager = config.getTransactionManager();
		process = (ProcessWrapper) processDefinition;
		processDefId = process.getProcessDefId();
		tableName = process.getTableName();
		springBeanUtil = config.getSpringBeanUtil();

		// The lock map must be fully built here, before any acquire call reads it.
		acquireTasklocks = new HashMap<String, byte[]>();
		Map<String, IFlowNodeWrapper> nodes = process.getFlowNodes();
		initAcquireTaskLocks(nodes);
	}

	/**
	 * 初始化获取任务锁
	 * 
	 * @param nodes
	 */
	private void initAcquireTaskLocks(Map<String, IFlowNodeWrapper> nodes) {
		// Walks the node tree depth first: a sub-process node gets no monitor of its own, but each
		// node inside it gets one in the same flat map, keyed by its own name, so equal names at
		// different levels share one entry.
		for (String nodeName : nodes.keySet()) {
			IFlowNodeWrapper flowNode = nodes.get(nodeName);
			if (flowNode.isSubProcess()) {
				SubProcessWrapper subProcess = (SubProcessWrapper) flowNode;
				Map<String, IFlowNodeWrapper> subNodes = subProcess.getFlowNodes();
				initAcquireTaskLocks(subNodes);
			} else {
				// An empty array is enough as a monitor, because only its identity is used by
				// synchronized.
				acquireTasklocks.put(nodeName, new byte[] {});
			}
		}
	}

	/******************************
	 * 查询空闲任务
	 ***********************************/

	@Override
	public IBPMTask acquireTask(String taskNodeKey, IBPMUser user, Object... extParams) {

		// Claims one task at the node for the user, returning it with its actual owner set, or
		// null when nothing could be found or locked.
		IFlowNodeWrapper node = findFlowNode(taskNodeKey);
		String hql = "";
		Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
		String customHandlerName = node.getCustomAssignmentHandler();
		// A named custom handler takes over completely: it writes its own parameters into the map
		// and returns the query text.
		if ((customHandlerName != null) && !customHandlerName.equals("")) {
			// 自定义分配器
			ICustomAssignmentHander assignmentHander = findCustomAssignmentHander(customHandlerName);
			// An empty or null query from the handler is logged and ends the call with null rather
			// than an exception.
			hql = assignmentHander.getQueryTaskHql(user, paramNamesAndValues);
			if ((hql == null) || hql.equals("")) {
				logger.error("通过自定义任务分配器未获取到查询任务的HQL语句,流程:{},节点:{}", processDefId, taskNodeKey);
				return null;
			}
		} else {
			// 组装HQL语句
			String queryName = ProcessUtil.getQueryTaskQueryNameByNodeName(processDefId, taskNodeKey);
			// The named query for the node is looked up by a name derived from the process id and
			// node name, and its parameters come from the node's assignment settings.
			paramNamesAndValues = initParamsAndValues(node, user);
			hql = taskDao.getQueryStringByQueryName(queryName);
		}

		// The monitor is looked up by the resolved node's name, so it exists only for nodes
		// registered by initAcquireTaskLocks.
		byte[] lock = acquireTasklocks.get(node.getName());
		IBPMTask result = null;
		// Serialises acquisitions for this node within this JVM so concurrent callers do not race
		// for the same first page of candidates; the conditional update in lockTask still decides
		// between separate JVMs.
		synchronized (lock) {
			result = acquireByHql(hql, taskNodeKey, paramNamesAndValues, user);
		}

		return result;

	}

	/**
	 * Resolves a node by name and turns a missing node into a BPMRuntimeException, so callers can
	 * use the result without a null check.
	 */
	private IFlowNodeWrapper findFlowNode(String taskNodeKey) {
		IFlowNodeWrapper node = process.getFlowNodeByName(taskNodeKey);
		if (node == null) {
			String errMsg = new StringBuilder("任务节点不存在:").append(taskNodeKey).toString();
			logger.error(errMsg);
			throw new BPMRuntimeException(errMsg);
		}

		return node;
	}

	/**
	 * Builds query parameters from the node's configuration. processDefId and nodeId are always
	 * set; userId and orgId are added depending on the kind of node and which handlers it names.
	 * For example, a node with an organisation handler and a mutex handler gets processDefId,
	 * nodeId, orgId and userId.
	 */
	private Map<String, Object> initParamsAndValues(IFlowNodeWrapper node, IBPMUser user) {
		Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
		paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
		paramNamesAndValues.put(ParamName_NodeId, node.getName());

		// Multi-instance child tasks are assigned to one person each, so only the user id is
		// needed and the organisation and mutex checks below are skipped.
		if (node.isMultiTaskInstance()) {
			// 多实例用户任务,根据当前人员查询
			paramNamesAndValues.put(ParamName_UserId, user.getIdInUse());
			return paramNamesAndValues;
		}
		// For the first node of an embedded sub-process, children are assigned either by user or
		// by organisation, matching how commitTask created them.
		if (node.isSubProcessFirstNode()) {
			// 内嵌子流程首节点
			String orgAssignHandler = node.getOrganizationAssignmentHandler();
			// Only a null handler counts as user assignment here; an empty string falls through to
			// the organisation rules below, where it adds no orgId.
			if ((orgAssignHandler == null)) {
				// 按人员分配,根据人员id查询
				paramNamesAndValues.put(ParamName_UserId, user.getIdInUse());
				return paramNamesAndValues;
			}
		}

		String organizationAssignmentHandler = node.getOrganizationAssignmentHandler();
		if ((organizationAssignmentHandler == null) || organizationAssignmentHandler.equals("")) {
			// 无机构分配器
		} else {
			// Any non-empty organisation handler makes the query filter by the caller's
			// organisation.
			paramNamesAndValues.put(ParamName_OrgId, user.getOrgId());
		}
		String mutexAssignmentHandler = node.getMutexTaskAssignmentHandler();
		// A mutex handler and a history handler both need the user id; the history handler is
		// checked only when there is no mutex handler, and either way the same single parameter is
		// set.
		if ((mutexAssignmentHandler != null) && !mutexAssignmentHandler.equals("")) {
			// 配置有互斥分配器,需要将UserId传递过去
			paramNamesAndValues.put(ParamName_UserId, user.getIdInUse());
		} else {
			String hisAssignmentHandler = node.getHisAssignmentHandler();
			if ((hisAssignmentHandler != null) && !hisAssignmentHandler.equals("")) {
				// 配置有不可重复分配器,需要将userId传递过去
				paramNamesAndValues.put(ParamName_UserId, user.getIdInUse());
			}
		}

		return paramNamesAndValues;
	}

	/**
	 * Looks up the handler as a Spring bean by name and type and turns a missing bean into a
	 * BPMRuntimeException.
	 */
	private ICustomAssignmentHander findCustomAssignmentHander(String customAssignmentHandler) {
		ICustomAssignmentHander assignmentHander = springBeanUtil.getBean(customAssignmentHandler,
				ICustomAssignmentHander.class);
		if (assignmentHander == null) {
			String errMsg = new StringBuilder("未获取到自定义任务分配器:[").append(customAssignmentHandler).append("]").toString();
			logger.error(errMsg);
			throw new BPMRuntimeException(errMsg);
		}
		return assignmentHander;
	}

	/**
	 * Tries up to five rounds, each fetching the first acquireTaskCountOnce rows and trying to
	 * lock them in order. With the default of 6 that is at most 30 lock attempts. An empty result
	 * ends the loop at once with null, and any failure is wrapped in a BPMRuntimeException.
	 */
	private IBPMTask acquireByHql(String hql, String taskNodeKey, Map<String, Object> paramNamesAndValues, IBPMUser user) {
		try {
			// The query always starts at offset 0, so each retry sees the current state after
			// other callers have taken tasks.
			for (int i = 0; i < 5; i++) {
				// 可尝试获取五次
				List<?> tasks = taskDao.findByQueryString(hql, paramNamesAndValues, 0, acquireTaskCountOnce);
				// A null or empty page means no candidate exists, which is a normal result and not
				// a retry case.
				if ((tasks != null) && (tasks.size() > 0)) {
					logger.debug("获取任务，流程:{}，节点:{}，查询到任务，条数:{}", processDefId, taskNodeKey, tasks.size());
					IBPMTask task = tryToLock(tasks, taskNodeKey, user);
					if (task != null) {
						logger.debug("流程:{}，节点:{}，获取任务成功", processDefId, taskNodeKey);
						return task;
					} else {
						logger.info("流程:{}，节点:{}，锁定任务失败，尝试再次获取任务", processDefId, taskNodeKey);
						// Every candidate on this page was taken by someone else, so the query is
						// run again for fresh rows.
						continue;
					}
				} else {
					logger.debug("获取任务，流程:{}，节点:{}，未查询到任务", processDefId, taskNodeKey);
					return null;
				}
			}
			logger.info("获取任务，流程:{}，节点:{}，获取任务失败", processDefId, taskNodeKey);
			return null;

		} catch (Throwable e) {
			logger.error("获取任务发生异常", e);
			throw new BPMRuntimeException("获取任务发生异常", e);
		}
	}

	/**
	 * Tries to claim each candidate in list order and returns the first one the update locks. The
	 * owner is set only on the in-memory object, because lockTask already wrote it to the table.
	 */
	private IBPMTask tryToLock(List<?> tasks, String taskNodeKey, IBPMUser user) {
		for (int i = 0; i < tasks.size(); i++) {
			IBPMTask task = (IBPMTask) tasks.get(i);
			// A lock failure on one candidate is expected under contention and only moves on to
			// the next row.
			try {
				lockTask(taskNodeKey, task.getId(), user);
			} catch (Exception e) {
				logger.info("锁定任务失败，尝试锁定下一笔，任务节点:{},人员:{}", taskNodeKey, user);
				continue;
			}
			task.setActualOwner(user.getIdInUse());
			return task;
		}
		return null;
	}

	/**
	 * Works like acquireTask, but additionally requires each entry of queryMap to equal the
	 * matching process variable.
	 */
	@Override
	public IBPMTask acquireTaskByVariables(String taskNodeKey, IBPMUser user, Map<String, Object> queryMap,
			Object... extParams) {

		IFlowNodeWrapper node = findFlowNode(taskNodeKey);
		String hql = "";
		Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
		String customHandlerName = node.getCustomAssignmentHandler();
		if (customHandlerName != null && !customHandlerName.equals("")) {
			// 自定义分配器
			ICustomAssignmentHander assignmentHander = findCustomAssignmentHander(customHandlerName);
			hql = assignmentHander.getQueryTaskHql(user, paramNamesAndValues);
			if (hql == null || hql.equals("")) {
				logger.error("通过自定义任务分配器未获取到查询任务的HQL语句,流程:{},节点:{}", processDefId, taskNodeKey);
				return null;
			}
		} else {
			// 组装HQL语句
			String queryName = ProcessUtil.getQueryTaskQueryNameByNodeName(processDefId, taskNodeKey);
			paramNamesAndValues = initParamsAndValues(node, user);
			hql = taskDao.getQueryStringByQueryName(queryName);
		}

		// Extra variable conditions are merged in before locking, so only tasks whose variables
		// match can be claimed.
		hql = addtionalProcHqlAndParams(hql, paramNamesAndValues, queryMap);

		byte[] lock = acquireTasklocks.get(node.getName());
		IBPMTask result = null;
		synchronized (lock) {
			result = acquireByHql(hql, taskNodeKey, paramNamesAndValues, user);
		}

		return result;

	}

	/**
	 * Appends one equality clause per queryMap entry and adds the value as a named parameter under
	 * the variable name. For {region=N}, the query "... where t.nodeId = :nodeId order by
	 * t.priority" becomes "... where t.nodeId = :nodeId and t.processVariables.region = :region
	 * order by t.priority". Without an order by the clauses go at the end.
	 */
	private String addtionalProcHqlAndParams(String hql, Map<String, Object> paramNamesAndValues,
			Map<String, Object> queryMap) {
		String tmp = "";
		for (Entry<String, Object> entry : queryMap.entrySet()) {
			String name = checkVariableName(entry.getKey());
			// The name is spliced into the query text, which is why checkVariableName first limits
			// it to identifier characters.
			tmp += " and t.processVariables." + name + " = :" + name;
			paramNamesAndValues.put(name, entry.getValue());
		}
		// Inserting before "order by" keeps the clauses inside the where part. replace changes
		// every occurrence of that text.
		if (hql.contains("order by")) {
			hql = hql.replace("order by", tmp + " order by");
		} else {
			hql += tmp;
		}
		return hql;
	}

	/**
	 * Lists the tasks a user could take at a node that match queryMap, including ones already
	 * locked by this user. A maxResults of -1 disables paging.
	 */
	@Override
	public List<IBPMTask> getTaskListByVariables(String taskNodeKey, IBPMUser user, int firstResult, int maxResults,
			Map<String, Object> queryMap, Object... extParams) {

		IFlowNodeWrapper node = findFlowNode(taskNodeKey);
		String hql = "";
		Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
		String customHandlerName = node.getCustomAssignmentHandler();
		if ((customHandlerName != null) && !customHandlerName.equals("")) {
			// 自定义分配器
			ICustomAssignmentHander assignmentHander = findCustomAssignmentHander(customHandlerName);
			hql = assignmentHander.getQueryTaskHql(user, paramNamesAndValues);
			if ((hql == null) || hql.equals("")) {
				logger.error("通过自定义任务分配器未获取到查询任务的HQL语句,流程:{},节点:{}", processDefId, taskNodeKey);
				return new ArrayList<IBPMTask>();
			}
		} else {
			// 组装HQL语句
			String queryName = ProcessUtil.getQueryTaskQueryNameByNodeName(processDefId, taskNodeKey);
			paramNamesAndValues = initParamsAndValues(node, user);
			hql = taskDao.getQueryStringByQueryName(queryName);
		}

		hql = addtionalProcHqlAndParams(hql, paramNamesAndValues, queryMap);
		// Widening the free-task condition only has an effect when the query text contains exactly
		// "t.owner = null"; otherwise the text is unchanged while the owner parameter is still
		// added.
		hql = hql.replace("t.owner = null", "(t.owner = null or t.owner = :owner)");
		paramNamesAndValues.put("owner", user.getIdInUse());

		try {
			List<IBPMTask> tasks = new ArrayList<IBPMTask>();
			// With -1 the DAO call without paging is used, so firstResult is ignored.
			if (maxResults == -1) {
				List<?> result = taskDao.findByQueryString(hql, paramNamesAndValues);
				for (Object obj : result) {
					tasks.add((IBPMTask) obj);
				}
			} else {
				List<?> result = taskDao.findByQueryString(hql, paramNamesAndValues, firstResult, maxResults);
				for (Object obj : result) {
					tasks.add((IBPMTask) obj);
				}
			}
			return tasks;
		} catch (Exception e) {
			logger.error("查询任务出错，流程:{}，节点:{}", processDefId, taskNodeKey, e);
			throw new BPMRuntimeException("查询任务出错");
		}
	}

	/**
	 * Counts the tasks available to a user at a node that match queryMap, including tasks this
	 * user has locked. With a null user it counts all free tasks on the node.
	 */
	@Override
	public long countTaskByVariables(String taskNodeKey, IBPMUser user, Map<String, Object> queryMap,
			Object... extParams) {
		try {
			// With no user there is no node lookup and no handler, only the fixed free-task count
			// for this process and node.
			if ((user == null)) {
				Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
				paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
				paramNamesAndValues.put(ParamName_NodeId, taskNodeKey);
				for (Entry<String, Object> entry : queryMap.entrySet()) {
					paramNamesAndValues.put(entry.getKey(), entry.getValue());
				}
				String queryString = adaptQueryString(QueryString_CountFreeTask);
				List<?> list = taskDao.findByQueryString(queryString, paramNamesAndValues);
				return (Long) list.get(0);
			}

			IFlowNodeWrapper node = findFlowNode(taskNodeKey);
			String hql = "";
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			String customHandlerName = node.getCustomAssignmentHandler();
			if ((customHandlerName != null) && !customHandlerName.equals("")) {
				// 自定义分配器
				ICustomAssignmentHander assignmentHander = findCustomAssignmentHander(customHandlerName);
				// Custom handlers supply a separate count query; an empty one yields 0.
				hql = assignmentHander.getCountFreeTaskHql(user, paramNamesAndValues);
				if ((hql == null) || hql.equals("")) {
					logger.error("通过自定义任务分配器未获取到统计任务的HQL语句,流程:{},节点:{}", processDefId, taskNodeKey);
					return 0;
				}
			} else {
				// 组装HQL语句
				String queryName = ProcessUtil.getCountFreeTaskQueryNameByNodeName(processDefId, taskNodeKey);
				paramNamesAndValues = initParamsAndValues(node, user);
				hql = taskDao.getQueryStringByQueryName(queryName);
			}

			hql = addtionalProcHqlAndParams(hql, paramNamesAndValues, queryMap);
			// As in getTaskListByVariables, tasks already locked by the caller are counted
			// alongside free ones.
			hql = hql.replace("t.owner = null", "(t.owner = null or t.owner = :owner)");
			paramNamesAndValues.put("owner", user.getIdInUse());

			List<?> list = taskDao.findByQueryString(hql, paramNamesAndValues);
			return (Long) list.get(0);
		} catch (Exception e) {
			logger.error("统计任务数量时发生异常", e);
			throw new BPMRuntimeException("统计任务数量时发生异常", e);
		}

	}

	/**
	 * Lists free tasks the user may take at a node using the same query selection as acquireTask,
	 * without locking anything. A maxResults of -1 returns all rows; an empty handler query
	 * returns an empty list.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public List<IBPMTask> getFreeTaskList(String taskNodeKey, IBPMUser user, int firstResult, int maxResults,
			Object... extParams) {
		try {
			IFlowNodeWrapper node = findFlowNode(taskNodeKey);
			String hql = "";
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			String customHandlerName = node.getCustomAssignmentHandler();
			if ((customHandlerName != null) && !customHandlerName.equals("")) {
				// 自定义分配器
				ICustomAssignmentHander assignmentHander = findCustomAssignmentHander(customHandlerName);
				hql = assignmentHander.getQueryTaskHql(user, paramNamesAndValues);
				if ((hql == null) || hql.equals("")) {
					logger.error("通过自定义任务分配器未获取到查询任务的HQL语句,流程:{},节点:{}", processDefId, taskNodeKey);
					return new ArrayList<IBPMTask>();
				}
			} else {
				// 组装HQL语句
				String queryName = ProcessUtil.getQueryTaskQueryNameByNodeName(processDefId, taskNodeKey);
				paramNamesAndValues = initParamsAndValues(node, user);
				hql = taskDao.getQueryStringByQueryName(queryName);
			}

			List<IBPMTask> tasks = new ArrayList<IBPMTask>();
			if (maxResults == -1) {
				List<?> result = taskDao.findByQueryString(hql, paramNamesAndValues);
				for (Object obj : result) {
					tasks.add((IBPMTask) obj);
				}
			} else {
				List<?> result = taskDao.findByQueryString(hql, paramNamesAndValues, firstResult, maxResults);
				for (Object obj : result) {
					tasks.add((IBPMTask) obj);
				}
			}
			return tasks;
		} catch (Exception e) {
			logger.error("查询空闲任务列表发生异常，流程:{}，节点:{}", processDefId, taskNodeKey, e);
			throw new BPMRuntimeException("查询空闲任务列表发生异常", e);
		}

	}

	/**
	 * Counts free tasks at a node for a user using the node's count query, or all unowned tasks on
	 * the node when user is null. The first row of the count query is taken as a Long.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public long countFreeTask(String taskNodeKey, IBPMUser user, Object... extParams) {
		try {
			// A null user skips handler and assignment rules entirely.
			if (user == null) {
				Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
				paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
				paramNamesAndValues.put(ParamName_NodeId, taskNodeKey);
				String queryString = adaptQueryString(QueryString_CountFreeTask);
				List<?> list = taskDao.findByQueryString(queryString, paramNamesAndValues);
				return (Long) list.get(0);
			}

			IFlowNodeWrapper node = findFlowNode(taskNodeKey);
			String hql = "";
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			String customHandlerName = node.getCustomAssignmentHandler();
			if ((customHandlerName != null) && !customHandlerName.equals("")) {
				// 自定义分配器
				ICustomAssignmentHander assignmentHander = findCustomAssignmentHander(customHandlerName);
				hql = assignmentHander.getCountFreeTaskHql(user, paramNamesAndValues);
				if ((hql == null) || hql.equals("")) {
					logger.error("通过自定义任务分配器未获取到统计任务的HQL语句,流程:{},节点:{}", processDefId, taskNodeKey);
					return 0;
				}
			} else {
				// 组装HQL语句
				String queryName = ProcessUtil.getCountFreeTaskQueryNameByNodeName(processDefId, taskNodeKey);
				paramNamesAndValues = initParamsAndValues(node, user);
				hql = taskDao.getQueryStringByQueryName(queryName);
			}

			List<?> list = taskDao.findByQueryString(hql, paramNamesAndValues);
			return (Long) list.get(0);
		} catch (Exception e) {
			logger.error("统计任务数量时发生异常", e);
			throw new BPMRuntimeException("统计任务数量时发生异常", e);
		}
	}

	/**
	 * Advances a task locked by the user from taskNodeKey to the next node chosen by variables and
	 * writes one log row, in a transaction opened here and committed or rolled back before
	 * returning. extParams[0] must be a collection of user or organisation ids when the next node
	 * is multi-instance or a sub-process. A null user is logged as "系统强制" and skips the owner
	 * check and the op code.
	 */
	@Override
	public void commitTask(String taskNodeKey, String taskId, IBPMUser user, Map<String, Object> variables,
			Object... extParams) throws BPMException {
		try {
			// The transaction is opened programmatically with REQUIRED, so a caller's existing
			// transaction is joined.
			DefaultTransactionAttribute dtd = new DefaultTransactionAttribute();
			dtd.setPropagationBehavior(Propagation.REQUIRED.value());
			dtd.setReadOnly(false);
			TransactionStatus ts = transactionManager.getTransaction(dtd);
			try {
				// The id must be numeric, since it is parsed as a Long key.
				LightweightTask task = taskDao.getByEntityNameAndKey(tableName, Long.valueOf(taskId));
				if (task == null) {
					String errMsg = new StringBuilder("提交任务失败:在流程").append(processDefId).append("上找不到该任务,任务ID:")
							.append(taskId).append("任务节点名称:").append(taskNodeKey).toString();
					logger.error(errMsg);
					throw new BPMException(errMsg);
				}
				// The three checks below reject a task from another process, a task that has
				// already moved to another node, and a task locked by someone else, in that order.
				if (!task.getProcessDefId().equals(processDefId)) {
					String errMsg = new StringBuilder("提交任务失败,该任务已不在流程").append(processDefId).append("上,任务ID:")
							.append(taskId).append("任务节点名称:").append(taskNodeKey).toString();
					logger.error(errMsg);
					throw new BPMException(errMsg);
				}
				if (!task.getNodeId().equals(taskNodeKey)) {
					String errMsg = new StringBuilder("提交任务失败,该任务不是处在").append(taskNodeKey).append("节点上,已流转到")
							.append(task.getNodeId()).append("节点,任务ID:").append(taskId).toString();
					logger.error(errMsg);
					throw new BPMException(errMsg);
				}
				// Only a null user bypasses the owner check; an unlocked task has no owner, so it
				// fails the check for any named user.
				if ((user != null)) {
					if (!user.getIdInUse().equals(task.getOwner())) {
						String errMsg = new StringBuilder("此任务{taskId=").append(taskId)
								.append("}不是被指定用户{userId=").append(user.getIdInUse()).append("}锁定").toString();
						logger.error(errMsg);
						throw new BPMException(errMsg);
					}
				}
				IFlowNodeWrapper curNode = process.getFlowNodeByName(taskNodeKey);
				// Finishing a multi-instance child does not route anywhere. The child is moved to
				// a finish marker node and left for other code to gather.
				if (curNode.isMultiTaskInstance()) {
					task.setVariables(variables);
					task.setOwner(null);
					// For a node named "review", the child's node becomes "review_MTI_FINISH",
					// which matches no real node, so node-scoped queries no longer return it.
					task.setNodeId(curNode.getName() + "_MTI_FINISH");
					taskDao.saveOrUpdate(tableName, task);

					LightweightTaskLog taskLog = new LightweightTaskLog();
					taskLog.setTaskId(task.getTaskId());
					taskLog.setProcessDefId(processDefId);
					taskLog.setSourceNodeId(taskNodeKey);
					taskLog.setDestNodeId(curNode.getName() + "_MTI_FINISH");
					// The log stores date and time as separate text fields, for example
					// "2024-01-31" and "14:05:09".
					SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm:ss");
					Date date = new Date();
					taskLog.setDate(dateSdf.format(date));
					taskLog.setTime(timeSdf.format(date));
					taskLog.setPeopleCode((user != null) ? user.getIdInUse() : "系统强制");
					logDao.create(taskLog);

					// This branch commits and returns early, so the routing and shared log below
					// do not run.
					transactionManager.commit(ts);
					return;
				}

				// The next node is chosen from the submitted variables; no match aborts the commit
				// and rolls back.
				IFlowNodeWrapper nextNode = process.getNextFlowNode(taskNodeKey, variables);
				if (nextNode == null) {
					String errMsg = new StringBuilder("未找到合适的流程流向,流程定义ID:").append(processDefId).append(",流程节点:")
							.append(taskNodeKey).append(",variables:").append(variables).toString();
					logger.error(errMsg);
					throw new BPMException(errMsg);
				}
				// The owner is cleared so the task becomes free at its next node.
				task.setOwner(null);
				if (user != null) { // 系统强制提交时不记处理人
					// The op code is keyed by the current node's id, recording who handled that
					// step.
					task.setOpCode(process.getFlowNodeByName(taskNodeKey).getId(), user.getIdInUse());
				}
				task.setVariables(variables);

				// A multi-instance next node splits the task: one child per assignee, while the
				// parent waits under a lock marker. With three ids, three children are created and
				// totalMTI is 3.
				if (nextNode.isMultiTaskInstance()) {
					// Missing or non-collection extParams aborts before any child is written.
					if ((extParams == null) || (extParams.length == 0) || !(extParams[0] instanceof Collection)) {
						throw new BPMException("下一节点为多实例任务节点，但未传入合法的任务处理人员");
					}
					@SuppressWarnings({ "unchecked" })
					Collection<String> assignees = (Collection<String>) extParams[0];
					for (String userIdMTI : assignees) {
						createChildrenTaskForMTI(task, nextNode, userIdMTI);
					}
					// 父任务标记为多实例锁定,并记录子任务数量
					task.setNodeId(nextNode.getName() + "_MTI_LOCK");
					// totalMTI counts the elements iterated, so duplicate ids in the collection
					// still produce one child each.
					task.setTotalMTI(assignees.size());

					// 更新父任务
					taskDao.saveOrUpdate(tableName, task);
				} else if (nextNode.isSubProcess()) {
					// A sub-process next node is replaced by the sub-process's first node, chosen
					// from the same variables, and the children start there.
					SubProcessWrapper subProcess = (SubProcessWrapper) nextNode;
					if ((extParams == null) || (extParams.length == 0) || !(extParams[0] instanceof Collection)) {
						throw new BPMException("下一节点为子流程，但未传入合法的任务分配参数");
					}
					// After this, nextNode is the inner first node, so the log row below records
					// it as the destination.
					nextNode = subProcess.getFirstFlowNode(variables);
					// 获取subprcess第一个节点
					String orgAssignHandler = nextNode.getOrganizationAssignmentHandler();
					@SuppressWarnings({ "unchecked" })
					Collection<String> assignees = (Collection<String>) extParams[0];
					// A null organisation handler on the first node means the ids are user ids;
					// otherwise they are organisation ids.
					if (orgAssignHandler == null) {
						// userId
						for (String userIdSubProcess : assignees) {
							createChildrenForSubProcessUser(task, nextNode, userIdSubProcess);
						}
					} else {
						// orgId
						for (String orgIdSubProcess : assignees) {
							createChildrenForSubProcessOrg(task, nextNode, orgIdSubProcess);
						}
					}
					// The parent is parked under the sub-process name plus "_SPI_LOCK", with
					// totalSPI set to the number of ids.
					task.setNodeId(subProcess.getName() + "_SPI_LOCK");
					task.setTotalSPI(assignees.size());

					// 更新父任务
					taskDao.saveOrUpdate(tableName, task);
				}
				else {
					// Plain routing: the task moves to the next node.
					task.setNodeId(nextNode.getName());

					// Reaching an end event with deletion enabled removes the task instead of
					// saving it at the end node.
					if (nextNode.isEndEvent() && ifDelProcessWhenEnd) {
						// A task finishing inside a sub-process node is not deleted here.
						if (!curNode.isSubProcessNode()) {
							taskDao.delete(task);
						}
						// Child rows are searched only when the process has multi-instance or
						// sub-process nodes, since only those create children with parentTaskId
						// set.
						if (process.isContainMTI() || process.isContainSubProcess()) {
							// 还要删除该任务所有子任务
							Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
							paramNamesAndValues.put("parentTaskId", task.getId());
							List<?> tasks = taskDao.findByQueryString(
									new StringBuilder("from ").append(tableName)
											.append(" as t where t.parentTaskId =:parentTaskId").toString(),
									paramNamesAndValues);
							if (tasks != null) {
								for (Object childTask : tasks) {
									taskDao.delete(childTask);
								}
							}
						}
					} else {
						// Not an end event, or deletion disabled: the moved task is saved at its
						// new node.
						taskDao.saveOrUpdate(tableName, task);
					}
				}

				// 登录流程日志
				LightweightTaskLog taskLog = new LightweightTaskLog();
				taskLog.setTaskId(task.getTaskId());
				taskLog.setProcessDefId(processDefId);
				taskLog.setSourceNodeId(taskNodeKey);
				// Destination is the routed node, or the sub-process's first node in the
				// sub-process case.
				taskLog.setDestNodeId(nextNode.getName());
				SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm:ss");
				Date date = new Date();
				taskLog.setDate(dateSdf.format(date));
				taskLog.setTime(timeSdf.format(date));
				taskLog.setPeopleCode((user != null) ? user.getIdInUse() : "系统强制");
				logDao.create(taskLog);

				// Commit happens only after the log row is created, so routing and log are stored
				// together.
				transactionManager.commit(ts);
			} catch (BPMException e) {
				// Validation failures roll back and keep their message for the caller.
				transactionManager.rollback(ts);
				throw e;
			} catch (Throwable e) {
				// Any other failure rolls back and is wrapped, then the outer handler turns it
				// into a BPMException("提交任务失败").
				e.printStackTrace();
				transactionManager.rollback(ts);
				throw new Exception(e);
			}
		} catch (BPMException e) {
			// BPMException from validation or routing is logged and rethrown unchanged.
			logger.error("异常", e);
			throw e;
		} catch (Exception e) {
			logger.error("提交任务异常", e);
			throw new BPMException("提交任务失败", e);
		}

	}

	/**
	 * Creates one multi-instance child whose op code, under the node's multi-instance key, holds
	 * the assignee, which is how initParamsAndValues later finds it by userId.
	 */
	private void createChildrenTaskForMTI(LightweightTask parentTask, IFlowNodeWrapper flowNode, String assignee)
			throws BPMException {
		LightweightTask task = this.getBaseChildTask(parentTask, flowNode);
		String opCodeKey = ProcessUtil.getMultiTaskInstanceOpCodeKey(flowNode);
		task.setOpCode(opCodeKey, assignee);
		task = taskDao.create(tableName, task);
	}

	/**
	 * Creates one sub-process child assigned to a user through the sub-process op code key.
	 */
	private void createChildrenForSubProcessUser(LightweightTask parentTask, IFlowNodeWrapper flowNode, String assignee)
			throws BPMException {
		LightweightTask task = this.getBaseChildTask(parentTask, flowNode);
		String opCodeKey = ProcessUtil.getSubProcessOpCodeKey(flowNode);
		task.setOpCode(opCodeKey, assignee);
		task = taskDao.create(tableName, task);
	}

	/**
	 * Creates one sub-process child assigned to an organisation; the id is stored as process
	 * variable ORGID instead of an op code.
	 */
	private void createChildrenForSubProcessOrg(LightweightTask parentTask, IFlowNodeWrapper flowNode,
			String assigneeOrg) throws BPMException {
		LightweightTask task = this.getBaseChildTask(parentTask, flowNode);
		task.setVariable("ORGID", assigneeOrg);
		task = taskDao.create(tableName, task);
	}

	/**
	 * Builds an unsaved child at flowNode that inherits parent id, business key, variables,
	 * priority, creator and op codes, with creation date and time set to now. Callers add the
	 * assignee and then persist it.
	 */
	private LightweightTask getBaseChildTask(LightweightTask parentTask, IFlowNodeWrapper flowNode) {
		LightweightTask task = new LightweightTask();
		task.setParentTaskId(parentTask.getId());
		task.setBusinessKey(parentTask.getBusinessKey());
		task.setProcessDefinitionId(processDefId);
		// Copies entries into the child's own map, so later changes to the parent's map do not
		// affect it.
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
		// Inherited op codes are copied first, so an assignee op code set by the caller overwrites
		// any inherited value under the same key.
		task.getOpCodes().putAll(parentTask.getOpCodes());
		return task;
	}

	/**
	 * Uses the task's name as the node key and its id as the task id, then delegates to the full
	 * commitTask.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void commitTask(IBPMTask task, IBPMUser user, Object... extParams) throws BPMException {
		commitTask(task.getName(), task.getId(), user, task.getVariables(), extParams);
	}

	/**
	 * Persists the given task in this process's table; DAO failures become BPMRuntimeException.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void saveTask(IBPMTask task) {
		try {
			taskDao.saveOrUpdate(tableName, task);
		} catch (WFException e) {
			logger.error("保存任务失败", e);
			throw new BPMRuntimeException("保存任务失败", e);
		}

	}

	/**
	 * Always throws BPMRuntimeException.
	 */
	@Override
	public IBPMTask newTask() {

		throw new BPMRuntimeException("本方法未实现");
	}

	/**
	 * Always throws BPMRuntimeException.
	 */
	@Override
	public void deleteTask(String taskNodeKey, String taskId) {
		throw new BPMRuntimeException("本方法未实现");

	}

	/**
	 * Always throws BPMRuntimeException regardless of cascade.
	 */
	@Override
	public void deleteTask(String taskNodeKey, String taskId, boolean cascade) {
		throw new BPMRuntimeException("本方法未实现");
	}

	/**
	 * Claims a task for the user with one conditional update. Exactly one affected row means
	 * success; anything else, for example a task owned by another user, moved off the node, or of
	 * another process, throws BPMRuntimeException.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void lockTask(String taskNodeKey, String taskId, IBPMUser user) {

		int lockResult = 0;
		try {
			// Placeholders in the query are bound by name, so the order of the puts below does not
			// matter.
			String queryString = adaptQueryString(QueryString_LockTask);
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			// A non-numeric id fails here and is wrapped in the same exception as a database
			// error.
			paramNamesAndValues.put(ParamName_TaskId, Long.valueOf(taskId));
			paramNamesAndValues.put(ParamName_Owner, user.getIdInUse());
			paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
			paramNamesAndValues.put(ParamName_NodeId, taskNodeKey);
			lockResult = taskDao.execQueryString(queryString, paramNamesAndValues);
		} catch (Exception e) {
			logger.error("锁定任务时发生异常", e);
			throw new BPMRuntimeException("锁定任务时发生异常", e);
		}

		// Zero rows is the contention case that tryToLock catches to try the next candidate.
		if (lockResult != 1) {
			String errMsg = new StringBuilder("在").append(processDefId)
					.append("流程上锁定任务失败，该任务可能已被他人获取,任务ID:").append(taskId).append(",任务节点名称:").append(taskNodeKey).toString();
			logger.warn(errMsg);
			throw new BPMRuntimeException(errMsg);
		}
	}

	/**
	 * Locks each id in turn and returns only those that succeeded; failures are logged and
	 * skipped, so a partial result is normal.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public List<String> lockTaskbyTaskIdList(String taskNodeKey, List<String> taskIdList, IBPMUser user) {
		List<String> result = new ArrayList<String>();
		// The result keeps the input order and includes duplicates that lock again, because
		// re-locking one's own task succeeds.
		for (String id : taskIdList) {
			try {
				lockTask(taskNodeKey, id, user);
				result.add(id);
			} catch (Exception e) {
				logger.warn(new StringBuilder("批量锁定任务时发生异常,taskid=").append(id).toString(), e);
			}
		}
		return result;
	}

	/**
	 * Unlocks each id in turn and returns those that succeeded; failures are logged and skipped.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public List<String> unLockTaskByTaskIdList(String taskNodeKey, List<String> taskIdList, IBPMUser user) {
		List<String> result = new ArrayList<String>();
		for (String id : taskIdList) {
			try {
				unLockTask(taskNodeKey, id, user);
				result.add(id);
			} catch (Exception e) {
				logger.warn(new StringBuilder("批量解锁任务时发生异常,taskid=").append(id).toString(), e);
			}
		}
		return result;
	}

	/**
	 * Releases a task at a node, synchronised on this manager. With a null user the owner is
	 * cleared unconditionally; otherwise only the current owner may release it. Every failure is
	 * rethrown as BPMRuntimeException.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public synchronized void unLockTask(String taskNodeKey, String taskId, IBPMUser user) {
		try {
			LightweightTask task = taskDao.getByEntityNameAndKey(tableName, Long.valueOf(taskId));
			if (task == null) {
				String errMsg = new StringBuilder("在").append(processDefId).append("流程上未找到该任务,任务ID:").append(taskId)
						.append(",任务节点名称:").append(taskNodeKey).toString();
				logger.error(errMsg);
				throw new Exception(errMsg);
			}
			if (!task.getProcessDefId().equals(processDefId)) {
				String errMsg = new StringBuilder("解锁任务失败,该任务已不在流程").append(processDefId).append("上,任务ID:")
						.append(taskId).append(",任务节点名称:").append(taskNodeKey).toString();
				logger.error(errMsg);
				throw new BPMException(errMsg);
			}
			if (!task.getNodeId().equals(taskNodeKey)) {
				String errMsg = new StringBuilder("解锁任务失败,该任务不是处在").append(taskNodeKey).append("节点上,已流转到")
						.append(task.getNodeId()).append("节点,任务ID:").append(taskId).toString();
				logger.error(errMsg);
				throw new BPMException(errMsg);
			}
			// A null user forces the release whatever the owner is.
			if (user == null) {
				task.setOwner(null);
				taskDao.saveOrUpdate(tableName, task);
			} else {
				// The stored owner is compared against the caller before clearing.
				if (!task.getOwner().equals(user.getIdInUse())) {
					String errMsg = new StringBuilder("该任务不是被用户").append(user.getIdInUse())
							.append("锁定的,无法解锁,任务ID:").append(taskId).toString();
					logger.error(errMsg);
					throw new BPMException(errMsg);
				}
				task.setOwner(null);
				taskDao.saveOrUpdate(tableName, task);
			}

		} catch (BPMException e) {
			logger.error("解锁任务异常,", e);
			throw new BPMRuntimeException(e);
		} catch (Exception e) {
			String errMsg = new StringBuilder("解锁任务发生异常,任务ID:").append(taskId).toString();
			logger.error(errMsg, e);
			throw new BPMRuntimeException(errMsg, e);
		}

	}

	/**
	 * Lists the tasks this user holds at the node in this process.
	 */
	@SuppressWarnings("unused")
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public List<IBPMTask> getLockedTaskList(String taskNodeKey, IBPMUser user, Object... extParams) {
		try {
			String queryString = adaptQueryString(QueryString_GetLockedTaskList);
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			paramNamesAndValues.put(ParamName_Owner, user.getIdInUse());
			paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
			paramNamesAndValues.put(ParamName_NodeId, taskNodeKey);
			List<?> results = taskDao.findByQueryString(queryString, paramNamesAndValues);
			List<IBPMTask> tasks = new ArrayList<IBPMTask>();
			for (Object obj : results) {
				tasks.add((IBPMTask) obj);
			}
			return tasks;
		} catch (Exception e) {
			String errMsg = new StringBuilder("获取锁定任务列表时发生异常,任务节点名称:").append(taskNodeKey).append(",人员代码:")
					.append(user.getIdInUse()).toString();
			logger.error(errMsg, e);
			throw new BPMRuntimeException(errMsg, e);
		}
	}

	/**
	 * Returns the ids of tasks this user holds at the node, converted to text with String.valueOf.
	 */
	@SuppressWarnings("unused")
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public List<String> getLockedTaskIdList(String taskNodeKey, IBPMUser user, Object... extParams) {
		try {
			String queryString = adaptQueryString(QueryString_GetLockedTaskIdList);
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			paramNamesAndValues.put(ParamName_Owner, user.getIdInUse());
			paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
			paramNamesAndValues.put(ParamName_NodeId, taskNodeKey);
			List<?> result = taskDao.findByQueryString(queryString, paramNamesAndValues);
			List<String> taskIds = new ArrayList<String>();
			for (Object obj : result) {
				taskIds.add(String.valueOf(obj));
			}
			return taskIds;
		} catch (Exception e) {
			String errMsg = new StringBuilder("获取锁定任务ID列表时发生异常,任务节点名称:").append(taskNodeKey).append(",人员代码:")
					.append(user.getIdInUse()).toString();
			logger.error(errMsg, e);
			throw new BPMRuntimeException(errMsg, e);
		}
	}

	/**
	 * Counts tasks held at the node, by the given user or by anyone when user is null.
	 */
	@SuppressWarnings("unused")
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public long countLockedTask(String taskNodeKey, IBPMUser user, Object... extParams) {
		try {
			String queryString = null;
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
			paramNamesAndValues.put(ParamName_NodeId, taskNodeKey);
			// Only the per-user query binds the owner parameter.
			if ((user != null)) {
				paramNamesAndValues.put(ParamName_Owner, user.getIdInUse());
				queryString = adaptQueryString(QueryString_CountLockedTask);
			} else {
				// With no user, any non-null owner counts as locked.
				queryString = adaptQueryString(QueryString_CountLockedTask_All);
			}
			List<?> list = taskDao.findByQueryString(queryString, paramNamesAndValues);
			return (Long) list.get(0);
		} catch (Exception e) {
			String errMsg = new StringBuilder("统计锁定任务数量时发生异常,任务节点名称:").append(taskNodeKey).append(",人员代码:")
					.append(user.getIdInUse()).toString();
			logger.error(errMsg, e);
			throw new BPMRuntimeException(errMsg, e);
		}
	}

	/**
	 * Lists this user's locked tasks at the node, narrowed by queryMap; variable names are checked
	 * and appended as equality clauses to the end of the fixed query.
	 */
	@Override
	public List<IBPMTask> getLockedTaskListByVariables(String taskNodeKey, IBPMUser user, Map<String, Object> queryMap,
			Object... extParams) {
		try {
			String queryString = adaptQueryString(QueryString_GetLockedTaskList);
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			paramNamesAndValues.put(ParamName_Owner, user.getIdInUse());
			paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
			paramNamesAndValues.put(ParamName_NodeId, taskNodeKey);
			// An empty queryMap leaves the query as the plain locked-task list.
			for (Entry<String, Object> entry : queryMap.entrySet()) {
				String name = checkVariableName(entry.getKey());
				queryString += " and t.processVariables." + name + " = :" + name;
				paramNamesAndValues.put(name, entry.getValue());
			}
			List<?> results = taskDao.findByQueryString(queryString, paramNamesAndValues);
			List<IBPMTask> tasks = new ArrayList<IBPMTask>();
			for (Object obj : results) {
				tasks.add((IBPMTask) obj);
			}
			return tasks;
		} catch (Exception e) {
			String errMsg = new StringBuilder("获取锁定任务列表时发生异常,任务节点名称:").append(taskNodeKey).append(",人员:")
					.append(user.getIdInUse()).toString();
			logger.error(errMsg, e);
			throw new BPMRuntimeException(errMsg, e);
		}
	}

	/**
	 * Same as getLockedTaskListByVariables but returns the ids as text.
	 */
	@Override
	public List<String> getLockedTaskIdListByVariables(String taskNodeKey, IBPMUser user, Map<String, Object> queryMap,
			Object... extParams) {
		try {
			String queryString = adaptQueryString(QueryString_GetLockedTaskIdList);
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			paramNamesAndValues.put(ParamName_Owner, user.getIdInUse());
			paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
			paramNamesAndValues.put(ParamName_NodeId, taskNodeKey);
			for (Entry<String, Object> entry : queryMap.entrySet()) {
				String name = checkVariableName(entry.getKey());
				queryString += " and t.processVariables." + name + " = :" + name;
				paramNamesAndValues.put(name, entry.getValue());
			}
			List<?> result = taskDao.findByQueryString(queryString, paramNamesAndValues);
			List<String> taskIds = new ArrayList<String>();
			for (Object obj : result) {
				taskIds.add(String.valueOf(obj));
			}
			return taskIds;
		} catch (Exception e) {
			String errMsg = new StringBuilder("获取锁定任务ID列表时发生异常,任务节点名称:").append(taskNodeKey).append(",人员代码:")
					.append(user.getIdInUse()).toString();
			logger.error(errMsg, e);
			throw new BPMRuntimeException(errMsg, e);
		}
	}

	/**
	 * Counts locked tasks at the node matching queryMap, for one user or for all owners when user
	 * is null.
	 */
	@Override
	public long countLockedTaskByVariables(String taskNodeKey, IBPMUser user, Map<String, Object> queryMap,
			Object... extParams) {
		try {
			String queryString = null;
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			paramNamesAndValues.put(ParamName_ProcessDefId, processDefId);
			paramNamesAndValues.put(ParamName_NodeId, taskNodeKey);
			if ((user != null)) {
				paramNamesAndValues.put(ParamName_Owner, user.getIdInUse());
				queryString = adaptQueryString(QueryString_CountLockedTask);
			} else {
				queryString = adaptQueryString(QueryString_CountLockedTask_All);
			}
			for (Entry<String, Object> entry : queryMap.entrySet()) {
				String name = checkVariableName(entry.getKey());
				queryString += " and t.processVariables." + name + " = :" + name;
				paramNamesAndValues.put(name, entry.getValue());
			}
			List<?> list = taskDao.findByQueryString(queryString, paramNamesAndValues);
			return (Long) list.get(0);
		} catch (Exception e) {
			String errMsg = new StringBuilder("统计锁定任务数量时发生异常,任务节点名称:").append(taskNodeKey).append(",人员代码:")
					.append(user.getIdInUse()).toString();
			logger.error(errMsg, e);
			throw new BPMRuntimeException(errMsg, e);
		}
	}

	/**
	 * Reports whether the user currently owns the task. A task that is missing, of another process
	 * or on another node raises BPMRuntimeException rather than returning false.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public boolean ifTaskLockedByUser(String taskNodeKey, String taskId, IBPMUser user) {
		try {
			LightweightTask task = taskDao.getByEntityNameAndKey(tableName, Long.valueOf(taskId));
			if (task == null) {
				String errMsg = new StringBuilder("在").append(processDefId).append("流程上未找到该任务,任务ID:").append(taskId)
						.append(",任务节点名称:").append(taskNodeKey).toString();
				logger.error(errMsg);
				throw new Exception(errMsg);
			}
			if (!task.getProcessDefId().equals(processDefId)) {
				String errMsg = new StringBuilder("查找任务失败,该任务已不在流程").append(processDefId).append("上").toString();
				logger.error(errMsg);
				throw new BPMException(errMsg);
			}
			if (!task.getNodeId().equals(taskNodeKey)) {
				String errMsg = new StringBuilder("查找任务失败,该任务不是处在").append(taskNodeKey)
						.append("节点上,任务ID:").append(taskId).append(",任务节点名称:").append(taskNodeKey).toString();
				logger.error(errMsg);
				throw new BPMException(errMsg);
			}
			// 未被锁定的任务 owner 为空
			if (!user.getIdInUse().equals(task.getOwner())) {
				// Ownership by another user and no owner at all both give false.
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error("查找任务异常,", e);
			throw new BPMRuntimeException(e);
		}
	}

	/**
	 * Returns the first task with the given business key in this process's table, or null when
	 * none exists; failures become BPMException.
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public IBPMTask queryTaskByBizKey(String bizKey) throws BPMException {
		try {
			String queryString = adaptQueryString(QueryString_QueryTaskByBizKey);
			Map<String, Object> paramNamesAndValues = new HashMap<String, Object>();
			paramNamesAndValues.put(ParamName_BizKey, bizKey);
			List<?> results = taskDao.findByQueryString(queryString, paramNamesAndValues);
			// Only the first row is used when several tasks share a business key.
			if ((results == null) || results.isEmpty()) {
				return null;
			}
			return (IBPMTask) results.get(0);
		} catch (Exception e) {
			String errMsg = new StringBuilder("根据业务主键查询任务发生错误,业务主键:").append(bizKey).toString();
			logger.error(errMsg, e);
			throw new BPMException(errMsg, e);
		}
	}

	private String adaptQueryString(String queryString) {
		return queryString.replace("@tableName", tableName);
	}

	/**
	 * Accepts only identifier-like names, because they are concatenated into query text and used
	 * as parameter names. "region_1" and "_x" pass; "1a", "a.b", an empty name or null throw
	 * BPMRuntimeException.
	 */
	private static String checkVariableName(String name) {
		boolean valid = (name != null) && !name.isEmpty()
				&& (Character.isLetter(name.charAt(0)) || (name.charAt(0) == '_'));
		// Starting at index 1, after the first-character check, the loop stops at the first
		// character that is not a letter, digit or underscore.
		for (int i = 1; valid && (i < name.length()); i++) {
			char c = name.charAt(i);
			valid = Character.isLetterOrDigit(c) || (c == '_');
		}
		if (!valid) {
			throw new BPMRuntimeException("非法的流程变量名:" + name);
		}
		return name;
	}

	/**
	 * Sets the page size for each acquire round; with the five rounds in acquireByHql, 6 allows up
	 * to 30 lock attempts per call.
	 */
	public void setAcquireTaskCountOnce(int acquireTaskCountOnce) {
		this.acquireTaskCountOnce = acquireTaskCountOnce;
	}

	/**
	 * Controls whether commitTask deletes tasks that reach an end event or saves them there.
	 */
	public void setIfDelProcessWhenEnd(boolean ifDelProcessWhenEnd) {
		this.ifDelProcessWhenEnd = ifDelProcessWhenEnd;
	}

}
