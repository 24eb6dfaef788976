/*
 * Builds PoamOperateLogInfo records and saves them through IOperateLogAdm. operatePeopleLoginLog
 * takes operator details as arguments. operateLog reads the operator from the XPEOPLEINFO
 * attribute of the current Struts request's session, so it needs an active request. Each record
 * gets a new UUID sid and the current date. Any exception is caught and logged, so a failed write
 * never reaches the caller.
 */
package com.zennoria.wf.poam.common;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.poam.db.PoamOperateLogInfo;

import java.util.Date;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class OutputOptLog {
	
	private static WFLogger logger = WFLogger.getLogger(OutputOptLog.class);

	/**
	 * 登录日志
	 * 
	 * @param operateLog
	 * @param managerType
	 * @param managerObjectType
	 * @param manageObjectSid
	 * @param manageObjectCode
	 * @param manageObjectName
	 * @param orgNo
	 * @param operateMemo
	 * @param operatorName
	 * @param operatorOrgName
	 */
	public static void operatePeopleLoginLog(IOperateLogAdm operateLog, int managerType, int managerObjectType, String manageObjectSid, String manageObjectCode, String manageObjectName, String orgNo, String operateMemo, String operatorName, String operatorOrgName) {
		// Created before the try so the catch block can read whatever fields were already set.
		PoamOperateLogInfo logInfo = new PoamOperateLogInfo();
		try {
			logInfo.setSid(SIDCreator.getUUID());
			logInfo.setManageType(managerType);
			logInfo.setManageObjectType(managerObjectType);
			logInfo.setManageObjectSid(manageObjectSid);
			logInfo.setPeopleCode(manageObjectCode);
			logInfo.setPeopleName(manageObjectName);
			
			// Operator sid and code are taken from the managed object. The operator name set here
			// is later replaced by operatorName.
			logInfo.setOperatePeopleSid(manageObjectSid);
			logInfo.setOperatePeopleCode(manageObjectCode);
			logInfo.setOperatePeopleName(manageObjectName);
			logInfo.setBankNo(orgNo);
			logInfo.setOperateMemo(operateMemo);
			logInfo.setOperateDate(new Date());
			logInfo.setOperatePeopleName(operatorName);
			logInfo.setOperatorOrgName(operatorOrgName);
			operateLog.addLog(logInfo);
		}catch(Exception e){
			
			// Fields not yet set when the failure happened are logged as null.
			logger.error("日志写入失败,operatePeopleCode"+logInfo.getOperatePeopleCode()+"operatePeopleName"+logInfo.getOperatePeopleName()+",operateMemo = "+ operateMemo, e);
		}
	}
	/**
	 * 操作人取自会话中XPEOPLEINFO的日志
	 * 
	 * @param operateLog
	 * @param managerType
	 * @param managerObjectType
	 * @param manageObjectSid
	 * @param manageObjectCode
	 * @param manageObjectName
	 * @param authCode
	 * @param operateMemo
	 */
	public static void operateLog(IOperateLogAdm operateLog, int managerType,
								  int managerObjectType, String manageObjectSid,
								  String manageObjectCode, String manageObjectName,
								  String authCode, String operateMemo) {
		
		PoamOperateLogInfo logInfo = new PoamOperateLogInfo();
		try {
			logInfo.setSid(SIDCreator.getUUID());
			logInfo.setManageType(managerType);
			logInfo.setManageObjectType(managerObjectType);
			logInfo.setManageObjectSid(manageObjectSid);
			logInfo.setManageObjectCode(manageObjectCode);
			logInfo.setManageObjectName(manageObjectName);			
			
			// If the session has no XPEOPLEINFO, uvo is null and the next call throws
			// NullPointerException. The catch logs it and no record is written.
			HttpSession session = ServletActionContext.getRequest().getSession();
			XPeopleInfo uvo = (XPeopleInfo)session.getAttribute("XPEOPLEINFO");			
			logInfo.setOperatePeopleSid(uvo.getSid());
			logInfo.setOperatePeopleCode(uvo.getPeopleCode());
			logInfo.setOperatePeopleName(uvo.getPeopleName());
			logInfo.setBankNo(uvo.getOrgNo());
			logInfo.setOperatorOrgName(uvo.getOrgName());
			logInfo.setAuthCode(authCode);
			logInfo.setOperateDate(new Date());
			logInfo.setOperateMemo(operateMemo);
			
			operateLog.addLog(logInfo);
		}catch(Exception e){
			
			logger.error("日志写入失败,operatePeopleCode"+logInfo.getOperatePeopleCode()+"operatePeopleName"+logInfo.getOperatePeopleName()+",operateMemo = "+ operateMemo, e);
		}
	}
}
