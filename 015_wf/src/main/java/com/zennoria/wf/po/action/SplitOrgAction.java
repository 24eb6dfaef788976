/*
 * Moves every person from the organization currOrgNo into the organization mergerOrgNo, then marks
 * the first organization deleted. It also refreshes the parentOrgList session attribute that
 * SetParentOrgAction reads. The outcome goes to the response as plain text: "0" on success, or a
 * failure message when either organization is missing or a POException occurs.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * 组织机构管理
 */
public class SplitOrgAction extends ActionSupport {

	private IOrganizeInfoAdm biz;

	private IPeopleInfoAdm peopleBiz;

	String currOrgNo;

	String mergerOrgNo;

	private static final long serialVersionUID = 8930170635627203801L;

	public String doSplit() throws IOException {

		// "0" means success; any other text sent back is the failure message.
		String flag = "0";

		try {

			OrganizeInfo curr = biz.findOrganizeInfoByOrgNo(currOrgNo, false);
			
			OrganizeInfo merger = biz.findOrganizeInfoByOrgNo(mergerOrgNo, false);
			
			// If either organization number does not resolve, no person or organization is
			// changed.
			if (curr == null || merger == null) {
				flag = "处理失败,请稍后再试！";
			} else {
				List<PeopleInfo> peoples = biz.getPeoplesByOrganizeSid(curr.getSid(), true);
			
				for (PeopleInfo peopleInfo : peoples) {
				
					// Each person is pointed at the merger organization's sid and saved on their
					// own.
					peopleInfo.setOrganizeInfo(merger.getSid());
				
					peopleBiz.update(peopleInfo);
				}
			
				// The organization is only flagged with the DELETE state value and updated, not
				// removed.
				curr.setOrgState(PODefine.OrganizeInfoState.DELETE.getValue());
				biz.update(curr, curr.getOrgNo(), "", "");

				// Reloads the organizations filtered by orgstate, so the parent list kept in the
				// session reflects the change just made.
				List<OrganizeInfo> orgList = biz.findByHQL("from OrganizeInfo where orgstate = "
						+ PODefine.PeopleInfoState.NORMAL.getValue());
			
				ServletActionContext.getRequest().getSession().setAttribute("parentOrgList", orgList);
			}
		} catch (POException e) {
			// Any POException from the lookups or updates replaces the flag with the failure
			// message.
			flag = "处理失败,请稍后再试！";
			e.printStackTrace();
		}

		OutputStream out = null;
		try {

			HttpServletResponse response = ServletActionContext.getResponse();

			out = response.getOutputStream();

			response.setContentType("text/html; charset=UTF-8");

			out = response.getOutputStream();

			byte[] msgBytes = flag.getBytes("UTF-8");

			out.write(msgBytes);

			out.flush();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {

			if (out != null) {
				out.close();
			}
		}
		// Null tells Struts to render no result, because the response body has already been
		// written.
		return null;
	}

	public String getCurrOrgNo() {
		return currOrgNo;
	}

	public void setCurrOrgNo(String currOrgNo) {
		this.currOrgNo = currOrgNo;
	}

	public String getMergerOrgNo() {
		return mergerOrgNo;
	}

	public void setMergerOrgNo(String mergerOrgNo) {
		this.mergerOrgNo = mergerOrgNo;
	}

	public IOrganizeInfoAdm getBiz() {
		return biz;
	}

	public void setBiz(IOrganizeInfoAdm biz) {
		this.biz = biz;
	}

	public IPeopleInfoAdm getPeopleBiz() {
		return peopleBiz;
	}

	public void setPeopleBiz(IPeopleInfoAdm peopleBiz) {
		this.peopleBiz = peopleBiz;
	}

}
