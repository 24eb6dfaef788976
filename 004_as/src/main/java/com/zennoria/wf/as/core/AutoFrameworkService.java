/*
 * Implements the framework operations on top of ResAllocor's static registry and its Quartz
 * scheduler. Each thread ID maps to one job and one trigger, named by the ID inside the group of
 * its auto type. Starting a thread schedules a new job under that key, and stopping it deletes the
 * job. A start sets the thread to ACTION and a stop sets it to STOP. IDs with no module,
 * already-scheduled jobs and inactive modules are logged and skipped.
 */
package com.zennoria.wf.as.core;

import com.zennoria.wf.as.common.AsConstDef;
import com.zennoria.wf.as.common.IAutoFrameworkService;
import com.zennoria.wf.as.entity.AutoTaskModule;
import com.zennoria.wf.as.entity.BusinessInfo;
import com.zennoria.wf.common.WFLogger;

import java.util.List;
import java.util.Map;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

/**
 * <p>此类为AutoFramework的控制台主要类</p>
 */
public class AutoFrameworkService implements IAutoFrameworkService{
    private static WFLogger logger = WFLogger.getLogger(AutoFrameworkService.class);

    public AutoFrameworkService() {
        
    }
    
    @Override
    public Map<String, AutoTaskModule> getGlobalInfos() {
        return ResAllocor.getTaskModules();
    }

    @Override
    public void startThreads(List<Integer> threads) {
        try {
            Scheduler scheduler = ResAllocor.getScheduler();
            // A SchedulerException on one ID leaves the loop, so the later IDs in the list are not
            // processed.
            for (Integer threadId : threads) {
                String autoType = ResAllocor.getAutoTypeByThreadId(threadId);
                if (autoType == null || autoType.equals("")) {
                    logger.warn("未找到该线程ID对应的自动模块,ID:"+threadId);
                    continue;
                }
                // This key must match the one built below and in JobRegisterImpl, or the duplicate
                // check misses. A second copy of the same ID in one list is skipped here, because
                // the first copy is already scheduled.
                boolean isExist = scheduler.checkExists(JobKey.jobKey(threadId+"", autoType));
                if (isExist) {
                    logger.warn("该任务已经在调度队列中:("+autoType+":"+threadId+")");
                    continue;
                }
                AutoTaskModule atm = ResAllocor.getTaskModule(autoType);
                // A module becomes active only once its logic has been registered through
                // JobRegisterImpl. The module lookup relies on the ID having been found in the
                // thread-ID map above.
                if(!atm.isActive()){//该自动模块的任务逻辑还未装载
                    logger.warn("该找到该自动模块的任务逻辑");
                    continue;
                }
                //1.job
                JobBuilder jobBuilder = JobBuilder.newJob(AutoJob.class);
                jobBuilder = jobBuilder.withIdentity(threadId+"", autoType);
                jobBuilder = jobBuilder.usingJobData(AutoJob.autoTypeKey, autoType);//自动模块的类型(名称)
                // The interval is stored as text; AutoJob parses it back to an int to decide on
                // PAUSE.
                jobBuilder = jobBuilder.usingJobData(AutoJob.intervalKey, atm.getInterval()+"");
                JobDetail jobDetail = jobBuilder.build();
                //2.trigger
                String triggerName = threadId + "";//一个线程对应一个trigger 
                // The trigger key equals the job key: the thread ID as name and the auto type as
                // group.
                Trigger trigger = ResAllocor.getSimpleTriggerByAtm(autoType,triggerName,atm);
                ResAllocor.getScheduler().scheduleJob(jobDetail, trigger);
                // Unlike the auto-start path in JobRegisterImpl, which marks threads PAUSE, a
                // manual start marks them ACTION at once.
                ResAllocor.setThreadState(threadId, AsConstDef.ThreadState.ACTION);

            }
        } catch (SchedulerException e) {
            e.printStackTrace();
            logger.error(e);
        }
    }

    @Override
    public void stopThreads(List<Integer> threads) {
        try {
            Scheduler scheduler = ResAllocor.getScheduler();
            for (Integer threadId : threads) {
                String autoType = ResAllocor.getAutoTypeByThreadId(threadId);
                if (autoType == null || autoType.equals("")) {
                    logger.warn("未找到该线程ID对应的自动模块,ID:"+threadId);
                    continue;
                }
                boolean isExist = scheduler.checkExists(JobKey.jobKey(threadId+"", autoType));
                if (isExist) {
                    // Deleting the job also removes its trigger, so the thread does not fire again
                    // until it is started again.
                    ResAllocor.getScheduler().deleteJob(JobKey.jobKey(threadId+"", autoType));
                    ResAllocor.setThreadState(threadId, AsConstDef.ThreadState.STOP);
                }
                else{
                    logger.warn("该任务未在调度列表中:("+autoType+":"+threadId+")");
                }

            }
        } catch (SchedulerException e) {
            logger.error(e);
        }
        
    }

    @Override
    public List<BusinessInfo> getBusinessInfos(String name) {
        // Returns a copy of the cached list, or null for an unknown module name.
        List<BusinessInfo> bizDatas = ResAllocor.getBusinessInfos(name);
        return bizDatas;
    }

}
