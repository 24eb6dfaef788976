/*
 * Struts2 action that serves two Ajax requests for removing the organisation identified by sid.
 * Each writes a plain UTF-8 text message straight to the response and returns null, so no result
 * view is rendered. checkDeleteAuth is a pre-check that replies "access" or a refusal.
 * deleteOrganize repeats that own-organisation check, refuses while the organisation still has
 * people or child organisations, asks every registered observer to approve, deletes it logically,
 * refreshes the session's parentOrgList and writes an operation log entry. The services, config,
 * authUserCode and observers are supplied through the setters before either method runs.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.po.util.POAuthConfig;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

/**  
 *	删除机构：<br />
 *	配置参数不允许删除所属机构时，不能删除当前登录用户所属的机构；<br />
 *	如果要删除的机构下还有人员或子机构也不能删除。<br />
 *
 */
public class DeleteOrganizeAction extends ActionSupport
{
	WFLogger logger = WFLogger.getLogger(DeleteOrganizeAction.class);
	private IOrganizeInfoAdm biz;
	private IOperateLogAdm operateLog;
	/**
	 * Decides whether operators may delete the organisation they belong to; when that is disabled,
	 * both public methods compare sid with the session user's organisation sid.
	 */
	private POAuthConfig poAuthConfig;
	/**
	 * Passed to the operation log as the operator code after a successful delete.
	 */
	private String authUserCode;
	/**
	 * Optional veto hooks; when null or empty, deleteOrganize skips the observer step entirely.
	 */
	private List<IOperateObserver> operateObservers;
	
	private static final long serialVersionUID = 8930170635627203801L;
	String sid; // 要删除的机构sid
	
