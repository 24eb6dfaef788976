/*
 * Converts OrganizeInfo and XOrganizeInfo records into ExtOrganizeInfo by copying the same fields
 * onto renamed setters. The organization state is translated through getSmsOrgState, and manage
 * type and include-child go through Integer.valueOf. The two overloads repeat the same mapping, so
 * a field change must be made in both.
 */
package com.zennoria.wf.po.util;

import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.ExtOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;

public class OrganizationUtil {
	public static ExtOrganizeInfo wrapperToOrganization(OrganizeInfo organizeInfo) {
		ExtOrganizeInfo organization = new ExtOrganizeInfo();
		organization.setSid(organizeInfo.getSid());
		organization.setOrganizationNo(organizeInfo.getOrgNo());
		organization.setManageOrgFlag(organizeInfo.getManageOrgFlag());
		organization.setBizOrgFlag(organizeInfo.getBizOrgFlag());
		organization.setOrganizationName(organizeInfo.getOrgName());
		organization.setOrganizationType(organizeInfo.getOrgType());
		organization.setParentOrganization(organizeInfo.getParentOrg());
		// The state is not copied as is: -1 becomes 1, and unknown states fall back to 0.
		organization.setOrganizationStatus(getSmsOrgState(organizeInfo.getOrgState()));
		organization.setOrganizationProvince(organizeInfo.getOrgProvince());
		organization.setOrganizationArea(organizeInfo.getOrgArea());
		organization.setManageType(Integer.valueOf(organizeInfo.getManageType()));
		organization.setIncludeChild(Integer.valueOf(organizeInfo.getIncludeChild()));
		return organization;
	}

	/**
	 * Same field mapping as the OrganizeInfo overload, reading from XOrganizeInfo instead.
	 */
	public static ExtOrganizeInfo wrapperToOrganization(XOrganizeInfo organizeInfo) {
		ExtOrganizeInfo organization = new ExtOrganizeInfo();
		organization.setSid(organizeInfo.getSid());
		organization.setOrganizationNo(organizeInfo.getOrgNo());
		organization.setManageOrgFlag(organizeInfo.getManageOrgFlag());
		organization.setBizOrgFlag(organizeInfo.getBizOrgFlag());
		organization.setOrganizationName(organizeInfo.getOrgName());
		organization.setOrganizationType(organizeInfo.getOrgType());
		organization.setParentOrganization(organizeInfo.getParentOrg());
		organization.setOrganizationStatus(getSmsOrgState(organizeInfo.getOrgState()));
		organization.setOrganizationProvince(organizeInfo.getOrgProvince());
		organization.setOrganizationArea(organizeInfo.getOrgArea());
		organization.setManageType(Integer.valueOf(organizeInfo.getManageType()));
		organization.setIncludeChild(Integer.valueOf(organizeInfo.getIncludeChild()));
		return organization;
	}

	// 机构状态转换为输出状态值,未知状态按0处理
	private static int getSmsOrgState(short orgState) {
		// 2 and 0 pass through, -1 maps to 1, and any other value, for example 5, maps to 0.
		switch (orgState) {
		case 2:
			return 2;
		case 0:
			return 0;
		case -1:
			return 1;

		default:
			return 0;
		}
	}
}
