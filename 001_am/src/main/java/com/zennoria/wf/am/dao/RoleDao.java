/*
 * Declares a subclass of BaseDao that adds no members of its own.
 */
package com.zennoria.wf.am.dao;

import com.zennoria.wf.common.db.dao.BaseDao;

public class RoleDao extends BaseDao {

}
