/*
 * Keeps one process-wide registry of workflow engines, their info records and engine builders by
 * type, and drives the engines' lifecycle. init registers each engine in the supplied list and
 * initializes it, and destroy stops and unregisters them; both report overall success as a
 * boolean. Engines are held in an id map and a separate ordered list, and info records are held
 * the same way, so register and unregister must keep each pair in step. Mutating methods
 * synchronize on the single instance, while the lookup methods do not.
 */
package com.zennoria.wf.bpm.engine;

import com.zennoria.wf.bpm.common.BPMException;
import com.zennoria.wf.bpm.common.BPMRuntimeException;
import com.zennoria.wf.common.WFLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本类为引擎管理器。在本模块中，会管理自身所有引擎实例、引擎版本信息、即使业务和引擎之间的对应信息<br>
 * 本类提供如下能力：<br>
 * 1.初始化多引擎，多引擎会分别对应不同的扩展库，不同引擎共享wind force相同配置<br>
 * 2.支持动态注册和注销引擎，可以动态配置多引擎<br>
 * 
 */
public class BPMEnginesManager implements IBPMEnginesManager{
	
	private WFLogger logger = WFLogger.getLogger("BPM",BPMEnginesManager.class.getName());
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static BPMEnginesManager instance=new BPMEnginesManager();
	
	private Map<String,IBPMEngine> bpmEngines;
	
	/**
	 * Stays null until init or setBpmEnginesList supplies a list.
	 */
	private List<IBPMEngine> bpmEnginesList;
	
	private Map<String,BPMEngineInfo> bpmEngineInfos;
	
	private List<BPMEngineInfo> bpmEngineInfosList;
	
	private Map<String,IBPMEngineBuilder> bpmEngineBuilders;
	
	private BPMEnginesManager(){
		bpmEngines=new LinkedHashMap<String,IBPMEngine>();
		bpmEngineInfos=new LinkedHashMap<String,BPMEngineInfo>();
		bpmEngineInfosList=new ArrayList<BPMEngineInfo>();
		bpmEngineBuilders=new LinkedHashMap<String,IBPMEngineBuilder>();
	}
	
	/**
	 * 实现单例模式
	 * @return
	 */
	public static BPMEnginesManager getInstance(){
		return instance;
	}
	
	@Override
	public IBPMEngineBuilder getBPMEngineBuilder(String engineType){
		return this.bpmEngineBuilders.get(engineType);
	}
	
