/*
 * User record that also serves as a cache entry, holding identity, credentials, state,
 * organization and role data. The recent-password history is one string, and getRecentPasswordList
 * and setRecentPasswordList convert between that string and a list, so both views share the single
 * recentPasswordRecord field. getPasswordErrCount reports a null count as 0, and
 * getPeopleGenderInfo turns the gender byte into a display label. toString prints orgInfo and
 * roleGroupInfos through their own toString methods.
 */
package com.zennoria.wf.core.model.po;

import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.core.model.am.RoleGroupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleInfo implements Serializable, Cacheable {

	private static final long serialVersionUID = 8565004893590691654L;
	protected String sid;
	protected String peopleCode;
	protected String parntCode;// 父级用户id
	protected String usrId;// 登录名，手机号，邮箱等唯一用户标识
	protected String peopleName;
	protected byte peopleGender;// 性别
	protected String pwd;
	protected Short peopleState;// 用户状态
	protected byte defaultDesktop;// 用户默认启动桌面
	protected String memo;
	protected String tag;

	protected String defaultConfig;// 用户缺省配置
	protected Date lastChangepwdTime;// 上一次修改密码时间
	protected Integer passwordErrCount;// 密码输入错误个数
	protected String recentPasswordRecord;// 最近变更密码的记录，中间用|连接

	/**
	 * organizeInfo is a plain string while orgInfo holds an OrganizeInfo object; nothing here
	 * keeps the two in step.
	 */
	protected String organizeInfo;// 组织信息
	protected OrganizeInfo orgInfo;// 用户所属哪个组织
	protected List<RoleGroupInfo> roleGroupInfos = new ArrayList<RoleGroupInfo>();
	/**
	 * Stored as a Boolean starting at false, but getAdminFlag returns it unboxed and setAdminFlag
	 * takes a primitive, so callers only see true or false.
	 */
	protected Boolean adminFlag = false;

	protected String phone;
	protected String email;
	/** 用户类型 */
	protected Integer peopleType;
	/** 证件号 */
	protected String peopleIdCard;
	/** 用户级别 */
	protected Integer peopleLevel;

	protected Map<String, Object> externMap = new HashMap<String, Object>();

	/* 人员属性 */
	public static final byte PEOPLE_GENDER_MAN = 0;// 男
	public static final byte PEOPLE_GENDER_WOMAN = 1;// 女

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPeopleCode() {
		return peopleCode;
	}

	public void setPeopleCode(String peopleCode) {
		this.peopleCode = peopleCode;
	}

	public String getPeopleName() {
		return peopleName;
	}

	public void setPeopleName(String peopleName) {
		this.peopleName = peopleName;
	}

	public byte getPeopleGender() {
		return peopleGender;
	}

	public void setPeopleGender(byte peopleGender) {
		this.peopleGender = peopleGender;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public Short getPeopleState() {
		return peopleState;
	}

	public void setPeopleState(Short peopleState) {
		this.peopleState = peopleState;
	}

	public String getOrganizeInfo() {
		return organizeInfo;
	}

	public void setOrganizeInfo(String organizeInfo) {
		this.organizeInfo = organizeInfo;
	}

	public byte getDefaultDesktop() {
		return defaultDesktop;
	}

	public void setDefaultDesktop(byte defaultDesktop) {
		this.defaultDesktop = defaultDesktop;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Map<String, Object> getExternMap() {
		return externMap;
	}

	public void setExternMap(Map<String, Object> externMap) {
		this.externMap = externMap;
	}

	public String getDefaultConfig() {
		return defaultConfig;
	}

	public void setDefaultConfig(String defaultConfig) {
		this.defaultConfig = defaultConfig;
	}

	public Date getLastChangepwdTime() {
		return lastChangepwdTime;
	}

	public void setLastChangepwdTime(Date lastChangepwdTime) {
		this.lastChangepwdTime = lastChangepwdTime;
	}

	public String getParntCode() {
		return parntCode;
	}

	public void setParntCode(String parntCode) {
		this.parntCode = parntCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getPasswordErrCount() {
		// A count that was never set is reported as 0, so callers can compare or add to the result
		// without a null check.
		return (passwordErrCount == null) ? 0 : passwordErrCount;
	}

	public void setPasswordErrCount(Integer passwordErrCount) {
		this.passwordErrCount = passwordErrCount;
	}

	public String getRecentPasswordRecord() {
		return recentPasswordRecord;
	}

	public void setRecentPasswordRecord(String recentPasswordRecord) {
		this.recentPasswordRecord = recentPasswordRecord;
	}

	/**
	 * Builds a new list on each call, so changing the result leaves recentPasswordRecord alone; a
	 * null or empty record yields an empty list.
	 */
	public List<String> getRecentPasswordList() {
		List<String> result = new ArrayList<String>();
		if (recentPasswordRecord == null || "".equals(recentPasswordRecord)) {
			return result;
		}

		// [|] is a character class that matches a literal bar, because a bare | in a regex means
		// alternation. "a|b|c" yields a, b and c, and because String.split drops trailing empty
		// strings, "a|b|" yields only a and b.
		String[] records = recentPasswordRecord.split("[|]");
		for (int i = 0; i < records.length; ++i) {
			result.add(records[i]);
		}

		return result;
	}

	public void setRecentPasswordList(List<String> records) {
		// Resetting to the empty string first means a null or empty list leaves the record as ""
		// rather than null.
		this.recentPasswordRecord = "";
		if (records == null || records.size() == 0)
			return;

		for (String string : records)
			this.recentPasswordRecord += "|" + string;
		// The loop puts a bar before every entry, so the first character is always a bar and is
		// dropped: [a, b] builds "|a|b", which becomes "a|b". An entry that itself contains a bar
		// reads back as several entries.
		this.recentPasswordRecord = this.recentPasswordRecord.substring(1);

	}

	@Override
	public Object deepClone() {
		return CacheUtil.deepCloneObject(this);
	}

	public List<RoleGroupInfo> getRoleGroupInfos() {
		return roleGroupInfos;
	}

	public void setRoleGroupInfos(List<RoleGroupInfo> roleGroupInfos) {
		this.roleGroupInfos = roleGroupInfos;
	}

	public boolean getAdminFlag() {
		return adminFlag;
	}

	public void setAdminFlag(boolean adminFlag) {
		this.adminFlag = adminFlag;
	}

	/**
	 * 根据性别标识返回性别信息
	 */
	public String getPeopleGenderInfo() {
		// Starting with the male label means any code other than 0 or 1 also gets it; the first
		// test only repeats it for code 0, and the second switches to the female label for code 1.
		String genderInfo = "男";
		if (peopleGender == PEOPLE_GENDER_MAN)
			genderInfo = "男";
		if (peopleGender == PEOPLE_GENDER_WOMAN)
			genderInfo = "女";
		return genderInfo;
	}

	public OrganizeInfo getOrgInfo() {
		return orgInfo;
	}

	public void setOrgInfo(OrganizeInfo orgInfo) {
		this.orgInfo = orgInfo;
	}

	public Integer getPeopleType() {
		return peopleType;
	}

	public void setPeopleType(Integer peopleType) {
		this.peopleType = peopleType;
	}

	public String getPeopleIdCard() {
		return peopleIdCard;
	}

	public void setPeopleIdCard(String peopleIdCard) {
		this.peopleIdCard = peopleIdCard;
	}

	public Integer getPeopleLevel() {
		return peopleLevel;
	}

	public void setPeopleLevel(Integer peopleLevel) {
		this.peopleLevel = peopleLevel;
	}

	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PeopleInfo [sid=");
		builder.append(sid);
		builder.append(", peopleCode=");
		builder.append(peopleCode);
		builder.append(", parntCode=");
		builder.append(parntCode);
		builder.append(", usrId=");
		builder.append(usrId);
		builder.append(", peopleName=");
		builder.append(peopleName);
		builder.append(", peopleGender=");
		builder.append(peopleGender);
		builder.append(", pwd=");
		// Prints null when no password is set and a fixed mask otherwise, so a log shows whether a
		// value exists without its content; recentPasswordRecord and peopleIdCard below follow the
		// same rule.
		builder.append(pwd == null ? null : "******");
		builder.append(", peopleState=");
		builder.append(peopleState);
		builder.append(", defaultDesktop=");
		builder.append(defaultDesktop);
		builder.append(", memo=");
		builder.append(memo);
		builder.append(", tag=");
		builder.append(tag);
		builder.append(", defaultConfig=");
		builder.append(defaultConfig);
		builder.append(", lastChangepwdTime=");
		builder.append(lastChangepwdTime);
		builder.append(", passwordErrCount=");
		builder.append(passwordErrCount);
		builder.append(", recentPasswordRecord=");
		builder.append(recentPasswordRecord == null ? null : "******");
		builder.append(", organizeInfo=");
		builder.append(organizeInfo);
		builder.append(", orgInfo=");
		builder.append(orgInfo);
		builder.append(", roleGroupInfos=");
		builder.append(roleGroupInfos);
		builder.append(", adminFlag=");
		builder.append(adminFlag);
		builder.append(", phone=");
		builder.append(phone);
		builder.append(", email=");
		builder.append(email);
		builder.append(", peopleType=");
		builder.append(peopleType);
		builder.append(", peopleIdCard=");
		builder.append(peopleIdCard == null ? null : "******");
		builder.append(", peopleLevel=");
		builder.append(peopleLevel);
		builder.append(", externMap=");
		builder.append(externMap);
		builder.append("]");
		return builder.toString();
	}
	
	
}
