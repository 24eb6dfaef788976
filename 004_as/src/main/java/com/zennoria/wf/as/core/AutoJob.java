/*
 * Quartz job run on every firing of one thread's trigger. It marks the thread ACTION, fetches the
 * module's JobLogic from ResAllocor and runs it once. For a non-null result, the configured
 * properties of its payload are read by reflection into a string map, and the result is added to
 * the module's cache. Afterwards the thread state is set from the trigger's next fire time. Every
 * exception is logged and kept inside execute, so Quartz never receives one.
 */
package com.zennoria.wf.as.core;

import com.zennoria.wf.as.common.AsConstDef;
import com.zennoria.wf.as.common.JobLogic;
import com.zennoria.wf.as.entity.AutoTaskModule;
import com.zennoria.wf.as.entity.BusinessInfo;
import com.zennoria.wf.com.ibank.toolkit.tools.Reflector;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz does not run two instances with the same job key at once, so one thread ID never overlaps
 * itself.
 */
@DisallowConcurrentExecution//不允许并发执行
public class AutoJob implements Job {
	private Logger logger = LoggerFactory.getLogger(getClass());
    public final static String autoTypeKey = "AutoType";
    public final static String intervalKey = "Interval";

    public AutoJob() {
    }
    private Reflector reflector = new Reflector();
    @Override
    public void execute(JobExecutionContext context)
            throws JobExecutionException {
        try {
            JobDetail jobDetail = context.getJobDetail();
            JobDataMap jobData = jobDetail.getJobDataMap();
            String autoType = jobData.getString(autoTypeKey);
            // The job name is the thread ID as text, set when the job was built, so it parses back
            // to the Integer key.
            String threadId = jobDetail.getKey().getName();
            //1.状态置为活动态
            ResAllocor.setThreadState(Integer.valueOf(threadId), AsConstDef.ThreadState.ACTION);
            //2.执行业务逻辑
            JobLogic jobLogic = ResAllocor.getJobLogicInstance(autoType);
            // When neither a factory nor an instance is registered, the lookup returns null, and
            // the resulting exception is logged by the outer catch.
            BusinessInfo busInfo = jobLogic.action();
            if(busInfo!=null) {
				// 3.反射取业务数据
				Object docInfo = busInfo.getDocInfo();
				Map<String, String> infos = new HashMap<String, String>();
				if (docInfo != null) {
					AutoTaskModule atm = ResAllocor.getTaskModule(autoType);
					// Each key of this map is used as a property name for the reflector. A null
					// value is stored as an empty string, and a failed read leaves the key out of
					// the map.
					Map<String, String> showNames = atm.getBusInfoConfigs();
					for (String key : showNames.keySet()) {
						Object val = null;
						try {
							val = reflector.getInvoke(docInfo, key);
							if (val != null)
								infos.put(key, val.toString());
							else 
								infos.put(key, "");
						} catch (Exception e) {
							logger.warn("反射取业务结果时发生异常", e);
						}
					}
				}
				// Set even when docInfo is null, which gives an empty map.
				busInfo.setDocInfoMap(infos);
				ResAllocor.putBusinessInfo(autoType, busInfo);
				logger.info("一次调度完成,任务类型:" + autoType + ",任务结果:" + busInfo.isResult() + ",任务数据:" + busInfo.getDocInfoMap());
            }

			// 4.根据下次触发时间更新线程状态
			Date nextFireTimeDate = context.getNextFireTime();
			if (nextFireTimeDate == null) {
				// 说明该trigger已经结束,将该线程置为停止态等待复活
				ResAllocor.setThreadState(Integer.valueOf(threadId), AsConstDef.ThreadState.STOP);
			} else {
				// With an interval of 5000, a next firing 5000 ms after this one leaves the state
				// ACTION, while a gap of 8000 ms sets PAUSE. A gap equal to the interval never
				// pauses.
				long actualFireTime = context.getFireTime().getTime();
				long nextFireTime = nextFireTimeDate.getTime();
				String intervalStr = jobData.getString(intervalKey);
				int interval = Integer.valueOf(intervalStr);
				if (nextFireTime - actualFireTime > interval) {
					// 距下次触发的时间超过调度间隔,将该线程置为暂停态
					ResAllocor.setThreadState(Integer.valueOf(threadId), AsConstDef.ThreadState.PAUSE);
				}
			}
        } catch (Exception e) {
        	logger.error("调度过程中出异常",e);
        }
        
    }

}
