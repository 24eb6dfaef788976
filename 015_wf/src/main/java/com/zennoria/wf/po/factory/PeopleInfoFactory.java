/*
 * Converts people records between the persistent PeopleInfo and the wrapper XPeopleInfo:
 * getAdapter chooses the direction, creates the target and hands the field copy to copyObject. The
 * persistent-to-wrapper direction also looks up the person's organization through a shared
 * IOrganizeInfoAdm. It fills the wrapper's organization number, name, path, type and area from
 * that record. The service sits in a static field set through an instance setter, so it must be
 * injected before any conversion to XPeopleInfo runs.
 */
package com.zennoria.wf.po.factory;

import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;

import java.util.HashMap;

public class PeopleInfoFactory {
	/**
	 * Static, though written by the instance setter below: every instance and every static call
	 * share the value from the most recent setOrganizeInfoAdm call.
	 */
	private static IOrganizeInfoAdm organizeInfoAdm;

	/** 人员编辑表单不提交的字段:编辑保存时保留库中的值(密码、状态、密码错误次数等) */
	public static final String[] FIELDS_NOT_IN_FORM = {"pwd", "peopleState", "passwordErrCount", "lastChangepwdTime",
			"recentPasswordRecord", "recentPasswordList", "defaultDesktop", "defaultConfig", "usrId", "parntCode", "tag", "externMap"};

	public PeopleInfoFactory() {
	}

	public IOrganizeInfoAdm getOrganizeInfoAdm() {
		return organizeInfoAdm;
	}

	public void setOrganizeInfoAdm(IOrganizeInfoAdm organizeInfoAdm) {
		PeopleInfoFactory.organizeInfoAdm = organizeInfoAdm;
	}

	private static PeopleInfo getNewPeopleInfo() {
		return new PeopleInfo();
	}

	private static PeopleInfo createPeopleInfo() {
		PeopleInfo pi = getNewPeopleInfo();
		String sid = SIDCreator.getUUID();
		pi.setSid(sid);
		return pi;
	}

	@SuppressWarnings("unchecked")
	public static <T> Object getAdapter(Object adapter, Class<T> clazz) {
		if (adapter instanceof PeopleInfo && clazz == XPeopleInfo.class) {
			XPeopleInfo xpi = new XPeopleInfo();
			PeopleInfo pi = (PeopleInfo) adapter;
			copyObject(xpi, pi);
			return xpi;
		} else if (adapter instanceof XPeopleInfo && clazz == PeopleInfo.class) {
			XPeopleInfo xpi = (XPeopleInfo) adapter;
			// The new PeopleInfo gets a fresh UUID sid that the copy leaves in place, so the
			// wrapper's sid is not carried back.
			PeopleInfo pi = createPeopleInfo();
			copyObject(pi, xpi);
			return pi;
		} else {
			return null;
		}
	}

	/**
	 * The destination comes first and the source second; pairs other than PeopleInfo and
	 * XPeopleInfo, in either direction, are ignored.
	 */
	public static void copyObject(Object desObject, Object sourceObject) {
		if (sourceObject instanceof XPeopleInfo
				&& desObject instanceof PeopleInfo) {
			XPeopleInfo xpi = (XPeopleInfo) sourceObject;
			PeopleInfo pi = (PeopleInfo) desObject;
			pi.setDefaultDesktop(xpi.getDefaultDesktop());
			if (xpi.getExternMap() != null) {
				if (pi.getExternMap() == null) {
					pi.setExternMap(new HashMap<String, Object>());
				}
				pi.getExternMap().putAll(xpi.getExternMap());
			}
			pi.setMemo(xpi.getMemo());
			pi.setPeopleCode(xpi.getPeopleCode());
			pi.setParntCode(xpi.getParntCode());
			pi.setUsrId(xpi.getUsrId());
			pi.setPeopleGender(xpi.getPeopleGender());
			pi.setPeopleName(xpi.getPeopleName());
			pi.setPeopleState(xpi.getPeopleState());
			pi.setPhone(xpi.getPhone());
			pi.setEmail(xpi.getEmail());
			// The password and the password-tracking fields below are copied unconditionally, so
			// whatever the wrapper holds, including null, replaces the value on the PeopleInfo.
			pi.setPwd(xpi.getPwd());
			pi.setTag(xpi.getTag());
			pi.setDefaultConfig(xpi.getDefaultConfig());
			// PeopleInfo's organizeInfo holds the organization sid, the same value later passed to
			// findOrganizeInfoBySid. The looked-up organization fields on the wrapper are not
			// copied back.
			pi.setOrganizeInfo(xpi.getOrganizeSid());

			pi.setLastChangepwdTime(xpi.getLastChangepwdTime());
			pi.setPasswordErrCount(xpi.getPasswordErrCount());
			pi.setRecentPasswordRecord(xpi.getRecentPasswordRecord());
			pi.setPeopleIdCard(xpi.getPeopleIdCard());
			pi.setPeopleLevel(xpi.getPeopleLevel());
			pi.setPeopleType(xpi.getPeopleType());
		} else if (sourceObject instanceof PeopleInfo
				&& desObject instanceof XPeopleInfo) {
			PeopleInfo pi = (PeopleInfo) sourceObject;
			XPeopleInfo xpi = (XPeopleInfo) desObject;
			xpi.setDefaultDesktop(pi.getDefaultDesktop());
			if (pi.getExternMap() != null) {
				xpi.getExternMap().putAll(pi.getExternMap());
			}
			xpi.setMemo(pi.getMemo());
			xpi.setOrganizeSid(pi.getOrganizeInfo());

			xpi.setPeopleCode(pi.getPeopleCode());
			xpi.setParntCode(pi.getParntCode());
			xpi.setUsrId(pi.getUsrId());
			xpi.setPeopleGender(pi.getPeopleGender());
			xpi.setPeopleName(pi.getPeopleName());
			xpi.setPeopleState(pi.getPeopleState());
			xpi.setPhone(pi.getPhone());
			xpi.setEmail(pi.getEmail());
			xpi.setPwd(pi.getPwd());
			xpi.setSid(pi.getSid());
			xpi.setTag(pi.getTag());
			xpi.setDefaultConfig(pi.getDefaultConfig());

			xpi.setLastChangepwdTime(pi.getLastChangepwdTime());
			xpi.setPasswordErrCount(pi.getPasswordErrCount());
			xpi.setRecentPasswordRecord(pi.getRecentPasswordRecord());
			xpi.setPeopleIdCard(pi.getPeopleIdCard());
			xpi.setPeopleLevel(pi.getPeopleLevel());
			xpi.setPeopleType(pi.getPeopleType());

			// 业务组织机构信息
			try {
				// A POException is rethrown unchecked, so the conversion does not complete with the
				// organization fields left unset. If organizeInfoAdm was never set, this call
				// throws and nothing catches it.
				OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(
						pi.getOrganizeInfo(), false);
				// When no organization matches, the wrapper's organization fields keep whatever
				// they held before; for getAdapter that is their state on a new XPeopleInfo.
				if (oi != null) {
					// 设置业务机构编号
					xpi.setOrgNo(oi.getOrgNo());
					xpi.setCorgNo(oi.getCorgNo());
					// 设置业务机构名称
					xpi.setOrgName(oi.getOrgName());
					xpi.setOrgPath(oi.getOrgPath());
					xpi.setOrgType(oi.getOrgType());
					xpi.setOrgArea(oi.getOrgArea());
				}
			} catch (POException e) {
				throw new IllegalStateException(e);
			}
		}
	}

}
