/*
 * Deploys a BPMN process definition to the lightweight engine by turning it into a Hibernate
 * mapping for one task table. deploy validates the file, parses it into a Definitions model and
 * wraps the default process in a ProcessWrapper. It then passes that wrapper to
 * createHbmModelByProcessWrapper, which collects fixed task columns, process-variable columns and
 * per-node operator-code columns. getOpCodesForNode and getQueries walk the same flow-node map
 * with the same branch conditions and recurse into sub-processes, so the opCodes columns named by
 * generated queries are the ones the model declares. The model is written as an .hbm.xml file in
 * the engine's work path and registered in the Hibernate cfg file when that file exists.
 */
package com.zennoria.wf.bpm.lwe.deploy;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.engine.IBPMEngine;
import com.zennoria.wf.bpm.engine.deploy.IBPMDeployer;
import com.zennoria.wf.bpm.engine.deploy.IBPMDeployment;
import com.zennoria.wf.bpm.engine.deploy.IBPMProcessDefinition;
import com.zennoria.wf.bpm.lwe.LweEngine;
import com.zennoria.wf.bpm.lwe.bpmn.model.BPMNModelCodec;
import com.zennoria.wf.bpm.lwe.bpmn.model.BPMNModelParsingErrors;
import com.zennoria.wf.bpm.lwe.bpmn.model.BPMNModelUtils;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.infrastructure.Definitions;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.process.BPMNProcess;
import com.zennoria.wf.bpm.lwe.deploy.hbmutil.HbmDynamicComponent;
import com.zennoria.wf.bpm.lwe.deploy.hbmutil.HbmModel;
import com.zennoria.wf.bpm.lwe.deploy.hbmutil.HbmProperty;
import com.zennoria.wf.bpm.lwe.deploy.hbmutil.HbmQuery;
import com.zennoria.wf.bpm.lwe.deploy.hbmutil.HibernateWriter;
import com.zennoria.wf.bpm.lwe.process.IFlowNodeWrapper;
import com.zennoria.wf.bpm.lwe.process.ProcessUtil;
import com.zennoria.wf.bpm.lwe.process.ProcessWrapper;
import com.zennoria.wf.bpm.lwe.process.SubProcessWrapper;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Works only with an LweEngine; each deploy call writes one hbm file for the file's default
 * process and returns exactly one process definition.
 */
public class LweDeployer implements IBPMDeployer {

	private WFLogger logger = WFLogger.getLogger("LWE", LweDeployer.class
			.getName());

	private static final String CfgFileName = "bpm-lwe-hibernate.cfg.xml";
	private static final String HbmFileSuffix = ".hbm.xml";
	/**
	 * Column length given to every process-variable property; the fixed columns set their own
	 * lengths of 32 or 16.
	 */
	private static final int VariableLenth = 32;

	private LweEngine targetEngine;
	/**
	 * Directory searched for existing hbm files, the bak folder and the cfg file; copied from the
	 * engine once in the constructor, so later changes on the engine are not seen.
	 */
	private String workPath = "";
	/**
	 * Read only by getConcatCharByDbType to choose the string concatenation operator used in
	 * organisation queries.
	 */
	private String dbType = "";

	/**
	 * The cast throws ClassCastException for any engine that is not an LweEngine, before any field
	 * is set.
	 */
	public LweDeployer(IBPMEngine engine) {
		targetEngine = (LweEngine) engine;
		workPath = targetEngine.getWorkPath();
		dbType = targetEngine.getDbType();
	}

	// /////////////////////////////////////////////////////////////////////////////////////////
	// public methods
	@Override
	public IBPMEngine getTargetEngine() {
		return targetEngine;
	}

