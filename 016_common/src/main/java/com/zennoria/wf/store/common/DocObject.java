/*
 * Holds the metadata for one archived document inside a composite store object. It keeps numeric
 * and string ids, an object type, the file name and type, a root and sub path pair, a document
 * data string and a name-to-value property map. Getters and setters only store and return values,
 * except getFilePath, which rebuilds the full path from the root and sub path on every call. The
 * property map is handed out and taken in by reference, so changes made outside show up here.
 */
package com.zennoria.wf.store.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**********************************************************
 * @过程名称: DocObject
 * @功能描述: 档案伪类（内部使用）
 * @参数: 无
 * 
 *********************************************************/
public class DocObject implements Serializable,IDocObject {

	
	private static final long serialVersionUID = 5183156996561565770L;
	private int autoId;  
	private String objectId;
	private int storeIndex;
	/**
	 * Defaults to "ob_common" until setObjectType replaces it.
	 */
	private String objectType="ob_common";
	private String fileName;
	private String fileType;
	private String fileRootPath; //文件根目录[例如/pbdata/1]
	private String fileSubPath; //文件子目录[例如/info11/000616/1.stf]
	private String storeObjectId;
	/**
	 * docFile and filePath start as empty strings, while the other String fields start as null.
	 */
	private String docFile="";
	private String filePath="";
	private Map<String, String> propertyList=new HashMap<String, String>();
	
	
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

	public int getStoreIndex() {
		return storeIndex;
	}

	public void setStoreIndex(int storeIndex) {
		this.storeIndex=storeIndex;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType=objectType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName=fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType=fileType;
	}

	public String getFileRootPath() {
		return fileRootPath;
	}

	public void setFileRootPath(String fileRootPath) {
		this.fileRootPath = fileRootPath;
	}

	public String getFileSubPath() {
		return fileSubPath;
	}

	public void setFileSubPath(String fileSubPath) {
		this.fileSubPath = fileSubPath;
	}

	public String getStoreObjectId() {
		return storeObjectId;
	}

	public void setStoreObjectId(String storeObjectId) {
		this.storeObjectId=storeObjectId;
	}

	@Override
	public String getDocFile() {
		return docFile;
	}

	@Override
	public void setDocFile(String docFile) {
		this.docFile = docFile;
	}

	public String getFilePath() {
		// Joins the two parts with no separator, e.g. "/pbdata/1" + "/info11/000616/1.stf" gives
		// "/pbdata/1/info11/000616/1.stf"; a null part is appended as the text "null".
		filePath = fileRootPath + fileSubPath;
		return filePath;
	}

	/**
	 * The stored value lasts only until the next getFilePath call, which overwrites it.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getProperty(String name) {
		// Returns null when no property of that name was set.
		return propertyList.get(name);
	}
	
	public void setProperty(String name, String value) 
	{
		// Setting a name that already exists replaces its earlier value.
		propertyList.put(name, value);
	}
	
	public int getPropertySize() {
		return propertyList.size();
	}

	public Map<String, String> getPropertyList() {
		return propertyList;
	}

	public void setPropertyList(Map<String, String> propertyList) {
		// Replaces the map reference itself, so the caller's map becomes the live property store.
		this.propertyList = propertyList;
	}

}
