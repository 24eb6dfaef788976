/*
 * Module data access; all of its behaviour is inherited from BaseDao.
 */
package com.zennoria.wf.mm.dao;

import com.zennoria.wf.common.db.dao.BaseDao;

public class ModuleInfoDao extends BaseDao {

}
