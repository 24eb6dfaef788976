/*
 * Holds one person's account, organization and login data as a serializable bean, plus a parallel
 * set of transfer fields. The getTask* accessors return those transfer fields instead of the
 * person's own whenever transferState is true. Most members are plain getters and setters over
 * protected fields. The password history is kept as one "|"-joined string that
 * getRecentPasswordList and setRecentPasswordList convert to and from a list. toString masks the
 * secret-like values. No call order is required, but every getTask* result depends on
 * transferState at the moment of the call.
 */
package com.zennoria.wf.core.model.po.wrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance also writes externMap's contents, so any value put in that map
 * must itself be serializable or writing the object throws NotSerializableException.
 */
public class XPeopleInfo implements Serializable {

	/**
	 * Kept fixed so that streams written earlier still deserialize after compatible field changes;
	 * changing it makes old serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -3068294222416464361L;

	/**
	 * 系统内部id
	 */
	protected String sid;
	/**
	 * 人员编号
	 */
	protected String peopleCode;
	protected String parntCode;
	protected String usrId;
	/**
	 * Not included in toString, so its value never appears in the printed form of this object.
	 */
	protected String p_usrId;

	/**
	 * 名称
	 */
	protected String peopleName;
	/**
	 * 性别
	 */
	protected byte peopleGender;
	/**
	 * 密码
	 */
	protected String pwd;
	/**
	 * 人员状态
	 */
	protected Short peopleState;

	/**
	 * 默认桌面设置
	 */
	protected byte defaultDesktop;
	/**
	 * 人员备注信息
	 */
	protected String memo;

	/**
	 * 右键菜单权限
	 */
	protected String tag;
	/**
	 * 系统默认配置，用于系统临时性存储配置信息
	 */
	protected String defaultConfig;
	/**
	 * 修改密码时间
	 */
	protected Date lastChangepwdTime;

	/**
	 * 密码错误次数
	 */
	protected Integer passwordErrCount;
	/**
	 * 历史密码 使用"|"切割
	 */
	protected String recentPasswordRecord;

	protected String orgPath;

	/**
	 * Boxed, so although it starts as false, setLockScreen(null) can still make getLockScreen
	 * return null.
	 */
	protected Boolean lockScreen = false;

	/**
	 * Starts as null rather than false, so callers can tell "never set" apart from an explicit
	 * false.
	 */
	protected Boolean needAuthorization = null;

	/**
	 * Field initializers such as externMap's empty map still run before this body, even though
	 * they appear textually after the constructor.
	 */
	public XPeopleInfo() {
	}

	/**
	 * Starts as an empty map, so a freshly built instance never returns null from getExternMap
	 * unless setExternMap later stores null.
	 */
	protected Map<String, Object> externMap = new HashMap<String, Object>();

	protected String organizeSid;
	protected String orgNo;
	protected String corgNo;
	/**
	 * Like p_usrId, this value is left out of toString.
	 */
	protected String cporgNo;
	protected String orgName;
	protected String orgType;

	protected String loginIp;

	protected String sessionId;

	protected String loginInfo;
	
	protected String phone;
	protected String email;

	protected Integer peopleType;

	/**
	 * Masked in toString, but getPeopleIdCard returns the raw value.
	 */
	protected String peopleIdCard;

	protected Integer peopleLevel;

	protected String orgArea;

	/**
	 * 任务、待办等使用的属性
	 */
	protected boolean transferState = false;
	/**
	 * These transfer fields are what the getTask* methods return while transferState is true. Each
	 * one must be filled before the flag is set, because the task getters do not fall back to the
	 * person's own values when a transfer value is null.
	 */
	protected String transferPeopleSid;
	protected String transferPeopleCode;
	protected String transferOrgSid;
	protected String transferOrgNo;
	protected String transferOrgName;
	protected String transferOrgPath;
	protected String transferOrgType;
	protected Integer transferPeopleType;
	protected String transferPeopleIdCard; 
	protected Integer transferPeopleLevel;
	protected String transferOrgArea;

	/**
	 * @return the sid
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * @param sid
	 *            the sid to set
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}

	/**
	 * @return the peopleCode
	 */
	public String getPeopleCode() {
		return peopleCode;
	}

	/**
	 * @param peopleCode
	 *            the peopleCode to set
	 */
	public void setPeopleCode(String peopleCode) {
		this.peopleCode = peopleCode;
	}

	/**
	 * @return the peopleName
	 */
	public String getPeopleName() {
		return peopleName;
	}

