/*
 * Describes one message field of a trade template: its definition and, in a per-trade copy, its
 * value.
 */
package com.zennoria.wf.com.ibank.common.template;

/**
 * 字段定义(FIELD/DETAIL)：报文中的一个定长或不定长字段。
 * NAME字段名(上行时也是TradeSet中的取值表达式)，COLUMN记账流水表中的属性名，COLUMNTYPE该属性的类型，
 * TYPE为string或long，LEN字节长度(按msgencode计)，VALUE模板值或交易值，ISFIX是否补齐到LEN，
 * DIRECT方向(0上行 1下行 2上下行)。值不为null，未赋值时为""。
 */
public class Field extends Node implements Cloneable {

	/**
	 * The string fields start as "", so a field built with the no-argument constructor has no null
	 * values.
	 */
	private String name = "";
	private String key = "";
	private String column = "";
	private String columnType = "";
	private String type = "";
	/**
	 * len, isfix and direct are ints and default to 0 until set.
	 */
	private int len;
	private String value = "";
	private int isfix;
	private String memo = "";
	private int direct;

	public Field() {
		super();
	}

	public Field(Node parent) {
		super(parent);
	}

	public Field(String name, String key, String column, String columnType, String type, int len,
			String value, int isfix, String memo, int direct) {
		this.name = name;
		this.key = key;
		this.column = column;
		this.columnType = columnType;
		this.type = type;
		this.len = len;
		// The value goes through setValue, so null becomes "". The other strings passed in are
		// stored as given, null included.
		setValue(value);
		this.isfix = isfix;
		this.memo = memo;
		this.direct = direct;
	}

	/** 字段只有简单属性，浅拷贝即是完整副本 */
	@Override
	public Field clone() throws CloneNotSupportedException {
		// The copy shares its parent node with the original, and since the other fields are
		// strings and ints, changing the copy's value leaves the original as it was.
		return (Field) super.clone();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public String getValue() {
		return value;
	}

	/** null按""保存，调用方对值直接trim/startsWith */
	public void setValue(String value) {
		this.value = value == null ? "" : value;
	}

	public int getIsfix() {
		return isfix;
	}

	public void setIsfix(int isfix) {
		this.isfix = isfix;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getDirect() {
		return direct;
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}
}
