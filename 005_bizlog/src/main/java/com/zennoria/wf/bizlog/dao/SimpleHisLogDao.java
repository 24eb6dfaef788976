package com.zennoria.wf.bizlog.dao;

/**
 * Simple系统 系统历史日志 备注（浏览查询类）
 * @Package com.zennoria.wf.bizlog.dao
 */
public class SimpleHisLogDao extends BaseLogDao {

}
