/*
 * Gives the log tables a Hibernate data-access layer built on Spring's HibernateDaoSupport. Most
 * methods delegate to getHibernateTemplate() and rethrow any failure as a LogException with the
 * database error codes, so callers handle one checked exception type. deletebyBatch instead opens,
 * commits and closes its own session and transaction. findByPage, exec and findTotalCount pass
 * callbacks that the template runs with its session. The string constants give the property names
 * of the log entity.
 */
package com.zennoria.wf.bizlog.dao;

import com.zennoria.wf.bizlog.common.LogDefine;
import com.zennoria.wf.bizlog.common.LogException;
import com.zennoria.wf.bizlog.model.BaseLogModel;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 名称：业务日志抽象Dao 备注：包括系统当前日志和系统历史日志
 *
 * @Package com.zennoria.wf.bizlog.dao
 */
public class BaseLogDao extends HibernateDaoSupport {


	// 系统ID
	public static final String SYS_ID = "sysId";
	// 业务对象ID
	public static final String BIZ_ID = "bizId";
	// 操作日期
	public static final String OPERATE_DATE = "operateDate";
	// 操作类型
	public static final String OPERATE_TYPE = "operateType";
	// 操作员编号
	public static final String OPERATOR_CODE = "operatorCode";
	// 操作时间
	public static final String OPERATE_TIME = "operateTime";
	// 操作员机构编号
	public static final String OPERATOR_ORGNO = "operatorOrgNo";
	// 账号
	public static final String ACCNO = "accNo";
	// 金额
	public static final String CREDIT = "credit";
	// 备注
	public static final String MEMO = "memo";

