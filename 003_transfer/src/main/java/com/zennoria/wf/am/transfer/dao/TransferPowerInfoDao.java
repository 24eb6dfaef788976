/*
 * Loads transfer-of-power records through the inherited BaseDao helpers. They can be looked up by
 * id, fetched by transferor or by receiver through named queries with a bound peopleId parameter,
 * or searched with optional filters. The filters are built into an HQL string, with an optional
 * trailing clause injected by setter.
 */
package com.zennoria.wf.am.transfer.dao;

import com.zennoria.wf.am.transfer.common.model.TransferPowerInfo;
import com.zennoria.wf.common.WFException;
import com.zennoria.wf.common.db.dao.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 转授权Dao
 */
public class TransferPowerInfoDao extends BaseDao {
	
	private String searchOrderCondition;
	
	/**
	 * The instance created first is always replaced by whatever loadByKey returns for the id
	 * property.
	 */
	public TransferPowerInfo getTransferPowerInfoByID(String id) throws WFException{
		TransferPowerInfo transferPowerInfo = new TransferPowerInfo();
		transferPowerInfo = (TransferPowerInfo)this.loadByKey(TransferPowerInfo.class, "id", id, true);
		return transferPowerInfo;
	}

	/**
	 * 根据条件查询转授权列表
	 * @param transferPeopleId
	 * 			原人员sid
	 * @param startDate
	 * 			开始时间
	 * @param endDate
	 * 			结束时间
	 * @return
	 * 		转授权列表
	 * @throws WFException
	 * 		WF异常
	 */
	public List<TransferPowerInfo> searchByCondition(String transferPeopleId,String startDate,String endDate) throws WFException{
		List<TransferPowerInfo> transferPowerInfos = new ArrayList<TransferPowerInfo>();
		// The always-true 1=1 lets every optional filter start with "and", whichever of them are
		// present.
		StringBuffer hql = new StringBuffer("from com.zennoria.wf.am.transfer.common.model.TransferPowerInfo as tpi where 1=1 ");
		// 单引号转义，防止查询条件被篡改
		if(transferPeopleId != null && !transferPeopleId.equals("")){
			// Doubling single quotes keeps a value inside its literal: ab'c is appended as
			// 'ab''c'. A null or empty argument adds no filter, and with no filters the query
			// returns every record.
			hql.append("and tpi.transferPeopleId = '").append(transferPeopleId.replace("'", "''")).append("' ");
		}
		if(startDate != null && !startDate.equals("")){
			hql.append(" and tpi.startDate >= '").append(startDate.replace("'", "''")).append("' ");
		}
		if(endDate != null && !endDate.equals("")){
			// Both bounds test tpi.startDate, so endDate limits when a record starts, not when it
			// ends.
			hql.append(" and tpi.startDate <= '").append(endDate.replace("'", "''")).append("' ");
		}
		if(searchOrderCondition != null && !searchOrderCondition.equals("")){
			// Appended verbatim with no escaping, so it must already be a valid HQL tail such as
			// an order by clause.
			hql.append(" ").append(searchOrderCondition);
		}
		transferPowerInfos = find(hql.toString());
		return transferPowerInfos;
	}
	
	/**
     * 获取全部转授权
     * @param transferPeopleId
     * 			转出人员ID
     * @return
     * 		转授权列表
     * @throws WFException
     * 		WF异常
     */
    public List<TransferPowerInfo> getTransferPowerInfosByTransferPeopleId(String transferPeopleId)
            throws WFException {
        List<TransferPowerInfo> transferPowerInfos = new ArrayList<TransferPowerInfo>();
        // The transferor id is bound as the named parameter peopleId, not concatenated into the
        // query text.
        transferPowerInfos = findByNamedQueryAndNamedParam("transferPowerInfoDao.getTransferPowerInfosByTransferPeopleId",
        		"peopleId", transferPeopleId);
        return transferPowerInfos;
    }
    
    /**
     * 获取全部转授权
     * @param revicePeopleId
     * 			接受人员sid
     * @return
     * 		转授权列表
     * @throws WFException
     * 		WF异常
     */
    public List<TransferPowerInfo> getTransferPowerInfosByRevicePeopleId(String revicePeopleId)
            throws WFException {
        List<TransferPowerInfo> transferPowerInfos = new ArrayList<TransferPowerInfo>();
        transferPowerInfos = findByNamedQueryAndNamedParam("transferPowerInfoDao.getTransferPowerInfosByRevicePeopleId",
        		"peopleId", revicePeopleId);
        return transferPowerInfos;
    }


	public void setSearchOrderCondition(String searchOrderCondition) {
		this.searchOrderCondition = searchOrderCondition;
	}


}
