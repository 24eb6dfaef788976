/*
 * Holds one organization's weekly working-time settings as a serializable bean. For each day of
 * the week it keeps three strings: a workday flag, a start time and an end time. It also keeps who
 * or what initialized the record and when, plus four spare tag values. Every value is stored as
 * given by plain getters and setters, so the class never parses a time or checks a flag. The
 * public string constants duplicate the field names so callers can name a property without typing
 * the literal.
 */
package com.zennoria.wf.core.model.wt;

import java.io.Serializable;

public class OrgWorkingTime implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable while the class changes compatibly;
	 * changing this number makes previously serialized copies fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5208815638364254805L;

	/**
	 * Each constant's value equals the name of the matching field below, so a field rename must
	 * also change its constant. The constant name may differ from its value, as here, where AUTIID
	 * holds "autoId".
	 */
	public static final String AUTIID = "autoId";// 组织机构工作时间表自增量ID
	public static final String ORGANIZATIONSID = "organizationSid";// 组织机构SID
	public static final String WEEKMON = "weekMon";// 周一是否是工作日
	public static final String MONSTARTTIME = "monStartTime";// 周一上班时间
	public static final String MONENDTIME = "monEndTime";// 周一下班时间
	public static final String WEEKTUES = "weekTues";// 周二是否是工作日
	public static final String TUESSTARTTIME = "tuesStartTime";// 周二上班时间
	public static final String TUESENDTIME = "tuesEndTime";// 周二下班时间
	public static final String WEEKWED = "weekWed";// 周三是否是工作日
	public static final String WEDSTARTTIME = "wedStartTime";// 周三上班时间
	public static final String WEDENDTIME = "wedEndTime";// 周三下班时间
	public static final String WEEKTHURS = "weekThurs";// 周四是否是工作日
	public static final String THURSSTARTTIME = "thursStartTime";// 周四上班时间
	public static final String THURSENDTIME = "thursEndTime";// 周四下班时间
	public static final String WEEKFRID = "weekFrid";// 周五是否是工作日
	/**
	 * The Friday constants and fields use the spelling tridStartTime and tridEndTime, unlike the
	 * other days. The constant string, field and accessor names all agree, so keep them in step
	 * when editing.
	 */
	public static final String TRIDSTARTTIME = "tridStartTime";// 周五上班时间
	public static final String TRIDENDTIME = "tridEndTime";// 周五下班时间
	public static final String WEEKSAT = "weekSat";// 周六是否是工作日
	public static final String SATSTARTTIME = "satStartTime";// 周六上班时间
	public static final String SATENDTIME = "satEndTime";// 周六下班时间
	public static final String WEEKSUN = "weekSun";// 周日是否是工作日
	public static final String SUNSTARTTIME = "sunStartTime";// 周日上班时间
	public static final String SUNENDTIME = "sunEndTime";// 周日下班时间
	public static final String INITORGANIZATION = "initOrganization";// 初始化组织机构
	public static final String INITPERSONNEL = "initPersonnel";// 初始化人员
	public static final String INITTIME = "initTime";// 初始化时间
	public static final String TAG1 = "tag1";// 备用1
	public static final String TAG2 = "tag2";// 备用2
	public static final String TAG3 = "tag3";// 备用3
	public static final String TAG4 = "tag4";// 备用4

	/**
	 * Boxed Long, so it stays null until something assigns it, for example on a record that has
	 * not yet been given its ID.
	 */
	private Long autoId;// 组织机构工作时间表自增量ID
	private String organizationSid;// 组织机构SID
	/**
	 * Flags and times for every day are plain Strings. No encoding of the workday flag or format
	 * of the time is fixed in this class, so any value, including null or an empty string, is
	 * accepted.
	 */
	private String weekMon;// 周一是否是工作日
	private String monStartTime;// 周一上班时间
	private String monEndTime;// 周一下班时间
	private String weekTues;// 周二是否是工作日
	private String tuesStartTime;// 周二上班时间
	private String tuesEndTime;// 周二下班时间
	private String weekWed;// 周三是否是工作日
	private String wedStartTime;// 周三上班时间
	private String wedEndTime;// 周三下班时间
	private String weekThurs;// 周四是否是工作日
	private String thursStartTime;// 周四上班时间
	private String thursEndTime;// 周四下班时间
	private String weekFrid;// 周五是否是工作日
	private String tridStartTime;// 周五上班时间
	private String tridEndTime;// 周五下班时间
	private String weekSat;// 周六是否是工作日
	private String satStartTime;// 周六上班时间
	private String satEndTime;// 周六下班时间
	private String weekSun;// 周日是否是工作日
	private String sunStartTime;// 周日上班时间
	private String sunEndTime;// 周日下班时间
	private String initOrganization;// 初始化组织机构
	private String initPersonnel;// 初始化人员
	/**
	 * Held as a String rather than a date type, so ordering or comparing it depends on whatever
	 * format the caller wrote.
	 */
	private String initTime;// 初始化时间
	/**
	 * The four tags have no behaviour here; they are stored and returned unchanged.
	 */
	private String tag1;// 备用1
	private String tag2;// 备用2
	private String tag3;// 备用3
	private String tag4;// 备用4

	/**
	 * Every accessor below is a direct field read or write, with no copying, defaulting or
	 * validation.
	 */
	public Long getAutoId() {
		return autoId;
	}

	public void setAutoId(Long autoId) {
		this.autoId = autoId;
	}

	public String getOrganizationSid() {
		return organizationSid;
	}

	public void setOrganizationSid(String organizationSid) {
		this.organizationSid = organizationSid;
	}

	public String getWeekMon() {
		return weekMon;
	}

	public void setWeekMon(String weekMon) {
		this.weekMon = weekMon;
	}

	public String getMonStartTime() {
		return monStartTime;
	}

	public void setMonStartTime(String monStartTime) {
		this.monStartTime = monStartTime;
	}

	public String getMonEndTime() {
		return monEndTime;
	}

	public void setMonEndTime(String monEndTime) {
		this.monEndTime = monEndTime;
	}

	public String getWeekTues() {
		return weekTues;
	}

	public void setWeekTues(String weekTues) {
		this.weekTues = weekTues;
	}

	public String getTuesStartTime() {
		return tuesStartTime;
	}

	public void setTuesStartTime(String tuesStartTime) {
		this.tuesStartTime = tuesStartTime;
	}

	public String getTuesEndTime() {
		return tuesEndTime;
	}

	public void setTuesEndTime(String tuesEndTime) {
		this.tuesEndTime = tuesEndTime;
	}

	public String getWeekWed() {
		return weekWed;
	}

	public void setWeekWed(String weekWed) {
		this.weekWed = weekWed;
	}

	public String getWedStartTime() {
		return wedStartTime;
	}

	public void setWedStartTime(String wedStartTime) {
		this.wedStartTime = wedStartTime;
	}

	public String getWedEndTime() {
		return wedEndTime;
	}

	public void setWedEndTime(String wedEndTime) {
		this.wedEndTime = wedEndTime;
	}

	public String getWeekThurs() {
		return weekThurs;
	}

	public void setWeekThurs(String weekThurs) {
		this.weekThurs = weekThurs;
	}

	public String getThursStartTime() {
		return thursStartTime;
	}

	public void setThursStartTime(String thursStartTime) {
		this.thursStartTime = thursStartTime;
	}

	public String getThursEndTime() {
		return thursEndTime;
	}

	public void setThursEndTime(String thursEndTime) {
		this.thursEndTime = thursEndTime;
	}

	public String getWeekFrid() {
		return weekFrid;
	}

	public void setWeekFrid(String weekFrid) {
		this.weekFrid = weekFrid;
	}

	/**
	 * Accessor names follow the trid spelling of the fields, so code that looks properties up by
	 * name must use tridStartTime and tridEndTime.
	 */
	public String getTridStartTime() {
		return tridStartTime;
	}

	public void setTridStartTime(String tridStartTime) {
		this.tridStartTime = tridStartTime;
	}

	public String getTridEndTime() {
		return tridEndTime;
	}

	public void setTridEndTime(String tridEndTime) {
		this.tridEndTime = tridEndTime;
	}

	public String getWeekSat() {
		return weekSat;
	}

	public void setWeekSat(String weekSat) {
		this.weekSat = weekSat;
	}

	public String getSatStartTime() {
		return satStartTime;
	}

	public void setSatStartTime(String satStartTime) {
		this.satStartTime = satStartTime;
	}

	public String getSatEndTime() {
		return satEndTime;
	}

	public void setSatEndTime(String satEndTime) {
		this.satEndTime = satEndTime;
	}

	public String getWeekSun() {
		return weekSun;
	}

	public void setWeekSun(String weekSun) {
		this.weekSun = weekSun;
	}

	public String getSunStartTime() {
		return sunStartTime;
	}

	public void setSunStartTime(String sunStartTime) {
		this.sunStartTime = sunStartTime;
	}

	public String getSunEndTime() {
		return sunEndTime;
	}

	public void setSunEndTime(String sunEndTime) {
		this.sunEndTime = sunEndTime;
	}

	public String getInitOrganization() {
		return initOrganization;
	}

	public void setInitOrganization(String initOrganization) {
		this.initOrganization = initOrganization;
	}

	public String getInitPersonnel() {
		return initPersonnel;
	}

	public void setInitPersonnel(String initPersonnel) {
		this.initPersonnel = initPersonnel;
	}

	public String getInitTime() {
		return initTime;
	}

	public void setInitTime(String initTime) {
		this.initTime = initTime;
	}

	public String getTag1() {
		return tag1;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public String getTag2() {
		return tag2;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}

	public String getTag3() {
		return tag3;
	}

	public void setTag3(String tag3) {
		this.tag3 = tag3;
	}

	public String getTag4() {
		return tag4;
	}

	public void setTag4(String tag4) {
		this.tag4 = tag4;
	}

}
