/*
 * Stores export settings and has no logic of its own: the per-property column map, the separator
 * used inside its values, a page size, a file name, a title, and a password with a flag beside it.
 */
package com.zennoria.wf.po.util;

import java.util.Map;

/** 人员导出配置:属性名 -> "列头<splitTag>列宽<splitTag>是否导出" */
public class POExportConfig {
	private Map<String, String> exportBeanConfig;
	private String splitTag;
	/**
	 * An int, so it reads 0 until it is set.
	 */
	private int pageSize;
	private String fileName;
	private String title;
	/**
	 * Defaults to false until set.
	 */
	private boolean enableSetPassword;
	private String password;

	public Map<String, String> getExportBeanConfig() {
		return exportBeanConfig;
	}

	public void setExportBeanConfig(Map<String, String> exportBeanConfig) {
		this.exportBeanConfig = exportBeanConfig;
	}

	public String getSplitTag() {
		return splitTag;
	}

	public void setSplitTag(String splitTag) {
		this.splitTag = splitTag;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isEnableSetPassword() {
		return enableSetPassword;
	}

	public void setEnableSetPassword(boolean enableSetPassword) {
		this.enableSetPassword = enableSetPassword;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
