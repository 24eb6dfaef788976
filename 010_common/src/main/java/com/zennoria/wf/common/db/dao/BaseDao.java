/*
 * Wraps Spring's HibernateTemplate with create, update, delete, query and bulk-statement methods
 * for any mapped entity. Each method either delegates straight to the template or runs a
 * HibernateCallback inside the template's session. Failures become a WFException, built by
 * dbException, whose info code names the operation. Criteria-based methods first move a
 * caller-built Criteria onto that session with bindCriteria. Subclasses override getModelClass to
 * declare their entity type.
 */
package com.zennoria.wf.common.db.dao;

import com.zennoria.wf.common.WFException;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.impl.CriteriaImpl;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 通用数据访问基类（基于Spring HibernateTemplate）
 * <p>
 * 除loadObject外，所有方法把数据库异常包装为WFException（系统名"DB"）抛出；
 * 命名查询的参数值为集合时按参数列表（in (:name)）绑定。
 * </p>
 */
public class BaseDao extends HibernateDaoSupport {

	/** 异常系统名 */
	public static final String SYS_NAME = "DB";

	/** 异常类型码：数据库访问 */
	public static final int ERR_TYPE_CODE = 1;

	/** 返回子类绑定的实体类型；BaseDao本身不绑定实体，返回null */
	protected Class<?> getModelClass() {
		return null;
	}

	/**
	 * 保存新实体
	 * @return 保存后的实体（同一对象，主键已生成）
	 */
	public Object create(Object entity) throws WFException {
		try {
			getHibernateTemplate().save(entity);
			return entity;
		} catch (Exception e) {
			throw dbException(1, e);
		}
	}

	public void update(Object entity) throws WFException {
		try {
			getHibernateTemplate().update(entity);
		} catch (Exception e) {
			throw dbException(2, e);
		}
	}

	public void saveOrUpdate(Object entity) throws WFException {
		try {
			getHibernateTemplate().saveOrUpdate(entity);
		} catch (Exception e) {
			throw dbException(3, e);
		}
	}

	public void delete(Object entity) throws WFException {
		try {
			getHibernateTemplate().delete(entity);
		} catch (Exception e) {
			throw dbException(4, e);
		}
	}

	/** 逐条更新列表中的实体 */
	public void batchUpdate(List<?> entities) throws WFException {
		try {
			// The loop stops at the first failing entity, and the exception reports code 5;
			// entities before it have already been handed to update.
			for (Object entity : entities) {
				getHibernateTemplate().update(entity);
			}
		} catch (Exception e) {
			throw dbException(5, e);
		}
	}

	/** 删除该实体类型的全部记录 */
	public void deleteAll(Class<?> clazz) throws WFException {
		try {
			// loadAll reads every row of the type into memory before deleteAll removes them one
			// entity at a time, so the cost grows with the table size.
			getHibernateTemplate().deleteAll(getHibernateTemplate().loadAll(clazz));
		} catch (Exception e) {
			throw dbException(6, e);
		}
	}

	/** 删除Criteria查出的全部记录 */
	public void deletebyEntityNameandCriteria(final String entityName,
			final Criteria criteria) throws WFException {
		try {
			getHibernateTemplate().execute(new HibernateCallback<Object>() {
				@Override
				public Object doInHibernate(Session session)
						throws HibernateException, SQLException {
					// The Criteria must be rebound before list(); each matched entity is then
					// deleted on its own in the same session.
					for (Object entity : bindCriteria(entityName, criteria, session).list()) {
						session.delete(entity);
					}
					return null;
				}
			});
		} catch (Exception e) {
			throw dbException(7, e);
		}
	}

