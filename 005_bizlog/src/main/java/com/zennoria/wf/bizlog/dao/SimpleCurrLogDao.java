package com.zennoria.wf.bizlog.dao;

/**
 * Simple系统 系统当前日志 备注（浏览查询类）
 * @Package com.zennoria.wf.bizlog.dao
 */
public class SimpleCurrLogDao extends BaseLogDao {

}
