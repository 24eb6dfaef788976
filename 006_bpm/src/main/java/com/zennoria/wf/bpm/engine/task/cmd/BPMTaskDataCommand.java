/*
 * Single-method command whose result type is chosen by the implementing class.
 */
package com.zennoria.wf.bpm.engine.task.cmd;

import com.zennoria.wf.bpm.common.BPMException;

/**
 * 任务数据命令,由IBPMTaskDataCommandExecutor执行并返回类型为T的结果
 */
public interface BPMTaskDataCommand<T> {

	T execute() throws BPMException;

}
