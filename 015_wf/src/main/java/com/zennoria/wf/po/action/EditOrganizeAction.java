/*
 * Struts2 action that edits an organization record in three request steps, writing its answers
 * straight to the HTTP response instead of rendering a view. checkEitAuth replies "access" or a
 * refusal text. editInit loads the stored record, its area and its parent, and fills initTypeList
 * with the organization types the parent's type allows as children. doEdit validates the submitted
 * orgInfo against the stored record, copies the accepted fields onto it, lets the injected
 * observers veto the change, saves it, logs it and answers "1", "2" or an error message. Services
 * and flags arrive through the setters.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.Area;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrgTypeRelate;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IAreaManagerService;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.po.factory.OrganizeInfoFactory;
import com.zennoria.wf.po.util.POAuthConfig;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditOrganizeAction extends ActionSupport{

	private static final long serialVersionUID = 8930170635627203801L;
	/**
	 * Instance logger; doEdit writes the saved record and any POException from the update to it.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private IOrganizeInfoAdm biz;
	private OrganizeInfo orgInfo;
	private String parentOrgNo;//上级机构编号
	/**
	 * Filled by editInit from the current parent; doEdit overwrites it with the stored record's
	 * parent code just before calling update.
	 */
	private String oldParentOrgNo;
	private String sid;//机构编号
	private POAuthConfig poAuthConfig;
	private String authUserCode;
	/**
	 * Stored code of the record loaded by editInit.
	 */
	private String oldOrgNo;
	private XOrganizeInfo parentOrgInfo;
	private Area area;
	/**
	 * Package-private list that editInit clears and refills on each call; the edit form reads it
	 * through getInitTypeList.
	 */
	List<OrgType> initTypeList=new ArrayList<OrgType>();
	private IPOService poService;
	private IOperateLogAdm operateLog;
	private List<IOperateObserver> operateObservers;
	/**
	 * When false, doEdit rejects a name already used by another organization that is not in the
	 * deleted state.
	 */
	private boolean enableOrgNameRepeat=false;
	private boolean enableEditOrgTypeForOrg=false;//是否允许修改机构类型
	/**
	 * View-side copy of enableEditOrgTypeForOrg, set by editInit and exposed only through a
	 * getter.
	 */
	private boolean enableEditOrgTypeFlag=false;
	private IAreaManagerService areaManagerService;
	
	
	/**
	 * 检查修改权限
	 */
	public String checkEitAuth() throws IOException{
		// Default reply; it changes only when editing one's own organization is disabled and the
		// target is the user's own organization.
		String data="access";
		
		if(!poAuthConfig.isEnableModifiedOwnOrg()){
			XPeopleInfo xPeopleInfo=(XPeopleInfo)ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
			// If no orgInfo was bound from the request, the check is skipped and "access" is sent.
			if(orgInfo!=null&&orgInfo.getSid().equals(xPeopleInfo.getOrganizeSid())){
				data="您不能修改所属机构信息!";
			}
		}		
		
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			
			out = response.getOutputStream();
			response.setContentType("text/html; charset=UTF-8");

			out = response.getOutputStream();
			// The reply is sent as UTF-8 bytes to match the charset declared in the content type.
			out.write(data.getBytes("UTF-8"));
			out.flush();
		
		} finally {
			if (out != null) {
				// Closing in finally releases the stream even when the write throws.
				out.close();
			}	
			
		}
		
		// Returning null tells Struts2 not to render a result, because the body has already been
		// written.
		return null;
		
	}
	
	
	
	public String editInit() throws IOException, POException{	
		OrganizeInfo info=biz.findOrganizeInfoBySid(sid,false);	
		oldOrgNo=info.getOrgNo();
		this.orgInfo=info;
		// The area is looked up only when an area service was injected and the record has a
		// non-blank area sid.
		if(areaManagerService!=null){
			String areaSid=orgInfo.getOrgArea();
			if(areaSid!=null&&!areaSid.equals("")){
				this.area=areaManagerService.findAreaByAreaSid(this.orgInfo.getOrgArea());
			}
		}	
		String parentOrgSid=this.orgInfo.getParentOrg();
		// A top-level organization with a blank parent sid leaves parentOrgInfo, parentOrgNo and
		// oldParentOrgNo unset.
		if(parentOrgSid!=null&&!"".equals(parentOrgSid.trim())){
			this.parentOrgInfo=poService.getOrganizeInfoBySid(parentOrgSid);
			this.parentOrgNo=this.parentOrgInfo.getOrgNo();
			this.oldParentOrgNo=this.parentOrgNo;
		}
		// With no parent the type is null, so the map is empty and initTypeList ends up empty.
		OrgType tempOrgType=parentOrgInfo==null?null:biz.findOrgTypeBySid(parentOrgInfo.getOrgType(),false);
		Map<String,OrgTypeRelate> childList=tempOrgType==null?new HashMap<String,OrgTypeRelate>():tempOrgType.getChildOrgTypeRelates();
		initTypeList.clear();

		// Each relation in the parent type's child map contributes its child type, so the form
		// offers only types allowed under the parent.
		for(Object object:childList.values().toArray()){
			OrgTypeRelate orgTypeRelate=(OrgTypeRelate)object;
			initTypeList.add(orgTypeRelate.getChildOrgType());
		}
		this.enableEditOrgTypeFlag=this.enableEditOrgTypeForOrg;
		
		return SUCCESS;
	}
	
	/**
	 * Validates and saves the edit; the reply is "1" on success, or else "2" or an error text, and
	 * the method always returns null.
	 */
	public String doEdit() throws IOException, POException{
		StringBuffer logMemo=new StringBuffer();
		// info is the stored record that gets changed and saved; orgInfo holds only the submitted
		// values.
		OrganizeInfo info=biz.findOrganizeInfoBySid(sid,false);
		//修改前的机构代码
		String tempOldOrgNo=info.getOrgNo();
		String errorMsg="";
		String operFlg="";
		// Only the first missing field is reported; the parent sid is checked for null but may be
		// blank.
		if(StringUtils.isNullOrBlank(this.orgInfo.getOrgName())){
			errorMsg="机构名称不能为空!";
		}
		else if(StringUtils.isNullOrBlank(this.orgInfo.getOrgNo())){
			errorMsg="机构代码不能为空!";
		}else if(StringUtils.isNullOrBlank(this.orgInfo.getOrgType())){
			errorMsg="机构类型不能为空!";
		}else if(this.orgInfo.getParentOrg()==null){
			errorMsg="上级机构不能为空!";
		}
		// Name and code are trimmed before the lookup; a record with the same code but a different
		// sid counts as a duplicate.
		if(StringUtils.isNullOrBlank(errorMsg)){//机构代码校验，不能重复
			orgInfo.setOrgName(orgInfo.getOrgName().trim());
			this.orgInfo.setOrgNo(orgInfo.getOrgNo().trim());
			OrganizeInfo obj=biz.findOrganizeInfoByOrgNo(orgInfo.getOrgNo().trim(),false);
			if(obj!=null&&!StringUtils.isNullOrBlank(obj.getOrgNo())&&!obj.getSid().equals(orgInfo.getSid())){
				errorMsg="您所修改的机构代码已存在！机构代码："+obj.getOrgNo()+"，机构名称："+obj.getOrgName();
			}
			
		}
		
		if(!enableOrgNameRepeat&&StringUtils.isNullOrBlank(errorMsg)){//机构名称校验，不能重复
			// Quotes are escaped before building the query, which excludes this organization
			// itself and any deleted ones.
			List<OrganizeInfo> objList = biz.findByHQL("from OrganizeInfo where sid != '"+escapeHql(orgInfo.getSid())+"' and orgName = '"+escapeHql(orgInfo.getOrgName().trim())+"'"+" and orgState !="+PODefine.OrganizeInfoState.DELETE.getValue());
			// The empty default has no name, so when nothing is found no error is set.
			OrganizeInfo obj = new OrganizeInfo();
			if(objList!=null&&objList.size()>0){
				obj = objList.get(0);
			}
			if(obj!=null&&!StringUtils.isNullOrBlank(obj.getOrgName())){
				errorMsg="您所修改的机构名称："+obj.getOrgName()+" 已存在！";
			}
		}
		
		// This check runs even if an error is already set and can replace it. A type change needs
		// the flag, a parent found by parentOrgNo, the new type in that parent type's child list,
		// and every existing child's type as a key in the new type's child relations. Example: the
		// parent type allows B and C; changing from B to C with a child of type D passes only if
		// C's relations contain D.
		if(!orgInfo.getOrgType().equals(info.getOrgType())){
			if(!enableEditOrgTypeForOrg){
				errorMsg="机构类型不允许修改!";
			}else{
				XOrganizeInfo xorg=poService.getOrganizeInfoByOrgNo(this.parentOrgNo);
				if(xorg!=null){
					List<OrgType> targetChildOrgTypes=biz.findChildOrgTypeInfoBySid(xorg.getOrgType(), false);
					if(targetChildOrgTypes!=null&&targetChildOrgTypes.size()>0){
						String orgTypeStr=orgInfo.getOrgType();
						boolean flag=false;
						Map<String,OrgTypeRelate> childOrgTypeRelates=new HashMap<String,OrgTypeRelate>();
						for(OrgType orgType:targetChildOrgTypes){
							if(orgTypeStr.equals(orgType.getSid())){
								flag=true;
								childOrgTypeRelates=orgType.getChildOrgTypeRelates();
								break;
							}
						}
						if(flag){
                            //判断当前机构的子机构的机构类型，能否匹配
                            XOrganizeInfo[] orgArr=poService.getChildOrgsBySid(info.getSid());
                            if(orgArr!=null&&orgArr.length>0){
                                for(int i=0;i<orgArr.length;i++){
                                    OrgTypeRelate relate=childOrgTypeRelates.get(orgArr[i].getOrgType());
                                    if(relate==null){
                                        errorMsg="修改后机构类型与当前子机构的机构类型冲突";
                                        break;
                                    }
                                }
                            }
						}else{
							errorMsg="该机构类型不属于上级机构的子机构!";
						}
					}else{
						errorMsg="该机构类型不属于上级机构的子机构!";
					}
				}else{
					errorMsg="上级机构不存在";
				}
			}
		}
		
		if(StringUtils.isNullOrBlank(errorMsg)){
			try {
					// Comparisons ignore case, so a change only in letter case is saved but not
					// described in the log memo.
					if(!info.getOrgName().equalsIgnoreCase(orgInfo.getOrgName())){
						logMemo.append("原机构名称[").append(info.getOrgName()).append("],新机构名称[").append(orgInfo.getOrgName()).append("]。");
					}
					if(!info.getOrgNo().equalsIgnoreCase(orgInfo.getOrgNo())){
						logMemo.append("原机构代码[").append(info.getOrgNo()).append("],新机构代码[").append(orgInfo.getOrgNo()).append("]。");
					}
					// The parent is resolved by its code, so an organization is moved by
					// submitting a different parentOrgNo.
					XOrganizeInfo xorg=poService.getOrganizeInfoByOrgNo(this.parentOrgNo);
					if(xorg==null){
						operFlg="2";
						errorMsg="上级机构不存在";
						sendAjaxResult(operFlg,errorMsg);
						return null;
					}
					//修改前的上级机构代码
					XOrganizeInfo oldParent=info.getParentOrg()==null?null:poService.getOrganizeInfoBySid(info.getParentOrg());
					oldParentOrgNo=oldParent==null?null:oldParent.getOrgNo();
					info.setOrgName(orgInfo.getOrgName());
					info.setOrgType(orgInfo.getOrgType());
					info.setOrgNo(orgInfo.getOrgNo());
					info.setParentOrg(xorg.getSid());
					// The path is rebuilt from the new parent; a parent path "P|" and code "C"
					// give "P|C|".
					info.setOrgPath(xorg.getOrgPath()+info.getOrgNo()+"|");
					info.setManageType(orgInfo.getManageType());
					info.setManageOrgFlag(orgInfo.getManageOrgFlag());
					info.setBizOrgFlag(orgInfo.getBizOrgFlag());
					info.setOrgProvince(orgInfo.getOrgProvince());
					info.setOrgArea(orgInfo.getOrgArea());
			        XOrganizeInfo xOrganizeInfo=(XOrganizeInfo) OrganizeInfoFactory.getAdapter(info, XOrganizeInfo.class);
					//由各观察者校验机构修改是否允许
			        if(operateObservers!=null&&operateObservers.size()>0){
			        	OperateResponse operateResponse;
			        	for(IOperateObserver operateObserver:operateObservers){
			        		// Each observer sees the old code and the new state; the first failure
			        		// replies with its message and returns before anything is saved.
			        		operateResponse=operateObserver.updateOrganizationCheck(tempOldOrgNo, xOrganizeInfo);
			        		if(operateResponse!=null&&operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.failure)){
		    					operFlg="2";
		        				errorMsg=operateResponse.getErrMsg();
		        				sendAjaxResult(operFlg,errorMsg);
		        				return null;//修改失败，退出
		    				}
			        	}	        	
			        }
					logger.info("修改的机构信息：{}",info);
					// The update receives the code from before the edit along with both parent
					// codes.
					biz.update(info,tempOldOrgNo,this.parentOrgNo,oldParentOrgNo);

					OutputOptLog.operateLog(operateLog, POAMDefine.LogManageType.MODIFY.getValue(), POAMDefine.LogManageObjectType.ORG.getValue(), info.getSid(), info.getOrgNo(), info.getOrgName(), authUserCode, logMemo.toString());
					
					// Refreshes the session's cached organization list after a successful save.
					List<OrganizeInfo> orgList =biz.findByHQL("from OrganizeInfo where orgstate = "+PODefine.PeopleInfoState.NORMAL.getValue());
					ServletActionContext.getRequest().getSession().setAttribute("parentOrgList", orgList);
					
					operFlg="1";
			} catch (POException e) {
				logger.error("修改机构失败", e);
				operFlg="2";
			}
		}
		
		sendAjaxResult(operFlg,errorMsg);

		return null;
		
	}
	
	//转义HQL字符串字面量中的单引号
	private static String escapeHql(String value){
		// Doubling each quote keeps a value inside its HQL string literal; O'Neil becomes O''Neil.
		return value==null?null:value.replace("'", "''");
	}
	
	private void sendAjaxResult(String operFlg,String errorMsg) throws IOException{
		OutputStream out = null;
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			out = response.getOutputStream();
			response.setContentType("text/plain; charset=UTF-8");
			out = response.getOutputStream();
			byte[] msgBytes;
			// A non-blank error message takes precedence over the flag, so the client gets either
			// the message or the bare "1" or "2".
			if(StringUtils.isNullOrBlank(errorMsg)){
				msgBytes=operFlg.getBytes("UTF-8");
			}else{
				msgBytes=errorMsg.getBytes("UTF-8");
			}
			out.write(msgBytes);
			out.flush();
		
		} finally {
			if (out != null) {
				out.close();
			}	
		}
	}

	public IOrganizeInfoAdm getBiz() {
		return biz;
	}

	public void setBiz(IOrganizeInfoAdm biz) {
		this.biz = biz;
	}

	public OrganizeInfo getOrgInfo() {
		return orgInfo;
	}

	public void setOrgInfo(OrganizeInfo orgInfo) {
		this.orgInfo = orgInfo;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public List<OrgType> getInitTypeList() {
		return initTypeList;
	}

	public void setInitTypeList(List<OrgType> initTypeList) {
		this.initTypeList = initTypeList;
	}

	public IPOService getPoService() {
		return poService;
	}

	public IOperateLogAdm getOperateLog() {
		return operateLog;
	}

	public void setOperateLog(IOperateLogAdm operateLog) {
		this.operateLog = operateLog;
	}

	/**
	 * Service used to resolve parents and child organizations by sid or by code.
	 */
	public void setPoService(IPOService poService) {
		this.poService = poService;
	}


	public String getParentOrgNo() {
		return parentOrgNo;
	}


	public void setParentOrgNo(String parentOrgNo) {
		this.parentOrgNo = parentOrgNo;
	}


	public POAuthConfig getPoAuthConfig() {
		return poAuthConfig;
	}


	public void setPoAuthConfig(POAuthConfig poAuthConfig) {
		this.poAuthConfig = poAuthConfig;
	}


	public String getAuthUserCode() {
		return authUserCode;
	}


	public void setAuthUserCode(String authUserCode) {
		this.authUserCode = authUserCode;
	}



	public List<IOperateObserver> getOperateObservers() {
		return operateObservers;
	}



	public void setOperateObservers(List<IOperateObserver> operateObservers) {
		this.operateObservers = operateObservers;
	}


	/**
	 * Injected flag that decides whether doEdit runs the duplicate-name query.
	 */
	public void setEnableOrgNameRepeat(boolean enableOrgNameRepeat) {
		this.enableOrgNameRepeat = enableOrgNameRepeat;
	}



	public void setAreaManagerService(IAreaManagerService areaManagerService) {
		this.areaManagerService = areaManagerService;
	}



	public Area getArea() {
		return area;
	}



	public void setArea(Area area) {
		this.area = area;
	}



	public XOrganizeInfo getParentOrgInfo() {
		return parentOrgInfo;
	}



	public void setParentOrgInfo(XOrganizeInfo parentOrgInfo) {
		this.parentOrgInfo = parentOrgInfo;
	}



	/**
	 * Injected flag that decides whether doEdit accepts a change of organization type at all.
	 */
	public void setEnableEditOrgTypeForOrg(boolean enableEditOrgTypeForOrg) {
		this.enableEditOrgTypeForOrg = enableEditOrgTypeForOrg;
	}



	/**
	 * Value copied by editInit for the form to decide whether the type field can be edited.
	 */
	public boolean getEnableEditOrgTypeFlag() {
		return enableEditOrgTypeFlag;
	}
	
	
	
}
