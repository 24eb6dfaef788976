package com.zennoria.wf.po.dao;

import com.zennoria.wf.base.dao.BasePageDao;

/**
 * 组织机构信息表DAO操作方法类
 * 
 */
public class OrganizeInfoDao extends BasePageDao {
}
