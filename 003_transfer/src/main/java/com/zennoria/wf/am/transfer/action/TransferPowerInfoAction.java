/*
 * Struts2 action behind the transfer-of-power pages and their Ajax calls. The page methods read
 * the logged-in person from the session attribute XPEOPLEINFO, fill fields that the view reads
 * through getters, and return a result name. Any failure is logged and recorded in the shared
 * result field. The Ajax methods act on transferPowerInfo as bound from the request. They always
 * answer with JSON through ajaxResponseMessage in a finally block and return null, so Struts
 * renders no view. The services are injected through setters and must be set before any action
 * method runs.
 */
package com.zennoria.wf.am.transfer.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.am.transfer.common.exception.TransferPowerException;
import com.zennoria.wf.am.transfer.common.model.TransferPowerInfo;
import com.zennoria.wf.am.transfer.common.model.TransferPowerOperateResult;
import com.zennoria.wf.am.transfer.common.service.ITransferPowerInfoExtendService;
import com.zennoria.wf.am.transfer.common.service.ITransferPowerInfoService;
import com.zennoria.wf.am.transfer.util.ActionUtil;
import com.zennoria.wf.base.action.common.WebResponseJson;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IPOService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 转授权Action
 */
public class TransferPowerInfoAction extends ActionSupport {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -5413250976918360600L;
	
	//日志
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	//起始日期
	private String startDate;
	//结束日期
	private String endDate;
	
	//转授权信息
	private TransferPowerInfo transferPowerInfo;
	
	//申请单号
	private String applicationFormNo;
	
	/**
	 * Filled only by showListPage. It keeps its bound value, possibly null, when the search fails.
	 */
	private List<TransferPowerInfo> transferPowerInfos;
	
	//同组人员列表
	private List<XPeopleInfo> sameOrgPeopleInfos;
	
	//代理人员列表
	private List<XPeopleInfo> rtpPeopleInfos;
	
	//转授权操作结果
	private TransferPowerOperateResult result = new TransferPowerOperateResult();
	
	/**
	 * Used by the list page and by all three Ajax operations.
	 */
	private ITransferPowerInfoService transferPowerInfoService;
	
	private ITransferPowerInfoExtendService transferPowerInfoExtendService;
	
	private IPOService poService;
	   
	private Boolean enableSupervisePeople;
	
	/**
	 * Needs a person in the session under XPEOPLEINFO; without one, the cast yields null and the
	 * NullPointerException is not caught. startDate and endDate are passed to the service
	 * unchanged and may be empty. The method returns showListPage even on failure, so the view
	 * must check result to tell an empty list from an error.
	 */
	public String showListPage(){
		try {
			XPeopleInfo currentLoginPeople = (XPeopleInfo)ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
			this.transferPowerInfos = transferPowerInfoService.searchByCondition(currentLoginPeople.getSid(), startDate, endDate);
		} catch (TransferPowerException e) {
			String errMsg = "获取转授权列表出现错误。";
			logger.error(errMsg, e);
			this.result.setOperateResult(false, errMsg);
		}
		return "showListPage";
	}
	
	public String showReservePage(){
		logger.debug("显示预约界面开始……");
		try {
			// The form number is fetched first. If it throws, both people lists stay unset, and
			// only result tells the view so.
			this.applicationFormNo = transferPowerInfoExtendService.getApplicationFormNo();
			XPeopleInfo currentLoginPeople = (XPeopleInfo)ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
			
			//获取当前登录人员相同组织下的人员信息
			this.sameOrgPeopleInfos = poService.getPeopleInfoByOrgSidAndPeopleSid(currentLoginPeople.getOrganizeSid(),
					currentLoginPeople.getSid());
			
			//获取当前人员相同组织下的可转授权人员
			this.rtpPeopleInfos = poService.getTransferPeopleByOrgSidAndPeopleSid(currentLoginPeople.getOrganizeSid(), currentLoginPeople.getSid());
		} catch (TransferPowerException e) {
			String errMsg = "显示预约界面出现错误。";
			logger.error(errMsg, e);
			this.result.setOperateResult(false, errMsg);
			// Both catch branches return the same name as the success path. The page always
			// renders, and the error is only visible through result.
			return "showReservePage";
		} catch (POException e) {
			String errMsg = "显示预约界面出现错误。";
			logger.error(errMsg, e);
			this.result.setOperateResult(false, errMsg);
			return "showReservePage";
		}
		logger.debug("显示预约界面结束。");
		return "showReservePage";
	}
	
