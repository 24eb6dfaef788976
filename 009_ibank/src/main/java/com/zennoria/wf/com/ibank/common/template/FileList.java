/*
 * Template node wrapping a list of File entries. clone gives the copy a new list of cloned File
 * objects. getFileByTag returns the first file whose tag matches ignoring case, or null when none
 * does.
 */
package com.zennoria.wf.com.ibank.common.template;

import java.util.ArrayList;
import java.util.List;

public class FileList extends Node implements Cloneable{

	@Override
	public FileList clone() throws CloneNotSupportedException {
		FileList cloneObj = (FileList)super.clone();
		List<File> cloneFiles = new ArrayList<File>();
		for(File file : this.files) {
			cloneFiles.add(file.clone());
		}
		cloneObj.setFiles(cloneFiles);
		return cloneObj;
	}
	
	
	private List<File> files = new ArrayList<File>();

	public List<File> getFiles() {
		return files;
	}

	public void setFiles(List<File> files) {
		this.files = files;
	}
	
	public File getFileByTag(String tag) {
		for(File f : this.files) {
			// Files with a null tag are skipped instead of compared.
			if(f.getTag()!=null && f.getTag().equalsIgnoreCase(tag)) {
				return f;
			}
		}
		return null;
	}

	public FileList() {
		super();
	}

	public FileList(Node parent) {
		super(parent);
	}	
}
