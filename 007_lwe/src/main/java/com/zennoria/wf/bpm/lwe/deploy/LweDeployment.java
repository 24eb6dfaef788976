/*
 * Holds a deployment's name and the path of its process definition file; getName and getFilePath
 * return them as given to the constructor.
 */
package com.zennoria.wf.bpm.lwe.deploy;

import com.zennoria.wf.bpm.common.BPMRuntimeException;
import com.zennoria.wf.bpm.engine.deploy.IBPMDeployment;

import java.util.Date;
import java.util.Map;

/**
 * 流程发布资料详细信息
 * 
 * 
 */
public class LweDeployment implements IBPMDeployment {
	/** 部署名称 */
	private String name = "";
	/** 流程定义文件路径 */
	private String filePath = "";

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            部署名称
	 * @param filePath
	 *            流程定义文件路径
	 */
	public LweDeployment(String name, String filePath) {
		// Both values are stored as passed with no null or empty check, so the "" defaults apply
		// only if the fields are never set here.
		this.name = name;
		this.filePath = filePath;
	}

	public String getId() {
		throw new BPMRuntimeException("该方法未实现");
	}

	public String getName() {
		return name;
	}

	public Date getDeployTime() {
		throw new BPMRuntimeException("该方法未实现");
	}

	public byte[] getResource(String name) {
		throw new BPMRuntimeException("该方法未实现");
	}

	public Map<String, byte[]> getResources() {
		throw new BPMRuntimeException("该方法未实现");
	}

	/**
	 * 获得文件路径
	 */
	public String getFilePath() {
		// The path string is returned unchanged, with no check that the file exists.
		return this.filePath;
	}
}
