package com.zennoria.wf.po.dao;

import com.zennoria.wf.common.db.dao.BaseDao;

/**
 * CurrentLogin management
 * 
 */
public class CurrentLoginDao extends BaseDao {
}
