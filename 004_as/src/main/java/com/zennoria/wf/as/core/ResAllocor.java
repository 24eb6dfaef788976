/*
 * Static registry for the whole framework. init starts the Quartz scheduler, reads every AUTOTASK
 * parameter from the XML parameter manager and gives each module its configured number of thread
 * IDs, all in STOP state. The static maps then link thread IDs to auto types, and auto types to
 * modules, registered logic and cached business results. The job, register and service classes
 * share these maps through package-level static methods. init must run once, with xpm set, before
 * any of them are used, and isReady tells waiting registrations that it has finished.
 */
package com.zennoria.wf.as.core;

import com.zennoria.wf.as.common.AsConstDef;
import com.zennoria.wf.as.common.JobLogic;
import com.zennoria.wf.as.common.JobLogicFactory;
import com.zennoria.wf.as.entity.AutoTaskModule;
import com.zennoria.wf.as.entity.BusinessInfo;
import com.zennoria.wf.as.entity.ThreadBean;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.pam.db.BaseParam;
import com.zennoria.wf.pam.impl.XmlParamManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.quartz.Scheduler;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 自动模块管理类
 *
 */
public class ResAllocor {
    //业务数据缓存最多2000条，超过则删除前1000条
    private final static int MaxCache = 2000; 
    /**
     * volatile, so that a registration thread polling isReady sees the update made by init.
     */
    private static volatile boolean isReady = false;
    /**
     * Assigned by init and null until then.
     */
    private static Scheduler scheduler = null;
    
    /**
     * Injected parameter source; it must be set before init.
     */
    private XmlParamManager xpm;
    /** 线程ID生成器 */
    private final static AtomicInteger threadId = new AtomicInteger(1);
    private static WFLogger logger = WFLogger.getLogger(ResAllocor.class);
    /**
     * Together with threadId_AutoType below, this map is written only during init; later calls
     * only read it.
     */
    private static Map<String,AutoTaskModule> taskModules = new HashMap<>();
    /**
     * Synchronized because registrations can arrive from other threads after init.
     */
    private static Map<String,JobLogicFactory> jobFactoryMap = Collections.synchronizedMap(new HashMap<>());
    private static Map<String,JobLogic> jobLogicMap = Collections.synchronizedMap(new HashMap<>());
    private static Map<Integer,String> threadId_AutoType = new HashMap<>();
    /**
     * Holds one list per module, created in init; putBusinessInfo and getBusinessInfos lock on the
     * class while they touch these lists.
     */
    private static Map<String,List<BusinessInfo>> businessInfos = new HashMap<String,List<BusinessInfo>>();

    public ResAllocor() {
    }

    @SuppressWarnings("unchecked")
    public void init() throws Exception{
        try {
            logger.info("AS starting...");
            StdSchedulerFactory sf = new StdSchedulerFactory();
            scheduler = sf.getScheduler();
            scheduler.start();
            List<BaseParam> params = xpm.getAllParamsByGroup("AUTOTASK");
            for (BaseParam baseParam : params) {
                AutoTaskModule atm = (AutoTaskModule) baseParam;
                List<ThreadBean> threadBeans = new ArrayList<ThreadBean>();
                // Thread IDs are numbered across all modules: with two modules of 2 and 3 threads,
                // the first gets IDs 1 and 2 and the second gets 3, 4 and 5.
                for(int i = 0; i<atm.getThreadCount(); i++){
                    int newThreadId = getNewThreadId();
                    ThreadBean tb = new ThreadBean(newThreadId,AsConstDef.ThreadState.STOP,null);
                    threadBeans.add(tb);
                    threadId_AutoType.put(newThreadId, atm.getParamName());
                }
                atm.setThreadBeans(threadBeans);
                taskModules.put(atm.getParamName(),atm);
                // Creating the list up front lets putBusinessInfo assume it exists for every
                // configured type.
                businessInfos.put(atm.getParamName(), new ArrayList<BusinessInfo>());
            }
            
            // Set last, so waiting registrations see every module already in place.
            isReady = true;
            logger.info("AS core started!");
        } catch (Exception e) {        	
        	logger.error("AS starting error:", e);
            isReady = false;
            // Rethrown wrapped, so the caller's startup fails.
            throw new Exception(e);
        }        
        
    }

