package com.zennoria.wf.bpm.lwe.dao;

import com.zennoria.wf.common.db.dao.BaseDao;

/**
 * 流程任务日志(LightweightTaskLog)的数据访问,与TaskDao用同一SessionFactory,
 * 故在提交任务的事务中与任务一同提交。保存用BaseDao.create。
 */
public class TaskLogDao extends BaseDao {
}
