/*
 * Converts between RoleInfo and XRoleInfo in both directions through getAdapter and copyObject.
 * Any other source and target pair gives null from getAdapter and is ignored by copyObject.
 */
package com.zennoria.wf.am.factory;

import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.wrapper.XRoleInfo;

import java.util.HashMap;

public class RoleFactory {
	private static RoleInfo getNewRoleInfo() {

		return new RoleInfo();
	}

	private static RoleInfo createRoleInfo() {

		RoleInfo ri = getNewRoleInfo();
		// A fresh UUID is the sid of each converted RoleInfo, because copyObject does not copy sid
		// from the wrapper.
		ri.setSid(SIDCreator.getUUID());
		return ri;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> Object getAdapter(Object adapter, Class<T> clazz) {

		if (adapter instanceof RoleInfo && clazz == XRoleInfo.class) {
			XRoleInfo xri = new XRoleInfo();
			RoleInfo ri = (RoleInfo) adapter;

			copyObject(xri, ri);

			return (T) xri;
		} else if (adapter instanceof XRoleInfo && clazz == RoleInfo.class) {

			XRoleInfo xri = (XRoleInfo) adapter;
			RoleInfo ri = createRoleInfo();

			copyObject(ri, xri);

			return (T) ri;
		} else {

			return null;
		}

	}
	public static void copyObject(Object desObject, Object sourceObject) {

		if (sourceObject instanceof XRoleInfo && desObject instanceof RoleInfo) {
			XRoleInfo xri = (XRoleInfo) sourceObject;
			RoleInfo ri = (RoleInfo) desObject;

			if (xri.getExternMap() != null) {
				// The extern map is created only when the source has one, then merged with putAll
				// so the destination's other keys stay.
				if (ri.getExternMap() == null) {
					ri.setExternMap(new HashMap<>());
				}
				ri.getExternMap().putAll(xri.getExternMap());
			}

			ri.setMemo(xri.getMemo());
			ri.setOrderId(xri.getOrderId());
			ri.setRoleName(xri.getRoleName());
			ri.setRoleState(xri.getRoleState());
			ri.setTag(xri.getTag());
		} else if (sourceObject instanceof RoleInfo
				&& desObject instanceof XRoleInfo) {
			RoleInfo ri = (RoleInfo) sourceObject;
			XRoleInfo xri = (XRoleInfo) desObject;

			if (ri.getExternMap() != null) {
				// Here the wrapper's extern map must already exist, as it is used without a null
				// check.
				xri.getExternMap().putAll(ri.getExternMap());
			}

			xri.setMemo(ri.getMemo());
			xri.setOrderId(ri.getOrderId());
			xri.setRoleName(ri.getRoleName());
			xri.setRoleState(ri.getRoleState());
			// Only this direction carries the sid across, so a RoleInfo to XRoleInfo to RoleInfo
			// round trip ends with a different sid.
			xri.setSid(ri.getSid());
			xri.setTag(ri.getTag());
		}
	}
}
