/*
 * Shared constants for data objects: the root organization ID, the organization path separator,
 * operate result codes, state codes as both Short constants and enums, sex codes, and key names
 * for export settings.
 */
package com.zennoria.wf.core.model.po.common;

/**
 * Po 数据对象常见定义
 */
public class PODefine {
	
	/**
	 * 根组织ID
	 */
	public static final String ROOTORGANIZESID = "00000000000000000000000000000000";
	
	/**
	 *组织机构路径分隔符
	 */
	public static final String ORGPATHSEPARATOR = "|";
	/**
	 *用户初始化密码
	 */
	public static String USER_INITPWD = "888888";
	
	/** 操作成功 */
	public static final String OPERATE_SUCCESS = "1";
	/** 操作失败 */
	public static final String OPERATE_FAIL = "2";
	
	/** 删除 */
	public static final Short STATE_DELETE = (short)-1;
	/** 有效 */
	public static final Short STATE_NORMAL = (short)0;
	/** 冻结 */
	public static final Short STATE_CONGEAL = (short)2;
	/**
	 * These codes equal STATE_DELETE, STATE_NORMAL and STATE_CONGEAL above, so either form can be
	 * compared with the same stored state; code 1 appears in neither.
	 */
	public static enum OrganizeInfoState{
		/** 删除 */ DELETE((short) -1), 
		/** 有效 */ NORMAL((short) 0),
		/** 冻结 */ CONG((short)     2);
		private short value;
		private OrganizeInfoState(short value) {
			this.value=value;
		}
		public short getValue() {
			return this.value;
		}
	}
	
	/**
	 * Codes do not follow declaration order (for example LOCKED is -2 and USELESS is 1), so no
	 * constant's ordinal() equals its getValue(); store and compare getValue(). Negative codes are
	 * used only for deleted and locked.
	 */
	public static enum PeopleInfoState {
		/** 删除 */         DELETE( 		(short) -1),
		/** 有效 */         NORMAL( 		(short)  0),
		/** 锁定 */         LOCKED( 		(short) -2),
		/** 无效 */         USELESS( 		(short)  1),
		/** 待审批 */   	APPROVAL_PENDING((short)  2),
		/** 审批拒绝 */   	APPROVAL_REJECT((short)  3),
		/** 审批退回 */   	APPROVAL_RETURN((short)  4);
		private short value;
		private PeopleInfoState(short value) {
			this.value=value;
		}
		public short getValue() {
			return this.value;
		}
	}
	
	/**
	 * 成员性别定义; 
	 * <br>男=0;
	 */
	public static final byte SEX_MAN = (byte) 0;
	/**
	 * 成员性别定义;
	 * <br>女=1;
	 */
	public static final byte SEX_WOMAN = (byte) 1;
	
	/**
	 * 导入导出定义
	 */
	public static class POExportDefine {
		/** 导出的Excel名称	*/
		public static String EXPORT_FILE_NAME="fileName";
		/** 导出的Excel标题行:一行	*/
		public static String EXPORT_TITLE="title";
		/**
		 * Key name for the export page size setting, alongside the file name and title keys; like
		 * the other keys, its value is a camel-case word.
		 */
		public static String EXPORT_PAGE_SIZE="pageSize";

		/** 用户编码 */
		public static String PEOPLE_CODE="peopleCode";
		/** 用户姓名 */
		public static String PEOPLE_NAME="peopleName";
		/** 组织编号 */
		public static String ORG_NO="orgNo";
		/** 组织名称 */
		public static String ORG_NAME="orgName";
		/** 角组编号 */
		public static String ROLEGROUP_NO="roleGroupNo";
		/** 角组名称 */
		public static String ROLEGROUP_NAME="roleGroupName";
		/** 角色编号 */
		public static String ROLE_NO="roleNo";
		/** 角色名称 */		
		public static String ROLE_NAME="roleName";
		/** 创建人编码 */		
		public static String CREATED_CODE="createdCode";
		/** 创建时间 */
		public static String CREATED_TIME="createdTime";
	}

}
