/*
 * Lets business modules register their logic, either as a factory or as a single instance, for an
 * auto type declared in configuration. Each registration blocks until ResAllocor has finished
 * init, stores the logic, and then builds one Quartz job and one trigger for each configured
 * thread of that type. It then marks the module active, which startThreads requires. Jobs are
 * scheduled at once only for auto-start modules.
 */
package com.zennoria.wf.as.core;

import com.zennoria.wf.as.common.AsConstDef;
import com.zennoria.wf.as.common.IJobRegister;
import com.zennoria.wf.as.common.JobLogic;
import com.zennoria.wf.as.common.JobLogicFactory;
import com.zennoria.wf.as.entity.AutoTaskModule;
import com.zennoria.wf.as.entity.ThreadBean;

import java.util.List;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Trigger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobRegisterImpl implements IJobRegister{
	private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * <p>根据自动类型添加自动类型工厂</p>
     * <p>只需将自动模块ID标注于XML中,并未装载其工厂时,
     * 得依赖于本方法来创建job,否则AutoJob的execute无法正常执行</p>
     */
    @Override
    public void addJobLogicFactory(String autoType, JobLogicFactory autoFactory) {
        //需要等待AutoFramework将所有的线程模块(都暂未装载)初始化完毕
        while(!ResAllocor.isReady()){
            // Polls every 2 seconds for as long as init has not succeeded; an interrupt is printed
            // and polling resumes.
            try {
                logger.warn("等待自动框架初始化");
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Stored before the jobs are created, so the very first firing can already find the logic.
        ResAllocor.putJobLogicFactory(autoType, autoFactory);
        createNewJob(autoType);        
        
    }
    
    /**
     * <p>根据自动类型添加自动类型实现类(非工厂方式)</p>
     */
    @Override
    public void addJobLogic(String autoType, JobLogic jobLogic) {
      //需要等待AutoFramework将所有的线程模块(都暂未装载)初始化完毕
        while(!ResAllocor.isReady()){
            try {
                logger.warn("等待自动框架初始化");
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ResAllocor.putJobLogic(autoType, jobLogic);
        createNewJob(autoType);
        
    }

    /**
     * Job and trigger keys match those in AutoFrameworkService.startThreads: the thread ID as name
     * and the auto type as group.
     */
    private void createNewJob(String autoType) {
        try {
            AutoTaskModule atm = ResAllocor.getTaskModule(autoType);
            if(atm != null){
                List<ThreadBean> threads = atm.getThreadBeans();
                for (ThreadBean threadBean : threads) {
                    //1.job
                    JobBuilder jobBuilder = JobBuilder.newJob(AutoJob.class);
                    Integer threadId = threadBean.getId();
                    String jobName = threadId+"";//一个线程对应一个job 
                    jobBuilder = jobBuilder.withIdentity(jobName, autoType);
                    jobBuilder = jobBuilder.usingJobData(AutoJob.autoTypeKey, autoType);//自动模块的类型(名称)
                    jobBuilder = jobBuilder.usingJobData(AutoJob.intervalKey, atm.getInterval()+"");
                    JobDetail jobDetail = jobBuilder.build();
                    //2.trigger
                    String triggerName = threadId + "";//一个线程对应一个trigger 
                    Trigger trigger = ResAllocor.getSimpleTriggerByAtm(autoType,triggerName,atm);
                    boolean isAutoStart = atm.isAutoStart();
                    if(isAutoStart){
                        // Quartz rejects a job key that already exists, for example when the same
                        // type is registered twice. That exception goes to the catch below, so the
                        // remaining threads and the active flag are skipped.
                        ResAllocor.getScheduler().scheduleJob(jobDetail, trigger);
                        // Marked PAUSE rather than ACTION; AutoJob switches the thread to ACTION
                        // when its trigger first fires.
                        ResAllocor.setThreadState(threadId, AsConstDef.ThreadState.PAUSE);
                    }
                    else{
                    	logger.info("该自动模块是非自动启动型,AutoType:"+autoType);
                    }
                }
                // Also set for non-auto-start modules with no scheduled jobs, which lets
                // startThreads start them later.
                atm.setActive(true);//该自动模块已经动态加载任务模块
            }
            else{
                // Thrown only to reach the shared catch, where it is logged; the caller receives
                // no error.
                throw new Exception("配置文件中未配置该自动类型:"+autoType);
            }
        } catch (Exception e) {
        	logger.error("创建新job异常", e);
        }
        
        
    }
}
