package com.zennoria.wf.po.dao;

import com.zennoria.wf.common.db.dao.BaseDao;

/**
 * 机构类型关联信息表DAO操作工具类
 * 
 */
public class OrgTypeRelateDao extends BaseDao {
}
