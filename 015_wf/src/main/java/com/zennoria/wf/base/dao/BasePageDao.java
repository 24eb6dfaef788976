/*
 * Turns a QueryBean into two HQL queries over one entity, a count and a page fetch, which share
 * one where clause and one list of values. Conditions from params and extraParams become named
 * parameters p0, p1, ..., where each number equals that value's position in values. Every entity,
 * property and sort name goes through checkName before it is placed in the HQL text. bind then
 * converts each value to the type Hibernate expects for its parameter before setting it.
 */
package com.zennoria.wf.base.dao;

import com.zennoria.wf.base.page.PageBean;
import com.zennoria.wf.base.page.QueryBean;
import com.zennoria.wf.common.db.dao.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.impl.AbstractQueryImpl;
import org.hibernate.type.StringRepresentableType;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * 带按QueryBean分页查询的DAO
 * <p>
 * 实体名、属性名、排序属性只允许标识符（可带"."），条件值一律作为参数绑定，并按属性类型转换。
 * </p>
 */
public class BasePageDao extends BaseDao {

	/** 不等于条件的键名前缀 */
	public static final String PREFIX_NOT_EQUAL = "ne_";

	/** 整数条件的键名后缀 */
	public static final String SUFFIX_INT = "_int";

	/**
	 * Accepts dotted identifiers such as org.id. Anything with spaces, quotes or operators fails
	 * to match.
	 */
	private static final Pattern NAME = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

	/**
	 * 按QueryBean分页查询：先统计总数，再取当前页（页号超出范围时取最后一页）
	 */
	public PageBean findByPage(final QueryBean queryBean) {
		final String model = checkName(queryBean.getQueryModel());
		final List<Object> values = new ArrayList<Object>();
		// With 1=1 in place, every condition can start with " and" wherever it falls in the list.
		final StringBuilder where = new StringBuilder(" where 1=1");
		for (Map.Entry<String, String> entry : queryBean.getParams().entrySet()) {
			String value = entry.getValue();
			if (value == null || value.trim().length() == 0) {
				continue;
			}
			String property = entry.getKey();
			boolean notEqual = property.startsWith(PREFIX_NOT_EQUAL);
			if (notEqual) {
				property = property.substring(PREFIX_NOT_EQUAL.length());
			}
			Object bound = value;
			// The prefix is removed before the suffix is tested. For example, the key
			// ne_status_int compares status with <> against an Integer. A value that is not
			// numeric throws NumberFormatException here.
			if (property.endsWith(SUFFIX_INT)) {
				property = property.substring(0, property.length() - SUFFIX_INT.length());
				bound = Integer.valueOf(value.trim());
			}
			where.append(" and model.").append(checkName(property))
					.append(notEqual ? " <> " : " = ").append(":p").append(values.size());
			// The value is added after its name is appended, so the names stay in step with the
			// list: the first condition binds p0, the second p1.
			values.add(bound);
		}
		for (Map.Entry<String, Object> entry : queryBean.getExtraParams().entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			String property = checkName(entry.getKey());
			// Arrays are turned into lists so they take the in (...) branch below.
			if (value instanceof Object[]) {
				value = Arrays.asList((Object[]) value);
			}
			if (value instanceof Collection && ((Collection<?>) value).isEmpty()) {
				// in () 没有可匹配的值
				where.append(" and 1=0");
				continue;
			}
			where.append(" and model.").append(property)
					.append(value instanceof Collection ? " in (:p" + values.size() + ")" : " = :p" + values.size());
			values.add(value);
		}
		final StringBuilder order = new StringBuilder();
		if (queryBean.getOrderBy() != null && queryBean.getOrderBy().trim().length() > 0) {
			order.append(" order by model.").append(checkName(queryBean.getOrderBy().trim()))
					.append("desc".equalsIgnoreCase(queryBean.getOrder()) ? " desc" : " asc");
		}
		// A pageSize of 0 or less falls back to 20.
		final int pageSize = queryBean.getPageSize() > 0 ? queryBean.getPageSize() : QueryBean.DEFAULT_PAGE_SIZE;
		return getHibernateTemplate().execute(new HibernateCallback<PageBean>() {
			@Override
			public PageBean doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query count = bind(session.createQuery("select count(*) from " + model + " model" + where), values);
				int totalCount = ((Number) count.uniqueResult()).intValue();
				// Ceiling division with a floor of 1. For example, 45 rows at 20 per page give
				// (45+19)/20 = 3 pages, and 0 rows still give page 1.
				int lastPage = Math.max(1, (totalCount + pageSize - 1) / pageSize);
				// Clamps the requested page into 1..lastPage. With 3 pages, pageNo 7 returns page
				// 3 and pageNo 0 returns page 1.
				int pageNo = Math.min(Math.max(1, queryBean.getPageNo()), lastPage);
				List<?> rows;
				// Skips the second query when nothing matches.
				if (totalCount == 0) {
					rows = new ArrayList<Object>();
				} else {
					Query query = bind(session.createQuery("from " + model + " model" + where + order), values);
					// For example, page 3 at 20 per page starts at row 40.
					query.setFirstResult((pageNo - 1) * pageSize);
					query.setMaxResults(pageSize);
					rows = query.list();
				}
				// The returned pageNo is the clamped value, which may differ from the page asked
				// for.
				return new PageBean(pageSize, pageNo, totalCount, rows);
			}
		});
	}

	/** 绑定条件值，按属性类型转换（如字符串"0"绑定到Short属性） */
	private static Query bind(Query query, List<Object> values) {
		for (int i = 0; i < values.size(); i++) {
			String name = "p" + i;
			// The expected type is read from parameter metadata only for AbstractQueryImpl. For
			// other Query classes the type stays null and values are bound unconverted.
			Type type = query instanceof AbstractQueryImpl
					? ((AbstractQueryImpl) query).getParameterMetadata().getNamedParameterExpectedType(name) : null;
			Object value = values.get(i);
			// A collection binds as a parameter list with each element converted, which matches
			// the in (:pN) text built above.
			if (value instanceof Collection) {
				List<Object> converted = new ArrayList<Object>();
				for (Object element : (Collection<?>) value) {
					converted.add(convert(element, type));
				}
				query.setParameterList(name, converted);
			} else {
				query.setParameter(name, convert(value, type));
			}
		}
		return query;
	}

	/**
	 * Converts only when the type can parse strings and the value is not already an instance of
	 * the type's class. A value that already has the right class is returned as is.
	 */
	private static Object convert(Object value, Type type) {
		if (value != null && type instanceof StringRepresentableType
				&& !type.getReturnedClass().isInstance(value)) {
			return ((StringRepresentableType<?>) type).fromStringValue(value.toString());
		}
		return value;
	}

	/**
	 * Null is rejected as well, so a QueryBean without queryModel fails before any query runs.
	 */
	private static String checkName(String name) {
		if (name == null || !NAME.matcher(name).matches()) {
			throw new IllegalArgumentException("非法的实体或属性名：" + name);
		}
		return name;
	}
}
