/*
 * Writes and looks up operation log records in one of two storage modes chosen by
 * enableLogTrigger. With the flag on, addLog maps a PoamOperateLogInfo onto an org, login or
 * people management model and saves it with the matching DAO. With the flag off, it stores the
 * info object itself through logInfoDao. The lookup follows the same split and returns the first
 * matching record or null. The DAOs and the flag are injected through setters, and only those
 * needed by the chosen mode must be set.
 */
package com.zennoria.wf.poam.impl;

import com.zennoria.wf.bizlog.model.BaseLogModel;
import com.zennoria.wf.bizlog.po.model.LogLogin;
import com.zennoria.wf.bizlog.po.model.LogOrgManage;
import com.zennoria.wf.bizlog.po.model.LogPeopleManage;
import com.zennoria.wf.bizlog.util.DateTime;
import com.zennoria.wf.common.WFException;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.db.dao.BaseDao;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.po.dao.LogLoginDAO;
import com.zennoria.wf.po.dao.LogOrgManageDAO;
import com.zennoria.wf.po.dao.LogPeopleManageDAO;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.POAMDefine;
import com.zennoria.wf.poam.db.PoamOperateLogInfo;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业操日志入库 
 *@类名称:OperateLogAdm.java
 */
public class OperateLogAdm implements IOperateLogAdm{
	
	/**
	 * Used only to warn when the lookup fails.
	 */
	private WFLogger logger = WFLogger.getLogger(getClass());
	
	/**
	 * Defaults to false, so without the setter both methods go through logInfoDao.
	 */
	private boolean enableLogTrigger=false;
	
	/**
	 * Needed only while the trigger flag is off.
	 */
	private BaseDao logInfoDao;
	
	/**
	 * These three DAOs are needed only while the trigger flag is on; each is used only on its own
	 * branch.
	 */
	private LogLoginDAO logLoginDAO;
	private LogOrgManageDAO logOrgManageDAO;
	private LogPeopleManageDAO logPeopleManageDAO;
	
	public BaseDao getLogInfoDao() {
		return logInfoDao;
	}

	public void setLogInfoDao(BaseDao logInfoDao) {
		this.logInfoDao = logInfoDao;
	}
	
	public void setEnableLogTrigger(boolean enableLogTrigger) {
		this.enableLogTrigger = enableLogTrigger;
	}

	public void setLogLoginDAO(LogLoginDAO logLoginDAO) {
		this.logLoginDAO = logLoginDAO;
	}

	public void setLogOrgManageDAO(LogOrgManageDAO logOrgManageDAO) {
		this.logOrgManageDAO = logOrgManageDAO;
	}

	public void setLogPeopleManageDAO(LogPeopleManageDAO logPeopleManageDAO) {
		this.logPeopleManageDAO = logPeopleManageDAO;
	}

