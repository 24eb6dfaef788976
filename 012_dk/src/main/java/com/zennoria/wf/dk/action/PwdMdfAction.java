/*
 * Struts action that does no work and always returns the SUCCESS result.
 */
package com.zennoria.wf.dk.action;

import com.opensymphony.xwork2.ActionSupport;

public class PwdMdfAction extends ActionSupport {
	private static final long serialVersionUID = -7704569697482142730L;

	public String execute() throws Exception {
		return SUCCESS;
	}
}
