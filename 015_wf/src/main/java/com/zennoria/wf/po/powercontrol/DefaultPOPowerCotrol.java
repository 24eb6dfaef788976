/*
 * Limits visibility to one subtree: the string form of conditions is used as the single visible
 * org sid, so the JSON holds that org and everything below it.
 */
package com.zennoria.wf.po.powercontrol;

import com.zennoria.wf.core.model.po.OrganizeInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultPOPowerCotrol extends AbstractPOPowerControl{

	/**
	 * 这里的conditions为某用户登陆后的orgSid
	 */
	@Override
	public String getVisibleOrgJsonByCondition(Object conditions , List<OrganizeInfo> allOrgs) {
		
		List<String> list = new ArrayList<String>();
		list.add(conditions.toString());
		return super.getVisibleOrgJsonByOrgSids(list, allOrgs);
	}

	
}
