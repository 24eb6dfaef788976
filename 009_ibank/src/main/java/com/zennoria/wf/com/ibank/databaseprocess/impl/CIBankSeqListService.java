/*
 * Exposes CIBankSeqList persistence as a service. Each data method forwards its argument to the
 * injected CIBankSeqListDao and returns the DAO's result. Any Exception the DAO throws is logged
 * and rethrown as an IBankSeqListException with the same message, so callers handle one checked
 * type. setIbankSeqListDao must run before any data method, because ibankSeqListDao starts out
 * null.
 */
package com.zennoria.wf.com.ibank.databaseprocess.impl;

import com.zennoria.wf.com.ibank.common.IBankSeqListException;
import com.zennoria.wf.com.ibank.common.IBankSeqListService;
import com.zennoria.wf.com.ibank.common.db.CIBankSeqList;
import com.zennoria.wf.com.ibank.databaseprocess.dao.CIBankSeqListDao;
import com.zennoria.wf.common.WFLogger;

import java.util.List;

import org.hibernate.Criteria;

public class CIBankSeqListService implements IBankSeqListService{
	protected CIBankSeqListDao ibankSeqListDao;
	/**
	 * Built from getClass(), so a subclass logs under its own class name.
	 */
	protected WFLogger logger = WFLogger.getLogger(getClass());
	public CIBankSeqList create(CIBankSeqList ibankSeqList)
			throws IBankSeqListException {
		try {
			// Only create passes the DAO exception on as the cause and logs its stack trace; the
			// other data methods keep just the message.
			return ibankSeqListDao.create(ibankSeqList);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new IBankSeqListException(e.getMessage(), e);
		}
	}

	public void delete(CIBankSeqList ibankSeqList) throws IBankSeqListException {
		try {
			ibankSeqListDao.delete(ibankSeqList);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new IBankSeqListException(e.getMessage());
		}
	}

	public void deleteAll() throws IBankSeqListException {
		try {
			ibankSeqListDao.deleteAll();
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new IBankSeqListException(e.getMessage());
		}
	}

	/**
	 * The Criteria goes to the DAO unchanged, so which rows are removed depends entirely on how
	 * the caller built it.
	 */
	public void deleteIBankSeqListByCriteria(Criteria IBankSeqListCriteria)
			throws IBankSeqListException {
		try {
			ibankSeqListDao.deleteIBankSeqListByCriteria(IBankSeqListCriteria);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new IBankSeqListException(e.getMessage());
		}
	}

	public List<CIBankSeqList> queryByCriteria(Criteria IBankSeqListCriteria)
			throws IBankSeqListException {
		try {
			return ibankSeqListDao.queryIBankSeqList(IBankSeqListCriteria);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new IBankSeqListException(e.getMessage());
		}
	}

	public void saveOrUpdate(CIBankSeqList ibankSeqList)
			throws IBankSeqListException {
		try {
			ibankSeqListDao.saveOrUpdate(ibankSeqList);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new IBankSeqListException(e.getMessage());
		}
	}

	public void update(CIBankSeqList ibankSeqList) throws IBankSeqListException {
		try {
			ibankSeqListDao.update(ibankSeqList);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new IBankSeqListException(e.getMessage());
		}
	}

	public CIBankSeqListDao getIbankSeqListDao() {
		return ibankSeqListDao;
	}

	public void setIbankSeqListDao(CIBankSeqListDao ibankSeqListDao) {
		this.ibankSeqListDao = ibankSeqListDao;
	}
	
	/**
	 * Only writes a start-up log line; nothing is loaded or checked here.
	 */
	public void init() {
		logger.info(getClass()+" init :)");
	}

}
