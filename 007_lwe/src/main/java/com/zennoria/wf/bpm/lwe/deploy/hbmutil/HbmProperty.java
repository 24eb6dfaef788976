/*
 * Describes one column to be written into a generated Hibernate mapping. It holds the property
 * name, type and column, plus flags for key, length, nullability and index.
 */
package com.zennoria.wf.bpm.lwe.deploy.hbmutil;

/**
 * Hibernate映射文件中的一个属性(或主键)。类型写入映射时转为小写(Hibernate类型名);
 * 长度只对String类型写出;缺省可为空,无索引
 */
public class HbmProperty {
	private String name;
	private String type;
	private String column;
	private boolean beKey = false;
	/**
	 * With the defaults, a property is nullable, not a key and of length 255, and its indexName is
	 * null, until the setters change them.
	 */
	private int length = 255;
	private boolean canBeNull = true;
	private String indexName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public boolean isBeKey() {
		return beKey;
	}

	public void setBeKey(boolean beKey) {
		this.beKey = beKey;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isCanBeNull() {
		return canBeNull;
	}

	public void setCanBeNull(boolean canBeNull) {
		this.canBeNull = canBeNull;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}
}
