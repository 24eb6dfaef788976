/*
 * Takes an uploaded Excel file, hands it to poService to import either organizations or people,
 * and writes a small JSON status object straight to the HTTP response. The two import methods
 * share one shape. A missing file becomes an error message. Any service result other than the
 * exact string "success" is wrapped as state "exception". Otherwise the state is "normal". The
 * uploaded file must be set through setImportExcelFile before an import method runs.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.IPOService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.util.JSONUtils;

import org.apache.struts2.ServletActionContext;

/**
 * Description: 以excel文件形式导入机构和人员信息
 */
public class OrgAndPeopleFileImportAction extends ActionSupport{
	private static final long serialVersionUID = 1L;
	private IPOService poService;
	
	/**
	 * 上传的Excel文件
	 */
	private File importExcelFile = null;
	private String result = new String();
	
	/**
	 * 初始化导入机构界面
	 */
	public String initImportOrgPage(){
		
		return "initPage";
	}
	
	/**
	 * 导入机构
	 */
	public String importOrg() throws POException, IOException{
		
		String msg = "";
		// A null file means no upload reached the action; the message set here is later reported
		// as an exception because it is not "success".
		if(this.importExcelFile == null) {
			msg = "文件错误。";
		}
		else{
			msg = poService.importOrg(importExcelFile);
		}
		//如果msg不等于success，即导入出错，则返回异常状态消息，
		if(!"success".equals(msg)) {
			// JSONUtils.quote escapes the text and wraps it in quotes. String.valueOf turns a null
			// service result into the text "null" instead of failing.
			msg = "{\"state\":\"exception\",\"message\":"+JSONUtils.quote(String.valueOf(msg))+"}";
		}
		else{
			// Only reached when msg is exactly "success", so plain concatenation needs no
			// escaping: the body is {"state":"normal","message":"success"}.
			msg = "{\"state\":\"normal\",\"message\":\""+msg+"\"}";
		}
		
		OutputStream out = null;
		try{
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			// The content type declares UTF-8, matching the encoding used for the bytes written
			// below.
			response.setContentType("text/html; charset=UTF-8");
			out = response.getOutputStream();
			byte[ ] jsonBytes = msg.getBytes("UTF-8");
			out.write(jsonBytes);
			out.flush();
		}finally{
			if(out != null) {
				out.close();
			}
		}
		// Null tells Struts to render no result view, since the body has already been written and
		// the stream closed.
		return null;
	}
	
	/**
	 * 初始化导入人员界面
	 */
	public String initImportPeoplePage(){
		return "initPage";
	}
	
	/**
	 * 导入人员
	 */
	public String importPeople() throws POException, IOException{
		
		String msg = "";
		if(this.importExcelFile == null) {
			msg = "文件错误。";
		}
		else{
			// Same flow as importOrg; only the service call differs.
			msg = poService.importPeople(importExcelFile);
		}
		
		//如果msg不等于success，即导入出错，则返回异常状态消息，
		if(!"success".equals(msg)) {
			msg = "{\"state\":\"exception\",\"message\":"+JSONUtils.quote(String.valueOf(msg))+"}";
		}
		else {
			msg = "{\"state\":\"normal\",\"message\":\""+msg+"\"}";
		}
		
		OutputStream out = null;
		try{
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			out = response.getOutputStream();
			byte[ ] jsonBytes = msg.getBytes("UTF-8");
			out.write(jsonBytes);
			out.flush();
		}finally{
			if(out != null) {
				out.close();
			}
		}
		
		return null;
	}
	
	/**
	 * 注入poService
	 * @param poService
	 */
	public void setPoService(IPOService poService) {
		this.poService = poService;
	}
	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
	public void setImportExcelFile(File importExcelFile) {
		this.importExcelFile = importExcelFile;
	}
}
