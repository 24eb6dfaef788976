/*
 * Carries the settings of one report property as a serializable bean of Strings, boxed Integers,
 * an Object value and a String-to-String map. Apart from the two constructors, every member is a
 * plain getter or setter that stores or returns its field with no checks or copying, so values
 * stay exactly as callers set them, nulls included.
 */
package com.zennoria.wf.common.db;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的XXX报表的节点属性
 * 
 */
public class ReportProps implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized forms readable while the fields stay compatible;
	 * serialization still fails if propValue or the propCodes map itself is not serializable at
	 * runtime.
	 */
	private static final long serialVersionUID = 578300129926356030L;
	
	/**
	 * Leaves every field null except propCodes, which starts as an empty HashMap.
	 */
	public ReportProps() {}
	/**
	 * Assigns each argument to its field without validation; propId and extFiled1 to extFiled3
	 * stay null, and the propCodes argument replaces the initial empty map by reference, so
	 * passing null leaves propCodes null.
	 */
	public ReportProps(String reportName, String propName,
			String propPhysicalName, String propType, Integer propLength,
			String byCodeId, Integer propSort, Integer isConditionShow,
			Integer isContentShow, Integer showWidth, String propSelCondition,
			String extendsName, Integer selRowNum, Integer selColumnNum,
			Object propValue, Integer cutImgX, Integer cutImgY,
			Integer cutImgW, Integer cutImgH, Integer isDetailShow,
			Map<String, String> propCodes, String checkType) {
		this.reportName = reportName;
		this.propName = propName;
		this.propPhysicalName = propPhysicalName;
		this.propType = propType;
		this.propLength = propLength;
		this.byCodeId = byCodeId;
		this.propSort = propSort;
		this.isConditionShow = isConditionShow;
		this.isContentShow = isContentShow;
		this.showWidth = showWidth;
		this.propSelCondition = propSelCondition;
		this.extendsName = extendsName;
		this.selRowNum = selRowNum;
		this.selColumnNum = selColumnNum;
		this.propValue = propValue;
		this.cutImgX = cutImgX;
		this.cutImgY = cutImgY;
		this.cutImgW = cutImgW;
		this.cutImgH = cutImgH;
		this.isDetailShow = isDetailShow;
		this.propCodes = propCodes;
		this.checkType = checkType;
	}

	/**
	 * 属性的ID号码
	 */
	private Integer propId;
	
	/**
	 * 所有属于的报表的名字
	 */
	private String reportName;

	/**
	 * 属性的名称
	 */
	private String propName;

	/**
	 * 属性对应的物理命
	 */
	private String propPhysicalName;

	/**
	 * 属性的类型（String,List,Date,Integer,Double）
	 */
	private String propType;

	/**
	 * 属性的长度
	 */
	private Integer propLength;

	/**
	 * 如果是一个编码，对应的编码ID是什么
	 */
	private String byCodeId;
	
	/**
	 * 属性呈现在界面上的顺序下标
	 */
	private Integer propSort;

	/**
	 * 是否在查询条件里显示
	 */
	private Integer isConditionShow;
	
	/**
	 * 是否在内容区域显示
	 */
	private Integer isContentShow;
	
	/**
	 * 如果在内容区域内容呢个显示，显示的宽度
	 */
	private Integer showWidth;
	
	/**
	 * 查询条件的SQL语句
	 */
	private String propSelCondition;
	
	/**
	 * 属性的扩展名称，如果是超链接，显示的名称
	 */
	private String extendsName;
	
	/**
	 * Like every Integer field here, this is boxed, so null means unset and unboxing it to int
	 * throws NullPointerException.
	 */
	private Integer selRowNum;
	
	private Integer selColumnNum;
	
	/**
	 * Typed as Object, so any value fits and its runtime class decides whether serialization
	 * succeeds.
	 */
	private Object propValue;
	
	/**
	 * The four cutImg values are stored independently; nothing checks that they are set together
	 * or are non-negative.
	 */
	private Integer cutImgX;
	private Integer cutImgY;
	private Integer cutImgW;
	private Integer cutImgH;
	
	private Integer isDetailShow;
	
	/**
	 * Only the setters fill these three; neither constructor touches them.
	 */
	private String extFiled1;
	private String extFiled2;
	private String extFiled3;
	
	/**
	 * The empty map is only a default: the full constructor and setPropCodes overwrite the
	 * reference.
	 */
	private Map<String, String> propCodes = new HashMap<String, String>();
	
	private String checkType;
	
	public Integer getPropId() {
		return propId;
	}
	/**
	 * This is the only way to give propId a value; the full constructor leaves it null.
	 */
	public void setPropId(Integer propId) {
		this.propId = propId;
	}
	public String getReportName() {
		return reportName;
	}
	
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getPropName() {
		return propName;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public String getPropPhysicalName() {
		return propPhysicalName;
	}

	public void setPropPhysicalName(String propPhysicalName) {
		this.propPhysicalName = propPhysicalName;
	}

	public String getPropType() {
		return propType;
	}

	public void setPropType(String propType) {
		this.propType = propType;
	}

	public Integer getPropLength() {
		return propLength;
	}

	public void setPropLength(Integer propLength) {
		this.propLength = propLength;
	}

	public String getByCodeId() {
		return byCodeId;
	}

	public void setByCodeId(String byCodeId) {
		this.byCodeId = byCodeId;
	}

	public Integer getPropSort() {
		return propSort;
	}

	public void setPropSort(Integer propSort) {
		this.propSort = propSort;
	}

	public Integer getIsConditionShow() {
		return isConditionShow;
	}

	public void setIsConditionShow(Integer isConditionShow) {
		this.isConditionShow = isConditionShow;
	}

	public Integer getIsContentShow() {
		return isContentShow;
	}

	public void setIsContentShow(Integer isContentShow) {
		this.isContentShow = isContentShow;
	}

	public Integer getShowWidth() {
		return showWidth;
	}

	public void setShowWidth(Integer showWidth) {
		this.showWidth = showWidth;
	}

	public String getPropSelCondition() {
		return propSelCondition;
	}

	public void setPropSelCondition(String propSelCondition) {
		this.propSelCondition = propSelCondition;
	}

	public String getExtendsName() {
		return extendsName;
	}

	public void setExtendsName(String extendsName) {
		this.extendsName = extendsName;
	}

	public Object getPropValue() {
		return propValue;
	}

	/**
	 * Stores the reference as given, so if its owner later changes a mutable value, the change
	 * shows here too.
	 */
	public void setPropValue(Object propValue) {
		this.propValue = propValue;
	}

	public Integer getCutImgX() {
		return cutImgX;
	}

	public void setCutImgX(Integer cutImgX) {
		this.cutImgX = cutImgX;
	}

	public Integer getCutImgY() {
		return cutImgY;
	}

	public void setCutImgY(Integer cutImgY) {
		this.cutImgY = cutImgY;
	}

	public Integer getCutImgW() {
		return cutImgW;
	}

	public void setCutImgW(Integer cutImgW) {
		this.cutImgW = cutImgW;
	}

	public Integer getCutImgH() {
		return cutImgH;
	}

	public void setCutImgH(Integer cutImgH) {
		this.cutImgH = cutImgH;
	}

	public Integer getSelRowNum() {
		return selRowNum;
	}

	public void setSelRowNum(Integer selRowNum) {
		this.selRowNum = selRowNum;
	}

	public Integer getSelColumnNum() {
		return selColumnNum;
	}

	public void setSelColumnNum(Integer selColumnNum) {
		this.selColumnNum = selColumnNum;
	}

	public Integer getIsDetailShow() {
		return isDetailShow;
	}

	public void setIsDetailShow(Integer isDetailShow) {
		this.isDetailShow = isDetailShow;
	}

	public String getExtFiled1() {
		return extFiled1;
	}

	public void setExtFiled1(String extFiled1) {
		this.extFiled1 = extFiled1;
	}

	public String getExtFiled2() {
		return extFiled2;
	}

	public void setExtFiled2(String extFiled2) {
		this.extFiled2 = extFiled2;
	}

	public String getExtFiled3() {
		return extFiled3;
	}

	public void setExtFiled3(String extFiled3) {
		this.extFiled3 = extFiled3;
	}
	/**
	 * Returns the stored map itself, so a caller's puts or removes change this bean's codes.
	 */
	public Map<String, String> getPropCodes() {
		return propCodes;
	}
	/**
	 * Keeps the caller's map reference without copying; later changes to that map show through
	 * getPropCodes.
	 */
	public void setPropCodes(Map<String, String> propCodes) {
		this.propCodes = propCodes;
	}
	public String getCheckType() {
		return checkType;
	}
	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}
}
