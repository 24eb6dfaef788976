package com.zennoria.wf.com.ibank.common;

import com.zennoria.wf.com.ibank.common.db.CIBankSeqList;

import java.util.List;

import org.hibernate.Criteria;

/**
 * Persistence contract for CIBankSeqList records. Query and bulk delete take a Hibernate Criteria
 * built by the caller, so the caller chooses the filter; Criteria objects come from a Hibernate
 * Session. deleteAll takes no filter and clears every row.
 */
public interface IBankSeqListService {
	/**
	 * 
	 * 功能描述：新增中心IBankSeqList记录
	 * 参数：@param list IBankSeqList类型
	 * 	返回值：CIBankSeqList
	 * 异常：IBankSeqListException
	 */
	public CIBankSeqList create(CIBankSeqList list)  throws IBankSeqListException;
	
	/**
	 * 
	 * 功能描述：更新或插入IBankSeqList记录
	 * 参数：@param list IBankSeqList类型
	 * 	返回值：void
	 * 异常：IBankSeqListException
	 */
	public void saveOrUpdate(CIBankSeqList list) throws IBankSeqListException;
	
	/**
	 * 
	 * 功能描述：查询IBankSeqList表
	 * 参数：@param criteria 为Criteria类型
	 * 	@return 返回IBankSeqList类型列表
	 * 异常：IBankSeqListException	 
	 */
	public List<CIBankSeqList> queryByCriteria(Criteria criteria)  throws IBankSeqListException;
	
	/**
	 * 
	 * 功能描述： 删除IBankSeqList表
	 * 参数：@param criteria 为Criteria类型
	 * 异常：IBankSeqListException	 
	 */
	public void deleteIBankSeqListByCriteria(Criteria criteria)  throws IBankSeqListException;
	
	/**
	 * 
	 * 功能描述：删除IBankSeqList表中的相应记录
	 * 参数：@param list IBankSeqList类型的值
	 * 异常：IBankSeqListException	 
	 */
	public void delete(CIBankSeqList list) throws IBankSeqListException;
	
	/**
	 * 
	 * 功能描述： 删除IBankSeqList表中所有记录
	 * 
	 * 	异常：IBankSeqListException	 
	 */
	public void deleteAll() throws IBankSeqListException;
	
	/**
	 * 
	 * 功能描述： 更新 IBankSeqList 表中的记录
	 * 参数：@param list IBankSeqList类型的值
	 * 	返回值：void	 
	 * 异常：IBankSeqListException
	 */
	public void update(CIBankSeqList list) throws IBankSeqListException;
}