	/** 按Criteria查询 */
	@SuppressWarnings("rawtypes")
	public List findByEntityNameandCriteria(final String entityName,
			final Criteria criteria) throws WFException {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<List>() {
				@Override
				public List doInHibernate(Session session)
						throws HibernateException, SQLException {
					// Runs the caller's Criteria after moving it onto this DAO's session.
					return bindCriteria(entityName, criteria, session).list();
				}
			});
		} catch (Exception e) {
			throw dbException(8, e);
		}
	}

	@SuppressWarnings("rawtypes")
	public List find(String queryString) throws WFException {
		try {
			// HQL with no parameters; the overloads below fill positional ? placeholders.
			return getHibernateTemplate().find(queryString);
		} catch (Exception e) {
			throw dbException(9, e);
		}
	}

	@SuppressWarnings("rawtypes")
	public List find(String queryString, Object param) throws WFException {
		try {
			return getHibernateTemplate().find(queryString, param);
		} catch (Exception e) {
			throw dbException(9, e);
		}
	}

	@SuppressWarnings("rawtypes")
	public List find(String queryString, Object[] params) throws WFException {
		try {
			// params[i] binds the (i+1)th ? placeholder, so the array length must match the
			// placeholder count.
			return getHibernateTemplate().find(queryString, params);
		} catch (Exception e) {
			throw dbException(9, e);
		}
	}

	@SuppressWarnings("rawtypes")
	public List findByNamedQuery(String queryName) throws WFException {
		try {
			return getHibernateTemplate().findByNamedQuery(queryName);
		} catch (Exception e) {
			throw dbException(10, e);
		}
	}

	/** 命名查询，单个命名参数；集合值按参数列表绑定 */
	@SuppressWarnings("rawtypes")
	public List findByNamedQueryAndNamedParam(String queryName,
			String paramName, Object value) throws WFException {
		try {
			return getHibernateTemplate().findByNamedQueryAndNamedParam(queryName, paramName, value);
		} catch (Exception e) {
			throw dbException(11, e);
		}
	}

	/** 命名查询，多个命名参数；集合值按参数列表绑定 */
	@SuppressWarnings("rawtypes")
	public List findByNamedQueryAndNamedParamArr(String queryName,
			String[] paramNames, Object[] values) throws WFException {
		try {
			// paramNames[i] pairs with values[i], so the two arrays need the same length.
			return getHibernateTemplate().findByNamedQueryAndNamedParam(queryName, paramNames, values);
		} catch (Exception e) {
			throw dbException(11, e);
		}
	}

	/**
	 * 分页查询
	 * @param startRow 起始行（从0开始）
	 * @param pageSize 每页条数
	 */
	@SuppressWarnings("rawtypes")
	public List findbyPage(final String queryString, final int startRow,
			final int pageSize) throws WFException {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<List>() {
				@Override
				public List doInHibernate(Session session)
						throws HibernateException, SQLException {
					Query query = session.createQuery(queryString);
					// setFirstResult takes a 0-based offset: page 3 with 20 rows per page means
					// startRow 40 and pageSize 20, which returns rows 41 to 60.
					query.setFirstResult(startRow);
					query.setMaxResults(pageSize);
					return query.list();
				}
			});
		} catch (Exception e) {
			throw dbException(12, e);
		}
	}

	/**
	 * 执行HQL更新/删除语句
	 * @return 影响的记录数（Integer）
	 */
	public Object execQuery(final String queryString) throws WFException {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
				@Override
				public Integer doInHibernate(Session session)
						throws HibernateException, SQLException {
					Query query = session.createQuery(queryString);
					// HQL bulk statements go straight to the database and do not update entities
					// already loaded in the session.
					return query.executeUpdate();
				}
			});
		} catch (Exception e) {
			throw dbException(13, e);
		}
	}

	/**
	 * 执行原生SQL更新语句
	 * @return 影响的记录数（Integer）
	 */
	public Object execSqlQuery(final String sql) throws WFException {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
				@Override
				public Integer doInHibernate(Session session)
						throws HibernateException, SQLException {
					// Native SQL runs exactly as written, with no HQL translation and no parameter
					// binding.
					return session.createSQLQuery(sql).executeUpdate();
				}
			});
		} catch (Exception e) {
			throw dbException(14, e);
		}
	}

	/**
	 * 执行HQL查询并返回唯一结果（如 select count(*)、select max(...)）
	 */
	public Object execNameQueryCount(final String queryString) throws WFException {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<Object>() {
				@Override
				public Object doInHibernate(Session session)
						throws HibernateException, SQLException {
					// uniqueResult returns null when no row matches, and fails with code 15 when
					// more than one row comes back.
					return session.createQuery(queryString).uniqueResult();
				}
			});
		} catch (Exception e) {
			throw dbException(15, e);
		}
	}

	/**
	 * 执行带一个命名参数的命名更新/删除语句；集合值按参数列表绑定
	 * @return 影响的记录数（Integer）
	 */
	public Object execNameQueryAndNamedParam(final String queryName,
			final String paramName, final Object value) throws WFException {
		try {
			return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
				@Override
				public Integer doInHibernate(Session session)
						throws HibernateException, SQLException {
					Query query = session.getNamedQuery(queryName);
					// A Collection or an Object[] value is bound as a parameter list, so in (:ids)
					// with a list of two ids expands to two bound values. Any other value,
					// including null, binds as a single parameter.
					if (value instanceof Collection) {
						query.setParameterList(paramName, (Collection<?>) value);
					} else if (value instanceof Object[]) {
						query.setParameterList(paramName, (Object[]) value);
					} else {
						query.setParameter(paramName, value);
					}
					return query.executeUpdate();
				}
			});
		} catch (Exception e) {
			throw dbException(16, e);
		}
	}

	/**
	 * 按属性值查询一条记录，取第一条
	 * @return 无记录时返回null
	 */
	public Object loadByKey(Class<?> clazz, String propertyName, Object value)
			throws WFException {
		return loadByKey(clazz, propertyName, value, false);
	}

	/**
	 * 按属性值查询一条记录
	 * @param unique 为true时要求结果唯一，查出多条记录时抛出异常
	 * @return 无记录时返回null
	 */
	@SuppressWarnings("rawtypes")
	public Object loadByKey(Class<?> clazz, String propertyName, Object value,
			boolean unique) throws WFException {
		List list;
		try {
			// The HQL is built from the entity class name and propertyName: class pkg.User with
			// loginName gives "from pkg.User as model where model.loginName = ?", and value binds
			// to the single ?.
			list = getHibernateTemplate().find("from " + clazz.getName()
					+ " as model where model." + propertyName + " = ?", value);
		} catch (Exception e) {
			throw dbException(17, e);
		}
		if (list.isEmpty()) {
			return null;
		}
		// The query always fetches every match. With unique false, the first of several rows is
		// returned and the rest are ignored; with unique true, two or more rows raise code 18.
		if (unique && list.size() > 1) {
			throw new WFException(SYS_NAME, ERR_TYPE_CODE, 18, clazz.getName() + "."
					+ propertyName + "=" + value + " 查询到" + list.size() + "条记录，不唯一");
		}
		return list.get(0);
	}

	/**
	 * 按主键取实体
	 * @return 记录不存在时返回null
	 */
	public Object loadObject(Class<?> clazz, Serializable id) {
		return getHibernateTemplate().get(clazz, id);
	}

	/**
	 * Criteria在调用方的Session中创建，此处改绑到当前DAO的Session上执行
	 */
	private Criteria bindCriteria(String entityName, Criteria criteria, Session session) {
		// Only a CriteriaImpl can be moved to another session; any other Criteria is returned as
		// it is and runs in whatever session it already has.
		if (criteria instanceof CriteriaImpl) {
			((CriteriaImpl) criteria).setSession((SessionImplementor) session);
		}
		return criteria;
	}

	/**
	 * Wraps a failure as a WFException with system DB, type code 1 and the given info code. Info
	 * codes follow the operation order from 1 to 17, but all three find overloads share 9 and both
	 * named-parameter finds share 11, so the code alone does not tell those overloads apart.
	 */
	private WFException dbException(int errInfoCode, Exception e) {
		WFException ex = new WFException(SYS_NAME, ERR_TYPE_CODE, errInfoCode, e);
		ex.initCause(e);
		return ex;
	}
}
