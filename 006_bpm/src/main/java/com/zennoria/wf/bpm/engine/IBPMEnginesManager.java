/*
 * Manager contract: builder lookup by type, bulk init and destroy that report overall success as a
 * boolean, per-engine register and unregister that throw BPMException, and lookups of engines and
 * their info by id.
 */
package com.zennoria.wf.bpm.engine;

import com.zennoria.wf.bpm.common.BPMException;

import java.util.List;

public interface IBPMEnginesManager {

	public IBPMEngineBuilder getBPMEngineBuilder(String engineType);

	public boolean init(List<IBPMEngine> engines);

	public void init();

	public void registerAndInitEngine(IBPMEngine engine) throws BPMException;

	public void unregisterAndStopEngine(IBPMEngine engine) throws BPMException;

	public boolean destroy();

	public IBPMEngine getDefaultEngine();

	public List<IBPMEngine> getEngines();

	public IBPMEngine getEngineById(String engineId);

	public List<BPMEngineInfo> getEngineInfos();

	public BPMEngineInfo getEngineInfoById(String engineId);

}
