/*
 * Declares a lifecycle: init(), then execute() calls that run a typed command within a timeout,
 * then close().
 */
package com.zennoria.wf.bpm.engine.task.cmd;

import com.zennoria.wf.bpm.common.BPMException;

public interface IBPMTaskDataCommandExecutor {
	public void init();

	public <T> T execute(BPMTaskDataCommand<T> command, long timeout)
			throws BPMException;

	public void close();
}