	/**
	 * 删除机构前判断是否有删除权限
	 */
	public String checkDeleteAuth() throws java.io.IOException {
		// The literal "access" means deletion may proceed; any other reply is the message to show
		// the user.
		String data = "access";
		
		if(!this.poAuthConfig.isEnableDeleteOwnOrg()) {
			 HttpServletRequest request = ServletActionContext.getRequest();
			 HttpSession session = request.getSession();
			 XPeopleInfo operator = (XPeopleInfo) session.getAttribute("XPEOPLEINFO");
			 // A null sid never matches, so the reply stays "access".
			 if(sid != null && sid.equals(operator.getOrganizeSid())) {
				 data = "您不能删除所属机构!";
			 }
		}
		
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");
			out = response.getOutputStream();
			out.write(data.getBytes("UTF-8"));   /*UTF-8*/
			out.flush();
		} finally {
			if(out != null) {
				out.close();
			}
		}
		// Null tells Struts2 to render no result, because the body has already been written.
		return null;
	}
	
	/** 
	 * 在机构下不能有人和在下级机构不能有机构，所有的判断都得不成立情况下才能执行删除机构的操作 
	 * 1、根据传的机构SID查询出机构信息
	 * 2、根据机构sid查询机构下的人员
	 * 3、根据机构sid查询机构下的机构
	 * 4、删除机构信息，设置为无效（删除操作）
	 *
	 */
	public String deleteOrganize() throws java.io.IOException,POException {
		// The own-organisation rule from checkDeleteAuth is enforced again here, so it holds even
		// when the pre-check was not called first; a missing session user lets the request through
		// to the later checks.
		if(!this.poAuthConfig.isEnableDeleteOwnOrg()) {
			XPeopleInfo operator = (XPeopleInfo) ServletActionContext.getRequest()
					.getSession().getAttribute("XPEOPLEINFO");
			if(sid != null && operator != null && sid.equals(operator.getOrganizeSid())) {
				sendAjaxResult("您不能删除所属机构!");
				return null;
			}
		}
		StringBuffer logMemo = new StringBuffer();
		String msg = "";
		
		//1、根据传的机构SID查询出机构信息
		OrganizeInfo info = biz.findOrganizeInfoBySid(sid,false);
		
		//2、根据机构sid查询机构下的人员
		List<PeopleInfo> peoples = biz
				.getPeoplesByOrganizeSid(info.getSid(),false);
		// Any attached person blocks the delete, e.g. 3 people give "该机构还包含3个人员，不能删除!", and
		// nothing is changed.
		if (null != peoples && peoples.size() > 0) {
			msg = "该机构还包含" + peoples.size() + "个人员，不能删除!";
		} else {

			//3、根据机构sid查询机构下的机构
			List<OrganizeInfo> chilenOrg = this.biz
					.findChildOrganizeInfoBySid(info.getSid(),false);
			// Deletion goes ahead only when this query returns no child organisations.
			if (chilenOrg.size() > 0) {
				msg = "该机构下还包含有效子机构，不能删除";
			} else {
				try {
					List<OrganizeInfo> list = new ArrayList<OrganizeInfo>();
					logMemo.append("机构名称[").append(info.getOrgName()).append("],")
							.append("机构代码[").append(info.getOrgNo()).append("]。");
					// 收集本机构及其下级机构并标记为删除状态
					batchUpdateOrgInfo(info, list);
					// 任一观察者校验失败则不删除
					if(this.operateObservers != null && this.operateObservers.size() > 0) {
						// Every collected organisation is checked against every observer. The
						// first failure response sends its error message and returns before
						// deleteOrganizeInfoByLogic, so nothing is deleted. A null response counts
						// as approval.
						for(OrganizeInfo organizeInfo : list) {
							for(IOperateObserver operateObserver : this.operateObservers) {
								OperateResponse operateResponse = operateObserver.deleteOrganizationCheck(organizeInfo.getOrgNo());
								if(operateResponse != null && operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.failure)) {
									msg = operateResponse.getErrMsg();
									sendAjaxResult(msg);
									return null;
								}
							}
						}
					}
					//4、删除机构信息，设置为无效（删除操作）
					biz.deleteOrganizeInfoByLogic(info);
					// Reloads the normal-state organisations into the session as parentOrgList, so
					// the session copy reflects the deletion.
					List<OrganizeInfo> orgList = biz
							.findByHQL("from OrganizeInfo where orgstate = "
									+ PODefine.PeopleInfoState.NORMAL.getValue());
					ServletActionContext.getRequest().getSession()
							.setAttribute("parentOrgList", orgList);
					// Logged only after the delete call returns normally; the memo holds the name
					// and code captured before deletion.
					OutputOptLog.operateLog(operateLog,
							POAMDefine.LogManageType.DELETE.getValue(),
							POAMDefine.LogManageObjectType.ORG.getValue(), info
									.getSid(), info.getOrgNo(), info
									.getOrgName(),authUserCode,logMemo.toString());
					msg = "删除成功!";
				}catch (POException e) {
					logger.error("POException : ", e);
					msg = "删除失败!";
				}
			}
		}
		sendAjaxResult(msg);
		return null;
	}
	
	/**
	 * Writes msg as the whole UTF-8 body and closes the stream, so it can be used only once per
	 * request; every caller returns null right after it.
	 */
	private void sendAjaxResult(String msg) throws IOException {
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
	}
	
	/**
	 * Works depth-first: marks info with the DELETE state, appends it, then recurses into each
	 * child, so a parent is always listed before its descendants. Only the in-memory objects
	 * change here. Because step 3 found no children for the top organisation, the list normally
	 * holds just that one.
	 */
	private void batchUpdateOrgInfo(OrganizeInfo info, List<OrganizeInfo> result)
			throws POException {
		info.setOrgState(PODefine.OrganizeInfoState.DELETE.getValue());
		result.add(info);
		List<OrganizeInfo> children = biz.findChildOrganizeInfoBySid(info
				.getSid(),false);
		if (null != children && children.size() > 0) {
			for (OrganizeInfo org : children) {
				batchUpdateOrgInfo(org, result);
			}
		}
	}

	public IOrganizeInfoAdm getBiz() {
		return biz;
	}

	public void setBiz(IOrganizeInfoAdm biz) {
		this.biz = biz;
	}

	public IOperateLogAdm getOperateLog() {
		return operateLog;
	}

	public void setOperateLog(IOperateLogAdm operateLog) {
		this.operateLog = operateLog;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public POAuthConfig getPoAuthConfig() {
		return poAuthConfig;
	}

	public void setPoAuthConfig(POAuthConfig poAuthConfig) {
		this.poAuthConfig = poAuthConfig;
	}

	public String getAuthUserCode() {
		return authUserCode;
	}

	public void setAuthUserCode(String authUserCode) {
		this.authUserCode = authUserCode;
	}

	public List<IOperateObserver> getOperateObservers() {
		return operateObservers;
	}

	public void setOperateObservers(List<IOperateObserver> operateObservers) {
		this.operateObservers = operateObservers;
	}
	
}
