/*
 * Two enums give each log object kind and each log operation kind a fixed short code, read through
 * getValue rather than the enum ordinal.
 */
package com.zennoria.wf.core.model.po.common;

/**
 * 授权模块中涉及到的实体属性常量定义
 */
public class POAMDefine {
	/**
	 * 日志操作对象类型
	 */
	public static enum LogManageObjectType {
		PEOPLE( (short) 0),
		ORG( (short) 1),
		ROLE( (short) 2),
		ORGTYPE( (short) 3);

		private short value;

		private LogManageObjectType(short value) {
			this.value = value;
		}
		public short getValue() {
			return this.value;
		}
	}
	/**
	 * 日志操作类型
	 */
	public static enum LogManageType {
		/**
		 * LOGIN is the only negative code, so codes here do not follow ordinals; ADD to LOGOUT
		 * then run 0 to 5.
		 */
		LOGIN( (short) -1),
		ADD( (short) 0),
		DELETE( (short) 1),
		MODIFY( (short) 2),
		CHANGEPWD( (short) 3),
		RESETPWD( (short) 4),
		LOGOUT( (short) 5);

		private short value;

		private LogManageType(short value) {
			this.value = value;
		}
		public short getValue() {
			return this.value;
		}
	}
}
