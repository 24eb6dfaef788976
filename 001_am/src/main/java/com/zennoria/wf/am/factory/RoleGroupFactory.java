/*
 * Converts between RoleGroupInfo and XRoleGroupInfo in both directions. getAdapter picks the
 * direction from the runtime type and requested class, and returns null for any other pair.
 * copyObject copies memo, order, name, state, tag and extern entries. The sid is copied only into
 * the wrapper; a RoleGroupInfo built from a wrapper gets a new UUID sid.
 */
package com.zennoria.wf.am.factory;

import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.wrapper.XRoleGroupInfo;

import java.util.HashMap;

public class RoleGroupFactory {
	private static RoleGroupInfo getNewRoleGroupInfo() {

		return new RoleGroupInfo();
	}

	private static RoleGroupInfo createRoleGroupInfo() {

		RoleGroupInfo rgi = getNewRoleGroupInfo();
		// The new sid is set before copyObject runs, and copyObject leaves it untouched.
		rgi.setSid(SIDCreator.getUUID());
		return rgi;
	}

	
	@SuppressWarnings("unchecked")
	public static <T> Object getAdapter(Object adapter, Class<T> clazz) {

		// Class comparison is exact, so asking for a subclass of XRoleGroupInfo does not match and
		// yields null.
		if (adapter instanceof RoleGroupInfo && clazz == XRoleGroupInfo.class) {
			XRoleGroupInfo xrgi = new XRoleGroupInfo();
			RoleGroupInfo rgi = (RoleGroupInfo) adapter;

			copyObject(xrgi, rgi);

			return (T) xrgi;
		} else if (adapter instanceof XRoleGroupInfo
				&& clazz == RoleGroupInfo.class) {

			XRoleGroupInfo xrgi = (XRoleGroupInfo) adapter;
			RoleGroupInfo rgi = createRoleGroupInfo();

			copyObject(rgi, xrgi);

			return (T) rgi;
		} else {

			return null;
		}

	}

	public static void copyObject(Object desObject, Object sourceObject) {

		if (sourceObject instanceof XRoleGroupInfo
				&& desObject instanceof RoleGroupInfo) {
			XRoleGroupInfo xrgi = (XRoleGroupInfo) sourceObject;
			RoleGroupInfo rgi = (RoleGroupInfo) desObject;

			if (xrgi.getExternMap() != null) {
				// The extern map is created lazily and merged with putAll, so existing keys of the
				// destination are kept unless overwritten.
				if (rgi.getExternMap() == null) {
					rgi.setExternMap(new HashMap<>());
				}
				rgi.getExternMap().putAll(xrgi.getExternMap());
			}

			rgi.setMemo(xrgi.getMemo());
			rgi.setOrderId(xrgi.getOrderId());
			rgi.setRoleGroupName(xrgi.getRoleGroupName());
			rgi.setRoleGroupState(xrgi.getRoleGroupState());
			rgi.setTag(xrgi.getTag());
		} else if (sourceObject instanceof RoleGroupInfo
				&& desObject instanceof XRoleGroupInfo) {
			RoleGroupInfo rgi = (RoleGroupInfo) sourceObject;
			XRoleGroupInfo xrgi = (XRoleGroupInfo) desObject;

			// The wrapper's extern map is used without a null check here, so it must exist before
			// the copy.
			if (rgi.getExternMap() != null) {
				xrgi.getExternMap().putAll(rgi.getExternMap());
			}

			xrgi.setMemo(rgi.getMemo());
			xrgi.setOrderId(rgi.getOrderId());
			xrgi.setRoleGroupName(rgi.getRoleGroupName());
			xrgi.setRoleGroupState(rgi.getRoleGroupState());
			xrgi.setSid(rgi.getSid());
			xrgi.setTag(rgi.getTag());
		}
	}
}
