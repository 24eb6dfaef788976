/*
 * Manages records that transfer one teller's authority to a receiving teller over a date-time
 * window, using a small integer status. reserve creates a record at status 0. checkStatus moves a
 * record from 0 to 1 while the window is open, and from 0 or 1 to 2 once it has ended. takeBack
 * moves 1 to 3, and cannel moves 0 to 4. Every lookup refreshes status through checkStatus,
 * writing changes back before returning, so reads can update rows. Each completed write action is
 * logged using the operator stored in the HTTP session, and an optional extension service can veto
 * or adjust a reservation.
 */
package com.zennoria.wf.am.transfer.service;

import com.zennoria.wf.am.transfer.common.exception.TransferPowerException;
import com.zennoria.wf.am.transfer.common.model.TransferPowerInfo;
import com.zennoria.wf.am.transfer.common.model.TransferPowerInfoLog;
import com.zennoria.wf.am.transfer.common.model.TransferPowerOperateResult;
import com.zennoria.wf.am.transfer.common.service.ITransferPowerInfoService;
import com.zennoria.wf.am.transfer.dao.TransferPowerInfoDao;
import com.zennoria.wf.am.transfer.dao.TransferPowerInfoLogDao;
import com.zennoria.wf.am.transfer.util.DateUtil;
import com.zennoria.wf.bizlog.model.BaseLogModel;
import com.zennoria.wf.common.WFException;
import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.am.IAMService;
import com.zennoria.wf.core.service.po.IPOService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TransferPowerInfoService implements ITransferPowerInfoService {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private TransferPowerInfoDao transferPowerInfoDao;
	private TransferPowerInfoLogDao transferPowerInfoLogDao;
	private IPOService poService;
	/**
	 * Optional hooks around reserve; when this is null, both hooks are skipped and reserve's
	 * default success result stands.
	 */
	private TransferPowerInfoExtendService transferPowerInfoExtendService;
    /**
     * Used only by takeBack, to expire the receiver's sessions after an early take-back.
     */
    private IAMService amService;
	
	/**
	 * Runs in a read-write transaction because checkStatus may update the fetched row. A missing
	 * record is returned as null without any status check.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public TransferPowerInfo getTransferPowerInfoByID(String id)
			throws TransferPowerException {
		logger.debug("执行TransferPowerInfoService的getTransferPowerInfoByID的方法开始……");
		// Null or empty IDs fail with an IllegalArgumentException thrown before the try, so they
		// are not wrapped in TransferPowerException.
		if(id == null || "".equals(id)){
			throw new IllegalArgumentException("转授权信息的ID不能为空。");
		}
		logger.info("转授权的ID为：{}", id);
		TransferPowerInfo transferPowerInfo = null;
		try {
			transferPowerInfo = this.transferPowerInfoDao.getTransferPowerInfoByID(id);
			// 更新状态信息
			if(transferPowerInfo != null){
				this.checkStatus(transferPowerInfo);
			}
		} catch (WFException e) {
			String errMsg = String.format("根据ID[%s]获取转授权信息出现错误。", id);
			this.logger.error(errMsg, e);
			throw new TransferPowerException(errMsg, e);
		}
		logger.debug("执行TransferPowerInfoService的getTransferPowerInfoByID的方法结束。");
		return transferPowerInfo;
	}
	
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public List<TransferPowerInfo> searchByCondition(String transferPeopleId,
			String startDate, String endDate) throws TransferPowerException {
		logger.debug("执行TransferPowerInfoService的searchByCondition的方法开始……");
		if(transferPeopleId == null || "".equals(transferPeopleId)){
			throw new IllegalArgumentException("转授权人的ID不能为空。");
		}
		List<TransferPowerInfo> transferPowerInfos = new ArrayList<TransferPowerInfo>();
		try {
			// The DAO result replaces the empty list created above. The date bounds are passed
			// through unchanged, with no parsing or validation here.
			transferPowerInfos = this.transferPowerInfoDao.searchByCondition(transferPeopleId, startDate, endDate);
			// Each record's status is refreshed, and persisted if it changed, before the list is
			// returned, so callers see statuses as of now rather than as stored.
			for(TransferPowerInfo transferPowerInfo : transferPowerInfos){
				// 更新状态信息
				this.checkStatus(transferPowerInfo);
			}
			logger.debug("执行TransferPowerInfoService的searchByCondition的方法结束。");
			return transferPowerInfos;
		} catch (WFException e) {
			String errMsg = String.format("根据条件（转授权人ID[%s]，预约开始时间[%s]，预约结束时间[%s]）获取转授权信息出现错误。", 
					transferPeopleId, startDate, endDate);
			this.logger.error(errMsg, e);
			throw new TransferPowerException(errMsg, e);
		}
		
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public List<TransferPowerInfo> getTransferPowerInfosByTransferPeopleId(
			String transferPeopleId) throws TransferPowerException {
		logger.debug("执行TransferPowerInfoServiced的getTransferPowerInfosByTransferPeopleId方法开始……");
		if(transferPeopleId == null || "".equals(transferPeopleId)){
			throw new IllegalArgumentException("转授权人ID不能为空。");
		}
		logger.info("转授权人ID为{}", transferPeopleId);
		List<TransferPowerInfo> transferPowerInfos = new ArrayList<TransferPowerInfo>();
		try {
			// As in searchByCondition, every returned record passes through checkStatus before the
			// list leaves this method.
			transferPowerInfos = this.transferPowerInfoDao.getTransferPowerInfosByTransferPeopleId(transferPeopleId);
			for(TransferPowerInfo transferPowerInfo : transferPowerInfos){
				// 更新状态信息
				this.checkStatus(transferPowerInfo);
			}
		} catch (WFException e) {
			String errMsg = String.format("根据转授权人ID[%s]获取转授权信息出现错误。", transferPeopleId);
			this.logger.error(errMsg, e);
			throw new TransferPowerException(errMsg, e);
		}
		logger.debug("执行TransferPowerInfoServiced的getTransferPowerInfosByTransferPeopleId方法结束。");
		return transferPowerInfos;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public List<TransferPowerInfo> getTransferPowerInfosByRevicePeopleId(String revicePeopleId)
			throws TransferPowerException {
		logger.debug("执行TransferPowerInfoServiced的getTransferPowerInfosByRevicePeopleId方法开始……");
		if(revicePeopleId == null || "".equals(revicePeopleId)){
			throw new IllegalArgumentException("转授权人ID不能为空。");
		}
		logger.info("接收柜员ID为{}",revicePeopleId);
		List<TransferPowerInfo> transferPowerInfos = new ArrayList<TransferPowerInfo>();
		try {
			// Records where the given teller is the receiver. initXPeopleTransferInfo relies on
			// these statuses already being refreshed.
			transferPowerInfos = this.transferPowerInfoDao.getTransferPowerInfosByRevicePeopleId(revicePeopleId);
			for(TransferPowerInfo transferPowerInfo : transferPowerInfos){
				// 更新状态信息
				this.checkStatus(transferPowerInfo);
			}
		} catch (WFException e) {
			String errMsg = String.format("根据接收柜员ID[%s]获取转授权信息出现错误。", revicePeopleId);
			this.logger.error(errMsg, e);
			throw new TransferPowerException(errMsg, e);
		}
		logger.debug("执行TransferPowerInfoServiced的getTransferPowerInfosByRevicePeopleId方法结束。");
		return transferPowerInfos;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public TransferPowerOperateResult reserve(TransferPowerInfo transferPowerInfo)
			throws TransferPowerException {
		logger.debug("执行TransferPowerInfoService的reserve开始……");
		if(transferPowerInfo == null){
			throw new IllegalArgumentException("转授权信息不能为空。");
		}
		logger.info("转授权的信息为：{}", transferPowerInfo);
		String msg = "预约成功。";
		TransferPowerOperateResult operateResult = new TransferPowerOperateResult(true, msg);
		try {
			
			//执行预约的扩展方法（可选的）
			if(this.transferPowerInfoExtendService != null){
				// The before hook receives the default success result and may replace it. A result
				// that is not ok is returned at once, before any field is initialised or anything
				// is persisted.
				operateResult = transferPowerInfoExtendService.handleBeforeReserve(transferPowerInfo, operateResult);
				if(!operateResult.isOk()){
					return operateResult;
				}
			}
			
			// 初始化转授权信息
			transferPowerInfo.setId(SIDCreator.getUUID());
			// The ID is always generated here, overwriting any caller value. The apply date and
			// time come from the current clock, and status 0 is the state that checkStatus later
			// promotes.
			transferPowerInfo.setApplyDate(DateUtil.get10LengthCurrentDate());
			transferPowerInfo.setApplyTime(DateUtil.get8LengthCurrentTime());
			transferPowerInfo.setStatus(0);
			// The record is always marked as a full transfer, whatever the caller set.
			transferPowerInfo.setIsAll(TransferPowerInfo.IS_ALL_TRUE);
			// 设置接收柜员的原有角色组Sids
			String[] roleGroupSids = this.poService.getRoleGroupSidsbyPeopleSid(transferPowerInfo.getRevicePeopleId());
			// Joins the receiver's current role-group SIDs with "$": ["a","b","c"] becomes
			// "a$b$c", a single SID stays as is, and an empty array gives "".
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i<roleGroupSids.length;i++){
				String roleGroupSid = roleGroupSids[i];
				if(i>0){
					sb.append("$").append(roleGroupSid);
				}else{
					sb.append(roleGroupSid);
				}
			}
			transferPowerInfo.setRevicePeopleOriginalRoleGroupSids(sb.toString());
			
			// 持久化
			this.transferPowerInfoDao.create(transferPowerInfo);
			
			//执行预约的扩展方法（可选的）
			if(this.transferPowerInfoExtendService != null){
				// The after hook runs once the record has been created. Its result is what reserve
				// returns, even when that result is not ok and the row already exists.
				operateResult = transferPowerInfoExtendService.handleAfterReserve(transferPowerInfo, operateResult);
			}
			
			// 记录业务日志
			HttpSession session = ServletActionContext.getRequest().getSession();
			// The operator is read from the current Struts request's session attribute
			// "XPEOPLEINFO". This needs a live request with that attribute set; otherwise an
			// exception is thrown and rolls back the insert.
			XPeopleInfo uvo = (XPeopleInfo) session.getAttribute("XPEOPLEINFO");
			// Each log entry holds the operator's organisation, the current date and time, the
			// transferor's number and name, the action label and a result message.
			BaseLogModel baseLogModel = new TransferPowerInfoLog(
										uvo.getOrgNo(),
										DateUtil.get10LengthCurrentDate(),
										DateUtil.get8LengthCurrentTime(),
										transferPowerInfo.getTransferPeopleNo(),
										"预约",
										"预约成功。",
										transferPowerInfo.getTransferPeopleName(),
										uvo.getOrgName());
			this.transferPowerInfoLogDao.save(baseLogModel);
		} catch (POException e) {
			// Every failure, including a PO lookup error, gets the same message and is rethrown as
			// TransferPowerException. rollbackFor = Exception.class then undoes the insert.
			msg = "预约出现错误。";
			this.logger.error(msg, e);
			throw new TransferPowerException(msg, e);
		} catch (WFException e) {
			msg = "预约出现错误。";
			this.logger.error(msg, e);
			throw new TransferPowerException(msg, e);
		} catch (Exception e) {
			msg = "预约出现错误。";
			this.logger.error(msg, e);
			throw new TransferPowerException(msg, e);
		} 
		logger.debug("执行TransferPowerInfoService的reserve结束。");
		return operateResult;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public TransferPowerOperateResult takeBack(TransferPowerInfo transferPowerInfo)
			throws TransferPowerException {
		logger.debug("执行TransferPowerInfoService的takeBack方法开始……");
		if(transferPowerInfo == null){
			throw new IllegalArgumentException("转授权信息不能为空。");
		}
		logger.info("转授权信息为：{}",transferPowerInfo);
		
		TransferPowerOperateResult operateResult = new TransferPowerOperateResult();
		String msg = "提前收回成功。";
		
		try {
			// 根据ID获取转授权信息的实体
			TransferPowerInfo tpi = this.getTransferPowerInfoByID(transferPowerInfo.getId());
			if(tpi == null){
				msg = "不存在此转授权信息。";
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			// 更新状态信息
			this.checkStatus(tpi);
			// Only an in-progress record (status 1) can be taken back. For example, a record whose
			// end time has passed was just moved to 2 and is rejected, with its status description
			// in the message.
			if(1 != tpi.getStatus().intValue()){
				msg = new StringBuilder("此转授权的状态为")
									.append(tpi.getStatusChineseDescription())
									.append("，不能执行提前收回。")
									.toString();
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			// 更新状态
			tpi.setStatus(3);
			// Status 3 is final: checkStatus only changes records at 0 or 1, so it never touches
			// this record again.
			tpi.setUpdateDate(DateUtil.get10LengthCurrentDate());
			tpi.setUpdateTime(DateUtil.get8LengthCurrentTime());
			tpi.setMemo("提前收回");
			// 持久化
			this.transferPowerInfoDao.update(tpi);
			
			// Success is set only after the update has returned without throwing.
			operateResult.setOperateResult(true, msg);
			
			// 记录业务日志
			HttpSession session = ServletActionContext.getRequest().getSession();
			XPeopleInfo uvo = (XPeopleInfo) session.getAttribute("XPEOPLEINFO");
			BaseLogModel baseLogModel = new TransferPowerInfoLog(
					uvo.getOrgNo(),
					DateUtil.get10LengthCurrentDate(),
					DateUtil.get8LengthCurrentTime(),
					tpi.getTransferPeopleNo(),
					"提前收回",
					msg,
					tpi.getTransferPeopleName(),
					uvo.getOrgName());
			// The log message is the success text, because this point is reached only on success.
			this.transferPowerInfoLogDao.save(baseLogModel);
			
			//如果转授权有接收柜员，根据接收柜员的code使其会话过期
			if (!(StringUtils.isNullOrBlank(tpi.getRevicePeopleNo()))) {
				// Receiver sessions are expired by people code, and only when that code is
				// non-blank. This runs last, so a WFException here still rolls back the status
				// change and the log entry.
				this.amService.makeSessionExpiredByPeopleCode(tpi.getRevicePeopleNo());
			}
			
		} catch (WFException e) {
			msg = "提前收回出现错误。";
			logger.error(msg, e);
			throw new TransferPowerException(msg, e);
		}
		logger.debug("执行TransferPowerInfoService的takeBack方法结束。");
		return operateResult;
	}
	
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public TransferPowerOperateResult cannel(TransferPowerInfo transferPowerInfo)
			throws TransferPowerException {
		logger.debug("执行TransferPowerInfoService的cannel方法开始……");
		if(transferPowerInfo == null){
			throw new IllegalArgumentException("转授权信息不能为空。");
		}
		logger.info("转授权信息为：{}",transferPowerInfo);
		
		TransferPowerOperateResult operateResult = new TransferPowerOperateResult();
		String msg = "撤销成功。";
		
		try {
			// 根据ID获取转授权信息的实体
			TransferPowerInfo tpi = this.getTransferPowerInfoByID(transferPowerInfo.getId());
			if(tpi == null){
				msg = "不存在此转授权信息。";
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			// 更新状态信息
			this.checkStatus(tpi);
			// Only a record whose window has not begun (status 0) can be cancelled. Once the start
			// time passes, the refresh moves it to 1, and the record must be taken back instead.
			if(tpi.getStatus().intValue() != 0){
				msg = new StringBuilder("此转授权的状态为")
									.append(tpi.getStatusChineseDescription())
									.append("，不能执行撤销。")
									.toString();
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			// 更新状态
			tpi.setStatus(4);
			// Status 4 is final, like 3: checkStatus leaves it unchanged.
			tpi.setUpdateDate(DateUtil.get10LengthCurrentDate());
			tpi.setUpdateTime(DateUtil.get8LengthCurrentTime());
			tpi.setMemo("撤销");
			// 持久化
			this.transferPowerInfoDao.update(tpi);
			
			operateResult.setOperateResult(true, msg);
			
			// 记录业务日志
			HttpSession session = ServletActionContext.getRequest().getSession();
			XPeopleInfo uvo = (XPeopleInfo) session.getAttribute("XPEOPLEINFO");
			BaseLogModel baseLogModel = new TransferPowerInfoLog(
					uvo.getOrgNo(),
					DateUtil.get10LengthCurrentDate(),
					DateUtil.get8LengthCurrentTime(),
					tpi.getTransferPeopleNo(),
					"撤销",
					msg,
					tpi.getTransferPeopleName(),
					uvo.getOrgName());
			// Cancelling does not expire any session, unlike takeBack.
			this.transferPowerInfoLogDao.save(baseLogModel);
			
		} catch (WFException e) {
			msg = "撤销出现错误。";
			logger.error(msg, e);
			throw new TransferPowerException(msg, e);
		}
		logger.debug("执行TransferPowerInfoService的cannel方法结束。");
		return operateResult;
	}
	
	/**
	 * 
	* <p>Discription:[判断并更新转授权的状态信息]</p>
	 * @param transferPowerInfo
	 * @throws TransferPowerException 
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void checkStatus(TransferPowerInfo transferPowerInfo) throws TransferPowerException{
		// The record is changed in place and also persisted, so callers holding the same object
		// see the new status without re-reading.
		logger.debug("执行TransferPowerInfoService的cannel方法开始……");
		
		if(transferPowerInfo == null){
			throw new IllegalArgumentException("转授权信息不能为空");
		}
		
		try {
			// 判断并更新状态信息
			String startDateTime = new StringBuilder(String.valueOf(transferPowerInfo.getStartDate())).append(transferPowerInfo.getStartTime()).toString();
			// Date and time are concatenated with no separator and parsed with the matching
			// pattern, so a date "yyyy-MM-dd" plus a time "HH:mm:ss" parse as one instant. If the
			// start or end date is null, String.valueOf yields "null", parsing fails, and the
			// error surfaces as TransferPowerException.
			String endDateTime = new StringBuilder(String.valueOf(transferPowerInfo.getEndDate())).append(transferPowerInfo.getEndTime()).toString();
			// A new formatter is made on each call, using the JVM default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
			Date startDate = sdf.parse(startDateTime);
			Date endDate = sdf.parse(endDateTime);
			long startTime = startDate.getTime();
			long endTime = endDate.getTime();
			// Window boundaries are compared against the server clock in milliseconds.
			long currentTime = System.currentTimeMillis();
			// For a window from 09:00 to 17:00 on one day: at 12:00 a status-0 record becomes 1,
			// since both ends are inclusive. At 08:00 it stays 0. At 18:00 the first branch is
			// skipped and the second sets it to 2, so a record can go from 0 straight to 2.
			if(transferPowerInfo.getStatus().intValue() == 0){
				if(currentTime >= startTime && currentTime <= endTime){
					transferPowerInfo.setStatus(1);
					transferPowerInfo.setUpdateDate(DateUtil.get10LengthCurrentDate());
					transferPowerInfo.setUpdateTime(DateUtil.get8LengthCurrentTime());
					transferPowerInfo.setMemo("进行中");
					// 持久化
					this.transferPowerInfoDao.update(transferPowerInfo);
				}
			}
			// Statuses 2, 3 and 4 pass through both checks unchanged. The two time conditions are
			// mutually exclusive, so at most one update is written per call.
			if(transferPowerInfo.getStatus().intValue() == 0 
					|| 1 == transferPowerInfo.getStatus().intValue()){
				if(currentTime > endTime){
					transferPowerInfo.setStatus(2);
					transferPowerInfo.setUpdateDate(DateUtil.get10LengthCurrentDate());
					transferPowerInfo.setUpdateTime(DateUtil.get8LengthCurrentTime());
					transferPowerInfo.setMemo("正常结束");
					// 持久化
					this.transferPowerInfoDao.update(transferPowerInfo);
				}
			}
		} catch (ParseException e) {
			String msg = "解析日期出现错误。";
			logger.error(msg, e);
			throw new TransferPowerException(msg, e);
		} catch (WFException e) {
			String msg = "更新转授权状态出现错误。";
			logger.error(msg, e);
			throw new TransferPowerException(msg, e);
		}
		
		logger.debug("执行TransferPowerInfoService的cannel方法结束。");
	}
	
	/**
	 * 
	 * @说明 用于：将转授权的信息存放到XPeopleInfo中
	 * @param xpi
	 * @return XPeopleInfo
	 */
	public XPeopleInfo initXPeopleTransferInfo(XPeopleInfo xpi) throws TransferPowerException{
		
		try {
			// xpi's SID is used as the receiver ID. Statuses are already refreshed by the lookup,
			// so status 1 here means the window is open right now.
			List<TransferPowerInfo> reviceInfos = this.getTransferPowerInfosByRevicePeopleId(xpi.getSid());
			if (reviceInfos != null) {
				for (TransferPowerInfo reviceInfo : reviceInfos) {
					// Only the first in-progress record is used, and the loop stops there. Its
					// transferor's identity and organization are copied onto xpi's transfer fields.
					if (1 == reviceInfo.getStatus().intValue()) {
						xpi.setTransferState(true);
						XPeopleInfo tp = this.poService.getPeopleInfoBySid(reviceInfo.getTransferPeopleId());
						if(tp == null){
							// A missing transferor becomes a POException, which the catch below
							// wraps into TransferPowerException.
							throw new POException("AM", 594, 594, 
									new Exception("获得人员信息失败" + " sid=" + reviceInfo.getTransferPeopleId() 
											+ " error=数据不存在"));
						}
						xpi.setTransferPeopleSid(tp.getSid());
						xpi.setTransferPeopleCode(tp.getPeopleCode());
						xpi.setTransferPeopleType(tp.getPeopleType());
						xpi.setTransferPeopleIdCard(tp.getPeopleIdCard());
						xpi.setTransferPeopleLevel(tp.getPeopleLevel());
						xpi.setTransferOrgSid(tp.getOrganizeSid());
						xpi.setTransferOrgNo(tp.getOrgNo());
						xpi.setTransferOrgName(tp.getOrgName());
						xpi.setTransferOrgType(tp.getOrgType());
						xpi.setTransferOrgPath(tp.getOrgPath());
						xpi.setTransferOrgArea(tp.getOrgArea());
						break;
					}
				}
			}
			// The flag is forced to false only when it is not already true, so a true value
			// already on xpi is kept even when no in-progress record is found.
			if(!xpi.getTransferState()){
				xpi.setTransferState(false);
			}
		}catch(TransferPowerException e){
			String msg = "更新转授权状态出现错误。";
			logger.error(msg, e);
			throw new TransferPowerException(msg, e);
		} catch(POException e){
			String msg = "更新转授权状态出现错误。";
			logger.error(msg, e);
			throw new TransferPowerException(msg, e);
		} 
		return xpi;
	}

	/**
	 * @param poService the poService to set
	 */
	public void setPoService(IPOService poService) {
		this.poService = poService;
	}

	/**
	 * @param transferPowerInfoDao the transferPowerInfoDao to set
	 */
	public void setTransferPowerInfoDao(TransferPowerInfoDao transferPowerInfoDao) {
		// Required by every lookup and write path; it is not checked for null anywhere in this
		// class.
		this.transferPowerInfoDao = transferPowerInfoDao;
	}

	/**
	 * @param transferPowerInfoExtendService the transferPowerInfoExtendService to set
	 */
	public void setTransferPowerInfoExtendService(
			TransferPowerInfoExtendService transferPowerInfoExtendService) {
		// May be left unset, in which case reserve runs without its before and after hooks.
		this.transferPowerInfoExtendService = transferPowerInfoExtendService;
	}

	/**
	 * @param transferPowerInfoLogDao the transferPowerInfoLogDao to set
	 */
	public void setTransferPowerInfoLogDao(
			TransferPowerInfoLogDao transferPowerInfoLogDao) {
		// Used by reserve, takeBack and cannel to save their log entries, after the record write
		// and inside the same transaction.
		this.transferPowerInfoLogDao = transferPowerInfoLogDao;
	}
	/**
     * 设置IAMService
     */
	public void setAmService(IAMService amService) {
		// Needed only when a taken-back record has a non-blank receiver code.
		this.amService = amService;
	}

}
