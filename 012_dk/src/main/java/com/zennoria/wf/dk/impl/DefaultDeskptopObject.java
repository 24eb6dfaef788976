/*
 * Plain holder for one rendered desktop: its identifiers (showName, desktopId, theme) and its page
 * fragments, each stored as an untyped Object. DefaultDesktopInfoParser fills desktopId and theme,
 * sets navigation to an HTML string and sets taskView to a StringBuffer of list items.
 * generalLink, hotMenu, businessMenu, widget and shortCut are only set and read through their
 * accessors, so whoever fills them decides their content type.
 */
package com.zennoria.wf.dk.impl;

import com.zennoria.wf.core.service.dk.IDesktopObject;

/**
 * IDesktopObject的最终实现，定义界面组件的xml解析器切记，返回一个此对象一个List集合
 * 
 * 
 */
public class DefaultDeskptopObject implements IDesktopObject {

	/**
	 * 显示名称（界面名称）：界面（admin），界面（债权经理）
	 */
	private String showName;

	/**
	 * 界面主题id 【界面，所属用户，部门】
	 */
	private String desktopId;
	/**
	 * 界面主题（皮肤）
	 */
	private String theme;

	/**
	 * 常用的测试链接（内容是html）
	 */
	private Object generalLink;
	/**
	 * 导航（内容是html）
	 */
	private Object navigation;

	/**
	 * 窗口菜单、热键
	 */
	private Object hotMenu;

	/**
	 * 该业务的菜单（内容是html）
	 */
	private Object businessMenu;

	/**
	 * 小窗口（内容是html）
	 */
	private Object widget;

	/**
	 * 快捷方式（内容是html）
	 */
	private Object shortCut;

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	/**
	 * 界面元素内容
	 */

	public Object getGeneralLink() {
		return generalLink;
	}

	public void setGeneralLink(Object generalLink) {
		this.generalLink = generalLink;
	}

	public Object getNavigation() {
		return navigation;
	}

	public void setNavigation(Object navigation) {
		this.navigation = navigation;
	}

	public Object getHotMenu() {
		return hotMenu;
	}

	public void setHotMenu(Object hotMenu) {
		this.hotMenu = hotMenu;
	}

	public Object getBusinessMenu() {
		return businessMenu;
	}

	public void setBusinessMenu(Object businessMenu) {
		this.businessMenu = businessMenu;
	}

	public Object getWidget() {
		return widget;
	}

	public void setWidget(Object widget) {
		this.widget = widget;
	}

	public Object getShortCut() {
		return shortCut;
	}

	public void setShortCut(Object shortCut) {
		this.shortCut = shortCut;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getDesktopId() {
		return desktopId;
	}

	public void setDesktopId(String desktopId) {
		this.desktopId = desktopId;
	}

	/**
	 * The parser stores the StringBuffer itself here rather than its string, so a reader of
	 * getTaskView gets the buffer object.
	 */
	private Object taskView;

	public Object getTaskView() {
		return taskView;
	}

	public void setTaskView(Object taskView) {
		this.taskView = taskView;
	}

}
