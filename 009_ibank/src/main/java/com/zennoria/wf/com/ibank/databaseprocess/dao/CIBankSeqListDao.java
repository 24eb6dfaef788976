/*
 * A Hibernate-backed store for CIBankSeqList records. Every method forwards to BaseDao and passes
 * the entity class or its name, so criteria queries and deletes apply to that entity.
 */
package com.zennoria.wf.com.ibank.databaseprocess.dao;

import com.zennoria.wf.com.ibank.common.db.CIBankSeqList;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.db.dao.BaseDao;

import java.util.List;

import org.hibernate.Criteria;

public class CIBankSeqListDao extends BaseDao {
	private WFLogger logger = WFLogger.getLogger(this.getClass());

	public CIBankSeqList create(CIBankSeqList iBankSeqList)
			throws Exception {
		return (CIBankSeqList) super.create(iBankSeqList);
	}

	public void saveOrUpdate(CIBankSeqList iBankSeqList)	throws Exception {
		super.saveOrUpdate(iBankSeqList);
	}

	/**
	 * The caller builds the Criteria, and the result is returned as BaseDao gives it.
	 */
	public List<CIBankSeqList> queryIBankSeqList(Criteria infoCriteria)
			throws Exception {
		List<CIBankSeqList> list = super.findByEntityNameandCriteria(
				CIBankSeqList.class.getName(), infoCriteria);
		return list;
	}

	public void deleteIBankSeqListByCriteria(Criteria infoCriteria)	throws Exception {
		 super.deletebyEntityNameandCriteria(CIBankSeqList.class
				.getName(), infoCriteria);
	}
	
	public void delete(CIBankSeqList ibankSeqList)throws Exception {
		super.delete(ibankSeqList);
	}
	
	/**
	 * This removes every stored CIBankSeqList row, not just a matching subset.
	 */
	public void deleteAll()throws Exception{
		super.deleteAll(CIBankSeqList.class);
	}
	
	public void update(CIBankSeqList ibankSeqList) throws Exception {
		super.update(ibankSeqList);
	}
	
	/**
	 * This only logs and does no setup.
	 */
	public void init(){
		logger.info(this.getClass() + " init :)");
	}
}
