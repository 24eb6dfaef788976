/*
 * Asks the injected ILogoutCheck service whether the user may log out and writes the resulting
 * DKLogoutCheckInfo to the HTTP response as a JSON string. logoutCheck fills in a fallback result
 * when the service returns nothing usable. ajaxWriter then encodes the JSON as UTF-8 and writes it
 * straight to the response stream. Because the response is written directly, the action returns
 * null and Struts renders no result view.
 */
package com.zennoria.wf.dk.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.dk.common.DKLogoutCheckInfo;
import com.zennoria.wf.core.service.dk.ILogoutCheck;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

/**
 * 
 * 登出前验证逻辑
 * 
 */
public class LogoutCheckAction extends ActionSupport {

	private static final long serialVersionUID = 5898439901420517845L;
	WFLogger logger = WFLogger.getLogger(LogoutCheckAction.class);
	private ILogoutCheck logoutCheck;

	public String logoutCheck() throws IOException {
		DKLogoutCheckInfo logoutCheckInfo = this.logoutCheck.logoutCheck();
		logger.info("LogoutCheckAction->logoutCheck：" + logoutCheckInfo);

		// A null result or a missing rule falls back to the warn rule, so the client still gets a
		// prompt asking whether to continue logging out.
		if (logoutCheckInfo == null || logoutCheckInfo.getLogoutRule() == null) {
			logoutCheckInfo = new DKLogoutCheckInfo(DKLogoutCheckInfo.LogoutRule.warn, "登出条件检查异常,是否继续退出?");
		}
		ajaxWriter(JSONObject.fromObject(logoutCheckInfo).toString());

		return null;
	}

	public void setLogoutCheck(ILogoutCheck logoutCheck) {
		this.logoutCheck = logoutCheck;
	}

	/**
	 * 将数据以UTF-8编码写入响应
	 * 
	 * @param ajaxData
	 */
	private void ajaxWriter(String ajaxData) throws IOException {
		OutputStream out = null;
		try {
			// 取得输出流
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			byte[] msgBytes = ajaxData.getBytes("UTF-8");
			out.write(msgBytes);
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
