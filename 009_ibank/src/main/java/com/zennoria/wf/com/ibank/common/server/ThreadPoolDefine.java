/*
 * Holds only the Key enum, which declares no constants.
 */
package com.zennoria.wf.com.ibank.common.server;

/**
 * IBank服务端线程池的定义。Key为ThreadPoolRunnable初始值Map的键类型；
 * 服务端在代码中没有实现，也没有用到任何键，故未列常量。
 */
public class ThreadPoolDefine {

	public enum Key {
	}
}
