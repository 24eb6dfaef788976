/*
 * Writes a reply string to the current Struts action's HTTP response as UTF-8 text/html, then
 * closes the stream; I/O failures are logged and never reach the caller.
 */
package com.zennoria.wf.common;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AjaxUtil {

	private static Logger logger = LoggerFactory.getLogger(AjaxUtil.class);
	
	public static void ajaxWriter(String ajaxData) {
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			// A null ajaxData throws NullPointerException here, which the IOException handler does
			// not catch.
			byte[] msgBytes = ajaxData.getBytes("UTF-8");
			out.write(msgBytes);
			out.flush();
		} catch (IOException e) {
			logger.error("数据传输失败:", e );
		}finally{
			if( out != null ) {
				try {
					out.close();
				} catch (IOException e) {
					logger.warn("关闭输出流异常,", e );
				}
			}
		}
	}
}