	/**
	 * 记录业操日志
	 * @throws POException
	 */
	@Override
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false, rollbackFor=Exception.class)
	public void addLog(PoamOperateLogInfo log) throws POException {
		try {
			if(enableLogTrigger){
				BaseLogModel baseLogModel=null;
				// A null log matches neither branch, so nothing is written; neither is anything
				// written for object types other than ORG and PEOPLE.
				if (log != null
						&& log.getManageObjectType().intValue() == POAMDefine.LogManageObjectType.ORG
								.getValue())
				{
					baseLogModel=new LogOrgManage(null,
							log.getBankNo(),
							DateTime.get10LenDate(log.getOperateDate()), 
							DateTime.get8LenTime24(log.getOperateDate()),
							log.getOperatePeopleCode(),
							log.getManageType(),
							log.getOperateMemo(),
							log.getAuthCode(),
							log.getManageObjectSid(), 
							log.getManageObjectCode(),
							log.getManageObjectName(),
							log.getOperatePeopleName(),
							log.getOperatorOrgName());
					logOrgManageDAO.save(baseLogModel);
				}
				else if(log != null
						&& log.getManageObjectType().intValue() == POAMDefine.LogManageObjectType.PEOPLE
								.getValue())
				{
					// Login and logout records go to LogLogin, which takes no authCode or object
					// code and name.
					if(log.getManageType().intValue()==POAMDefine.LogManageType.LOGIN.getValue() || 
							log.getManageType().intValue()==POAMDefine.LogManageType.LOGOUT.getValue())
					{
						baseLogModel=new LogLogin(null,
								log.getBankNo(),
								DateTime.get10LenDate(log.getOperateDate()), 
								DateTime.get8LenTime24(log.getOperateDate()),
								log.getOperatePeopleCode(),
								log.getManageType(),
								log.getOperateMemo(),
								null,
								log.getManageObjectSid(), 
								log.getOperatePeopleName(),
								log.getOperatorOrgName());
						logLoginDAO.save(baseLogModel);
					}
					else
					{
						// Every other people operation goes to LogPeopleManage with the full
						// object fields.
						baseLogModel=new LogPeopleManage(null,
								log.getBankNo(),
								DateTime.get10LenDate(log.getOperateDate()), 
								DateTime.get8LenTime24(log.getOperateDate()),
								log.getOperatePeopleCode(),
								log.getManageType(),
								log.getOperateMemo(),
								log.getAuthCode(), 
								log.getManageObjectSid(),
								log.getManageObjectCode(),
								log.getManageObjectName(),
								log.getOperatePeopleName(),
								log.getOperatorOrgName());
						logPeopleManageDAO.save(baseLogModel);
					}
				}
			}else{
				// A null log reaches this line in non-trigger mode, and the NullPointerException
				// it raises is wrapped in the POException below.
				if(!StringUtils.isNullOrBlank(log.getAuthCode())){
					log.setOperateMemo(log.getOperateMemo()+"复核人员["+log.getAuthCode()+"]");
				}
				logInfoDao.create(log);
			}
		} catch (Exception e) {
			// Every failure, including null unboxing, surfaces as the same POException; rethrowing
			// it marks the transaction for rollback under rollbackFor=Exception.class.
			throw new  POException("PO", 501, 501, e);
		}
	}

	@Override
	public PoamOperateLogInfo getPoamOperateLogInfoManageTypeAndManageObjectTypeAndManageObjectSid(short manageType, short manageObjectType,
			String manageObjectSid) throws POException {
		List<PoamOperateLogInfo> poamOperateLogInfos=null;
		PoamOperateLogInfo poamOperateLogInfo=null;
		try {
			// This branch ignores manageObjectType and matches manageType as text, e.g. short 3
			// becomes "3".
			if(enableLogTrigger){
				String hql="from LogPeopleManage lpm where lpm.operateType=? and lpm.manageObjectSid=?";
				List<LogPeopleManage> logPeopleManages=logPeopleManageDAO.find(hql,new Object[]{manageType+"",manageObjectSid});
				if (logPeopleManages != null && logPeopleManages.size() > 0){
					// Only the first row the DAO returns is used, and only five fields are copied;
					// everything else stays null.
					LogPeopleManage logPeopleManage=logPeopleManages.get(0);
					poamOperateLogInfo=new PoamOperateLogInfo();
					poamOperateLogInfo.setBankNo(logPeopleManage.getOperatorOrgNo());
					poamOperateLogInfo.setManageType(Integer.valueOf(logPeopleManage.getOperateType()));
					poamOperateLogInfo.setManageObjectSid(logPeopleManage.getManageObjectSid());
					poamOperateLogInfo.setOperateDate(DateTime.parseDateStrToDate(logPeopleManage.getOperateDate() + " " + logPeopleManage.getOperateTime()));
					poamOperateLogInfo.setOperatePeopleCode(logPeopleManage.getOperatorCode());
				}
			}else{
				// Integer.valueOf(manageType+"") turns the short into an Integer through its text,
				// e.g. 3 to "3" to 3, to match the Integer fields.
				poamOperateLogInfos = logInfoDao.findByNamedQueryAndNamedParamArr("operateLogDao.getPoamOperateLogInfoManageTypeAndManageObjectTypeAndManageObjectSid",
						new String[] { "manageType", "manageObjectType", "manageObjectSid" }, 
						new Object[] {Integer.valueOf(manageType+""),Integer.valueOf(manageObjectType+""),manageObjectSid});
			
				if (poamOperateLogInfos != null && poamOperateLogInfos.size()>0)
				{
					poamOperateLogInfo=poamOperateLogInfos.get(0);
				}
			}
		}catch(WFException e)
		{
			// Only WFException is caught here; the result stays null, so the caller cannot tell a
			// failure from no match.
			logger.warn("查询数据库失败,暂不记录日志:", e);
		}
		return poamOperateLogInfo;
	}
	
}
