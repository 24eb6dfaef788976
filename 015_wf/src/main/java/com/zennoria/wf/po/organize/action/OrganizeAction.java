/*
 * Struts action whose single method returns the fixed result name "orgIndexPage" for the framework
 * to map to a view.
 */
package com.zennoria.wf.po.organize.action;

import com.opensymphony.xwork2.ActionSupport;

public class OrganizeAction extends ActionSupport {

	private static final long serialVersionUID = -6290738971556668814L;

	/**
	 * 跳转至组织管理首页
	 * @return String
	 */
	public String showOrgnizeIndexPage(){
		return "orgIndexPage";
	}
}
