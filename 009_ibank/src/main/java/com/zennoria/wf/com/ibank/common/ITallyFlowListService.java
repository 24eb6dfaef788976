package com.zennoria.wf.com.ibank.common;

import com.zennoria.wf.com.ibank.common.db.CTallyFlowList;
import com.zennoria.wf.com.ibank.common.template.Trade;

import java.util.List;

import org.hibernate.Criteria;

/**
 * Contract for tally flow records. writeTallyFlowList takes a direction flag, UP_FLOW or
 * DOWN_FLOW, alongside the source Trade and the destination TradeSet. create accepts a record the
 * caller has filled in by hand instead of building it from trades. execHQLQuery returns Object,
 * not a list of entities, because a projection or join may yield rows of other shapes. deleteAll
 * takes no filter and empties the table.
 */
public interface ITallyFlowListService {
	/**
	 * 
	 * 功能描述：提供记账流水的写入方法
	 * 参数： @param sourceTrade[源数据]
	 * 	@param destTrade[目标数据]
	 * 	@param direction[上下流标识]
	 * 	返回值：void
	 * 异常：ITallyFlowListException
	 */
	public void writeTallyFlowList(Trade sourceTrade, TradeSet destTrade, IBankDefine.DataFlowDirection direction) throws ITallyFlowListException;
	
	/**
	 * 
	 * 功能描述：这里提供手工的流水信息设置，避免自己拼流水信息
	 * 参数：@param list CTallyFlowList类型
	 * 	返回值：CTallyFlowList
	 * 异常：ITallyFlowListException
	 */
	public CTallyFlowList create(CTallyFlowList list)  throws ITallyFlowListException; 
	
	/**
	 * 
	 * 功能描述：保存或更新CTallyFlowList表中的记录
	 * 参数：@param list CTallyFlowList类型
	 * 	返回值：void
	 * 异常：ITallyFlowListException	
	 */
	public void saveOrUpdate(CTallyFlowList list) throws ITallyFlowListException;
	
	/**
	 * 
	 * 功能描述：删除CTallyFlowList表中的相应记录
	 * 参数：@param list CTallyFlowList类型的值
	 * 	返回值：void
	 * 异常：ITallyFlowListException	 
	 */
	public void delete(CTallyFlowList list) throws ITallyFlowListException;
	
	/**
	 * 
	 * 功能描述：根据提供的Criteria删除CTallyFlowList表中的相应记录
	 * 参数：@param criteria Criteria类型的值
	 * 	返回值：void
	 * 异常：ITallyFlowListException	 
	 */
	public void deleteTallyFlowListByCriteria(Criteria criteria) throws ITallyFlowListException;
	
	/**
	 * 
	 * 功能描述：删除CTallyFlowList表全部记录
	 * 异常：ITallyFlowListException	 
	 */
	public void deleteAll() throws ITallyFlowListException;
	
	/**
	 * 
	 * 功能描述：根据提供的CTallyFlowList 修改CTallyFlowList表中的记录
	 * 参数：@param list CTallyFlowList类型
	 * 	返回值：void
	 * 异常：ITallyFlowListException
	 */
	public void update(CTallyFlowList list) throws ITallyFlowListException;
	
	/**
	 * 
	 * 功能描述：根据提供的HQL语句返回CTallyFlowList表中的相应记录列表
	 * 参数：@param hql
	 * 	@return List<CTallyFlowList> 类型
	 * 异常：ITallyFlowListException
	 */
	public List<CTallyFlowList> queryByHQL(String hql) throws ITallyFlowListException;
	
	/**
	 * 
	 * 功能描述：根据提供的HQL语句、页码和每页数量，返回CTallyFlowList表中的相应记录列表
	 * 参数：@param hql
	 * 	@param pageNO
	 * 	@param pageSize
	 * 	@return List<CTallyFlowList> 类型
	 * 异常：ITallyFlowListException
	 */
	public List<CTallyFlowList> querybyPage(String hql, int pageNO, int pageSize) throws ITallyFlowListException;
	
	/**
	 * 
	 * 功能描述：执行相应的HQL，返回CTallyFlowList表中的相应字段结果集，可以执行投影、连接和排序
	 * 参数：@param hql
	 * 	@return Object 类型
	 * 异常：ITallyFlowListException
	 */
	public Object execHQLQuery(String hql) throws ITallyFlowListException;
	
}
