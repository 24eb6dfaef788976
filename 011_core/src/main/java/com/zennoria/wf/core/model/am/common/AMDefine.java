/*
 * Groups constants: three enums mapping state names to short codes, a nested class of export
 * setting names, and string constants named for power sids, login channels and a module key. The
 * enums share one pattern, each constant holding its code in a private field read by getValue.
 */
package com.zennoria.wf.core.model.am.common;

/**
 * AM系统常量定义
 */
public class AMDefine {
	
	/**
	 * 权限状态枚举定义
	 */
	public static enum PowerInfoState {
		/** 已删除 */
		DELETE((short) -1),
		/** 正常 */
		NORMAL((short) 0);
		
		/**
		 * Set once by the constructor and never changed; getValue is the only way to read the
		 * code, e.g. DELETE yields -1 and NORMAL 0.
		 */
		private short value;
		private PowerInfoState(short value) {
			this.value = value;
		}
		public short getValue() {
			return value;
		}
	}

	/**
	 * 角色组状态枚举定义
	 */
	public static enum RoleGroupInfoState {
		/** 已删除 */
		DELETE((short) -1),
		/** 正常 */
		NORMAL((short)0);
		
		private short value;
		private RoleGroupInfoState (short value){
			this.value = value;
		}
		public short getValue() {
			return this.value;
		}
	}
	
	/**
	 * 角色状态枚举定义
	 */
	public static enum RoleInfoState{
		/**已删除*/
		DELETE((short) -1),
		/** 正常*/
		NORMAL((short) 0),
		/** 冻结*/
		CONGEAL((short) 1);
		
		/**
		 * RoleInfoState adds CONGEAL with code 1, so roles have three codes where powers and role
		 * groups have two.
		 */
		private short value ;
		private RoleInfoState(short value){
			this.value = value;
		}
		public short getValue() {
			return this.value;
		}
	}
	
	/**
	 * 导出使用的常量定义
	 */
	public static class AMExportDefine {
		// 导出文件名
		public static String EXPORT_FILE_NAME = "fileName";
		// 标题
		public static String EXPORT_TITLE = "title";	
		// 分页大小
		public static String EXPORT_PAGE_SIZE = "pageSize";
		// 源编号列宽度
		public static String EXPORT_SOURCE_NUM_WIDTH = "sourceNumWidth";
		// 源名称列宽度
		public static String EXPORT_SOURCE_NAME_WIDTH = "sourceNameWidth";
		// 目标编号列宽度
		public static String EXPORT_TARGET_NUM_WIDTH = "targetNumWidth";
		// 目标名称列宽度
		public static String EXPORT_TARGET_NAME_WIDTH = "targetNameWidth";
		// 源编号列
		public static String EXPORT_SOURCE_NUM = "sourceNum";
		// 源名称列
		public static String EXPORT_SOURCE_NAME = "sourceName";
		// 目标编号列
		public static String EXPORT_TARGET_NUM = "targetNum";
		// 目标名称列
		public static String EXPORT_TARGET_NAME = "targetName";

	}
	
    /**
     * These constants are final and cannot be reassigned, unlike the export names above.
     */
    public static final String ROOTPOWERSID = "00000000000000000000000000000000";
    
    public static final String NORMALPOPOWERSID = "78BE0700DB754EA8B731744CE4F16A8C";
    
    public static final String SUPERPOPOWERSID = "00000000000000000000000000000001";
 
    public static final String LOGIN_CHANNEL_KEY="loginChannel"; 
    
    public static final String LOGIN_CHANNEL_DEFAULT="default"; 
    
    public static final String LOGIN_CHANNEL_SSO="sso"; 
    
    public static final String LOGIN_CHANNEL_TERMINAL="terminal"; 
    
    public static final String SYSTEM_MODULE_KEY = "systemModule"; 
}
