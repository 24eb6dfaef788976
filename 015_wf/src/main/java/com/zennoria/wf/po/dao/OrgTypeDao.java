package com.zennoria.wf.po.dao;

import com.zennoria.wf.common.db.dao.BaseDao;

/**
 * 机构类型DAO工具 
 *
 */
public class OrgTypeDao extends BaseDao {
}