	/**
	 * Each single-entity write wraps any exception from the template, unchecked ones included, in
	 * a LogException with EXCEPTION_TYPE_CODE, EXCEPTION_DATABASE_CODE and the cause attached.
	 */
	public void save(BaseLogModel entity) throws LogException {
		try {
			getHibernateTemplate().save(entity);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	public void update(BaseLogModel entity) throws LogException {
		try {
			getHibernateTemplate().update(entity);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	public void delete(BaseLogModel entity) throws LogException {
		try {
			getHibernateTemplate().delete(entity);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	/**
	 * Loads every row of the mapped class into memory before deleting the loaded entities, so the
	 * work grows with table size. deletebyBatch removes a date range with one bulk statement
	 * instead.
	 */
	public void deleteAll(Class<? extends BaseLogModel> clazz) throws LogException {
		try {
			List result = getHibernateTemplate().loadAll(clazz);
			getHibernateTemplate().deleteAll(result);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	public void deleteAll(Collection<?> entities) throws LogException {
		try {
			getHibernateTemplate().deleteAll(entities);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	/**
	 * 按条件删除指定的记录
	 * @param clazz
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws LogException
	 */
	@SuppressWarnings("unchecked")
	public int deletebyBatch(Class<? extends BaseLogModel> clazz,
			String startDate, String endDate) throws LogException {
		// Works outside the template, in a session and transaction of its own that are committed
		// or rolled back here, not in any transaction the caller holds.
		int deletedEntities = 0;
		Session session = null;
		Transaction tx = null;
		try {
			session = this.getSessionFactory().openSession();
			tx = session.beginTransaction();
			// The entity name comes from the class, and both bounds are bound as string
			// parameters. The range includes both ends and compares operateDate as stored, so the
			// bounds must use the same text format as the column.
			String hqlDelete = "delete "
					+ clazz.getName()
					+ " c where c.operateDate >= :startDate"
					+ " and c.operateDate <= :endDate";
			deletedEntities = session.createQuery(hqlDelete)
					.setString("startDate", startDate)
					.setString("endDate", endDate).executeUpdate();
			tx.commit();
		} catch (Exception e) {
			if (tx != null) {
				// A failing rollback is swallowed so that the thrown LogException still wraps the
				// exception that started the failure.
				try {
					tx.rollback();
				} catch (Exception ex) {
					// 保留原始异常
				}
			}
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		} finally {
			if (session != null) {
				// Closing in finally releases the session on both the commit path and the failure
				// path.
				session.close();
			}
		}
		// Row count reported by the bulk delete, 0 when no row falls in the range.
		return deletedEntities;
	}

	/**
	 * 按条件查询一条记录
	 * @param entityClass
	 * @param id
	 * @return
	 * @throws LogException
	 */
	public BaseLogModel loadObject(Class<? extends BaseLogModel> entityClass, Serializable id)
			throws LogException {
		// Hibernate's load may return an uninitialized proxy, so a missing id can fail later on
		// first access instead of here.
		try {
			return (BaseLogModel) getHibernateTemplate().load(entityClass, id);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	public List<?> loadAll(Class<? extends BaseLogModel> clazz) throws LogException {
		try {
			return getHibernateTemplate().loadAll(clazz);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List find(String queryString) throws LogException {
		try {
			return getHibernateTemplate().find(queryString);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List find(String queryString, Object param) throws LogException {
		try {
			// The single param binds to the one positional placeholder of the query. The array
			// overload binds its elements to the placeholders in order.
			return getHibernateTemplate().find(queryString, param);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List find(String queryString, Object[] params) throws LogException {
		try {
			return getHibernateTemplate().find(queryString, params);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List findByNamedQuery(String queryName) throws LogException {
		try {
			return getHibernateTemplate().findByNamedQuery(queryName);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List findByNamedQuery(String queryName, Object param)
			throws LogException {
		try {
			return getHibernateTemplate().findByNamedQuery(queryName, param);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List findByNameQuery(String queryName, Object[] params)
			throws LogException {
		try {
			// Like the single-parameter named-query variant, but binds each array element to the
			// positional placeholders in order.
			return getHibernateTemplate().findByNamedQuery(queryName, params);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List findByNamedQueryAndNamedParam(String queryName,
			String paramName, Object paramValue) throws LogException {
		try {
			// Binds one value by parameter name. The overload below pairs paramNames[k] with
			// paramValues[k].
			return getHibernateTemplate().findByNamedQueryAndNamedParam(
					queryName, paramName, paramValue);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	@SuppressWarnings("unchecked")
	public List findByNamedQueryAndNamedParam(String queryName,
			String[] paramNames, Object[] paramValues) throws LogException {
		try {
			return getHibernateTemplate().findByNamedQueryAndNamedParam(
					queryName, paramNames, paramValues);
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	/**
	 * 查询指定页数的数据
	 * @param queryString  查询语句
	 * @param startRow  起始行数
	 * @param pageSize  每页数据条数
	 * @return 查询结果
	 * @throws LogException
	 */
	public List findByPage(final String queryString, final int startRow,
			final int pageSize) throws LogException {
		try {
			List list = (List) getHibernateTemplate().execute(
					new HibernateCallback<Object>() {
						@Override
						public Object doInHibernate(Session paramSession)
								throws HibernateException, SQLException {
							String querySentence = queryString;
							Query query = paramSession
									.createQuery(querySentence);
							// startRow is a zero-based offset and pageSize caps the row count. So
							// startRow 20 with pageSize 10 returns the 21st through 30th matches,
							// the third page of ten.
							query.setFirstResult(startRow);
							query.setMaxResults(pageSize);
							List resultList = query.list();
							return resultList;
						}
					});
			return list;
		} catch (Exception e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	/**
	 * 执行update
	 *
	 * @param queryString
	 *            更新语句
	 * @return 更新的记录数
	 */
	public int exec(final String queryString) throws LogException {
		// Runs an HQL update or delete and returns the affected row count. Only
		// DataAccessException is caught, the type the template turns Hibernate errors into. Other
		// runtime exceptions pass through unwrapped.
		try {
			Object object = getHibernateTemplate().execute(
					new HibernateCallback<Integer>() {
						@Override
						public Integer doInHibernate(Session session)
								throws HibernateException, SQLException {
							String querySentence = queryString;
							Query query = session.createQuery(querySentence);
							int flag = query.executeUpdate();
							return flag;
						}
					});
			return (Integer) object;
		} catch (DataAccessException e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}

	/**
	 * 在传入的语句前拼接"select count(*) "进行统计
	 *
	 * @param queryHql
	 *            不含select部分的HQL查询语句
	 * @return 符合条件的记录数
	 */
	public long findTotalCount(String queryHql) throws LogException {
		try {
			// The caller supplies only the from/where part, so "from SimpleLogModel where sysId =
			// 'XT01'" becomes "select count(*) from SimpleLogModel where sysId = 'XT01'".
			final String queryString = "select count(*) " + queryHql;
			Object object = getHibernateTemplate().execute(
					new HibernateCallback<Long>() {
						@Override
						public Long doInHibernate(Session session)
								throws HibernateException, SQLException {
							String querySentence = queryString;
							Query query = session.createQuery(querySentence);
							// A null result maps to 0. Otherwise the value is read through
							// toString and parsed, which accepts whatever Number type the count
							// returns as.
							if (query.uniqueResult() == null) {
								return 0l;
							} else {
								return Long.parseLong(query.uniqueResult()
										.toString());
							}
						}
					});
			return (Long) object;
		} catch (DataAccessException e) {
			throw new LogException("系统日志", LogDefine.EXCEPTION_TYPE_CODE,
					LogDefine.EXCEPTION_DATABASE_CODE, e);
		}
	}
}
