/*
 * Checks a transfer-of-authority reservation before it is saved, and issues application form
 * numbers. handleBeforeReserve runs a fixed chain of checks in order: the time window, the
 * receiving teller's password, the supervising teller's password when that step is enabled, the
 * rules on identity and organization among the three people, and conflicts with records already
 * held by TransferPowerInfoDao. It stops at the first failure, marks the passed-in result false
 * with a message and returns it. Along the way it copies the receiver's and supervisor's id, name
 * and organization onto the TransferPowerInfo. The poService, transferPowerInfoDao and
 * enableSupervisePeople setters must be called before use.
 */
package com.zennoria.wf.am.transfer.service;

import com.zennoria.wf.am.transfer.common.exception.TransferPowerException;
import com.zennoria.wf.am.transfer.common.model.TransferPowerInfo;
import com.zennoria.wf.am.transfer.common.model.TransferPowerOperateResult;
import com.zennoria.wf.am.transfer.common.service.ITransferPowerInfoExtendService;
import com.zennoria.wf.am.transfer.dao.TransferPowerInfoDao;
import com.zennoria.wf.am.transfer.util.DateUtil;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IPOService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.security.authentication.encoding.PasswordEncoder;

/**
 * 基于am-transfer工程扩展服务类
 *
 */
public class TransferPowerInfoExtendService implements
		ITransferPowerInfoExtendService {
	
	private Logger logger = LoggerFactory
			.getLogger(getClass());
	
   /**
    * po服务接口
    */
	private IPOService poService;
	
	/**
	 * 转授权操作持久化服务接口
	 */
	private TransferPowerInfoDao transferPowerInfoDao;
	
	/**
	 * When true, handleBeforeReserve also looks up and checks the supervising teller. When false,
	 * supervisePeopleInfo stays null, and every later use of it sits behind this same flag.
	 */
	private Boolean enableSupervisePeople;
	
	/**
	 * The static lock and the last issued number are shared by every instance in the class loader,
	 * so form numbers keep rising even across instances.
	 */
	private static final Object FORM_NO_LOCK = new Object();
	
	private static long lastFormNo = 0L;
	
	/**
	 * 转授权预约处理之前的扩展操作
	 */
	public TransferPowerOperateResult handleBeforeReserve(
			TransferPowerInfo transferPowerInfo,
			TransferPowerOperateResult operateResult)
			throws TransferPowerException {
		
		String msg = "";
		
		// Any exception thrown inside is caught below and turned into a generic failure result
		// instead of propagating. An example is a ParseException from DateUtil for a malformed
		// date or time string.
		try {
			
			// Date and time are joined with no separator, which matches the yyyy-MM-ddHH:mm:ss
			// pattern that DateUtil parses.
			String checkStartDateTime = transferPowerInfo.getStartDate() + transferPowerInfo.getStartTime();
			String checkEndDateTime = transferPowerInfo.getEndDate() + transferPowerInfo.getEndTime();
			
			//校验预约的开始时间和当前时间关系，开始时间必须大于当前时间
			if (!DateUtil.isAfterCurrentDateTime(checkStartDateTime)) {
				msg = "开始时间应该在当前时间之后。";
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			
			//校验预约的结束时间和当前时间关系，结束时间必须大于当前时间
			if (!DateUtil.isAfterCurrentDateTime(checkEndDateTime)) {
				msg = "结束时间应该在当前时间之后。";
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			
			//校验预约的开始时间和结束时间关系，开始时间必须小于结束时间
			if (!DateUtil.checkStartDateTimeAndEndDateTime(checkStartDateTime, 
					checkEndDateTime)) {
				msg = "开始时间应该在结束时间之前。";
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			
			//接收柜员信息
			XPeopleInfo revicePeopleInfo = poService.getPeopleInfoByPeopleCode(transferPowerInfo.getRevicePeopleNo());
			
			if (revicePeopleInfo == null) {
				msg = "接收柜员不存在。";
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			
			String revicePeoplePwd = revicePeopleInfo.getPwd();
			
			// The stored password is the MD5 hash of the plaintext salted with the teller's sid.
			// The entered password is encoded the same way and compared as a string.
			PasswordEncoder passwordEncoder = new Md5PasswordEncoder();
			
			if (!revicePeoplePwd.equals(passwordEncoder.encodePassword(transferPowerInfo.getRevicePeoplePwd(), 
					revicePeopleInfo.getSid()))) {
				msg = "接收柜员的密码不正确。";
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			
			// The resolved id, name and organization are copied onto the request only after the
			// password matches. This way the later checks and the caller see the receiver's real
			// identity.
			transferPowerInfo.setRevicePeopleId(revicePeopleInfo.getSid());
			transferPowerInfo.setRevicePeopleName(revicePeopleInfo.getPeopleName());
			transferPowerInfo.setRevicePeopleOrgSid(revicePeopleInfo.getOrganizeSid());
			
			XPeopleInfo supervisePeopleInfo = null;
			
			if (enableSupervisePeople) {
				
				//监交柜员信息
				supervisePeopleInfo = poService.getPeopleInfoByPeopleCode(transferPowerInfo.getSupervisePeopleNo());
				
				if (supervisePeopleInfo == null) {
					msg = "监交柜员不存在。";
					logger.warn(msg);
					operateResult.setOperateResult(false, msg);
					return operateResult;
				}
				
				String supervisePeoplePwd = supervisePeopleInfo.getPwd();
				
				if (!supervisePeoplePwd.equals(passwordEncoder.encodePassword(transferPowerInfo.getSupervisePeoplePwd(), 
						supervisePeopleInfo.getSid()))) {
					msg = "监交柜员的密码不正确。";
					logger.warn(msg);
					operateResult.setOperateResult(false, msg);
					return operateResult;
				}
				
				transferPowerInfo.setSupervisePeopleId(supervisePeopleInfo.getSid());
				transferPowerInfo.setSupervisePeopleName(supervisePeopleInfo.getPeopleName());
				transferPowerInfo.setSupervisePeopleOrgSid(supervisePeopleInfo.getOrganizeSid());
				
			}
			
			//校验三方关系，1、转授权人ID和接收人ID不能相同,2、接收人ID和监交人ID不能相同,3、转授权人ID和监交人ID不能相同
			if (transferPowerInfo.getTransferPeopleId().equals(revicePeopleInfo.getSid())) {
				msg = "接收人和转授权人不能为同一个人。";
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			
			if (enableSupervisePeople) {
				if (transferPowerInfo.getTransferPeopleId().equals(supervisePeopleInfo.getSid())) {
					msg = "监交人和转授权人不能为同一个人。";
					logger.warn(msg);
					operateResult.setOperateResult(false, msg);
					return operateResult;
				}
				
				if (revicePeopleInfo.getSid().equals(supervisePeopleInfo.getSid())) {
					msg = "接收人和监交人不能为同一个人。";
					logger.warn(msg);
					operateResult.setOperateResult(false, msg);
					return operateResult;
				}
			}
			
			//校验三者机构关系
			
			//接收人和转授权人必须为同一机构的人员
			if (!transferPowerInfo.getTransferPeopleOrgSid().equals(revicePeopleInfo.getOrganizeSid())) {
				msg = "接收人和转授权人必须为同一机构的人员。";
				logger.warn(msg);
				operateResult.setOperateResult(false, msg);
				return operateResult;
			}
			
			if (enableSupervisePeople) {
				//监交人和转授权人必须为同一机构的人员
				if (!transferPowerInfo.getTransferPeopleOrgSid().equals(supervisePeopleInfo.getOrganizeSid())) {
					msg = "监交人和转授权人必须为同一机构的人员。";
					logger.warn(msg);
					operateResult.setOperateResult(false, msg);
					return operateResult;
				}
			}
			
			//转授权人当前是否作为接收人处于未结束的转授权中，如果是则不能预约
			List<TransferPowerInfo> revicePeopleTransferPowerInfos 
				= transferPowerInfoDao.getTransferPowerInfosByRevicePeopleId(
						transferPowerInfo.getTransferPeopleId());
			
			// Statuses 0 and 1 count as unfinished here and in the loops below. A transferor who
			// is still receiving authority through such a record cannot make a reservation.
			for (TransferPowerInfo rptpi : revicePeopleTransferPowerInfos) {
				
				if (rptpi.getStatus() == 0 || 1 == rptpi.getStatus()) {
					msg = "用户当前处于被转授权状态，不能进行预约操作。";
					logger.warn(msg);
					operateResult.setOperateResult(false, msg);
					return operateResult;
				}
				
			}
			
			//转授权人在预约时间段是否已有预约的转接任务，如果有则不能预约
			List<TransferPowerInfo> transferPeopleTransferPowerInfos 
				= transferPowerInfoDao.getTransferPowerInfosByTransferPeopleId(
						transferPowerInfo.getTransferPeopleId());
			
			for (TransferPowerInfo transferPeopleTransferPowerInfo : transferPeopleTransferPowerInfos) {
				
				Integer statue = transferPeopleTransferPowerInfo.getStatus();
				
				// Only the transferor's unfinished records are tested for overlap. For example, an
				// existing 09:00–12:00 and a requested 12:00–14:00 on the same day conflict,
				// because isInclude counts shared endpoints.
				if (statue == 0 || 1 == statue) {
					
					String startDateTime = transferPeopleTransferPowerInfo.getStartDate() 
						+ transferPeopleTransferPowerInfo.getStartTime();
					
					String endDateTime = transferPeopleTransferPowerInfo.getEndDate()
						+ transferPeopleTransferPowerInfo.getEndTime();
					
					boolean isInclude = DateUtil.isInclude(checkStartDateTime, checkEndDateTime, startDateTime, 
							endDateTime);
					
					if(isInclude){
						msg = "存在同一时间段的预约任务。";
						logger.warn(msg);
						operateResult.setOperateResult(false, msg);
						return operateResult;
					}
				}
			}
			
			//接收人是否有未结束的转授权任务(包括作为转授权人和作为接收人), 如果有则不能预约
			List<TransferPowerInfo> tpList = transferPowerInfoDao.getTransferPowerInfosByTransferPeopleId(
					revicePeopleInfo.getSid());
			List<TransferPowerInfo> rpList = transferPowerInfoDao.getTransferPowerInfosByRevicePeopleId(
					revicePeopleInfo.getSid());
			
			// Merges the receiver's records as receiver into its records as transferor, skipping
			// any already present by equals, so each record is checked once.
			for (TransferPowerInfo tpi : rpList) {
				if (!tpList.contains(tpi)) {
					tpList.add(tpi);
				}
			}
			
			for (TransferPowerInfo tpi : tpList) {
				if (tpi.getStatus() == 0 || 1 == tpi.getStatus()) {
					msg = "接收人有未结束的转授权，不能预约。";
					logger.warn(msg);
					operateResult.setOperateResult(false, msg);
					return operateResult;
				}
			}
			
		} catch (Exception e) {
			
			msg = "处理预约之前的操作出现问题。";
			logger.error(msg, e);
			operateResult.setOperateResult(false, msg);
			
		}
		
		// When no check fails, the result comes back exactly as the caller passed it in.
		return operateResult;
	}

	/**
	 * 转授权预约处理之后的扩展操作
	 */
	public TransferPowerOperateResult handleAfterReserve(
			TransferPowerInfo transferPowerInfo,
			TransferPowerOperateResult operateResult)
			throws TransferPowerException {
		
		// There is no extension step after the reservation: the result is returned unchanged.
		return operateResult;
	}

	@Override
	public String getApplicationFormNo() throws TransferPowerException {

		StringBuilder sb = new StringBuilder();
		
		long formNo;
		synchronized (FORM_NO_LOCK) {
			// The number is based on the clock in milliseconds but never repeats or goes backwards
			// within this JVM. Two calls in the same millisecond 1000 yield 1000 and 1001, and a
			// clock set back below the last number keeps counting up from it.
			formNo = Math.max(System.currentTimeMillis(), lastFormNo + 1);
			lastFormNo = formNo;
		}
		
		// The result is NO followed by the decimal number, for example NO1001.
		sb.append("NO").append(formNo);
		
		return sb.toString();
	}

	public void setPoService(IPOService poService) {
		this.poService = poService;
	}

	public void setTransferPowerInfoDao(TransferPowerInfoDao transferPowerInfoDao) {
		this.transferPowerInfoDao = transferPowerInfoDao;
	}

	public void setEnableSupervisePeople(Boolean enableSupervisePeople) {
		this.enableSupervisePeople = enableSupervisePeople;
	}
}
