package com.zennoria.wf.bpm.common;

/**
 * 本类统一定义bpm引擎的各种状态定义
 *
 */
public class BPMDefine {
	
	/**
	 * 系统版本号
	 */
	public final static String bpmVersion="0.8.0";
	
	public static class TaskPriority{
		/**
		 * This is not final, so any code can reassign the shared default priority at runtime.
		 */
		public static int Default=1000;
	}
	
	public static class TaskProcessingMode{
		/**
		 * 拉模式的提交流任务
		 */
		public static int TaskProcessingMode_Pull=0;
		/**
		 * 推模式的提交任务
		 */
		public static int TaskProcessingMode_Push=1;
	}
	
	/**
	 * These public static fields are not final, so any code may reassign them.
	 */
	public static String BPM_HOME="/bpm";
	
	/**
	 * 默认加载名：BPM_Config_0_main.xml
	 */
	public static String mainConfigFile="BPM_Config_0_main.xml";
	
	/**
	 * 系统巨型管理员，对应的uuid和name在此进行参数定义
	 */
	public static String systemOwnerId="WindForceSystemOwnerID";
	
	public static String systemOwnerName="WindForceSystemOwnerName";
	
	/**
	 * 引擎的状态机
	 */
	public  enum EngineState{
		/**
		 * Declaration order fixes ordinal(), so reordering these states changes their ordinal
		 * values.
		 */
		stopped,
		initing,
		running,
		failure
	}
	
	public  enum ProcessState{
		/** 流程实例  正常  (或者 创建  )*/
		INITIATED,
		/** 在执行Node 中*/
		RUNNING,
		/** 执行中（某个流通正在 特定的任务 状态  下）， 以此属性来确定 流通是否正常*/
		ACTIVE,
		/** 流通暂停 */
		SUSPENDED,
		/** 流通自然结束（或被某种操作模式结束） */
		COMPLETED,
		/** 流通返回被终止 */
		TERMINATED
	}
	
	/**
	 * Run modes are plain strings, the same type IBPMEngine.getRunMode returns, so compare them
	 * with equals.
	 */
	public class RunMode{
		/**
		 * 运行中
		 */
		public final static String RUN="RUN";
		/**
		 * debug态，细节日志输出
		 */
		public final static String DEBUG="DEBUG";
		/**
		 * dev态，开发模式
		 */
		public final static String DEV="DEV";
	}
	
}
