/*
 * Redirects a logged-in user to a URL chosen by a request parameter and appends an encrypted token
 * that identifies the user. pageRediret looks up param in redirectUrlMap, which setRedirectUrlMap
 * fills from configuration. It builds the token from the session user's people code and the
 * current time, then calls sendRedirect. A blank or unmapped parameter returns the "error" result,
 * and so does a failed redirect.
 */
package com.zennoria.wf.dk.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.dk.util.TokenSecurity;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class PageRediretAction extends ActionSupport {
	private static final long serialVersionUID = 5858052772220878843L;
	private WFLogger logger = WFLogger.getLogger(this.getClass());

	// Key为页面重定向参数，Value为需重定向的URL地址
	private java.util.Map<String, String> redirectUrlMap = new java.util.HashMap<String, String>();
	// 页面重定向参数
	private String param;

	public String pageRediret() {
		logger.debug("pageRediret() started..");
		logger.debug("重定向参数为：" + param);
		if (!StringUtils.isNullOrBlank(param) && this.redirectUrlMap.containsKey(param)) {
			// 取出用户信息
			HttpServletRequest request = ServletActionContext.getRequest();
			// This step requires an XPeopleInfo stored under the XPEOPLEINFO session attribute;
			// its people code becomes the key field of the token.
			XPeopleInfo userObj = (XPeopleInfo) request.getSession().getAttribute("XPEOPLEINFO");
			String key = userObj.getPeopleCode();
			long time = System.currentTimeMillis();
			// sc is computed from key and time joined with no separator; for example, key A01 and
			// time 1000 give the input A011000. Both inputs also appear in clear as the key and t
			// fields of the string passed to desEncrypt.
			String sc = TokenSecurity.md5Encrypt(key + time);
			StringBuffer sb = new StringBuffer();
			sb.append("key=").append(key).append("&");
			sb.append("sc=").append(sc).append("&");
			sb.append("t=").append(time);
			logger.debug("加密前数据为：" + sb);
			// 对数据进行DES加密
			String token = TokenSecurity.desEncrypt(sb.toString());
			String redirectUrl = this.redirectUrlMap.get(param);
			// The token starts the query string with '?', so it is added directly after the
			// configured URL.
			redirectUrl += "?token=" + token;
			logger.debug("重定向Url为：" + this.redirectUrlMap.get(param));
			HttpServletResponse response = ServletActionContext.getResponse();
			try {
				response.sendRedirect(redirectUrl);
			} catch (IOException e) {
				return "error";
			}
			logger.debug("pageRediret() completed..");
			// Null tells Struts that sendRedirect has already produced the response.
			return null;
		} else {
			return "error";
		}

	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setRedirectUrlMap(java.util.Map<String, String> redirectUrlMap) {
		this.redirectUrlMap = redirectUrlMap;
	}

}
