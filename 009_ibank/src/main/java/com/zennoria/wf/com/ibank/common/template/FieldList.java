/*
 * Holds the fields and detail lists of one field list, and finds fields by name or by column.
 */
package com.zennoria.wf.com.ibank.common.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 字段列表(FIELDLIST)：字段和明细列表。clone深拷贝两者，交易各用各的字段值。
 */
public class FieldList extends Node implements Cloneable {

	private List<Field> fields = new ArrayList<Field>();
	private List<DetailList> detailLists = new ArrayList<DetailList>();

	public FieldList() {
		super();
	}

	public FieldList(Node parent) {
		super(parent);
	}

	@Override
	public FieldList clone() throws CloneNotSupportedException {
		// super.clone copies only the list references, so both lists are rebuilt here with a clone
		// of each Field and each DetailList. Without this, setting a value on a copy would change
		// the template.
		FieldList cloneObj = (FieldList) super.clone();
		List<Field> cloneFields = new ArrayList<Field>();
		for (Field field : this.fields) {
			cloneFields.add(field.clone());
		}
		cloneObj.setFields(cloneFields);
		List<DetailList> cloneDetailLists = new ArrayList<DetailList>();
		for (DetailList detailList : this.detailLists) {
			cloneDetailLists.add(detailList.clone());
		}
		cloneObj.setDetailLists(cloneDetailLists);
		return cloneObj;
	}

	/**
	 * 按名称取字段，不区分大小写，找不到返回null
	 */
	public Field getFieldByName(String name) {
		// Returns the first match in list order. A null name never matches, so it gives null.
		for (Field field : this.fields) {
			if (field.getName() != null && field.getName().equalsIgnoreCase(name)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * 按COLUMN(不区分大小写)取字段值，按记账流水中保存的样子返回：去掉补齐的空格，
	 * long型去掉补齐的前导0(与downFix相同)。上行流水在补齐前写入，下行按此值查找。
	 * 没有该字段时返回""。
	 */
	public String findFiledValuebyColumn(String column) {
		for (Field field : this.fields) {
			if (field.getColumn() != null && field.getColumn().equalsIgnoreCase(column)) {
				String value = field.getValue().trim();
				// Example: a long field holding " 000120 " trims to "000120" and becomes "120",
				// and "0000" becomes "0". A signed or non-digit value such as "-05" fails the
				// check and is returned trimmed only. BigInteger also handles digit strings longer
				// than a long can hold.
				if ("LONG".equalsIgnoreCase(field.getType()) && value.matches("\\d+")) {
					value = new BigInteger(value).toString();
				}
				return value;
			}
		}
		return "";
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public List<DetailList> getDetailLists() {
		return detailLists;
	}

	public void setDetailLists(List<DetailList> detailLists) {
		this.detailLists = detailLists;
	}
}
