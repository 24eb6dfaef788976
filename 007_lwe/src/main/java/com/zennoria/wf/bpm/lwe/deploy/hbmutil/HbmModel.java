/*
 * Mutable model of one Hibernate class mapping: its class, table and entity names plus lists of
 * properties, dynamic components and named queries, which HibernateWriter reads to build an hbm
 * file. The add methods append to the current lists, and the list setters swap in the caller's
 * list object.
 */
package com.zennoria.wf.bpm.lwe.deploy.hbmutil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hibernate映射文件模型
 * 
 * 
 */
public class HbmModel {
	// 类名
	private String className;
	// 表名
	private String tableName;
	// 实体名称
	private String entityName;
	// 属性
	private List<HbmProperty> properties = new ArrayList<HbmProperty>();
	// 动态成分
	private List<HbmDynamicComponent> dynamicComponents = new ArrayList<HbmDynamicComponent>();
	// 查询信息
	private List<HbmQuery> queries = new ArrayList<HbmQuery>();

	/**
	 * 获得Key属性
	 */
	public HbmProperty getKeyProperty() {
		// Returns the first property flagged as key, in list order, or null if none is flagged;
		// with null the writer emits no id element.
		for (HbmProperty es : properties) {
			if (es.isBeKey()) {
				return es;
			}
		}

		return null;
	}

	/**
	 * 添加属性
	 */
	public void addPropery(HbmProperty property) {
		// No duplicate check; the key property also belongs in this list, and the writer skips it
		// when writing ordinary properties.
		this.properties.add(property);
	}

	/**
	 * 添加动态成分
	 */
	public void addDynamicComponent(HbmDynamicComponent dynamicComponent) {
		this.dynamicComponents.add(dynamicComponent);
	}

	/**
	 * 添加查询信息
	 */
	public void addQuery(HbmQuery query) {
		this.queries.add(query);
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public List<HbmProperty> getProperties() {
		return properties;
	}

	/**
	 * The caller's list is stored as is, so later changes to it show up here; a null list makes
	 * getKeyProperty throw NullPointerException.
	 */
	public void setProperties(List<HbmProperty> properties) {
		this.properties = properties;
	}

	public List<HbmDynamicComponent> getDynamicComponents() {
		return dynamicComponents;
	}

	public void setDynamicComponents(List<HbmDynamicComponent> dynamicComponents) {
		this.dynamicComponents = dynamicComponents;
	}

	public List<HbmQuery> getQueries() {
		return queries;
	}

	public void setQueries(List<HbmQuery> queries) {
		this.queries = queries;
	}

}
