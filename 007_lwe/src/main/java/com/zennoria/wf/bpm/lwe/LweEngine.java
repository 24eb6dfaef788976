/*
 * Loads BPMN process definitions from files at startup and serves them to the deploy, runtime and
 * task managers it creates. The configuration passed to the constructor supplies run mode, work
 * path and database type, and setProcessDefFiles must be called before init, because init reads
 * that list once. For each file, init parses the XML, decodes it into a Definitions model, wraps
 * the default process and stores it under the process id. Lookups then read that shared map until
 * stop clears it.
 */
package com.zennoria.wf.bpm.lwe;

import com.zennoria.wf.bpm.common.BPMDefine;
import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.common.BPMRuntimeException;
import com.zennoria.wf.bpm.engine.BPMEngineInfo;
import com.zennoria.wf.bpm.engine.IBPMEngine;
import com.zennoria.wf.bpm.engine.ICoreServiceFactory;
import com.zennoria.wf.bpm.engine.deploy.IBPMDeployManager;
import com.zennoria.wf.bpm.engine.deploy.IBPMProcessDefinition;
import com.zennoria.wf.bpm.engine.runtime.IBPMRuntimeManager;
import com.zennoria.wf.bpm.engine.task.IBPMTaskManager;
import com.zennoria.wf.bpm.lwe.bpmn.model.BPMNModelCodec;
import com.zennoria.wf.bpm.lwe.bpmn.model.BPMNModelParsingErrors;
import com.zennoria.wf.bpm.lwe.bpmn.model.BPMNModelUtils;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.core.infrastructure.Definitions;
import com.zennoria.wf.bpm.lwe.bpmn.model.elements.process.BPMNProcess;
import com.zennoria.wf.bpm.lwe.deploy.LweDeployManager;
import com.zennoria.wf.bpm.lwe.process.ProcessWrapper;
import com.zennoria.wf.bpm.lwe.runtime.LightweightRuntimeManager;
import com.zennoria.wf.bpm.lwe.task.LightweightTaskManager;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class LweEngine implements IBPMEngine, ICoreServiceFactory {

	public static final String ENGINE_TYPE = "LWE";
	public static final String ENGINE_VERSION = "1.0.0";

	/**
	 * Logger category is the engine type, so engine messages are grouped under "LWE".
	 */
	private WFLogger logger = WFLogger.getLogger(ENGINE_TYPE,
			LweEngine.class.getName());

	private BPMEngineInfo engineInfo;
	private String runMode;
	private String workPath;

	/**
	 * Keyed by process id. LinkedHashMap keeps files in load order, which decides which entry
	 * getProcessDefinitionByKey keeps when two have equal versions.
	 */
	private Map<String, IBPMProcessDefinition> processDefinitions = new LinkedHashMap<String, IBPMProcessDefinition>();

	private LweEngineConfig configuration;

	/**
	 * Paths resolved through FileUtil during init. An empty list gives an engine that starts
	 * running with no definitions.
	 */
	private List<String> processDefFiles = new ArrayList<String>();

	private String dbType;

	/**
	 * Copies runMode, workPath and dbType once, so a later setConfiguration does not change these
	 * three fields.
	 */
	public LweEngine(LweEngineConfig configuration) {
		this.configuration = configuration;
		this.runMode = configuration.getRunMode();
		this.workPath = configuration.getWorkPath();
		this.dbType = configuration.getDbType();
	}

	/**
	 * On success the state goes from initing to running and the start time is stamped. If a file
	 * fails, the exception is recorded on engineInfo and rethrown, the state stays initing, and
	 * definitions loaded from earlier files stay in the map.
	 */
	public void init() throws BPMException {
		// 设置引擎信息
		this.engineInfo = new BPMEngineInfo(this.getId(), ENGINE_TYPE,
				ENGINE_VERSION);
		this.engineInfo.setState(BPMDefine.EngineState.initing);
		try {
			for (String processDefFile : this.processDefFiles) {
				File file = FileUtil.getFileByPath(processDefFile);
				// This BPMException is thrown inside the try, so the catch below wraps it again
				// under the general init-failure message.
				if (file == null) {
					throw new BPMException("未找到流程定义文件:" + processDefFile);
				}
				List<BPMNModelParsingErrors.ErrorMessage> errorMessages = new ArrayList<BPMNModelParsingErrors.ErrorMessage>();
				Document doc = BPMNModelUtils.parseDocument(file
						.getAbsolutePath(), true, errorMessages);

				Definitions bpmnModel = new Definitions();
				BPMNModelCodec bpmnCodec = new BPMNModelCodec();
				// The codec fills the empty model from the document's root element; only the
				// default process is kept, so other processes in the same file are not registered.
				bpmnCodec.decode(doc.getDocumentElement(), bpmnModel);
				BPMNProcess process = BPMNModelUtils
						.getDefaultProcess(bpmnModel);
				ProcessWrapper processWrapper = new ProcessWrapper(process);
				// A later file with the same process id overwrites the earlier entry.
				this.processDefinitions.put(process.getId(), processWrapper);
			}

			this.engineInfo.setStartTime(System.currentTimeMillis());
			this.engineInfo.setState(BPMDefine.EngineState.running);
			System.out.println("轻量流程引擎初始化完毕,version=" + ENGINE_VERSION);
		} catch (Exception e) {
			this.engineInfo.setLastException(e);
			String msg = "初始化LWE引擎失败";
			logger.error(msg, e);
			throw new BPMException(msg, e);
		}
	}

	/**
	 * Clears the definitions only; engineInfo keeps its running state and start time.
	 */
	public void stop() throws BPMException {
		this.processDefinitions.clear();
	}

	@Override
	public String getId() {
		return this.getName();
	}

	public String getName() {
		return ENGINE_TYPE + ENGINE_VERSION;
	}

	public BPMEngineInfo getEngineInfo() {
		return this.engineInfo;
	}

	public String getRunMode() {
		return this.runMode;
	}

	public Object getEngine() {
		return this;
	}

	public IBPMProcessDefinition getProcessDefinitionByID(
			String processDefinitionId) {
		return this.processDefinitions.get(processDefinitionId);
	}

	/**
	 * Scans every definition and keeps the highest version among those whose key name matches;
	 * returns null when none match. For example, matches at versions 1, 3, 2 give version 3. A tie
	 * keeps the first one found, because the comparison is strictly greater.
	 */
	public IBPMProcessDefinition getProcessDefinitionByKey(
			String processDefinitionKey) {
		IBPMProcessDefinition result = null;
		for (String key : this.processDefinitions.keySet()) {
			IBPMProcessDefinition pd = this.processDefinitions.get(key);
			if (pd.getKeyName().equals(processDefinitionKey)) {
				if (result == null) {
					result = pd;
					continue;
				} else if (pd.getVersion() > result.getVersion()) {
					result = pd;
				}
			}
		}
		return result;
	}

	public String getWorkPath() {
		return this.workPath;
	}

	public void setWorkPath(String workPath) {
		this.workPath = workPath;
	}

	public void setRunMode(String runMode) {
		this.runMode = runMode;
	}

	@Override
	public IBPMDeployManager getDeployManager(IBPMEngine engine) {
		return new LweDeployManager(engine);
	}

	@Override
	public IBPMRuntimeManager getRuntimeManager(IBPMEngine engine) {
		return new LightweightRuntimeManager(engine);
	}

	@Override
	public IBPMTaskManager getTaskManagerByProcessDefinitionKey(
			IBPMEngine engine, String processDefinitionKey) {
		// Checks the argument against the same map init fills, whose keys are process ids. If
		// there is no entry, the error is logged and a runtime exception is thrown instead of
		// returning null.
		if (this.processDefinitions.containsKey(processDefinitionKey)) {
			return new LightweightTaskManager(this.configuration,
					this.processDefinitions.get(processDefinitionKey));
		}
		String errMsg = "创建任务管理器失败，未找到相关的流程定义,流程定义Key:"
				+ processDefinitionKey;
		this.logger.error(errMsg);
		throw new BPMRuntimeException(errMsg);
	}

	@Override
	public IBPMTaskManager getTaskManagerByProcessDefinitionId(
			IBPMEngine engine, String processDefinitionId) {
		throw new BPMRuntimeException("暂未实现的方法");
	}

	/**
	 * Returns the live list, so changes made through it before init are what init loads.
	 */
	public List<String> getProcessDefFiles() {
		return processDefFiles;
	}

	public void setProcessDefFiles(List<String> processDefFiles) {
		this.processDefFiles = processDefFiles;
	}

	public LweEngineConfig getConfiguration() {
		return configuration;
	}

	public void setConfiguration(LweEngineConfig configuration) {
		this.configuration = configuration;
	}

	public Map<String, IBPMProcessDefinition> getProcessDefinitions() {
		return processDefinitions;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

}
