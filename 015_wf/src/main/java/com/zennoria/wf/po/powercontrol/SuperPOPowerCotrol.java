/*
 * Ignores conditions and always renders from the fixed sid PODefine.ROOTORGANIZESID, so the JSON
 * holds that org and all of its descendants.
 */
package com.zennoria.wf.po.powercontrol;

import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.common.PODefine;

import java.util.ArrayList;
import java.util.List;

public class SuperPOPowerCotrol extends AbstractPOPowerControl {

	@Override
	public String getVisibleOrgJsonByCondition(Object conditions,
			List<OrganizeInfo> allOrgs) {
		
		List<String> list = new ArrayList<String>();
		list.add(PODefine.ROOTORGANIZESID); // 写死
		return super.getVisibleOrgJsonByOrgSids(list, allOrgs);
	}

}