	/**
	 * @param peopleName
	 *            the peopleName to set
	 */
	public void setPeopleName(String peopleName) {
		this.peopleName = peopleName;
	}

	/**
	 * @return the peopleGender
	 */
	public byte getPeopleGender() {
		return peopleGender;
	}

	/**
	 * @param peopleGender
	 *            the peopleGender to set
	 */
	public void setPeopleGender(byte peopleGender) {
		this.peopleGender = peopleGender;
	}

	/**
	 * @return the pwd
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * @param pwd
	 *            the pwd to set
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * @return the peopleState
	 */
	public Short getPeopleState() {
		return peopleState;
	}

	/**
	 * @param peopleState
	 *            the peopleState to set
	 */
	public void setPeopleState(Short peopleState) {
		this.peopleState = peopleState;
	}

	/**
	 * @return the defaultDesktop
	 */
	public byte getDefaultDesktop() {
		return defaultDesktop;
	}

	/**
	 * @param defaultDesktop
	 *            the defaultDesktop to set
	 */
	public void setDefaultDesktop(byte defaultDesktop) {
		this.defaultDesktop = defaultDesktop;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * @return the externMap
	 */
	public Map<String, Object> getExternMap() {
		// Returns the stored map itself, not a copy, so changes the caller makes are visible in
		// this object and in its toString.
		return externMap;
	}

	/**
	 * @param externMap
	 *            the externMap to set
	 */
	public void setExternMap(Map<String, Object> externMap) {
		// Stores the given reference as is. Passing null makes getExternMap return null from then
		// on.
		this.externMap = externMap;
	}

	/**
	 * @return the organizeSid
	 */
	public String getOrganizeSid() {
		return organizeSid;
	}

	/**
	 * @param organizeSid
	 *            the organizeSid to set
	 */
	public void setOrganizeSid(String organizeSid) {
		this.organizeSid = organizeSid;
	}

	/**
	 * @return the loginIp
	 */
	public String getLoginIp() {
		return loginIp;
	}

	/**
	 * @param loginIp
	 *            the loginIp to set
	 */
	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the loginInfo
	 */
	public String getLoginInfo() {
		return loginInfo;
	}

	/**
	 * @param loginInfo
	 *            the loginInfo to set
	 */
	public void setLoginInfo(String loginInfo) {
		this.loginInfo = loginInfo;
	}

	/**
	 * @return the defaultConfig
	 */
	public String getDefaultConfig() {
		return defaultConfig;
	}

	/**
	 * @param defaultConfig
	 *            the defaultConfig to set
	 */
	public void setDefaultConfig(String defaultConfig) {
		this.defaultConfig = defaultConfig;
	}

	/**
	 * @return the orgNo
	 */
	public String getOrgNo() {
		return orgNo;
	}

	/**
	 * @param orgNo
	 *            the orgNo to set
	 */
	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}

	/**
	 * @return the lastChangepwdTime
	 */
	public Date getLastChangepwdTime() {
		return lastChangepwdTime;
	}

	/**
	 * @param lastChangepwdTime
	 *            the lastChangepwdTime to set
	 */
	public void setLastChangepwdTime(Date lastChangepwdTime) {
		this.lastChangepwdTime = lastChangepwdTime;
	}

	public String getOrgPath() {
		return orgPath;
	}

	public void setOrgPath(String orgPath) {
		this.orgPath = orgPath;
	}

