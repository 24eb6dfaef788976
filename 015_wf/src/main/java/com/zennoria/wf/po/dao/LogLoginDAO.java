package com.zennoria.wf.po.dao;

import com.zennoria.wf.bizlog.dao.BaseLogDao;

/**
 * This class is a DataAccessObject of 登录日志表
 * 
 */
public class LogLoginDAO extends BaseLogDao{
}