	/**
	 * Fills the transferor fields from the session person, overwriting any values bound from the
	 * request, then writes the service's outcome as JSON.
	 */
	public String reserve(){
		TransferPowerOperateResult operateResult = new TransferPowerOperateResult();
		try {
			XPeopleInfo currentLoginPeople = (XPeopleInfo)ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
			transferPowerInfo.setTransferPeopleId(currentLoginPeople.getSid());
			transferPowerInfo.setTransferPeopleNo(currentLoginPeople.getPeopleCode());
			transferPowerInfo.setTransferPeopleName(currentLoginPeople.getPeopleName());
			transferPowerInfo.setTransferPeopleOrgSid(currentLoginPeople.getOrganizeSid());
			// operateResult is replaced only if the service returns. If it throws, the initial
			// instance from above carries the failure flag instead.
			operateResult = transferPowerInfoService.reserve(transferPowerInfo);
		} catch (Exception e) {
			String errMsg = "预约出现错误。";
			logger.error(errMsg, e);
			operateResult.setOperateResult(false, errMsg);
			// Returning null from the catch still lets the finally block send the failure JSON
			// before the method exits.
			return null;
		}finally {
			// Runs on success and on failure, so the client always gets exactly one JSON reply.
			ajaxResponseMessage(operateResult);   
		}
		return null;
	}
	
	public String cancel(){
		TransferPowerOperateResult operateResult = new TransferPowerOperateResult();
		try {
			// The service method name is used as it stands. Any exception, not only checked ones,
			// becomes a JSON failure.
			operateResult = this.transferPowerInfoService.cannel(this.transferPowerInfo);
		} catch (Exception e) {
			logger.error("撤销出现错误。", e);
			operateResult.setOperateResult(false, "撤销出现错误。");
			return null;
		}finally {
			ajaxResponseMessage(operateResult);   
		}
		return null;
	}
	
	public String takeBack(){
		TransferPowerOperateResult operateResult = new TransferPowerOperateResult();
		try {
			operateResult = this.transferPowerInfoService.takeBack(this.transferPowerInfo);
		} catch (Exception e) {
			logger.error("提前收回出现错误。", e);
			// The client is told to retry, while the log keeps the shorter text.
			operateResult.setOperateResult(false, "提前收回出现错误，请重试。");
			return null;
		}finally {
			ajaxResponseMessage(operateResult);   
		}
		return null;
	}
	
	/**
	 * ajax响应
	 * @param message
	 * 		JSON对象
	 */
	protected void ajaxResponseMessage(Object message) {
        // WebResponseJson objects are written as they are; anything else becomes the data of a
        // normal-state wrapper. An IOException is only logged, so the caller never learns that the
        // reply failed.
        try {
            HttpServletResponse response = ServletActionContext.getResponse();
            // Must come before getWriter, because the servlet API applies the charset only to
            // writers obtained after it is set.
            response.setContentType("text/html;charset=UTF-8");
            if (message instanceof WebResponseJson) {
                response.getWriter().write(ActionUtil.getJsonString(message));
            } else {
                WebResponseJson json = WebResponseJson.getNormalInstance();
                json.setData(message);
                response.getWriter().write(ActionUtil.getJsonString(json));
            }
        } catch (IOException e) {
            logger.error("Ajax响应出现错误。", e);
        }
    }

	public TransferPowerInfo getTransferPowerInfo() {
		return transferPowerInfo;
	}

	public void setTransferPowerInfo(TransferPowerInfo transferPowerInfo) {
		this.transferPowerInfo = transferPowerInfo;
	}

	public String getApplicationFormNo() {
		return applicationFormNo;
	}

	public void setApplicationFormNo(String applicationFormNo) {
		this.applicationFormNo = applicationFormNo;
	}

	public TransferPowerOperateResult getResult() {
		return result;
	}

	public void setResult(TransferPowerOperateResult result) {
		this.result = result;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public List<XPeopleInfo> getSameOrgPeopleInfos() {
		return sameOrgPeopleInfos;
	}

	public void setSameOrgPeopleInfos(List<XPeopleInfo> sameOrgPeopleInfos) {
		this.sameOrgPeopleInfos = sameOrgPeopleInfos;
	}

	public List<XPeopleInfo> getRtpPeopleInfos() {
		return rtpPeopleInfos;
	}

	public void setRtpPeopleInfos(List<XPeopleInfo> rtpPeopleInfos) {
		this.rtpPeopleInfos = rtpPeopleInfos;
	}

	public void setTransferPowerInfoService(
			ITransferPowerInfoService transferPowerInfoService) {
		this.transferPowerInfoService = transferPowerInfoService;
	}

	public void setTransferPowerInfoExtendService(
			ITransferPowerInfoExtendService transferPowerInfoExtendService) {
		this.transferPowerInfoExtendService = transferPowerInfoExtendService;
	}

	public List<TransferPowerInfo> getTransferPowerInfos() {
		return transferPowerInfos;
	}

	public void setTransferPowerInfos(List<TransferPowerInfo> transferPowerInfos) {
		this.transferPowerInfos = transferPowerInfos;
	}

	public void setPoService(IPOService poService) {
		this.poService = poService;
	}

	public Boolean getEnableSupervisePeople() {
		return enableSupervisePeople;
	}

	public void setEnableSupervisePeople(Boolean enableSupervisePeople) {
		this.enableSupervisePeople = enableSupervisePeople;
	}

}
