/*
 * An engine instance has a globally unique id, an init and stop lifecycle, an info record, a run
 * mode, and the underlying engine returned as an untyped Object.
 */
package com.zennoria.wf.bpm.engine;

import com.zennoria.wf.bpm.common.BPMException;

public interface IBPMEngine {

	/**
	 * 获取引擎ID（引擎唯一标记，全局唯一）
	 * @return
	 */
	public String getId();
	
	public String getName();
	
	public void init() throws BPMException;
	
	/**
	 * 关闭并销毁引擎<br>
	 * 原则上，销毁后不应去调用某实例的stop方法<br>
	 */
	public void stop() throws BPMException;
	
	public BPMEngineInfo getEngineInfo();
	
	public String getRunMode();
	
	/**
	 * 获取bpm引擎实例,其实现和配置见对应的engine config文件<br>
	 * @return 引擎实例
	 */
	public Object getEngine();
	
}
