/*
 * Stores, deletes and queries CurrentLogin records through CurrentLoginDao, with one DAO call per
 * method. Each method wraps any exception in a POException with its own code, from 502 to 508, so
 * callers can tell which operation failed. SUPPORTS propagation makes each method join a caller's
 * transaction when there is one and otherwise run without starting its own.
 */
package com.zennoria.wf.po.impl;

import com.zennoria.wf.core.model.po.CurrentLogin;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.ICurrentLoginAdm;
import com.zennoria.wf.po.dao.CurrentLoginDao;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class CurrentLoginAdm implements ICurrentLoginAdm {
	private CurrentLoginDao currentLoginDao;

	public CurrentLoginDao getCurrentLoginDao() {
		return currentLoginDao;
	}

	public void setCurrentLoginDao(CurrentLoginDao currentLoginDao) {
		this.currentLoginDao = currentLoginDao;
	}

	/**
	 * rollbackFor = Exception.class marks an enclosing transaction for rollback on checked
	 * exceptions too, including the POException thrown here.
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void saveCurrentLogin(CurrentLogin currentLogin) throws POException {
		try {
			currentLoginDao.saveOrUpdate(currentLogin);
		} catch (Exception e) {
			throw new POException("PO", 502, 502, e);
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void deleteCurrentLogin(CurrentLogin currentLogin)
			throws POException {
		try {
			currentLoginDao.delete(currentLogin);
		} catch (Exception e) {
			throw new POException("PO", 503, 503, e);
		}
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void deleteCurrentLoginBySessionId(String sessionId)
			throws POException {
		try {
			currentLoginDao.execNameQueryAndNamedParam(
					"currentLoginDao.deleteCurrentLoginBySessionId",
					"sessionId", sessionId);
		} catch (Exception e) {
			throw new POException("PO", 504, 504, e);
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false, rollbackFor = Exception.class)
	public void deleteAllCurrentLogin() throws POException {
		try {
			// This bulk query has no condition, so it removes every CurrentLogin row at once.
			currentLoginDao.execQuery("delete from CurrentLogin");
		} catch (Exception e) {
			throw new POException("PO", 505, 505, e);
		}
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public CurrentLogin findLastLoginByPeopleSid(String peopleSid)
			throws POException {
		try {
			List<CurrentLogin> logins = currentLoginDao
					.findByNamedQueryAndNamedParam(
							"currentLoginDao.findLastLoginByPeopleSid",
							"peopleSid", peopleSid);
			// Returns the first row of the named query's result, or null when none match; which
			// row counts as last depends on that query's ordering.
			if (logins.size() <= 0)
				return null;
			else
				return logins.get(0);
		} catch (Exception e) {
			throw new POException("PO", 506, 506, e);
		}
	}

	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public CurrentLogin getCurrentLoginbysessionId(String sessionId)
			throws POException {
		try {
			return (CurrentLogin) this.currentLoginDao.loadByKey(
					CurrentLogin.class, "sessionId", sessionId);
		} catch (Exception e) {
			throw new POException("PO", 507, 507, e);
		}
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public int getLoginedCount() throws POException {
		try {
			@SuppressWarnings("unchecked")
			List<Object> clist = currentLoginDao
					.findByNamedQuery("currentLoginDao.getLoginedCount");
			if (clist.size() <= 0) {
				return 0;
			} else {
				Object retobj = clist.get(0);
				// The count may come back as a Long or an Integer. A Long is narrowed with
				// intValue, so a value above Integer.MAX_VALUE does not survive intact. Any other
				// type fails the cast and surfaces as code 508.
				if (retobj instanceof Long) {
					Long lobj = (Long) retobj;
					return lobj.intValue();
				} else {
					Integer inobj = (Integer) retobj;
					return inobj;
				}
			}
		} catch (Exception e) {
			throw new POException("PO", 508, 508, e);
		}
	}

}
