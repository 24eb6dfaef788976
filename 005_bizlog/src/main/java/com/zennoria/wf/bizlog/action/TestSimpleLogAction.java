/*
 * Generates synthetic log rows in bulk, stores them through one of two injected DAOs and times the
 * run. The two public entry points differ only in which DAO they pass to batchWriteLog and in
 * their console text. Both read the row count from tempNum, which must be set first. Both report
 * the outcome in resultMsg and return "success" either way.
 */
package com.zennoria.wf.bizlog.action;

import com.zennoria.wf.bizlog.common.LogDefine;
import com.zennoria.wf.bizlog.common.LogException;
import com.zennoria.wf.bizlog.dao.BaseLogDao;
import com.zennoria.wf.bizlog.model.SimpleLogModel;
import com.zennoria.wf.bizlog.util.DateTime;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * 测试批量写业务日志类
 */
public class TestSimpleLogAction {

	/**
	 * Requested row count as text. batchWriteLog parses it, and a null or unparsable value leaves
	 * the count at 1.
	 */
	private String tempNum;
	private String resultMsg;

	protected BaseLogDao curLogDao;
	protected BaseLogDao hisLogDao;

	/**
	 * 批量写入系统历史日志方法
	 *
	 * @return
	 */
	public String batchWriteHisLog() {
		try {
			long time1 = System.currentTimeMillis();
			System.out.println("开始执行" + time1);
			batchWriteLog(hisLogDao);
			long time2 = System.currentTimeMillis();
			System.out.println("写入历史数据" + tempNum + "条用时(ms)：" + (time2 - time1));
			resultMsg = "批量写入成功";
		} catch (LogException e) {
			resultMsg = "批量写入失败";
			e.printStackTrace();
		}
		// The returned string is the same on success and failure, so callers must read
		// getResultMsg to tell them apart.
		return "success";
	}

	/**
	 * 批量写入系统当前日志方法
	 *
	 * @return
	 */
	public String batchWriteCurLog() {
		try {
			long time1 = System.currentTimeMillis();
			System.out.println("开始执行" + time1);
			batchWriteLog(curLogDao);
			long time2 = System.currentTimeMillis();
			System.out.println("写入当前数据" + tempNum + "条用时(ms)：" + (time2 - time1));
			resultMsg = "批量写入成功";
		} catch (LogException e) {
			resultMsg = "批量写入失败";
			e.printStackTrace();
		}
		return "success";
	}

	/**
	 * 批量写日志数据
	 *
	 * @param logDao
	 *            存放数据的Dao
	 * @throws LogException
	 */
	public void batchWriteLog(BaseLogDao logDao) throws LogException {
		Session session = null;
		Transaction tx = null;
		try {
			// Date and time are read once before the loop, so every row of a batch carries the
			// same timestamp.
			String currDate = DateTime.get10LenDate();
			String currTime = DateTime.get8LenTime24();

			session = logDao.getSessionFactory().openSession();
			tx = session.beginTransaction();// 开启事务
			int num = 1;
			try {
				num = Integer.valueOf(tempNum);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} // 实体对象
			// Fields are derived from the index. For i = 123 this gives bizId "23", credit "1.23",
			// operateType "3", operatorCode "3000", operatorOrgNo "600000" and sysId "XT03".
			for (int i = 1; i <= num; i++) {
				SimpleLogModel model = new SimpleLogModel();
				model.setAccNo(i + "妞妞牛牛");
				model.setBizId(String.valueOf(i % 100));
				model.setCredit(String.valueOf(i / 100d));
				model.setMemo(String.valueOf(i));
				model.setOperateDate(currDate);
				model.setOperateTime(currTime);
				model.setOperateType(String.valueOf(i % 4));
				model.setOperatorCode((i % 8) + "000");
				model.setOperatorOrgNo((i % 9) + "00000");
				model.setSysId("XT0" + (i % 5));
				// 执行持久化操作，但还没有将缓存中的数据写入磁盘
				session.save(model);
				// Flushing and clearing every 100 saves keeps at most 100 entities in the session
				// cache. With 250 rows, flushes happen at 100 and 200, and the last 50 rows are
				// written on commit.
				if (i % 100 == 0) {// 当记录达到一定数量后:

					// 把缓存中的相关数据写入数据库
					session.flush();
					// 清空session缓存
					session.clear();
				}
			}
			tx.commit();
		} catch (HibernateException e) {
			if (tx != null) {
				tx.rollback();
			}
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setTempNum(String tempNum) {
		this.tempNum = tempNum;
	}

	public void setCurLogDao(BaseLogDao curLogDao) {
		this.curLogDao = curLogDao;
	}

	public void setHisLogDao(BaseLogDao hisLogDao) {
		this.hisLogDao = hisLogDao;
	}
}
