/*
 * Thin Hibernate layer for task rows: writes and key lookups go through HibernateTemplate with an
 * entity name, and HQL reads and updates run inside a HibernateCallback so bind can set the named
 * parameters. Only saveOrUpdate and delete turn failures into WFException; the other methods let
 * runtime exceptions pass through.
 */
package com.zennoria.wf.bpm.lwe.dao;

import com.zennoria.wf.bpm.common.BPMRuntimeException;
import com.zennoria.wf.bpm.lwe.db.LightweightTask;
import com.zennoria.wf.common.WFException;
import com.zennoria.wf.common.db.dao.BaseDao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * 流程任务的数据访问。任务按实体名(表名bpm_lwe_&lt;流程id&gt;)存取;
 * 在事务中使用事务绑定的Session(提交任务的编程式事务),无事务时每次调用自开Session。
 * 带命名参数的查询只绑定语句中出现的参数,多余的参数忽略。
 */
public class TaskDao extends BaseDao {

	/** 保存新任务,返回生成了主键的同一对象 */
	public LightweightTask create(String entityName, LightweightTask task) {
		// Hibernate save puts the generated key on the task itself, which is why the same object
		// is returned.
		getHibernateTemplate().save(entityName, task);
		return task;
	}

	public void saveOrUpdate(String entityName, Object entity) throws WFException {
		try {
			getHibernateTemplate().saveOrUpdate(entityName, entity);
		} catch (Exception e) {
			// Any failure becomes a WFException with error code 3 and the original as cause.
			throw dbException(3, e);
		}
	}

	public void delete(String entityName, Object entity) throws WFException {
		try {
			getHibernateTemplate().delete(entityName, entity);
		} catch (Exception e) {
			// Any failure becomes a WFException with error code 4 and the original as cause.
			throw dbException(4, e);
		}
	}

	/** 按主键取任务,不存在时为null */
	public LightweightTask getByEntityNameAndKey(String entityName, Long id) {
		return (LightweightTask) getHibernateTemplate().get(entityName, id);
	}

	/** 映射文件中命名查询的HQL */
	public String getQueryStringByQueryName(final String queryName) {
		return getHibernateTemplate().execute(new HibernateCallback<String>() {
			public String doInHibernate(Session session) throws HibernateException, SQLException {
				// Returns the HQL text of the named query without running it.
				return session.getNamedQuery(queryName).getQueryString();
			}
		});
	}

	public List<?> findByQueryString(String hql, Map<String, Object> params) {
		return findByQueryString(hql, params, -1, -1);
	}

	/**
	 * @param firstResult
	 *            起始行(从0开始),为负时不限
	 * @param maxResults
	 *            最多行数,为负时不限
	 */
	public List<?> findByQueryString(final String hql, final Map<String, Object> params, final int firstResult,
			final int maxResults) {
		return getHibernateTemplate().execute(new HibernateCallback<List<?>>() {
			public List<?> doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = bind(session.createQuery(hql), params);
				// Example: firstResult 20 and maxResults 10 return rows 21 to 30 of the result; -1
				// for either leaves that limit off.
				if (firstResult >= 0) {
					query.setFirstResult(firstResult);
				}
				if (maxResults >= 0) {
					query.setMaxResults(maxResults);
				}
				return query.list();
			}
		});
	}

	/** 执行HQL的update/delete,返回影响的行数 */
	public int execQueryString(final String hql, final Map<String, Object> params) {
		Integer count = getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			public Integer doInHibernate(Session session) throws HibernateException, SQLException {
				return bind(session.createQuery(hql), params).executeUpdate();
			}
		});
		// A null result from the callback is read as 0 rows.
		return count == null ? 0 : count;
	}

	private static WFException dbException(int errInfoCode, Exception e) {
		WFException ex = new WFException(SYS_NAME, ERR_TYPE_CODE, errInfoCode, e);
		ex.initCause(e);
		return ex;
	}

	private static Query bind(Query query, Map<String, Object> params) {
		// Iterates the parameters named in the HQL, not the map, so extra map entries are ignored.
		// A key present with a null value is still bound; a missing key, or a null map when the
		// HQL has parameters, throws BPMRuntimeException with the HQL in the message.
		for (String name : query.getNamedParameters()) {
			if (params == null || !params.containsKey(name)) {
				throw new BPMRuntimeException("查询参数" + name + "未赋值:" + query.getQueryString());
			}
			query.setParameter(name, params.get(name));
		}
		return query;
	}
}
