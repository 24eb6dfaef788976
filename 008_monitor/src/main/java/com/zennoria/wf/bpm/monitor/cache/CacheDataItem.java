/*
 * A serializable node for category counts: a key, a display name, to-do, locked and unassigned
 * task totals, and a list of child nodes of the same type, so items can form a tree. Nothing here
 * keeps a parent's counts consistent with its children's counts.
 */
package com.zennoria.wf.bpm.monitor.cache;

import java.io.Serializable;
import java.util.List;

public class CacheDataItem implements Serializable {
	private String primaryKey;
	private String dataItemName; //类别显示名称
	private int toDoTasks;  //该类别待办任务数
	private int isLockedCount;//已被锁定的任务个数
	private int unAssignedTasks;//该类别未分配任务数
	/**
	 * Stays null until setChildrens is called, so readers must handle a leaf having no list.
	 */
	private List<CacheDataItem> childrens;
	
	public String getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
	public List<CacheDataItem> getChildrens() {
		return childrens;
	}
	public void setChildrens(List<CacheDataItem> childrens) {
		this.childrens = childrens;
	}
	public String getDataItemName() {
		return dataItemName;
	}
	public void setDataItemName(String dataItemName) {
		this.dataItemName = dataItemName;
	}

	public int getToDoTasks() {
		return toDoTasks;
	}
	public void setToDoTasks(int toDoTasks) {
		this.toDoTasks = toDoTasks;
	}
	public int getUnAssignedTasks() {
		return unAssignedTasks;
	}
	public void setUnAssignedTasks(int unAssignedTasks) {
		this.unAssignedTasks = unAssignedTasks;
	}
	public int getIsLockedCount() {
		return isLockedCount;
	}
	public void setIsLockedCount(int isLockedCount) {
		this.isLockedCount = isLockedCount;
	}
	
}
