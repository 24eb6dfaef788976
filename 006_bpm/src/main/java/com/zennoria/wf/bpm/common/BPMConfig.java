/*
 * Holds a process-wide mutable static flag, false by default, that switches on forced database
 * checks.
 */
package com.zennoria.wf.bpm.common;

public class BPMConfig {
	/**
	 * 是否强制检查：当对于部分进行engine层面的无DB改动配置内容（比如修改userType等）使用强制检查，强制查询数据库以判断是否满足约束
	 */
	public static boolean needForceCheckForDBio=false;
}