	public Integer getPasswordErrCount() {
		// A field that was never set or was set to null reads as 0, for example after new
		// XPeopleInfo(). toString prints the raw field, so it shows null in that same case.
		return passwordErrCount == null ? 0 : passwordErrCount;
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

	@Override
	public String toString() {
		// pwd, recentPasswordRecord, peopleIdCard and transferPeopleIdCard are replaced by a fixed
		// "******" whatever their value, even null, so the output does not reveal whether they are
		// set. externMap is rendered through the map's own toString, so its values are printed
		// unmasked.
		return "XPeopleInfo [sid=" + sid + ", peopleCode=" + peopleCode
				+ ", parntCode=" + parntCode + ", usrId=" + usrId
				+ ", peopleName=" + peopleName + ", peopleGender="
				+ peopleGender + ", pwd=" + "******" + ", peopleState="
				+ peopleState + ", defaultDesktop=" + defaultDesktop
				+ ", memo=" + memo + ", tag=" + tag + ", defaultConfig="
				+ defaultConfig + ", lastChangepwdTime=" + lastChangepwdTime
				+ ", passwordErrCount=" + passwordErrCount
				+ ", recentPasswordRecord=" + "******"
				+ ", orgPath=" + orgPath + ", lockScreen=" + lockScreen
				+ ", needAuthorization=" + needAuthorization + ", externMap="
				+ externMap + ", organizeSid=" + organizeSid + ", orgNo="
				+ orgNo + ", corgNo=" + corgNo + ", orgName=" + orgName
				+ ", orgType=" + orgType + ", loginIp=" + loginIp
				+ ", sessionId=" + sessionId + ", loginInfo=" + loginInfo
				+ ", phone=" + phone + ", email=" + email + ", peopleType="
				+ peopleType + ", peopleIdCard=" + "******"
				+ ", peopleLevel=" + peopleLevel + ", orgArea=" + orgArea
				+ ", transferState=" + transferState + ", transferPeopleSid="
				+ transferPeopleSid + ", transferPeopleCode="
				+ transferPeopleCode + ", transferOrgSid=" + transferOrgSid
				+ ", transferOrgNo=" + transferOrgNo + ", transferOrgName="
				+ transferOrgName + ", transferOrgPath=" + transferOrgPath
				+ ", transferOrgType=" + transferOrgType
				+ ", transferPeopleType=" + transferPeopleType
				+ ", transferPeopleIdCard=" + "******"
				+ ", transferPeopleLevel=" + transferPeopleLevel
				+ ", transferOrgArea=" + transferOrgArea + "]";
	}

	/**
	 * @return the orgName
	 */
	public String getOrgName() {
		return orgName;
	}

	/**
	 * @param orgName
	 *            the orgName to set
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgType() {
		return orgType;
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

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getOrgArea() {
		return orgArea;
	}

	public void setOrgArea(String orgArea) {
		this.orgArea = orgArea;
	}

	/**
	 * Builds a new list on each call, so editing the returned list does not change
	 * recentPasswordRecord. A null record yields an empty list.
	 */
	public List<String> getRecentPasswordList() {
		List<String> result = new ArrayList<String>();
		if (recentPasswordRecord != null) {
			// The pattern is "[|]" because a bare "|" is regex alternation and would split between
			// every character. For example, "a||b" gives [a, "", b] and "a|b|" gives [a, b], since
			// String.split drops trailing empty strings. An empty record "" gives a single empty
			// string.
			String[] records = recentPasswordRecord.split("[|]");
			for (int i = 0; i < records.length; i++) {
				result.add(records[i]);
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Overwrites the whole history, not appending to it. A null or empty list stores "" rather
	 * than null.
	 */
	public void setRecentPasswordList(List<String> records) {
		this.recentPasswordRecord = "";
		if (records == null || records.size() == 0)
			return;
		// Each element is preceded by "|", so [a, b] builds "|a|b". A null element is concatenated
		// as the text "null". An element containing "|" is read back by getRecentPasswordList as
		// several entries.
		for (String string : records) {
			this.recentPasswordRecord = this.recentPasswordRecord + "|" + string;
		}
		// Drops the leading separator, turning "|a|b" into "a|b". This is safe because the early
		// return above guarantees at least one element was appended.
		this.recentPasswordRecord = this.recentPasswordRecord.substring(1);
	}

	public Boolean getLockScreen() {
		return lockScreen;
	}

	public void setLockScreen(Boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

	public Boolean getNeedAuthorization() {
		return needAuthorization;
	}

	public void setNeedAuthorization(Boolean needAuthorization) {
		this.needAuthorization = needAuthorization;
	}

	/**
	 * Primitive, so it is false until set and can never be null.
	 */
	public boolean getTransferState() {
		return transferState;
	}

	/**
	 * Flipping this one flag switches every getTask* method between the person's own fields and
	 * the transfer fields at once.
	 */
	public void setTransferState(boolean transferState) {
		this.transferState = transferState;
	}

	public String getTransferPeopleSid() {
		return transferPeopleSid;
	}

	public void setTransferPeopleSid(String transferPeopleSid) {
		this.transferPeopleSid = transferPeopleSid;
	}

	public String getTransferPeopleCode() {
		return transferPeopleCode;
	}

	public void setTransferPeopleCode(String transferPeopleCode) {
		this.transferPeopleCode = transferPeopleCode;
	}

	public String getTransferOrgSid() {
		return transferOrgSid;
	}

	public void setTransferOrgSid(String transferOrgSid) {
		this.transferOrgSid = transferOrgSid;
	}

	public String getTransferOrgNo() {
		return transferOrgNo;
	}

	public void setTransferOrgNo(String transferOrgNo) {
		this.transferOrgNo = transferOrgNo;
	}

	public String getTransferOrgName() {
		return transferOrgName;
	}

	public void setTransferOrgName(String transferOrgName) {
		this.transferOrgName = transferOrgName;
	}

	public String getTransferOrgPath() {
		return transferOrgPath;
	}

	public void setTransferOrgPath(String transferOrgPath) {
		this.transferOrgPath = transferOrgPath;
	}

	public String getTransferOrgType() {
		return transferOrgType;
	}

	public void setTransferOrgType(String transferOrgType) {
		this.transferOrgType = transferOrgType;
	}

	public Integer getTransferPeopleType() {
		return transferPeopleType;
	}

	public void setTransferPeopleType(Integer transferPeopleType) {
		this.transferPeopleType = transferPeopleType;
	}

	public String getTransferPeopleIdCard() {
		// The only transfer field with no getTask* counterpart in this class, so it is read only
		// directly.
		return transferPeopleIdCard;
	}

	public void setTransferPeopleIdCard(String transferPeopleIdCard) {
		this.transferPeopleIdCard = transferPeopleIdCard;
	}

	public Integer getTransferPeopleLevel() {
		return transferPeopleLevel;
	}

	public void setTransferPeopleLevel(Integer transferPeopleLevel) {
		this.transferPeopleLevel = transferPeopleLevel;
	}

	public String getTransferOrgArea() {
		return transferOrgArea;
	}

	public void setTransferOrgArea(String transferOrgArea) {
		this.transferOrgArea = transferOrgArea;
	}

	/**
	 * Chooses the source purely from transferState. With transferState true and transferPeopleSid
	 * null, this returns null even when sid is set.
	 */
	public String getTaskPeopleSid() {
		if (transferState) {
			return transferPeopleSid;
		} else {
			return sid;
		}
	}

	public String getTaskPeopleCode() {
		if (transferState) {
			return transferPeopleCode;
		} else {
			return peopleCode;
		}
	}

	
	/**
	 * The non-transfer branch reads organizeSid, not a field named orgSid, pairing it with
	 * transferOrgSid.
	 */
	public String getTaskOrgSid() {
		if (transferState) {
			return transferOrgSid;
		} else {
			return organizeSid;
		}
	}

	public String getTaskOrgNo() {
		if (transferState) {
			return transferOrgNo;
		} else {
			return orgNo;
		}
	}

	public String getTaskOrgName() {
		if (transferState) {
			return transferOrgName;
		} else {
			return orgName;
		}
	}

	/**
	 * Like the other task getters, it switches on the current flag on each call and does not cache
	 * the result.
	 */
	public String getTaskOrgPath() {
		if (transferState) {
			return transferOrgPath;
		} else {
			return orgPath;
		}
	}

	public String getTaskOrgType() {
		if (transferState) {
			return transferOrgType;
		} else {
			return orgType;
		}
	}

	/**
	 * Returns the boxed Integer, so null propagates to callers that unbox it. For example, an int
	 * assignment from this method throws NullPointerException when the chosen field is unset.
	 */
	public Integer getTaskPeopleType() {
		if (transferState) {
			return transferPeopleType;
		} else {
			return peopleType;
		}
	}

	public Integer getTaskPeopleLevel() {
		if (transferState) {
			return transferPeopleLevel;
		} else {
			return peopleLevel;
		}
	}

	/**
	 * The last of the ten flag-driven getters. Any new transfer field that needs the same behavior
	 * must get its own method here following this pattern.
	 */
	public String getTaskOrgArea() {
		if (transferState) {
			return transferOrgArea;
		} else {
			return orgArea;
		}
	}

	public String getParntCode() {
		return parntCode;
	}

	public void setParntCode(String parntCode) {
		this.parntCode = parntCode;
	}

	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public String getCorgNo() {
		return corgNo;
	}

	public void setCorgNo(String corgNo) {
		this.corgNo = corgNo;
	}

	/**
	 * Reads the same field as p_usrId above, which toString leaves out.
	 */
	public String getP_usrId() {
		return p_usrId;
	}

	public void setP_usrId(String p_usrId) {
		this.p_usrId = p_usrId;
	}

	public String getCporgNo() {
		return cporgNo;
	}

	public void setCporgNo(String cporgNo) {
		this.cporgNo = cporgNo;
	}

}
