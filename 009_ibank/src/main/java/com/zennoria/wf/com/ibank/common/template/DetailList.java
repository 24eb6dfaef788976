/*
 * Template node holding a list of Field entries, a separate methodfields list, and index, name and
 * key strings. clone gives the copy its own field list in which each Field is cloned.
 * getDetailByName scans fields in order and returns the first Field whose name matches ignoring
 * case, or null when none does.
 */
package com.zennoria.wf.com.ibank.common.template;

import java.util.ArrayList;
import java.util.List;

/**
 * 多明细，满足有些为上送是单明细的，有些为一次上送多明细的
 */
public class DetailList extends Node implements Cloneable{

	@Override
	public DetailList clone() throws CloneNotSupportedException {
		DetailList cloneObj = (DetailList)super.clone();
		List<Field> cloneFields = new ArrayList<Field>();
		for(Field field : this.fields) {
			cloneFields.add(field.clone());
		}
		cloneObj.setFields(cloneFields);
		// A new list keeps additions to the copy's methodfields off the original, but its Field
		// objects are shared rather than cloned; a null list stays null.
		cloneObj.setMethodfields(this.methodfields == null ? null : new ArrayList<Field>(this.methodfields));
		return cloneObj;
	}
	
	private List<Field> methodfields = new ArrayList<Field>();
	
	public List<Field> getMethodfields() {
		return methodfields;
	}

	public void setMethodfields(List<Field> methodfields) {
		this.methodfields = methodfields;
	}

	private List<Field> fields = new ArrayList<Field>();
	
	
	
	public DetailList() {
		super();
	}

	public DetailList(Node parent) {
		super(parent);
	}

	/**
	 * Sets only the three identity strings; fields and methodfields keep their empty initial
	 * lists.
	 */
	public DetailList(String index, String name, String key) {
		this.index = index;
		this.name = name;
		this.key = key;
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}
	
	public Field getDetailByName(String name) {
		for(Field detail : this.fields){
			if(detail.getName().equalsIgnoreCase(name)){
				return detail;
			}
		}
		return null;
	} 
	
	private String index;
	private String name;
	private String key;
	
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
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
}
