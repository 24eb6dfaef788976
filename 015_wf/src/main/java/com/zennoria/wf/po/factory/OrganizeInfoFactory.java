/*
 * Converts organization records and organization types between the persistent objects OrganizeInfo
 * and OrgType and the wrappers XOrganizeInfo and XOrgType. getAdapter picks a direction from the
 * source's runtime type and the requested class, creates the target and passes both to copyObject,
 * which copies field by field. When a wrapper becomes an OrganizeInfo, the result gets a fresh
 * UUID sid, because copyObject never carries the sid in that direction. Any pairing not listed
 * makes getAdapter return null and leaves the destination untouched in copyObject.
 */
package com.zennoria.wf.po.factory;

import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;

import java.util.HashMap;

public class OrganizeInfoFactory {
	private static OrganizeInfo getNewOrganizeInfo() {
		return new OrganizeInfo();
	}

	private static OrganizeInfo createOrganizeInfo() {
		OrganizeInfo oi = getNewOrganizeInfo();
		String sid = SIDCreator.getUUID();
		oi.setSid(sid);
		return oi;
	}

	/**
	 * Handles three conversions only: OrganizeInfo to XOrganizeInfo, OrgType to XOrgType, and
	 * XOrganizeInfo to OrganizeInfo. Asking for an OrgType from an XOrgType returns null here,
	 * even though copyObject handles that pair. The class is compared with ==, so a subclass of
	 * the requested type does not match.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Object getAdapter(Object adapter, Class<T> clazz) {
		if (adapter instanceof OrganizeInfo && XOrganizeInfo.class == clazz) {
			OrganizeInfo oi = (OrganizeInfo) adapter;
			XOrganizeInfo xoi = new XOrganizeInfo();
			copyObject(xoi, oi);
			return xoi;
		} else if (adapter instanceof OrgType && XOrgType.class == clazz) {
			XOrgType xot = new XOrgType();
			OrgType ot = (OrgType) adapter;
			copyObject(xot, ot);
			return xot;
		} else if (adapter instanceof XOrganizeInfo
				&& OrganizeInfo.class == clazz) {
			XOrganizeInfo xoi = (XOrganizeInfo) adapter;
			// createOrganizeInfo assigns a new sid before the copy, and the copy never overwrites
			// it, so each call yields a distinct identity even for the same wrapper.
			OrganizeInfo oi = createOrganizeInfo();
			copyObject(oi, xoi);
			return oi;
		} else {
			return null;
		}
	}

	/**
	 * The destination comes first and the source second; swapping them selects a different branch
	 * or none at all.
	 */
	public static void copyObject(Object desObject, Object sourceObject) {
		if (sourceObject instanceof XOrganizeInfo
				&& desObject instanceof OrganizeInfo) {
			XOrganizeInfo xoi = (XOrganizeInfo) sourceObject;
			OrganizeInfo oi = (OrganizeInfo) desObject;
			// Extern entries are merged, not replaced: keys already in the destination map stay
			// unless the source has the same key, and a null source map leaves the destination map
			// as it is.
			if (xoi.getExternMap() != null) {
				if (oi.getExternMap() == null) {
					oi.setExternMap(new HashMap<String, Object>());
				}
				oi.getExternMap().putAll(xoi.getExternMap());
			}

			oi.setIncludeChild(xoi.getIncludeChild());
			oi.setManageType(xoi.getManageType());
			oi.setMemo(xoi.getMemo());
			oi.setOrgType(xoi.getOrgType());
			oi.setOrgName(xoi.getOrgName());
			oi.setOrgNo(xoi.getOrgNo());
			oi.setCorgNo(xoi.getCorgNo());
			oi.setOrgState(xoi.getOrgState());
			oi.setTag(xoi.getTag());
			oi.setOrgPath(xoi.getOrgPath());
			oi.setOrgLevel(xoi.getOrgLevel());
			oi.setOrgProvince(xoi.getOrgProvince());
			oi.setOrgArea(xoi.getOrgArea());
			oi.setManageOrgFlag(xoi.getManageOrgFlag());
			oi.setBizOrgFlag(xoi.getBizOrgFlag());
			if (xoi.getParentOrg() == null) {
				oi.setParentOrg(null);
			} else {
				oi.setParentOrg(xoi.getParentOrg());
			}

		} else if (sourceObject instanceof OrganizeInfo
				&& desObject instanceof XOrganizeInfo) {
			OrganizeInfo oi = (OrganizeInfo) sourceObject;
			XOrganizeInfo xoi = (XOrganizeInfo) desObject;

			// The wrapper's map is written into directly, with no null check or creation, so this
			// branch needs the wrapper to hold a map already.
			if (oi.getExternMap() != null) {
				xoi.getExternMap().putAll(oi.getExternMap());
			}

			xoi.setIncludeChild(oi.getIncludeChild());
			xoi.setManageType(oi.getManageType());
			xoi.setMemo(oi.getMemo());
			xoi.setOrgName(oi.getOrgName());
			xoi.setOrgNo(oi.getOrgNo());
			xoi.setCorgNo(oi.getCorgNo());
			xoi.setOrgType(oi.getOrgType());
			xoi.setOrgState(oi.getOrgState());
			xoi.setTag(oi.getTag());
			xoi.setOrgPath(oi.getOrgPath());
			xoi.setOrgLevel(oi.getOrgLevel());
			xoi.setOrgProvince(oi.getOrgProvince());
			xoi.setOrgArea(oi.getOrgArea());
			xoi.setManageOrgFlag(oi.getManageOrgFlag());
			xoi.setBizOrgFlag(oi.getBizOrgFlag());
			if (oi.getParentOrg() == null) {
				xoi.setParentOrg(null);
			} else {
				xoi.setParentOrg(oi.getParentOrg());
			}

			xoi.setSid(oi.getSid());
			xoi.setOrgType(oi.getOrgType());

		} else if (sourceObject instanceof XOrgType
				&& desObject instanceof OrgType) {
			XOrgType xot = (XOrgType) sourceObject;
			OrgType ot = (OrgType) desObject;
			if (xot.getExternMap() != null) {
				if (ot.getExternMap() == null) {
					ot.setExternMap(new HashMap<String, Object>());
				}
				ot.getExternMap().putAll(xot.getExternMap());
			}

			// This direction does not touch the sid, while the OrgType-to-XOrgType branch below
			// copies it.
			ot.setMemo(xot.getMemo());
			ot.setOrgTypeName(xot.getOrgTypeName());
			ot.setOrgTypeState(xot.getOrgTypeState());
			ot.setTag(xot.getTag());
		} else if (sourceObject instanceof OrgType
				&& desObject instanceof XOrgType) {
			OrgType ot = (OrgType) sourceObject;
			XOrgType xot = (XOrgType) desObject;

			if (ot.getExternMap() != null) {
				xot.getExternMap().putAll(ot.getExternMap());
			}
			xot.setMemo(ot.getMemo());
			xot.setOrgTypeName(ot.getOrgTypeName());
			xot.setOrgTypeState(ot.getOrgTypeState());
			xot.setSid(ot.getSid());
			xot.setTag(ot.getTag());
		}
	}

}
