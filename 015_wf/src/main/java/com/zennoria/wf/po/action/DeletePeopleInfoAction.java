/*
 * Struts2 Ajax action that logically deletes one person identified by sid and writes a UTF-8 text
 * message as the response body. deletePeople refuses when sid is the session user's own sid.
 * Otherwise it loads the person, marks them deleted, lets each registered observer veto by people
 * code, calls the service's logical delete and records an operation log entry. Services, observers
 * and authUserCode are supplied through the setters.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/**  
 * 删除人员
 *
 */
public class DeletePeopleInfoAction extends ActionSupport
{
	WFLogger logger = WFLogger.getLogger(DeletePeopleInfoAction.class);
	private static final long serialVersionUID = -6037856311801752985L;

	private IPeopleInfoAdm biz;
	private IOperateLogAdm operateLog;
	private  String sid;
	private String authUserCode;
	/**
	 * Optional veto hooks; null or empty means no observer check.
	 */
	private List<IOperateObserver> operateObservers;
	
	public String deletePeople() throws java.io.IOException,POException {
		StringBuffer logMemo = new StringBuffer();
		String msg = "";
		HttpSession session = ServletActionContext.getRequest().getSession();
		XPeopleInfo uvo = (XPeopleInfo) session.getAttribute("XPEOPLEINFO");
		// Compares the session user's sid with the requested one; equal sids produce "不能删除自己!"
		// without calling the service.
		if(!uvo.getSid().equals(sid)){
			PeopleInfo info = biz.findPeopleInfoBySid(sid,false);
			//修改人员状态为删除状态
			info.setPeopleState(PODefine.PeopleInfoState.DELETE.getValue());
			try{
				logMemo.append("用户姓名[").append(info.getPeopleName()).append("],")
				.append("用户代码[").append(info.getPeopleCode()).append("]。");

				if(this.operateObservers != null && operateObservers.size() > 0) {
					for(IOperateObserver operateObserver : this.operateObservers) {
						OperateResponse operateResponse = operateObserver.deletePeopleCheck(info.getPeopleCode());
						// Only an explicit failure status stops the delete, and a blank error
						// message is replaced by a generic retry message.
						if(OperateResponse.ResponseStatus.failure.equals(operateResponse.getResponseStatus())) {
							msg = operateResponse.getErrMsg();
							if(StringUtils.isNullOrBlank(msg)) {
								msg = "删除人员失败，请重试。";
							}
							// sendAjaxResponse writes and closes the body, so the method returns
							// at once instead of reaching the write at the end.
							this.sendAjaxResponse(msg);
							return null;
						}
					}
				}
				
				// The log entry below is written only if this call does not throw.
				biz.deleteLogic(info);
				//添加操作记录 Start
				OutputOptLog.operateLog(operateLog, POAMDefine.LogManageType.DELETE.getValue(),
						POAMDefine.LogManageObjectType.PEOPLE.getValue(),
						info.getSid(), info.getPeopleCode(), info.getPeopleName(), authUserCode,logMemo.toString());
				//添加操作记录 End
				msg = "删除成功!";
			}catch (POException e) {
				// A POException leaves msg as the generic failure text, and the log entry is
				// skipped.
				logger.error("删除人员失败", e);
				msg = "删除失败!";
			}
		}else{
			msg = "不能删除自己!";
		}
		
		// Every path that was not vetoed ends here, writing msg as the body and returning null so
		// Struts2 renders no result.
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			out = response.getOutputStream();
			byte[] msgBytes = msg.getBytes("UTF-8");
			out.write(msgBytes);   /*UTF-8*/
			out.flush();
		} finally {
			if(out != null) {
				out.close();
			}
		}
		return null;
	}
	
	/**
	 * Unlike the write at the end of deletePeople, I/O errors here are logged rather than thrown,
	 * so a veto reply does not pass an IOException to the caller.
	 */
	private void sendAjaxResponse(String message) {
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			out = response.getOutputStream();
			byte[] msgBytes = null;
			msgBytes = message.getBytes("UTF-8");
			out.write(msgBytes);   /*UTF-8*/
			out.flush();
		} catch (IOException e) {
			this.logger.error("通过Ajax响应操作错误。", e);
		}finally {
			if(null != out) {
				try {
					out.close();
				} catch (IOException e) {
					this.logger.error("关闭respose的写出流错误。");
				}
			}
		}
	}

	public IPeopleInfoAdm getBiz() {
		return biz;
	}
	public void setBiz(IPeopleInfoAdm biz) {
		this.biz = biz;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}

	public IOperateLogAdm getOperateLog() {
		return operateLog;
	}

	public void setOperateLog(IOperateLogAdm operateLog) {
		this.operateLog = operateLog;
	}

	public String getAuthUserCode() {
		return authUserCode;
	}

	public void setAuthUserCode(String authUserCode) {
		this.authUserCode = authUserCode;
	}

	public void setOperateObservers(List<IOperateObserver> operateObservers) {
		this.operateObservers = operateObservers;
	}

	
	
}
