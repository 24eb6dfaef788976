/*
 * Builds a Hibernate session factory over an in-memory H2 database, using a mapping file from the
 * test classpath, and hands it to a BaseDao. It then checks that named queries bind both a single
 * value and a collection by parameter name, and that loading an absent id gives null. The schema
 * comes from the mapping when the factory starts, so no tables have to exist beforehand.
 */
package com.zennoria.wf.common.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

import com.zennoria.wf.core.model.po.OrgType;

public class BaseDaoTest {

	@Test
	public void bindsNamedParamsAndLoadsMissingAsNull() throws Exception {
		LocalSessionFactoryBean factoryBean = new LocalSessionFactoryBean();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so the schema created at startup is still there for later sessions.
		factoryBean.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:basedaotest;DB_CLOSE_DELAY=-1", "sa", ""));
		factoryBean.setMappingResources(new String[] { "com/zennoria/wf/common/db/dao/BaseDaoTest.hbm.xml" });
		Properties props = new Properties();
		props.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// "create" builds the tables for the mapped classes when the factory is built.
		props.setProperty("hibernate.hbm2ddl.auto", "create");
		factoryBean.setHibernateProperties(props);
		// The session factory is built here, so this must run before getObject, just as
		// setSessionFactory must come before the dao's afterPropertiesSet.
		factoryBean.afterPropertiesSet();
		BaseDao dao = new BaseDao();
		dao.setSessionFactory((SessionFactory) factoryBean.getObject());
		dao.afterPropertiesSet();

		dao.create(orgType("A1", "支行"));
		dao.create(orgType("A2", "分行"));
		dao.create(orgType("A3", "支行"));

		List<?> byName = dao.findByNamedQueryAndNamedParam("baseDaoTest.findByName", "name", "分行");
		assertEquals(1, byName.size());
		assertEquals("A2", ((OrgType) byName.get(0)).getSid());

		// "X9" matches no row, so three sids give two entities; index 1 being A3 depends on the
		// order the named query returns.
		List<?> bySids = dao.findByNamedQueryAndNamedParam("baseDaoTest.findBySids", "sids", Arrays.asList("A1", "A3", "X9"));
		assertEquals(2, bySids.size());
		assertEquals("A3", ((OrgType) bySids.get(1)).getSid());

		// An unknown id yields null rather than an exception.
		assertNull(dao.loadObject(OrgType.class, "NONE"));
		factoryBean.destroy();
	}

	/**
	 * Gives a transient entity with state 0, ready for create.
	 */
	private static OrgType orgType(String sid, String name) {
		OrgType orgType = new OrgType();
		orgType.setSid(sid);
		orgType.setOrgTypeName(name);
		orgType.setOrgTypeState((short) 0);
		return orgType;
	}
}
