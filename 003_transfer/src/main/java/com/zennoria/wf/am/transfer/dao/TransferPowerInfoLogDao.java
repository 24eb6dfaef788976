/*
 * Declares a DAO that inherits everything from BaseLogDao and adds no members.
 */
package com.zennoria.wf.am.transfer.dao;

import com.zennoria.wf.bizlog.dao.BaseLogDao;

public class TransferPowerInfoLogDao extends BaseLogDao {
}
