package com.zennoria.wf.core.service.wt.dao;

import com.zennoria.wf.common.db.dao.BaseDao;

/**
 * 机构工作时间表DAO; 命名查询orgWorkingTimeDao.*在OrgWorkingTime.hbm.xml中
 */
public class OrgWorkingTimeDao extends BaseDao {
}
