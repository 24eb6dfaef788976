package com.zennoria.wf.bizlog.dao;

/**
 * PAM系统 系统当前日志 备注(核准库入)
 * @Package com.zennoria.wf.bizlog.dao
 */
public class PamCurrLogDao extends BaseLogDao {

}
