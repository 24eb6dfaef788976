package com.zennoria.wf.po.dao;

import com.zennoria.wf.bizlog.dao.BaseLogDao;

/**
 * This class is a DataAccessObject of 基于人员群组的数据变更日志
 * 
 */
public class LogPeopleManageDAO extends BaseLogDao{
}
