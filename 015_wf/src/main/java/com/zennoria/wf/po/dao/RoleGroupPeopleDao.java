package com.zennoria.wf.po.dao;

import com.zennoria.wf.common.db.dao.BaseDao;

/**
 * 角色管理和人员群组的关联数据表
 * 
 */
public class RoleGroupPeopleDao extends BaseDao {
}
