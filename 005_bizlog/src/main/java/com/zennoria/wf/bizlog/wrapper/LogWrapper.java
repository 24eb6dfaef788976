/*
 * Mutable holder for one log page's settings: identifiers, DAO and table names, script and
 * stylesheet lists, requirements, spec entries, column lists and a page row count. Getters hand
 * out the live lists and setters replace them by reference. The row count falls back to "10" when
 * unset.
 */
package com.zennoria.wf.bizlog.wrapper;

import java.util.LinkedList;
import java.util.List;

public class LogWrapper {

	private String id;
	private String name;
	private String daoName;
    private String tableName;
	/**
	 * Lists start empty, so their getters return null only after a setter stores null.
	 */
	private List<String> importJs = new LinkedList<String>();
	private List<String> importCss = new LinkedList<String>();
	private List<LogRequirement> requirements = new LinkedList<LogRequirement>();
	private String contentName;
	/**
	 * Held as text; null means the default below applies.
	 */
	private String pageRowNum;
	private List<String> spec = new LinkedList<String>();
	private List<LogColumn> columns = new LinkedList<LogColumn>();
	/**
	 * Uses the same element type as columns but is kept as a separate list.
	 */
	private List<LogColumn> otherRow = new LinkedList<LogColumn>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDaoName() {
		return daoName;
	}

	public void setDaoName(String daoName) {
		this.daoName = daoName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<String> getImportJs() {
		// Returns the stored list itself, so a caller's additions change this object.
		return importJs;
	}

	public void setImportJs(List<String> importJs) {
		this.importJs = importJs;
	}

	public List<String> getImportCss() {
		return importCss;
	}

	public void setImportCss(List<String> importCss) {
		this.importCss = importCss;
	}

	public List<LogRequirement> getRequirements() {
		return requirements;
	}

	public void setRequirements(List<LogRequirement> requirements) {
		this.requirements = requirements;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getPageRowNum() {
		// The default is written back into the field, so later reads return the same "10" without
		// this check; setting null again restores it on the next read.
		if (this.pageRowNum == null){
			this.pageRowNum = "10";
		}
		return pageRowNum;
	}

	public void setPageRowNum(String pageRowNum) {
		this.pageRowNum = pageRowNum;
	}

	public List<String> getSpec() {
		return spec;
	}

	public void setSpec(List<String> spec) {
		this.spec = spec;
	}

	public List<LogColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<LogColumn> columns) {
		this.columns = columns;
	}

	public List<LogColumn> getOtherRow() {
		return otherRow;
	}

	public void setOtherRow(List<LogColumn> otherRow) {
		this.otherRow = otherRow;
	}
}
