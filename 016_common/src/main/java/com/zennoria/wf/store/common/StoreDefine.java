/*
 * Holds store constants: query modes, upload states and file-handling types with the codes they
 * carry, and the operation path strings.
 */
package com.zennoria.wf.store.common;

/**********************************************************
 * @过程名称: StoreDefine
 * @功能描述: 文件存储相关的常数
 * @参数: 无
 * 
 *********************************************************/
public class StoreDefine {
	
	public static enum QueryType{REALTIME, HISTORY};//实时查询和历史查询
	
	/**
	 * Each state carries an explicit short code (0, 1, 2, 4), so SUCCESS has ordinal 3 but
	 * getValue 4; read the code through getValue.
	 */
	public static enum UploadState{INIT((short) 0),LOCK((short) 1),FAIL((short) 2), SUCCESS((short) 4);
		private short value;
		UploadState(short v) {
			value = v;
		}
		public short getValue() {
			return value;
		}
	}
	
	/**
	 * Carries string codes, "0" for MOVE and "1" for COPY.
	 */
	public static enum FileOperType{MOVE("0"),COPY("1");//文件处理类型
		private String value;
		FileOperType(String v) {
			value = v;
		}
		public String getValue() {
			return value;
		}
	}

	/**
	 * Fixed operation path strings, one per store operation.
	 */
	public final static String ADD = "com/infotech/store/filesystem/operator/addobject";
	public final static String FETCH = "com/infotech/store/filesystem/operator/fetchobject";
	public final static String FETCHPRO = "com/infotech/store/filesystem/operator/fectchobjectproperty";
	public final static String FETCHONCE = "com/infotech/store/filesystem/operator/fetchonce";
	public final static String UPDATE = "com/infotech/store/filesystem/operator/updateobject";
	public final static String DELETE = "com/infotech/store/filesystem/operator/deleteobject";
	public final static String APPEND = "com/infotech/store/filesystem/operator/appendobject";


}
