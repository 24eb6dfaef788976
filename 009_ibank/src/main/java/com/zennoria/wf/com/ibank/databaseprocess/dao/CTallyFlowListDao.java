/*
 * A Hibernate-backed store for CTallyFlowList records. Create, update and delete calls are
 * forwarded to BaseDao, and so are queries by Criteria, by HQL string, by page, and a raw query
 * whose result is untyped.
 */
package com.zennoria.wf.com.ibank.databaseprocess.dao;

import com.zennoria.wf.com.ibank.common.db.CTallyFlowList;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.db.dao.BaseDao;

import java.util.List;

import org.hibernate.Criteria;

public class CTallyFlowListDao extends BaseDao{

	private WFLogger logger = WFLogger.getLogger(this.getClass());
	
	public CTallyFlowListDao() {
		super();
	}
	
	public CTallyFlowList create(CTallyFlowList tallyFlowList) throws Exception{
		return (CTallyFlowList)super.create(tallyFlowList);
	}
	
	public void saveOrUpdate(CTallyFlowList tallyFlowList) throws Exception{
		super.saveOrUpdate(tallyFlowList);
	}
	
	public void delete(CTallyFlowList tallyFlowList) throws Exception{
		super.delete(tallyFlowList);
	}
	
	public void deleteTallyFlowListByCriteria(Criteria infoCriteria) throws Exception{
		super.deletebyEntityNameandCriteria(CTallyFlowList.class.getName(), infoCriteria);
	}
	
	/**
	 * This removes every stored CTallyFlowList row.
	 */
	public void deleteAll() throws Exception{
		super.deleteAll(CTallyFlowList.class);
	}
	
	public void update(CTallyFlowList tallyFlowList) throws Exception{
		super.update(tallyFlowList);
	}
	
	public List<CTallyFlowList> queryByCriteria(Criteria infoCriteria)
				throws Exception{
		List<CTallyFlowList> list = 
			super.findByEntityNameandCriteria(CTallyFlowList.class.getName(), infoCriteria);
		return list;
	}
	
	/**
	 * The HQL string is passed on unchanged. It must select CTallyFlowList entities for the
	 * returned typed list to hold them.
	 */
	public List<CTallyFlowList> queryByHQL(String queryString)
				throws Exception{
		return super.find(queryString);
	}

	/**
	 * startRow and pageSize are handed straight to BaseDao.findbyPage, with no bounds check here.
	 */
	public List<CTallyFlowList> querybyPage(String queryString, int startRow, int pageSize)
				throws Exception{
		return super.findbyPage(queryString, startRow, pageSize);
	}
	
	/**
	 * This returns whatever BaseDao.execQuery yields as a plain Object, so the caller must know
	 * its shape and cast it.
	 */
	public Object execHQLQuery(String querySql) throws Exception{
		return super.execQuery(querySql);
	}
	
	public void init(){
		logger.info(this.getClass() + " init :)");
	}

}
