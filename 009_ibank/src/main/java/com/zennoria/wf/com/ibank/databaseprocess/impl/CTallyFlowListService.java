/*
 * Service for CTallyFlowList records that hands storage, deletion and HQL queries to an injected
 * CTallyFlowListDao. Each delegating method logs a failing DAO call and rethrows it as an
 * ITallyFlowListException, so callers deal with one exception type. Only create carries a
 * @Transactional annotation. The DAO must be injected through setTallyFlowListDao before any data
 * method is used.
 */
package com.zennoria.wf.com.ibank.databaseprocess.impl;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.ITallyFlowListException;
import com.zennoria.wf.com.ibank.common.ITallyFlowListService;
import com.zennoria.wf.com.ibank.common.TradeSet;
import com.zennoria.wf.com.ibank.common.db.CTallyFlowList;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.databaseprocess.dao.CTallyFlowListDao;
import com.zennoria.wf.common.WFLogger;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class CTallyFlowListService implements ITallyFlowListService {
	protected CTallyFlowListDao tallyFlowListDao;
	protected WFLogger logger = WFLogger.getLogger(getClass());
	public void writeTallyFlowList(Trade trade,TradeSet tradeset,IBankDefine.DataFlowDirection dataFlowDirect) throws ITallyFlowListException{
		
	}
	public CTallyFlowListDao getTallyFlowListDao() {
		return tallyFlowListDao;
	}
	public void setTallyFlowListDao(CTallyFlowListDao tallyFlowListDao) {
		this.tallyFlowListDao = tallyFlowListDao;
	}

	/**
	 * REQUIRED joins a running transaction or starts one. rollbackFor = Exception.class marks the
	 * transaction for rollback on checked exceptions too, so the wrapped ITallyFlowListException
	 * thrown below undoes the insert. The annotation only takes effect when the call goes through
	 * a Spring proxy, not when it comes from inside this class.
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public CTallyFlowList create(CTallyFlowList tallyFlowList)
			throws ITallyFlowListException {
		try {
			return tallyFlowListDao.create(tallyFlowList);
		} catch (Exception e) {
			// The DAO exception is kept as the cause and its stack trace is logged, as in
			// saveOrUpdate. The other methods pass on only the message.
			logger.error(e.getMessage(), e);
			throw new ITallyFlowListException(e.getMessage(), e);
		}
	}
	public void delete(CTallyFlowList tallyFlowList)
			throws ITallyFlowListException {
		try {
			tallyFlowListDao.delete(tallyFlowList);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new ITallyFlowListException(e.getMessage());
		}
	}
	
	public void deleteAll() throws ITallyFlowListException {
		try {
			tallyFlowListDao.deleteAll();
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new ITallyFlowListException(e.getMessage());
		}
	}
	
	public void deleteTallyFlowListByCriteria(Criteria tallyFlowListCriteria)
			throws ITallyFlowListException {
		try {
			tallyFlowListDao.deleteTallyFlowListByCriteria(tallyFlowListCriteria);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new ITallyFlowListException(e.getMessage());
		}
	}
	
	/**
	 * The HQL string goes to the DAO as given, and the result comes back as a plain Object, so the
	 * caller must know what shape the query yields.
	 */
	public Object execHQLQuery(String querySql)
			throws ITallyFlowListException {
		try {
			return tallyFlowListDao.execHQLQuery(querySql);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new ITallyFlowListException(e.getMessage());
		}
	}
	
	public List<CTallyFlowList> queryByHQL(String queryString) throws ITallyFlowListException{
		try {
			return tallyFlowListDao.queryByHQL(queryString);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new ITallyFlowListException(e.getMessage());
		}	
	}
	
	/**
	 * startRow and pageSize are passed through unchanged; this method does no range checks on
	 * them.
	 */
	public List<CTallyFlowList> querybyPage(String queryString,int startRow,int pageSize)throws ITallyFlowListException{
		try {
			return tallyFlowListDao.querybyPage(queryString,startRow,pageSize);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new ITallyFlowListException(e.getMessage());
		}	
	}
	
	public void saveOrUpdate(CTallyFlowList tallyFlowList) throws ITallyFlowListException{
		try {
			tallyFlowListDao.saveOrUpdate(tallyFlowList);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new ITallyFlowListException(e.getMessage(),e);
		}
	}
	public void update(CTallyFlowList tallyFlowList) throws ITallyFlowListException{
		try {
			tallyFlowListDao.update(tallyFlowList);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new ITallyFlowListException(e.getMessage());
		}
	}
	
	protected void init() {
		logger.info(getClass()+" init :)");
	}
	
}
