/*
 * Serializable record of one engine's identity and run status. Id, type and version are fixed at
 * construction and have no setters, while state, start time and last exception change through
 * setters. State starts as stopped and start time as 0 until set. toString leaves out the last
 * exception.
 */
package com.zennoria.wf.bpm.engine;

import com.zennoria.wf.bpm.common.BPMDefine;

import java.io.Serializable;

/**
 * 引擎信息:引擎ID、类型、版本、状态、启动时间(毫秒)及最近一次异常,由引擎在init/stop中维护,
 * 引擎管理器按引擎ID登记
 */
public class BPMEngineInfo implements Serializable {

	private static final long serialVersionUID = 3326141853201749216L;

	private String id;
	private String type;
	private String version;
	private BPMDefine.EngineState state = BPMDefine.EngineState.stopped;
	/** 启动完成的时间(毫秒),未启动时为0 */
	private long startTime;
	/**
	 * Kept by reference; null until a failure is set.
	 */
	private Throwable lastException;

	public BPMEngineInfo(String id, String type, String version) {
		this.id = id;
		this.type = type;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	public BPMDefine.EngineState getState() {
		return state;
	}

	public void setState(BPMDefine.EngineState state) {
		this.state = state;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public Throwable getLastException() {
		return lastException;
	}

	public void setLastException(Throwable lastException) {
		this.lastException = lastException;
	}

	@Override
	public String toString() {
		return "BPMEngineInfo [id=" + id + ", type=" + type + ", version=" + version + ", state=" + state
				+ ", startTime=" + startTime + "]";
	}
}
