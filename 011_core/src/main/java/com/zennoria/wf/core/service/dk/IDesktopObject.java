package com.zennoria.wf.core.service.dk;

/**
 * One desktop as shown to a user. Only name, id and theme are typed; every section is Object, so a
 * reader must know the concrete type the writer stored.
 */
public interface IDesktopObject {
	
	/**
	 *  @Fields showName：显示的桌面名称
	 */
	public abstract String getShowName();

	public abstract void setShowName(String showName);
	
	/**
	 * @Fields desktopId: 桌面ID
	 */
	public abstract String getDesktopId();

	public abstract void setDesktopId(String desktopId);

	/**
	 * @Fields theme ：主题皮肤
	 */
	public abstract String getTheme();

	public abstract void setTheme(String theme);
	
	/** 
	* @Fields generalLink 个人链接：私人邮箱，日程
	*/ 
	public abstract Object getGeneralLink();

	public abstract void setGeneralLink(Object generalLink);
	/**
	 *   @Fields navigation 新增导航菜单(第一列显示的内容)
	 */
	public abstract Object getNavigation();

	public abstract void setNavigation(Object navigation);

	/**
	 *  @Fields hotMenu ：热点入口（收藏夹栏目）
	 */
	public abstract Object getHotMenu();

	public abstract void setHotMenu(Object hotMenu);

	/**
	 * @Fields businessMenu ：提供给业务系统使用(第二列上方)
	 */
	public abstract Object getBusinessMenu();

	public abstract void setBusinessMenu(Object businessMenu);

	/** 
	* @Fields taskView： 任务视图(第三列)
	*/
	public abstract Object getTaskView();

	public abstract void setTaskView(Object taskView);
	
	/**
	 * @Fields shortCut ： 快捷入口
	 */
	public abstract Object getShortCut();

	public abstract void setShortCut(Object shortCut);
	
	/** 
	* @Fields widget 微件
	*/ 
	public abstract Object getWidget();

	public abstract void setWidget(Object widget);
	
}
