package com.zennoria.wf.bizlog.impl;

import com.zennoria.wf.bizlog.common.ILogService;
import com.zennoria.wf.bizlog.common.LogException;
import com.zennoria.wf.bizlog.dao.BaseLogDao;
import com.zennoria.wf.bizlog.model.BaseLogModel;
import com.zennoria.wf.pam.common.IParamManager;
import com.zennoria.wf.pam.common.ParamException;
import com.zennoria.wf.pam.db.BaseParam;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class BaseLogService implements ILogService{

	
	protected BaseLogDao logDao;

	private IParamManager paramManager;
	
	
	/**
	 * @param paramManager the paramManager to set
	 */
	public void setParamManager(IParamManager paramManager) {
		this.paramManager = paramManager;
	}


	
	/**
	 * @param logDao the logDao to set
	 */
	public void setLogDao(BaseLogDao logDao) {
		this.logDao = logDao;
	}


	/**
	 * 该方法根据系统ID获得系统日志表名（根据注入参数和系统参数对照生成） 注：模型名同表名，命名规则遵照java命名标准，单词首字母大写，每个单词间不加
	 * 
	 * @param sysId
	 *            系统标识
	 * @return 日志表名或模型名
	 * @throws LogException
	 */
	public String getModelNameBySysId(String sysId) throws LogException {
		String tableName = null;
		try{
			List<BaseParam> list =  paramManager.getAllParamsByGroup("BIZLOG_TABLE");
			for (BaseParam param : list) {
				if(param.getParamName().equals(sysId)){
					tableName = (String)param.getParamValue();
					break;
				}
			}
		}catch (ParamException e) {
			throw new LogException(e);
		}
		if(tableName==null)
			throw new LogException(sysId,3,202);
		return tableName;
	}

	/**
	 * 该方法将编辑好的BaseLogModel model写入数据库
	 * 
	 * @param entity
	 * @throws LogException
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void writeLog(BaseLogModel entity) throws LogException {
        logDao.save(entity);
	}

	/**
	 * 该方法根据自定义的查询语句（子类根据需要调用BaseDao中hibernate操作）返回日志列表（根据需要由子类实现）
	 * 
	 * @param queryString
	 * @return 日志列表
	 * @throws LogException
	 */
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true, rollbackFor = Exception.class)
	public List findLog(final String queryString) throws LogException {
		return logDao.find(queryString);
	}

	/**
	 * 该方法根据自定义的查询语句，分页返回日志列表，页码小于1时按第1页处理
	 * 
	 * @param queryString
	 * @param currPage
	 * @param pageSize
	 * @return 日志列表
	 * @throws LogException
	 */
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true, rollbackFor = Exception.class)
	public List findLogByPage(final String queryString, int currPage,
			int pageSize) throws LogException {
		if (currPage < 1)
			currPage = 1;
		return logDao.findByPage(queryString, (currPage - 1) * pageSize, pageSize);
	}
	
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true, rollbackFor = Exception.class)
	public long findTotalCount(String queryString) throws LogException {
		return logDao.findTotalCount(queryString);
	}
	
	/**
	 * 该方法执行自定义的语句，返回影响的记录数 （子类根据需要定制）
	 * 
	 * @param queryString
	 * @return 记录数
	 * @throws LogException
	 */

	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public int exec(final String queryString) throws LogException {
		return logDao.exec(queryString);
	}

	/**
	 * 根据属性名和属性值从数据库中查询返回日志记录。
	 * 
	 * 
	 * @param sysId
	 *            系统标识
	 * @param propertyName
	 *            属性名
	 * @param value
	 *            属性值
	 * @return 查询后的日志对象集
	 * @throws LogException
	 */
	@SuppressWarnings("unchecked")
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true, rollbackFor = Exception.class)
	public List findByProperty(final String sysId, final String propertyName,
			final Object value) throws LogException {
		final String queryString = "from " + getModelNameBySysId(sysId)
				+ " as model " + "where model." + propertyName
				+ "= ?";
		
		return logDao.find(queryString, value);
	}

	/**
	 * 根据业务号从数据库中的日志信息，返回的是list记录集，返回记录数 <=0 表示没有相匹配的记录
	 * 
	 * @param sysId
	 *            系统标识
	 * @param bizId
	 *            业务号
	 * @return 查询后的日志对象集
	 * @throws LogException
	 */
	public List findByBizID(String sysId, Object bizId) throws LogException {
		return findByProperty(sysId, "bizId", bizId);
		
	}

	/**
	 * 根据备注从数据库中的日志信息，返回的是list记录集，返回记录数 <=0 表示没有相匹配的记录。功能类似于findByProperty，为使编程方便理解
	 * 
	 * @param sysId
	 *            系统标识
	 * @param memo
	 *            备注
	 * @return 查询后的日志对象集
	 * @throws LogException
	 */
	public List findByMemo(String sysId, Object memo) throws LogException {
		return findByProperty(sysId, "memo", memo);
		
		
	}

	/**
	 * 根据系统标识返回日志类型总条数，当前固定返回0
	 * 
	 * @param sysId
	 * @return
	 * @throws LogException
	 */
	public long CountBySysID(String sysId) throws LogException {
		
		return 0;
	}

}
