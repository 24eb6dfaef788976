/*
 * Holds one composite document: an auto id, a stored page count, an object id, an operation date
 * and time, an ordered list of document entries, and a map of extension fields. Entries are
 * appended with addDocObject and found by object id through a linear scan. getDocObjectPages
 * counts the list entries and is separate from the objectPages value that callers set.
 */
package com.zennoria.wf.store.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**********************************************************
 * @过程名称: StoreObject
 * @功能描述: 复合文档
 * @参数: 无
 * 
 *********************************************************/
public class StoreObject implements Serializable,IStoreObject {

	
	private static final long serialVersionUID = 462600509771852251L;
	
	private int autoId;
	private int objectPages;
	private String objectId;
	private String opDate;
	private String opTime;
	private ArrayList<IDocObject> docObjectList=new ArrayList<IDocObject>();
	private Map<String, Object> extFields=new HashMap<String, Object>();//扩展字段
	
	/**
	 * Checks for null because setExtFields may store null; returns null for a missing key as well.
	 */
	public Object getExtField(String extFieldName) {
		if (null!=extFields) {
			return extFields.get(extFieldName);
		}
		return null;
	}
	
	/**
	 * Recreates the map if setExtFields left it null, so setting a field still works afterwards.
	 */
	public void setExtField(String extFieldName, Object extFieldValue) {
		if (null==extFields){
			extFields=new HashMap<String, Object>();
		}
		extFields.put(extFieldName, extFieldValue);
	}
	
	public int getAutoId() {
		return autoId;
	}

	public void setAutoId(int autoId) {
		this.autoId=autoId;
	}
	
	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId=objectId;
	}

	public int getObjectPages() {
		return objectPages;
	}

	public void setObjectPages(int objectPages) {
		this.objectPages=objectPages;
	}

	public String getOpDate() {
		return opDate;
	}

	public void setOpDate(String opDate) {
		this.opDate=opDate;
	}
	
	public String getOpTime() {
		return opTime;
	}

	public void setOpTime(String opTime) {
		this.opTime=opTime;
	}

	public void addDocObject(IDocObject docObject){
		docObjectList.add(docObject);		
	}

	/**
	 * Scans entries in insertion order and returns the first whose id equals the argument; throws
	 * StoreException instead of returning null when none matches.
	 */
	public IDocObject getDocObject(String objectId) throws StoreException{
	    
		for(int i=0;i<docObjectList.size();i++) {
			if(docObjectList.get(i).getObjectId().equals(objectId)) {
				return docObjectList.get(i);
			}
		}
		//没找到
		throw new StoreException("没有找到编号为("+objectId+")的对象");
	}

	/**
	 * Returns the live list, so additions made through it are counted by getDocObjectPages.
	 */
	public ArrayList<IDocObject> getDocObjectList() {
		return docObjectList;
	}

	/**
	 * Counts list entries, e.g. three addDocObject calls give 3 whatever objectPages holds.
	 */
	public int getDocObjectPages() {
		return docObjectList.size();
	}

	public Map<String, Object> getExtFields() {
		return extFields;
	}

	public void setExtFields(Map<String, Object> extFields) {
		this.extFields = extFields;
	}

	public void setDocObjectList(ArrayList<IDocObject> docObjectList) {
		this.docObjectList = docObjectList;
	}

}