	@Override
	public synchronized boolean init(List<IBPMEngine> engines){
		int successTimes=0;
		this.bpmEnginesList=engines;
		if(bpmEnginesList==null){
			logger.warn("待初始化的引擎列表为空");
			bpmEnginesList=new ArrayList<IBPMEngine>();
		}
		for(IBPMEngine engine:bpmEnginesList){
			try{
				registerAndInitEngine(engine);
				successTimes++;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		logger.info("引擎列表初始化完毕，结果="+(successTimes==bpmEnginesList.size())+",successTimes="+successTimes);
		logger.info("引擎管理器初始化完毕");
		if(successTimes==bpmEnginesList.size()){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void init(){
		// Uses the list set through setBpmEnginesList; if none was set, the null branch in init
		// substitutes an empty list.
		this.init(bpmEnginesList);
	}
	
	@Override
	public synchronized void registerAndInitEngine(IBPMEngine engine) throws BPMException {
		// The engine enters the id map before init runs, so an engine whose init fails stays
		// registered, and a repeated id replaces the earlier engine. Only the id map and the info
		// collections change here; bpmEnginesList, which getEngines, getDefaultEngine and destroy
		// read, is left as it is.
		this.bpmEngines.put(engine.getId(),engine);
		try{
			engine.init();
			logger.info("引擎"+engine.getId()+"初始化成功");
		}catch(BPMException e){
			logger.error("引擎"+engine.getId()+"注册时初始化失败",e);
			throw new BPMException("引擎"+engine.getId()+"注册时初始化失败",e);
		}finally{
			// Runs whether init succeeds or throws, so every attempted engine gets an info record.
			// A repeated id replaces the map entry but appends a second list entry.
			BPMEngineInfo info = engine.getEngineInfo();
			bpmEngineInfos.put(engine.getId(), info);
			bpmEngineInfosList.add(info);
		}
	}

	@Override
	public synchronized void unregisterAndStopEngine(IBPMEngine engine) throws BPMException{
		// An unknown id only logs a message and returns normally.
		if(this.bpmEngines.containsKey(engine.getId())){
			try{
				engine.stop();
			}catch (Exception e) {
				logger.error("引擎"+engine.getId()+"注销失败",e);
				// If stop fails, the exception is kept on the info record and the engine stays in
				// every map and list.
				bpmEngineInfos.get(engine.getId()).setLastException(e);
				throw new BPMException("引擎"+engine.getId()+"注销失败",e);
			}
			// Removes the engine from each map and list so lookups and lists agree; the info list
			// drops the first entry equal to the stored record.
			bpmEngines.remove(engine.getId());
			if(bpmEnginesList!=null) bpmEnginesList.remove(engine);
			BPMEngineInfo info = bpmEngineInfos.get(engine.getId());
			bpmEngineInfosList.remove(info);
			bpmEngineInfos.remove(engine.getId());
			logger.info("注销并停止引擎"+engine.getId()+"成功");
		}else{
			logger.info("注销并停止引擎"+engine.getId()+"成功，但注意原来并无对应引擎注册信息存在");
		}
	}

	@Override
	public synchronized boolean destroy() {
		int successTimes=0;
		int total=bpmEnginesList==null?0:bpmEnginesList.size();
		if(total==0){
			logger.warn("待销毁的引擎列表为空");
		}else{
			// 注销时会从列表中移除引擎，故遍历副本
			for(IBPMEngine engine:new ArrayList<IBPMEngine>(bpmEnginesList)){
				try {
					// A failure is counted against success but does not end the loop, and the
					// failed engine remains in bpmEnginesList.
					this.unregisterAndStopEngine(engine);
					successTimes++;
				} catch (BPMException e) {
					e.printStackTrace();
				}
			}
		}
		logger.info("引擎列表销毁完毕，结果为"+(successTimes==total)+",successTimes="+successTimes);
		// Success means every listed engine was unregistered; a null or empty list counts as
		// success.
		if(successTimes==total){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public IBPMEngine getDefaultEngine(){
		// A null list gives null and more than one engine throws. An empty list reaches get(0),
		// which throws IndexOutOfBoundsException.
		if(bpmEnginesList==null){
			return null;
		}
		if(bpmEnginesList.size()>1){
			throw new BPMRuntimeException("请不要在存在多引擎实例的情况下使用本方法，避免风险");
		}
		return bpmEnginesList.get(0);
	}
	
	@Override
	public List<IBPMEngine> getEngines(){
		// Returns the live internal list, not a copy; it is null before any list is supplied.
		return this.bpmEnginesList;
	}
	
	@Override
	public List<BPMEngineInfo> getEngineInfos(){
		// Returns the live internal list, which holds the same id twice if that id was registered
		// twice.
		return this.bpmEngineInfosList;
	}
	
	@Override
	public BPMEngineInfo getEngineInfoById(String engineId){
		return this.bpmEngineInfos.get(engineId);
	}
	
	@Override
	public IBPMEngine getEngineById(String engineId){
		return this.bpmEngines.get(engineId);
	}
	
	public void setEngineBuilders(Map<String, IBPMEngineBuilder> engineBuilders) {
		// Replaces the whole builder map, so builders added earlier through addEngineBuilder are
		// dropped unless the new map holds them.
		this.bpmEngineBuilders = engineBuilders;
	}
	
	public void addEngineBuilder(String engineBuilderType,IBPMEngineBuilder engineBuilder){
		// Keyed by the given type string, which is what getBPMEngineBuilder looks up; that string
		// need not match the builder's getType.
		this.bpmEngineBuilders.put(engineBuilderType, engineBuilder);
	}

	public void setBpmEnginesList(List<IBPMEngine> bpmEnginesList) {
		this.bpmEnginesList = bpmEnginesList;
	}
	
}
