/*
 * Asks the login-check service for the current login state and returns it to the browser as a JSON
 * object. When the service returns nothing or no rule, it substitutes an exception rule with a
 * re-login message.
 */
package com.zennoria.wf.dk.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.dk.common.DKLoginCheckInfo;
import com.zennoria.wf.core.service.dk.ILoginCheck;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

public class LoginCheckAction extends ActionSupport {

	private static final long serialVersionUID = 5898439901420517845L;
	
	WFLogger logger = WFLogger.getLogger(LoginCheckAction.class);

	private ILoginCheck loginCheck;
	
	/**
	 * Returns null so no view is rendered, because ajaxWriter writes the JSON body.
	 */
	public String loginCheck() throws IOException{
		
		DKLoginCheckInfo dkLoginCheckInfo = this.loginCheck.loginCheck();
		logger.info("LoginCheckAction->loginCheck：" + dkLoginCheckInfo);
		if(dkLoginCheckInfo == null || dkLoginCheckInfo.getLoginRule() == null){
			dkLoginCheckInfo = new DKLoginCheckInfo(DKLoginCheckInfo.LoginRule.exception, "登录检查异常，建议重新登录!"); 
		}
		 this.ajaxWriter(JSONObject.fromObject(dkLoginCheckInfo).toString());
		 return null;
	} 
	
	
	public void setLoginCheck(ILoginCheck loginCheck) {
		this.loginCheck = loginCheck;
	}

	/**
	 * Encodes the text as UTF-8 bytes to match the declared charset. The stream is closed in
	 * finally even when the write fails.
	 */
	private void ajaxWriter(String ajaxData) throws IOException {
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			byte[] msgBytes = ajaxData.getBytes("UTF-8");
			out.write(msgBytes);
			out.flush();
		} finally {
			if (out != null)
				out.close();
		}
	}
}
