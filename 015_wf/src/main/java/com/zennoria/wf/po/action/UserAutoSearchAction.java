/*
 * Searches people by name. It builds an HQL query over PeopleInfo, adds a LIKE filter when
 * searchKey is not blank, and exposes the matches through userList.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserAutoSearchAction extends ActionSupport{

	private IPeopleInfoAdm biz;

	List<PeopleInfo> userList = new ArrayList<PeopleInfo>();

	String searchKey = null;

	private static final long serialVersionUID = 8930170635627203801L;

	public String search() throws IOException, POException {

		// A null or blank key leaves this query unfiltered, so every PeopleInfo is returned.
		String hql = "from PeopleInfo";

		if(!StringUtils.isNullOrBlank(searchKey)){
			// quotes are doubled so the key stays inside the HQL string literal;
			// '!', '%' and '_' are escaped so the key matches literally
			String key = searchKey.replace("!", "!!").replace("%", "!%").replace("_", "!_")
					.replace("'", "''");
			// '!' is doubled first, so the '!' added for '%' and '_' is not doubled again; for
			// example the key 50%_a'b becomes like '%50!%!_a''b%' escape '!'.
			hql +=" where peopleName like '%"+key+"%' escape '!'";
		}
		
		List<PeopleInfo> showList = biz.findByHQL(hql);
		
		userList = showList;

		return SUCCESS;
	}

	public IPeopleInfoAdm getBiz() {
		return biz;
	}

	public void setBiz(IPeopleInfoAdm biz) {
		this.biz = biz;
	}

	public List<PeopleInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<PeopleInfo> userList) {
		this.userList = userList;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

}
