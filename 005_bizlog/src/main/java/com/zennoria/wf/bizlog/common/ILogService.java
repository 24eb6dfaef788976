package com.zennoria.wf.bizlog.common;

import com.zennoria.wf.bizlog.model.BaseLogModel;

import java.util.List;

/**
 * 接口名称：系统日志通用服务接口 设计描述：系统日志通用服务接口，提供日志持久化服务，包括日志的存储、数据库搜索等
 *
 * @Package com.zennoria.wf.bizlog.common
 */
public interface ILogService {

	/**
	 * 根据系统名称查找对应的表名（从文件中）
	 *
	 * @param sysId
	 * @return
	 * @throws LogException
	 */
	public String getModelNameBySysId(String sysId) throws LogException;

	/**
	 * 写入日志
	 *
	 * @param logModel
	 *            系统日志存储实体类，该实体类存储系统日志的对应属性，提供配置文件存储模板
	 * @return void
	 * @throws LogException
	 */
	public void writeLog(BaseLogModel logModel) throws LogException;

	/**
	 * 根据业务ID和日期从数据库中查找日志信息
	 *
	 * @param bizId
	 * @param operateDate
	 * @return
	 * @throws LogException
	 */
	public List findByBizID(String bizId, Object operateDate)
			throws LogException;

	/**
	 * 根据系统号完成统计
	 *
	 * @param sysId
	 * @return
	 * @throws LogException
	 */
	public long CountBySysID(String sysId) throws LogException;

	/**
	 * 根据备注和日期从数据库中查找日志信息
	 *
	 * @param Memo
	 * @param operateDate
	 * @return
	 * @throws LogException
	 */
	public List findByMemo(String Memo, Object operateDate) throws LogException;

	/**
	 * 执行HQl更新
	 *
	 * @param queryString
	 * @return
	 * @throws LogException
	 */
	public int exec(String queryString) throws LogException;

	/**
	 * 执行HQl查询
	 *
	 * @param queryString
	 * @return
	 * @throws LogException
	 */
	public List findLog(String queryString) throws LogException;

	/**
	 * 分页执行HQl查询
	 *
	 * @param queryString
	 * @param startRow
	 * @param pageSize
	 * @return
	 * @throws LogException
	 */
	public List findLogByPage(String queryString, int startRow, int pageSize)
			throws LogException;

	/**
	 * 就总记录数
	 *
	 * @param queryString
	 * @return
	 * @throws LogException
	 */
	public long findTotalCount(String queryString) throws LogException;

	/**
	 * 根据字段查询日志
	 * 
	 * @param tableName
	 * @param propertyName
	 * @param value
	 * @return
	 * @throws LogException
	 */
	public List findByProperty(String tableName, String propertyName,
			Object value) throws LogException;
}
