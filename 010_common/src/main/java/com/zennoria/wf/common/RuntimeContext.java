/*
 * Holds the engine version and a process-wide run mode string that setSysRunMode writes and
 * getRunMode maps to a RunMode constant; both exception classes read it to pick their message
 * format.
 */
package com.zennoria.wf.common;

public class RuntimeContext {
	public static final String WF_Version = "1.0.0";
	/** 系统运行模式 */
	private static String sysRunMode = "run";

	/**
	 * 引擎运行模式常量
	 */
	public class RunMode {
		/** 发布运行模式 */
		public static final int RUN = 0;
		/** 流程测试模式 */
		public static final int DEBUG = 1;
		/** 演练模式 */
		public static final int PRERUN = 2;
	}

	/**
	 * 系统运行模式
	 * 
	 * @return 运行模式常量
	 */
	public static int getRunMode() {
		// Matching ignores case; null or any other string, such as "test", yields RUN.
		if (sysRunMode != null && sysRunMode.equalsIgnoreCase("debug")) {
			return RunMode.DEBUG;
		} else if (sysRunMode != null && sysRunMode.equalsIgnoreCase("prerun")) {
			return RunMode.PRERUN;
		} else {
			return RunMode.RUN;
		}
	}

	/**
	 * 工作流版本检查
	 * 
	 * @throws Exception
	 */
	public static void checkSystemVersion() throws Exception {
		String dbSchemaVersion = "1.0.0";
		if (!dbSchemaVersion.equals(WF_Version)) {
			throw new Exception("版本不一致!当前WF版本为" + WF_Version + "，数据库版本为:"
					+ dbSchemaVersion);
		}
	}

	/**
	 * Though an instance method, it writes the static field, so the change applies to every
	 * caller.
	 */
	public void setSysRunMode(String mode) {
		sysRunMode = mode;
	}
}
