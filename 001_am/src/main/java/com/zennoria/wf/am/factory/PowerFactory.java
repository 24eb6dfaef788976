/*
 * Converts between PowerInfo and XPowerInfo, and builds an XPowerInfoTree mirroring a PowerInfo
 * subtree. getAdapter picks a conversion from the runtime type of the source and the requested
 * class, and returns null for any other pair. copyObject does the field copying both ways. Going
 * from XPowerInfo to PowerInfo yields a new object with a fresh UUID sid, since sid is not copied
 * in that direction. Going from PowerInfo to XPowerInfo copies the sid and reduces children and
 * parent to a count and a parent sid.
 */
package com.zennoria.wf.am.factory;

import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.wrapper.XPowerInfo;
import com.zennoria.wf.core.model.am.wrapper.XPowerInfoTree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PowerFactory {


	private static PowerInfo getNewPowerInfo() {

		return new PowerInfo();
	}

	private static PowerInfo createPowerInfo() {

		PowerInfo pi = getNewPowerInfo();
		// The sid is set here because copyObject never copies sid from an XPowerInfo, so a
		// converted PowerInfo always gets a new identity.
		pi.setSid(SIDCreator.getUUID());
		return pi;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> Object getAdapter(Object adapter, Class<T> clazz) {

		if (adapter instanceof PowerInfo && clazz == XPowerInfo.class) {
			XPowerInfo xpi = new XPowerInfo();
			PowerInfo pi = (PowerInfo) adapter;
			 
			copyObject(xpi, pi);

			return (T) xpi;
		} else if (adapter instanceof XPowerInfo && clazz == PowerInfo.class) {

			XPowerInfo xpi = (XPowerInfo) adapter;
			PowerInfo pi = createPowerInfo();

			copyObject(pi, xpi);

			return (T) pi;
		}else if (adapter instanceof PowerInfo && clazz == XPowerInfoTree.class) {

			XPowerInfoTree xpit = new XPowerInfoTree();
			PowerInfo pi = (PowerInfo) adapter;
			// The root wraps the PowerInfo itself and has no parent node; getXPowerInfoTree then
			// hangs converted children under it.
			xpit.setPowerInfo((XPowerInfo) getAdapter(pi, XPowerInfo.class));
			xpit.setParentXPowerInfoTree(null);
			
			getXPowerInfoTree(pi, xpit);

			return (T) xpit;
		} 
	
		else {

			return null;
		}

	}

	/**
	 * 转换所有子级
	 * @param pi
	 * @param xpit
	 */
	private static void getXPowerInfoTree(PowerInfo pi, XPowerInfoTree xpit) {
		// Depth-first recursion over the child map; the map must be non-null, even for leaves.
		Map<String,PowerInfo> childpi = pi.getChildPowers();
		Set<Map.Entry<String,  PowerInfo>> set = childpi.entrySet();
		Iterator<Map.Entry<String,  PowerInfo>> it = set.iterator();
		while (it.hasNext()){
			Map.Entry<String, PowerInfo> entry = it.next();
			XPowerInfoTree xpinode = new XPowerInfoTree();
			xpinode.setPowerInfo((XPowerInfo) getAdapter(entry.getValue(), XPowerInfo.class));
			xpinode.setParentXPowerInfoTree(xpit);
			// Each child node is keyed by its own sid, copied from the PowerInfo, and holds a back
			// link to its parent tree node.
			xpit.getChildXPowerInfoTree().put(xpinode.getPowerInfo().getSid(), xpinode);
			getXPowerInfoTree(entry.getValue(), xpinode);
		}
		
	}

	public static void copyObject(Object desObject, Object sourceObject) {

		if (sourceObject instanceof XPowerInfo
				&& desObject instanceof PowerInfo) {
			XPowerInfo xpi = (XPowerInfo) sourceObject;
			PowerInfo pi = (PowerInfo) desObject;

			if (xpi.getExternMap() != null) {
				// The destination extern map is created lazily. putAll then merges, so keys
				// already in the destination survive unless the source overwrites them.
				if (pi.getExternMap() == null) {
					pi.setExternMap(new HashMap<>());
				}
				pi.getExternMap().putAll(xpi.getExternMap());
			}

			pi.setMemo(xpi.getMemo());
			pi.setOrderId(xpi.getOrderId());
			pi.setPowerName(xpi.getPowerName());
			pi.setPowerState(xpi.getPowerState());
			pi.setTag(xpi.getTag());
			pi.setResourceId(xpi.getResourceId());
		} else if (sourceObject instanceof PowerInfo
				&& desObject instanceof XPowerInfo) {
			PowerInfo pi = (PowerInfo) sourceObject;
			XPowerInfo xpi = (XPowerInfo) desObject;

			if (pi.getExternMap() != null) {
				// In this direction the wrapper's extern map is used without a null check, so it
				// must already exist.
				xpi.getExternMap().putAll(pi.getExternMap());
			}

			xpi.setMemo(pi.getMemo());
			xpi.setOrderId(pi.getOrderId());
			xpi.setPowerName(pi.getPowerName());
			xpi.setPowerState(pi.getPowerState());
			xpi.setSid(pi.getSid());
			xpi.setTag(pi.getTag());
			xpi.setResourceId(pi.getResourceId());
        
			// Only the number of children is kept; three children give a count of 3, and a null
			// child map gives 0.
			if(pi.getChildPowers()!=null) {
				xpi.setChildPowerCount(pi.getChildPowers().size()); 
			}else {
				xpi.setChildPowerCount(0);
			}
			if(pi.getParentPower()!=null) {
				// The parent is reduced to its sid string, or null for a root.
				xpi.setParentPower(pi.getParentPower().getSid());
			}else {
				xpi.setParentPower(null);
			}
			
		}
	}
}