	/**
	 * Any failure, including a BPMException raised inside the try block, is logged and rethrown as
	 * a new BPMException whose message gets a fixed prefix, so callers see only that type.
	 */
	public List<IBPMProcessDefinition> deploy(IBPMDeployment deployment)
			throws BPMException {
		try {
			LweDeployment lweDeployment = (LweDeployment) deployment;
			String filePath = lweDeployment.getFilePath();

			// 检查流程
			ValidateResult validateResult = ProcessValidation
					.checkProcess(filePath);
			// A FAIL result ends the deployment through the catch block below, while WARN only
			// logs the message and continues.
			if (validateResult.getResult() == ValidateResult.Result.FAIL) {
				throw new Exception(validateResult.getErrMsg());
			} else if (validateResult.getResult() == ValidateResult.Result.WARN) {
				logger.warn("流程检验通过,但有警告信息:"
						+ validateResult.getErrMsg());
			}

			List<IBPMProcessDefinition> processDefs = new ArrayList<IBPMProcessDefinition>();
			HibernateWriter hbmWriter = new HibernateWriter();

			File processFile = FileUtil.getFileByPath(filePath);
			// Null means the path did not resolve to a file; the BPMException thrown here is
			// caught below and wrapped again.
			if (processFile == null) {
				logger.error("根据路径[" + filePath + "]找不到流程定义文件");
				throw new BPMException("根据路径[" + filePath + "]找不到流程定义文件");
			}

			List<BPMNModelParsingErrors.ErrorMessage> errorMessages = new ArrayList<BPMNModelParsingErrors.ErrorMessage>();
			Document doc = BPMNModelUtils.parseDocument(processFile
					.getAbsolutePath(), true, errorMessages);

			// The root element of the parsed document is decoded into a fresh Definitions model,
			// and only its default process is deployed.
			Definitions bpmnModel = new Definitions();
			BPMNModelCodec bpmnCodec = new BPMNModelCodec();
			bpmnCodec.decode(doc.getDocumentElement(), bpmnModel);

			BPMNProcess process = BPMNModelUtils.getDefaultProcess(bpmnModel);

			ProcessWrapper processWrapper = new ProcessWrapper(process);

			// 开发模式下,将work目录中的.hbm.xml文件移到bak目录中
			String runMode = targetEngine.getRunMode();
			// Only the exact string DEV enables the move, and a null run mode throws
			// NullPointerException here.
			boolean isDevMode = runMode.equals("DEV");
			if (isDevMode) {
				File workDirectory = FileUtil.getFileByPath(workPath);
				// Every .hbm.xml file already in the work directory is moved into a bak subfolder,
				// not only this process's file. The move runs before the model is built, so a
				// failure later in deploy still leaves those files moved.
				for (File file : workDirectory.listFiles()) {
					if (file.getName().endsWith(HbmFileSuffix)) {

						// 建立bak目录,将文件移动到bak目录中
						File bakDir = new File(file.getParent() + "/bak");
						if (!bakDir.exists()) {
							bakDir.mkdir();
						}
						file.renameTo(new File(bakDir.getAbsolutePath()
								+ File.separator + file.getName()));
					}
				}
			}

			// 根据流程定义生成hbm模型
			HbmModel hbmModel = createHbmModelByProcessWrapper(processWrapper);

			// 创建hbm文件
			String hbmFilePath = workPath + File.separator
					+ hbmModel.getEntityName() + HbmFileSuffix;
			// The file name is the entity name, which is the process's table name, plus .hbm.xml,
			// so redeploying the same process writes to the same path.
			hbmWriter.createHbmFile(hbmModel, hbmFilePath);

			// 修改cfg文件
			String cfgFilePath = workPath + File.separator + CfgFileName;
			File cfgFile = FileUtil.getFileByPath(cfgFilePath);
			// A missing cfg file is not an error: the hbm file stays written and only a warning is
			// logged.
			if (cfgFile != null) {
				hbmWriter.modifyCfgFile(cfgFile, hbmFilePath, isDevMode);
			} else {
				logger.warn("hbm文件生成完毕，但是未找到cfg文件:" + cfgFilePath);
			}

			processDefs.add(processWrapper);

			return processDefs;
		} catch (Exception e) {
			String errMsg = "部署流程时发生错误" + e.getMessage();
			logger.error(errMsg, e);
			throw new BPMException(errMsg, e);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////
	// helper methods

	private HbmModel createHbmModelByProcessWrapper(ProcessWrapper process)
			throws BPMException {
		// Every row maps to the LightweightTask class, and the lowercased process definition id
		// goes into each index name. For example, id LOAN gives the index idx_loan_nodeid. Columns
		// for child tasks appear only when the process needs them.
		String processDefKey = process.getProcessDefId();
		String tableName = process.getTableName();

		HbmModel model = new HbmModel();
		model.setClassName("com.zennoria.wf.bpm.lwe.db.LightweightTask");
		model.setEntityName(tableName);
		model.setTableName(tableName);

		// 创建主键
		HbmProperty kp = new HbmProperty();
		// Primary key property taskId lives in column id, which the acquire queries use as the
		// tie-breaker after priority.
		kp.setName("taskId");
		kp.setType("Long");
		kp.setColumn("id");
		kp.setBeKey(true);
		model.addPropery(kp);

		// 创建parentTaskId
		if (process.isContainMTI() || process.isContainSubProcess()) {
			HbmProperty parentTaskIdP = new HbmProperty();
			parentTaskIdP.setName("parentTaskId");
			parentTaskIdP.setType("String");
			parentTaskIdP.setColumn("parentTaskId");
			parentTaskIdP.setLength(32);
			parentTaskIdP.setCanBeNull(true);
			parentTaskIdP.setIndexName("idx_" + processDefKey.toLowerCase()
					+ "_parenttaskid");
			model.addPropery(parentTaskIdP);
		}

		// 创建nodeId
		HbmProperty nodeIdP = new HbmProperty();
		nodeIdP.setName("nodeId");
		nodeIdP.setType("String");
		nodeIdP.setColumn("nodeid");
		nodeIdP.setLength(32);
		nodeIdP.setCanBeNull(false);
		nodeIdP
				.setIndexName("idx_" + processDefKey.toLowerCase() + "_nodeid");
		model.addPropery(nodeIdP);

		// 创建processDefId
		HbmProperty processDefIdP = new HbmProperty();
		processDefIdP.setName("processDefId");
		processDefIdP.setType("String");
		processDefIdP.setColumn("processdefid");
		processDefIdP.setLength(32);
		processDefIdP.setCanBeNull(false);
		processDefIdP.setIndexName("idx_" + processDefKey.toLowerCase()
				+ "_processdefid");
		model.addPropery(processDefIdP);

		// 创建priority
		HbmProperty priorityProperty = new HbmProperty();
		// Acquire queries order by this column descending, so higher numbers are handed out first.
		priorityProperty.setName("priority");
		priorityProperty.setType("Integer");
		priorityProperty.setColumn("priority");
		priorityProperty.setCanBeNull(false);
		model.addPropery(priorityProperty);

		// 创建owner
		HbmProperty ownerProperty = new HbmProperty();
		// Every generated query requires owner = null, so only unowned tasks are counted or
		// acquired.
		ownerProperty.setName("owner");
		ownerProperty.setType("String");
		ownerProperty.setColumn("owner");
		ownerProperty.setLength(32);
		ownerProperty.setIndexName("idx_" + processDefKey.toLowerCase()
				+ "_owner");
		model.addPropery(ownerProperty);

		// 创建totalMTI
		if (process.isContainMTI()) {
			HbmProperty totalMTIProperty = new HbmProperty();
			totalMTIProperty.setName("totalMTI");
			totalMTIProperty.setType("Integer");
			totalMTIProperty.setColumn("totalMTI");
			model.addPropery(totalMTIProperty);
		}

		// 创建totalSPI
		if (process.isContainSubProcess()) {
			HbmProperty totalSPIProperty = new HbmProperty();
			totalSPIProperty.setName("totalSPI");
			totalSPIProperty.setType("Integer");
			totalSPIProperty.setColumn("totalSPI");
			model.addPropery(totalSPIProperty);
		}

		// 创建bizKey
		HbmProperty bizKeyProperty = new HbmProperty();
		bizKeyProperty.setName("bizKey");
		bizKeyProperty.setType("String");
		bizKeyProperty.setColumn("bizkey");
		bizKeyProperty.setLength(32);
		bizKeyProperty.setCanBeNull(false);
		bizKeyProperty.setIndexName("idx_" + processDefKey.toLowerCase()
				+ "_bizkey");
		model.addPropery(bizKeyProperty);

		// 创建createOpCode
		HbmProperty createOpCodeProperty = new HbmProperty();
		// Queries compare against createOpCode when a history or mutex handler names the start
		// node.
		createOpCodeProperty.setName("createOpCode");
		createOpCodeProperty.setType("String");
		createOpCodeProperty.setColumn("createopcode");
		createOpCodeProperty.setLength(32);
		createOpCodeProperty.setCanBeNull(false);
		model.addPropery(createOpCodeProperty);

		// 创建createDate
		HbmProperty createDateProperty = new HbmProperty();
		// createDate and createTime are stored as strings of at most 16 characters, not as date
		// types.
		createDateProperty.setName("createDate");
		createDateProperty.setType("String");
		createDateProperty.setColumn("createdate");
		createDateProperty.setLength(16);
		createDateProperty.setCanBeNull(false);
		model.addPropery(createDateProperty);

		// 创建createTime
		HbmProperty createTimeProperty = new HbmProperty();
		createTimeProperty.setName("createTime");
		createTimeProperty.setType("String");
		createTimeProperty.setColumn("createtime");
		createTimeProperty.setLength(16);
		createTimeProperty.setCanBeNull(false);
		model.addPropery(createTimeProperty);

		// 创建processVariables
		HbmDynamicComponent variablesComponent = new HbmDynamicComponent();
		variablesComponent.setName("processVariables");
		model.addDynamicComponent(variablesComponent);

		// 创建opCodes
		HbmDynamicComponent opCodesComponent = new HbmDynamicComponent();
		opCodesComponent.setName("opCodes");
		model.addDynamicComponent(opCodesComponent);

		// 遍历变量
		Map<String, String> variableTypes = process.getVariableTypes();
		for (String variableKey : variableTypes.keySet()) {
			HbmProperty varProperty = new HbmProperty();
			varProperty.setName(variableKey);
			varProperty.setType(variableTypes.get(variableKey));
			// The column is var_ plus the lowercased key, so a variable named Amount is stored in
			// var_amount.
			varProperty.setColumn("var_" + variableKey.toLowerCase());
			varProperty.setLength(VariableLenth);
			variablesComponent.addProperty(varProperty);
		}

		// 加入ORGID变量
		Map<String, IFlowNodeWrapper> flowNodes = process.getFlowNodes();
		// ORGID is added at most once, because the loop stops at the first node in this map with a
		// non-empty organisation handler. The SELF, PARENT, CHILD, DPARENT and DCHILD conditions
		// in getQueries compare against it.
		for (String taskNodeName : flowNodes.keySet()) {
			IFlowNodeWrapper node = flowNodes.get(taskNodeName);
			String organizationAssignmentHandler = node
					.getOrganizationAssignmentHandler();
			if (organizationAssignmentHandler != null
					&& !organizationAssignmentHandler.equals("")) {
				// 加入ORGID,因有可能需要传递此变量,所以流程定义中不一定配置此变量
				HbmProperty orgIdP = new HbmProperty();
				orgIdP.setName("ORGID");
				orgIdP.setType("String");
				orgIdP.setColumn("var_orgid");
				orgIdP.setLength(32);
				variablesComponent.addProperty(orgIdP);
				break;
			}
		}

		// 遍历节点
		List<String> opCodeKeys = getOpCodesForNode(flowNodes);
		for (String opCodeKey : opCodeKeys) {
			HbmProperty opCodeProperty = new HbmProperty();
			opCodeProperty.setName(opCodeKey);
			opCodeProperty.setType("String");
			opCodeProperty.setColumn("opcode" + opCodeKey);
			opCodeProperty.setLength(32);
			opCodesComponent.addProperty(opCodeProperty);
		}

		// 生成各种queries
		List<HbmQuery> hbmQueries = getQueries(processDefKey, tableName,
				flowNodes);

		// The queries are attached to the model in the order getQueries produced them, which is
		// the flow-node map's iteration order.
		for (HbmQuery query : hbmQueries) {
			model.addQuery(query);
		}

		return model;
	}

	/**
	 * Collects distinct opCodes keys in first-seen order, using a linear contains check to skip
	 * repeats. Keys found in sub-process maps are merged into the caller's list the same way. A
	 * mutex or history reference to a node missing from the current map aborts with BPMException.
	 */
	private List<String> getOpCodesForNode(Map<String, IFlowNodeWrapper> flowNodes)
			throws BPMException {
		List<String> opCodeKeys = new ArrayList<String>();

		for (String taskNodeName : flowNodes.keySet()) {
			IFlowNodeWrapper node = flowNodes.get(taskNodeName);
			// The branches are exclusive and checked in this order: multi-instance task, first
			// node of a sub-process without an organisation handler, sub-process container, then
			// any other node.
			if (node.isMultiTaskInstance()) { // 多实例任务

				String opCodeKey = ProcessUtil
						.getMultiTaskInstanceOpCodeKey(node);
				if (!opCodeKeys.contains(opCodeKey)) {
					opCodeKeys.add(opCodeKey);
				}

			} else if (node.isSubProcessFirstNode()
					&& node.getOrganizationAssignmentHandler() == null) { // 自由任务的第一个任务

				String opCodeKey = ProcessUtil
						.getSubProcessOpCodeKey(node);
				if (!opCodeKeys.contains(opCodeKey)) {
					opCodeKeys.add(opCodeKey);
				}

			} else if (node.isSubProcess()) {

				SubProcessWrapper subProcess = (SubProcessWrapper) node;
				Map<String, IFlowNodeWrapper> subFlowNodes = subProcess.getFlowNodes();
				List<String> subOpCodeKeys = getOpCodesForNode(subFlowNodes);

				for (String key : subOpCodeKeys) {
					if (!opCodeKeys.contains(key)) {
						opCodeKeys.add(key);
					}
				}

			} else {
				String mutexAssignmentHandler = node
						.getMutexTaskAssignmentHandler();
				if (mutexAssignmentHandler != null
						&& !mutexAssignmentHandler.equals("")) {
					// Mutex handlers list node names separated by |. For example, A|start|B yields
					// the ids of nodes A and B. start or 开始 means the process creator, already
					// kept in createOpCode, so it needs no column. Names are looked up only in the
					// current map.
					String[] nodeNames = mutexAssignmentHandler.split("[|]");
					for (String nodeName : nodeNames) {
						if (nodeName.equalsIgnoreCase("start")
								|| nodeName.equalsIgnoreCase("开始")) {

							continue;
						}

						IFlowNodeWrapper nodeNeedMutex = flowNodes.get(nodeName);
						if (nodeNeedMutex == null) {
							String errMsg = taskNodeName + "节点的互斥配置不正确,不存在【"
									+ nodeName + "】节点";
							logger.error(errMsg);
							throw new BPMException(errMsg);
						}
						String id = nodeNeedMutex.getId();
						if (!opCodeKeys.contains(id)) {
							opCodeKeys.add(id);
						}

					}
				}

				String hisAssignmentHandler = node.getHisAssignmentHandler();
				if (hisAssignmentHandler != null
						&& !hisAssignmentHandler.equals("")) {
					// A history handler of start also refers to createOpCode, so no key is added
					// for it.
					if (hisAssignmentHandler.equalsIgnoreCase("start")
							|| hisAssignmentHandler.equalsIgnoreCase("开始")) {
						// createOpCode
					} else {
						// Any other history handler must name a node in the current map, and that
						// node's id becomes an opCodes key.
						IFlowNodeWrapper nodeSpecified = flowNodes.get(hisAssignmentHandler);
						if (nodeSpecified == null) {
							String errMsg = taskNodeName
									+ "节点的历史任务分配配置不正确,不存在【"
									+ hisAssignmentHandler + "】节点";
							logger.error(errMsg);
							throw new BPMException(errMsg);
						}
						String id = nodeSpecified.getId();
						if (!opCodeKeys.contains(id)) {
							opCodeKeys.add(id);
						}

					}
				}

			}
		}

		return opCodeKeys;
	}

	/**
	 * Builds two named queries for each assignable node: a count of free tasks and an acquire
	 * query, sharing one where clause over the same table. Sub-process nodes recurse with the same
	 * table and processDefKey. Start events, end events and nodes with a non-empty custom handler
	 * get no queries.
	 */
	private List<HbmQuery> getQueries(String processDefKey, String tableName,
			Map<String, IFlowNodeWrapper> flowNodes) throws BPMException {
		List<HbmQuery> queries = new ArrayList<HbmQuery>();

		for (String taskNodeName : flowNodes.keySet()) {
			IFlowNodeWrapper node = flowNodes.get(taskNodeName);

			if (node.isStartEvent() || node.isEndEvent()) { // 开始或结束节点,不作处理
				continue;
			}

			String customAssignmentHandler = node.getCustomAssignmentHandler();
			if (customAssignmentHandler != null
					&& !customAssignmentHandler.equals("")) { // 定制分配的,不生成queries
				continue;
			}

			// Each clause starts with the alias t and binds nodeId and processDefId as parameters.
			// Its leading space lets getCountQuery and getACQuery append it directly after the
			// table name.
			StringBuffer whereClause = new StringBuffer();
			whereClause
					.append(" as t where t.nodeId = :nodeId and t.owner = null and t.processDefId = :processDefId");

			if (node.isMultiTaskInstance()) { // 多实例任务

				String opCodeKey = ProcessUtil
						.getMultiTaskInstanceOpCodeKey(node);

				// For multi-instance tasks and free sub-process first nodes, only the user
				// recorded under that node's opCodes key may take the task.
				whereClause.append(" and t.opCodes." + opCodeKey); // 针对此操作码
				whereClause.append(" = :userId");

				// 加入countFree
				HbmQuery countQuery = getCountQuery(processDefKey, taskNodeName,
						tableName, whereClause.toString());
				queries.add(countQuery);

				// 加入acquire
				whereClause.append(" order by t.priority desc,t.id");
				// The ordering is appended only after the count query has taken its copy of the
				// clause, so the count has no order by. The acquire query lists higher priority
				// first and, for equal priority, lower id first.
				HbmQuery acQuery = getACQuery(processDefKey, taskNodeName,
						tableName, whereClause.toString());
				queries.add(acQuery);

			} else if (node.isSubProcessFirstNode()
					&& node.getOrganizationAssignmentHandler() == null) { // 自由流程的第一个任务

				String opCodeKey = ProcessUtil
						.getSubProcessOpCodeKey(node);
				whereClause.append(" and t.opCodes." + opCodeKey); // 针对此操作码
				whereClause.append(" = :userId");

				// 加入countFree
				HbmQuery countQuery = getCountQuery(processDefKey,
						taskNodeName, tableName, whereClause.toString());
				queries.add(countQuery);

				// 加入acquire
				whereClause.append(" order by t.priority desc,t.id");
				HbmQuery acQuery = getACQuery(processDefKey, taskNodeName,
						tableName, whereClause.toString());
				queries.add(acQuery);

			} else if (node.isSubProcess()) {

				SubProcessWrapper subProcess = (SubProcessWrapper) node;
				Map<String, IFlowNodeWrapper> subFlowNodes = subProcess.getFlowNodes();
				// Sub-process queries are added to the same list and target the same table, and
				// each is named by its own node name.
				List<HbmQuery> subHbmQueries = getQueries(processDefKey,
						tableName, subFlowNodes);

				for (HbmQuery hbmQuery : subHbmQueries) {
					queries.add(hbmQuery);
				}

			} else {

				// As in getOpCodesForNode, a null or empty handler means no history assignment.
				String hisAssignmentHandler = node.getHisAssignmentHandler();
				// A history handler of start lets only the creator take the task. A node name
				// admits the user who handled that node, or rows where that node has no operator
				// yet. For node id T1 this adds: and (t.opCodes.T1 = :userId or t.opCodes.T1 is
				// null).
				if (hisAssignmentHandler != null
						&& !hisAssignmentHandler.equals("")) {
					if (hisAssignmentHandler.equalsIgnoreCase("start")
							|| hisAssignmentHandler.equalsIgnoreCase("开始")) {
						// createOpCode
						whereClause.append(" and t.createOpCode = :userId");
					} else {
						IFlowNodeWrapper nodeSpecified = flowNodes.get(hisAssignmentHandler);
						if (nodeSpecified == null) {
							String errMsg = taskNodeName
									+ "节点的历史任务分配配置不正确,不存在"
									+ hisAssignmentHandler + "节点";
							logger.error(errMsg);
							throw new BPMException(errMsg);
						}

						whereClause.append(" and (t.opCodes.");
						whereClause.append(nodeSpecified.getId());
						whereClause.append(" = :userId");
						whereClause.append(" or t.opCodes.");
						whereClause.append(nodeSpecified.getId());
						whereClause.append(" is null)");
					}
				}

				// 机构分配器非空时才向查询中加入机构条件
				String organizationAssignmentHandler = node
						.getOrganizationAssignmentHandler();
				// Only null skips the organisation condition, while an empty string or unknown
				// value reaches the warning and adds nothing. Each known value restricts ORGID
				// relative to the :orgId parameter and ignores organisations whose orgState is -1.
				if (organizationAssignmentHandler != null) {
					if (organizationAssignmentHandler.equalsIgnoreCase("SELF")) { // 同机构内的
						whereClause
								.append(" and t.processVariables.ORGID = :orgId");
					} else if (organizationAssignmentHandler
							.equalsIgnoreCase("PARENT")) { // 上级机构
						// Matches organisations whose orgPath is a prefix of the caller's orgPath,
						// through childPath like parentPath concatenated with '%'. Because '%'
						// also matches an empty suffix, the caller's own organisation matches too.
						String concatChar = getConcatCharByDbType();
						whereClause.append(" and t.processVariables.ORGID in");
						whereClause
								.append(" (select parent.orgNo from OrganizeInfo parent");
						whereClause
								.append(" where parent.orgState <> -1 and (select child.orgPath from OrganizeInfo child where child.orgNo = :orgId and child.orgState <> -1)");
						whereClause.append(" like parent.orgPath");
						whereClause.append(concatChar);
						whereClause.append("'%')");
					} else if (organizationAssignmentHandler
							.equalsIgnoreCase("CHILD")) { // 下级机构
						// The reverse of PARENT: it matches organisations whose orgPath starts
						// with the caller's orgPath, which again includes the caller's own
						// organisation.
						String concatChar = getConcatCharByDbType();
						whereClause.append(" and t.processVariables.ORGID in");
						whereClause
								.append(" (select child.orgNo from OrganizeInfo child");
						whereClause
								.append(" where child.orgState <> -1 and child.orgPath like (select parent.orgPath from OrganizeInfo parent where parent.orgNo = :orgId and parent.orgState <> -1)");
						whereClause.append(concatChar);
						whereClause.append("'%')");
					} else if (organizationAssignmentHandler
							.equalsIgnoreCase("DPARENT")) { // 直接上级机构(parentOrg存上级机构的sid)
						// Uses = rather than in, so the subquery must yield at most one parent:
						// the organisation whose sid equals the caller's parentOrg.
						whereClause
								.append(" and t.processVariables.ORGID = (select parent.orgNo from OrganizeInfo parent");
						whereClause
								.append(" where parent.orgState <> -1 and parent.sid = (select child.parentOrg from OrganizeInfo child where child.orgNo = :orgId and child.orgState <> -1))");
					} else if (organizationAssignmentHandler
							.equalsIgnoreCase("DCHILD")) { // 直接下级机构
						// Matches only organisations whose parentOrg is the caller's sid, one
						// level down, without path matching.
						whereClause.append(" and t.processVariables.ORGID in");
						whereClause
								.append(" (select child.orgNo from OrganizeInfo child");
						whereClause
								.append(" where child.orgState <> -1 and child.parentOrg = (select parent.sid from OrganizeInfo parent where parent.orgNo = :orgId and parent.orgState <> -1))");
					} else {
						logger.warn("未知的机构任务分配器:["
								+ organizationAssignmentHandler + "]");
					}
				}

				// 加入互斥任务
				String mutexAssignmentHandler = node
						.getMutexTaskAssignmentHandler();
				if (mutexAssignmentHandler != null
						&& !mutexAssignmentHandler.equals("")) {
					// Each mutex entry excludes one user. start excludes the creator, while a node
					// name excludes whoever handled that node but still admits rows where that
					// node has no operator. A missing node name throws here without logging.
					String[] taskNames = mutexAssignmentHandler.split("[|]");
					for (String taskName : taskNames) {
						if (taskName.equalsIgnoreCase("start")
								|| taskName.equalsIgnoreCase("开始")) {

							whereClause.append(" and t.createOpCode <> :userId");

						} else {
							IFlowNodeWrapper nodeNeedMutex = flowNodes.get(taskName);
							if (nodeNeedMutex == null) {
								throw new BPMException(taskNodeName
										+ "节点的互斥配置不正确,不存在" + taskName + "节点");
							}

							whereClause.append(" and (t.opCodes.");
							whereClause.append(nodeNeedMutex.getId());
							whereClause.append(" <> :userId");
							whereClause.append(" or t.opCodes.");
							whereClause.append(nodeNeedMutex.getId());
							whereClause.append(" is null)");
						}
					}
				}

				// 加入countFree
				HbmQuery countQuery = getCountQuery(processDefKey, taskNodeName,
						tableName, whereClause.toString());
				queries.add(countQuery);

				// 加入acquire
				whereClause.append(" order by t.priority desc,t.id");
				HbmQuery acQuery = getACQuery(processDefKey, taskNodeName,
						tableName, whereClause.toString());
				queries.add(acQuery);

			}
		}

		return queries;
	}

	/**
	 * Builds the query name through ProcessUtil from the definition key and node name. The
	 * sentence is select count(t) from, the table, then the clause; table T_LOAN gives select
	 * count(t) from T_LOAN as t where ....
	 */
	private HbmQuery getCountQuery(String processDefKey, String taskNodeName,
			String tableName, String whereClause) {
		HbmQuery countQuery = new HbmQuery();
		countQuery.setName(ProcessUtil.getCountFreeTaskQueryNameByNodeName(
				processDefKey, taskNodeName));

		StringBuffer countSentence = new StringBuffer();
		countSentence.append("select count(t) from ");
		countSentence.append(tableName);
		countSentence.append(whereClause);
		countQuery.setSentence(countSentence.toString());

		return countQuery;
	}

	/**
	 * Same as getCountQuery but selects whole rows, and its clause carries the order by added in
	 * getQueries.
	 */
	private HbmQuery getACQuery(String processDefKey, String taskNodeName,
			String tableName, String whereClause) {
		HbmQuery acQuery = new HbmQuery();
		acQuery.setName(ProcessUtil.getQueryTaskQueryNameByNodeName(
				processDefKey, taskNodeName));

		StringBuffer acSentence = new StringBuffer();
		acSentence.append("select t from ");
		acSentence.append(tableName);
		acSentence.append(whereClause);
		acQuery.setSentence(acSentence.toString());

		return acQuery;
	}

	/**
	 * Only SQLServer, matched ignoring case, gets +. DB2, H2, Oracle, Sybase, null and any other
	 * value all get ||.
	 */
	private String getConcatCharByDbType() {
		if (this.dbType == null) {
			return "||";
		}

		if (dbType.equalsIgnoreCase("SQLServer")) {
			return "+";
		} else if (dbType.equalsIgnoreCase("DB2")) {
			return "||";
		} else if (dbType.equalsIgnoreCase("H2")) {
			return "||";
		} else if (dbType.equalsIgnoreCase("Oracle")) {
			return "||";
		} else if (dbType.equalsIgnoreCase("Sybase")) {
			return "||";
		} else {
			return "||";
		}
	}

}
