/*
 * Decides whether an organization found by orgNo may be split, and prepares the split screen.
 * splitFlag writes a one-character code straight to the response: "2" when the organization's type
 * allows child types, "1" when it allows none and the organization has no people, and "3"
 * otherwise, including when no organization has that number. A parent with fewer than two children
 * turns any of these into "4". toSplit loads the same organization and its siblings, counts the
 * siblings in the CONG state, lists the others except the organization itself, and counts
 * NORMAL-state people of the parent organization.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrgTypeRelate;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 初始化机构拆分功能
 * 
 */
public class InitSplitOrgAction extends ActionSupport {

	private IOrganizeInfoAdm biz;
	private OrganizeInfo organizeInfo;
	List<OrganizeInfo> currOrgs = new ArrayList<OrganizeInfo>();
	private String orgNo;
	String parentCode;
	String orgType;
	/**
	 * Sibling organizations in the CONG state, counted by toSplit.
	 */
	Integer congOrgs = 0;
	/**
	 * NORMAL-state people of the parent organization, counted by toSplit.
	 */
	Integer peopleCount = 0;
	private static final long serialVersionUID = 8930170635627203801L;

	public String splitFlag() throws POException, IOException {
		String flag = "3"; // 不能拆分
		if (!StringUtils.isNullOrBlank(orgNo)) {
			OrganizeInfo curr = biz.findOrganizeInfoByOrgNo(orgNo, false);
			if (curr != null) {

				// 当前机构的机构类型

				OrgType tempOrgType = biz.findOrgTypeBySid(curr.getOrgType(), false);

				// 根据树节点sid，获取子节点的机构类型

				Map<String, OrgTypeRelate> childList = tempOrgType
						.getChildOrgTypeRelates();

				Set<String> keySet = childList.keySet();
				// The first key in the map's iteration order gives orgType; no relations give "",
				// which sends control to the people check.
				if (keySet.iterator().hasNext()) {
					String key = keySet.iterator().next();
					orgType = childList.get(key).getChildOrgType().getSid();
				} else {
					orgType = "";
				}
				if (StringUtils.isNullOrBlank(orgType)) {
					// 判断机构下人员

					List<PeopleInfo> pis = biz
							.getPeoplesByOrganizeSid(curr.getSid(), false);
					// A null people list also ends in "3"; only a non-null empty list gives "1".
					if (pis != null && pis.size() < 1) {
						flag = "1"; // 可以拆分
					} else {
						flag = "3"; // 不能拆分
					}
				} else {
					flag = "2"; // 机构下有子机构
				}

				// 机构兄弟

				List<OrganizeInfo> brothers = biz.findChildOrganizeInfoBySid(curr
						.getParentOrg(), false);
				// Counts the parent's child organizations; fewer than two replaces whatever code
				// was chosen above. Example: no child types and no people gives "1", which then
				// becomes "4".
				if (brothers.size() < 2) {
					flag = "4"; // 不能拆分
				}
			}

			OutputStream out = null;
			// The body runs exactly once; an IOException while writing is printed and swallowed,
			// so the caller sees no error.
			do {
				try {
					HttpServletResponse response = ServletActionContext
							.getResponse();
					out = response.getOutputStream();
					response.setContentType("text/html; charset=UTF-8");
					out = response.getOutputStream();
					byte msgBytes[] = flag.getBytes("UTF-8");
					out.write(msgBytes);
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (null != out) {
						out.close();
					}
				}
			} while (false);

		}

		// Null return: the code bytes are the whole response, and a blank orgNo writes nothing at
		// all.
		return null;
	}

	public String toSplit() throws POException, IOException {
		OrganizeInfo curr = biz.findOrganizeInfoByOrgNo(orgNo, false);
		organizeInfo = curr;
		// Counters are reset, so values left from an earlier call on the same instance do not add
		// up.
		peopleCount = 0;
		congOrgs = 0;
		// An unknown orgNo gives an empty list, zero counts and a null organizeInfo.
		if (curr == null) {
			currOrgs = new ArrayList<OrganizeInfo>();
			return SUCCESS;
		}
		List<OrganizeInfo> list = new ArrayList<OrganizeInfo>();
		List<OrganizeInfo> brothers = biz.findChildOrganizeInfoBySid(curr
				.getParentOrg(), false);

		if (brothers != null && brothers.size() > 0) {

			for (OrganizeInfo broOrg : brothers) {
				// CONG siblings are only counted, never listed; the others are listed unless their
				// sid equals the current organization's.
				if (broOrg.getOrgState().shortValue() == PODefine.OrganizeInfoState.CONG
						.getValue()) {
					congOrgs += 1;
				} else {
					if (!broOrg.getSid().equals(curr.getSid())) {
						list.add(broOrg);
					}
				}
			}

		}

		// 查询机构人员

		List<PeopleInfo> peoples = biz.getPeoplesByOrganizeSid(curr
				.getParentOrg(), false);
		// People are looked up by the parent organization's sid, and only NORMAL ones are counted;
		// 5 people with 2 in other states give 3.
		for (PeopleInfo people : peoples) {
			if (people.getPeopleState().shortValue() == PODefine.PeopleInfoState.NORMAL
					.getValue()) {
				peopleCount += 1;
			}
		}
		// Assigned at the end, so currOrgs holds only the siblings that passed the filter.
		currOrgs = list;

		return SUCCESS;
	}

	public IOrganizeInfoAdm getBiz() {
		return biz;
	}

	public void setBiz(IOrganizeInfoAdm biz) {
		this.biz = biz;
	}

	public String getOrgNo() {
		return orgNo;
	}

	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public OrganizeInfo getOrganizeInfo() {
		return organizeInfo;
	}

	public void setOrganizeInfo(OrganizeInfo organizeInfo) {
		this.organizeInfo = organizeInfo;
	}

	public List<OrganizeInfo> getCurrOrgs() {
		return currOrgs;
	}

	public void setCurrOrgs(List<OrganizeInfo> currOrgs) {
		this.currOrgs = currOrgs;
	}

	public Integer getCongOrgs() {
		return congOrgs;
	}

	public void setCongOrgs(Integer congOrgs) {
		this.congOrgs = congOrgs;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

}
