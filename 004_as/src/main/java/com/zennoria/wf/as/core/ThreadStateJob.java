/*
 * Quartz job whose execute does nothing, so each firing returns at once without touching thread
 * state.
 */
package com.zennoria.wf.as.core;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class ThreadStateJob implements Job{

    public ThreadStateJob() {
    }

    @Override
    public void execute(JobExecutionContext context)
            throws JobExecutionException {
    }

}
