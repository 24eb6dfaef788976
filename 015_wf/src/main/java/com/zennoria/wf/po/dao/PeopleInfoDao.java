package com.zennoria.wf.po.dao;

import com.zennoria.wf.common.db.dao.BaseDao;

/**
 * This class is a DataAccessObject of 人员信息表
 * 
 */
public class PeopleInfoDao extends BaseDao { 
}
