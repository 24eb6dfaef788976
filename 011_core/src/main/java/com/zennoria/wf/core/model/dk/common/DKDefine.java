package com.zennoria.wf.core.model.dk.common;

/**
 * Fields of an interface are implicitly public static final. The view constructors set viewType as
 * follows: BaseView 1, FormView 2, AppView 3, AppTaskView 4, AppTaskListView 5. UNDEFINE (0)
 * equals BaseView's field initializer, but its constructor overwrites it, so a constructed view
 * never reports 0.
 */
public interface DKDefine {

	/**
	 * 工作区
	 */
	public static final String WORK_FRAME_NAME = "workFrame";
	/************************* 定制页面类型 begin *******************************/
	/**
	 * 普通链接
	 */
	public static final String RESOURCE_TYPE_GENNERAL_LINK = "general_link";
	/**
	 * 导航
	 */
	public static final String RESOURCE_TYPE_NAVIGATION = "navigation";
	/**
	 * 业务菜单
	 */
	public static final String RESOURCE_TYPE_BUSINESS_MENU = "business_menu";
	/**
	 * 热点菜单
	 */
	public static final String RESOURCE_TYPE_HOT_MENU = "hot_menu";
	/**
	 * 小挂件
	 */
	public static final String RESOURCE_TYPE_WIDGET = "widget";

	/**
	 * 快捷方式
	 */
	public static final String RESOURCE_TYPE_SHORTCUT = "shortcut";
	
	/**
	 * 待办任务
	 */
	public static final String RESOURCE_TYPE_TASKVIEW = "taskview";
	/************************* 定制页面类型 end *******************************/

	/************************* 桌面类型 begin *******************************/
	/**
	 * 业务桌面
	 */
	public static final String DESKTOP_TYPE_BUSNESS_DESK = "BUSNESS_DESK";

	/**
	 * 热点桌面
	 */
	public static final String DESKTOP_TYPE_HOT_DESK = "HOT_DESK";
	/**
	 * 个人桌面
	 */
	public static final String DESKTOP_TYPE_PERSONAL_DESK = "PERSONAL_DESK";
	/************************* 桌面类型 end *******************************/


	/**
	 * 未定义
	 */
	public static final int UNDEFINE = 0;
	/**
	 * viewType 基本view,定制页面
	 */
	public static final int BASEVIEW = 1;

	/**
	 * viewType FORM view
	 */
	public static final int FORMVIEW = 2;

	/**
	 * viewType APP View
	 */
	public static final int APPVIEW = 3;
	
	/**
	 * viewType 工作流Task View
	 */
	public static final int APPTASKVIEW = 4;
	
	/**
	 * viewType 工作流Task 列表View
	 */
	public static final int APPTASKLISTVIEW = 5;

	

	

}