    private int getNewThreadId(){
        return threadId.getAndIncrement();
    }

    static void putJobLogicFactory(String autoType, JobLogicFactory jobFactory){
        jobFactoryMap.put(autoType, jobFactory);
    }
    
    static void putJobLogic(String autoType, JobLogic jobLogic){
        jobLogicMap.put(autoType, jobLogic);
    }
    
    static String getAutoTypeByThreadId(Integer threadId){
        return threadId_AutoType.get(threadId);
    }
    
    /**
     * A registered factory takes precedence and is asked for an instance on every call. Otherwise
     * the single registered instance is shared across runs, and the result is null when neither
     * exists.
     */
    static JobLogic getJobLogicInstance(String autoType){
        JobLogicFactory jobLogicFactory = jobFactoryMap.get(autoType);
        if(jobLogicFactory == null){
            return jobLogicMap.get(autoType);
        }
        return jobLogicFactory.getJobInstance();
    }
    
    static AutoTaskModule getTaskModule(String autoType){
        return taskModules.get(autoType);
    }
    
    /**
     * An unknown thread ID yields a null module here, which raises a NullPointerException.
     */
    static void setThreadState(Integer threadId, AsConstDef.ThreadState threadState){
        String autoType = threadId_AutoType.get(threadId);
        AutoTaskModule atm = taskModules.get(autoType);
        atm.setThreadState(threadId, threadState);
    }
    
    static Map<String,AutoTaskModule> getTaskModules(){
        return taskModules;
    }
    
    static boolean isReady(){
        return isReady;
    }
    
    public static Scheduler getScheduler() {
        return scheduler;
    }

    static synchronized void putBusinessInfo(String autoType, BusinessInfo busInfo){
        List<BusinessInfo> infos = businessInfos.get(autoType);
        // Trims only once the list holds more than 2000 entries. At 2001 entries the oldest 1000
        // are removed, leaving 1001 before the new one is added, so the list never exceeds 2001
        // entries.
        if(infos.size()> MaxCache){
            for(int i = 0;i<MaxCache/2;i++){
                infos.remove(0);
            }
        }
        infos.add(busInfo);
    }
    
    /**
     * 只返回缓存中的数据
     * @param autoType
     * @return 
     */
    static synchronized List<BusinessInfo> getBusinessInfos(String autoType){
        // Returns a copy of the cached list; null for an unknown name.
        List<BusinessInfo> infos = businessInfos.get(autoType);
        return infos == null ? null : new ArrayList<BusinessInfo>(infos);
    }
    
    static Trigger getSimpleTriggerByAtm(String group, String name, AutoTaskModule atm){
        // The trigger is named by the thread ID and grouped by auto type, which matches the job
        // key.
        TriggerBuilder<Trigger> tb = TriggerBuilder.newTrigger().withIdentity(name, group);
        Date startTime = atm.getStartTime();
        if(startTime != null)
            tb = tb.startAt(startTime);
        else
            tb = tb.startNow();
        Date endTime = atm.getEndTime();
        if(endTime != null)
            tb = tb.endAt(endTime);
        SimpleScheduleBuilder ssb = SimpleScheduleBuilder.simpleSchedule();
        // The same millisecond interval that AutoJob compares its fire-time gaps against.
        ssb = ssb.withIntervalInMilliseconds(atm.getInterval());
        int repeatCount = atm.getRepeatCount();
        // Quartz counts repeats after the first firing, so a configured count of 5 becomes
        // withRepeatCount(4) and gives 5 firings. A count of 0 becomes -1, which Quartz treats as
        // repeating indefinitely.
        ssb = ssb.withRepeatCount(repeatCount - 1);
        return tb.withSchedule(ssb).build();
    }

    public XmlParamManager getXpm() {
        return xpm;
    }

    public void setXpm(XmlParamManager xpm) {
        this.xpm = xpm;
    }
}
