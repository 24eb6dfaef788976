/*
 * Handles AJAX requests that move selected people from one organization to another, merge an
 * organization into another, or move an organization under a new parent, plus three page entry
 * points. As an ActionSupport subclass, request parameters reach the private fields through the
 * setters, and each handler reads those fields. Each handler validates the fields, calls
 * IPOService and writes an AjaxResponse as JSON through AjaxUtil.ajaxWriter. It then returns null
 * so that no view result runs. Status "0000" means success, "9999" means failure with a message in
 * ajaxData, and "0001" marks a warning from a submit.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.AjaxResponse;
import com.zennoria.wf.common.AjaxUtil;
import com.zennoria.wf.common.BaseTreeDataModel;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.po.IPOService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONArray;

public class PeopleAndOrgMigrateAction extends ActionSupport{

	private static final long serialVersionUID = 306887015466462229L;
	
	private WFLogger logger = WFLogger.getLogger(this.getClass());
	
	/**
	 * Set only through setPoService. Every handler except the three page initializers reads the
	 * organization data from it.
	 */
	private IPOService poService;
	
	/**
	 * Sid of the source organization. Every check, init and submit handler requires it to be
	 * non-blank.
	 */
	private String originOrgId;
	
	private String targetOrgId;
	
	/**
	 * Comma-separated person identifiers, for example "p1,p2", which becomes the list [p1, p2].
	 * Entries are split on commas only and passed on unchanged, including any surrounding spaces.
	 */
	private String migratePeoples;
	
	/**
	 * Forwarded only to the three submit operations, never to the checks.
	 */
	private String authUserCode;
	
	/**
	 * Defaults to false. When true, checkOrgMigrateInOrg accepts an organization without looking
	 * for child organizations.
	 */
	private boolean enableMigrateParentOrg = false;
	
	/**
	 * The three page initializers do no work and only return the result name that selects the
	 * page.
	 */
	public String initPersonMigratePage(){
		 return "PersonMigratePage";
	}
	
	public String initOrgMergePage(){
		 return "OrgMergePage";
	}
	
	public String initOrgMigratePage(){
		return "OrgMigratePage";
	}
    
	/** 检查待迁移人员索引机构是否存在人员列表 */
	public String checkMigratePeopleInOrg(){
		// Starts as a failure with no message. Only a non-empty people list switches the status to
		// "0000", and in that case no data is attached.
		AjaxResponse ajaxResponse = new AjaxResponse("9999");
		try {
			if(!StringUtils.isNullOrBlank(originOrgId)){
				XPeopleInfo[] xPeopleInfos = poService.getAllPeoplesByOrgSid(originOrgId);
				if(xPeopleInfos != null && xPeopleInfos.length > 0){
					ajaxResponse.setStatus("0000");
				}else{
					ajaxResponse.setAjaxData("该机构下没有人员，不能执行人员调动操作!");
				}
			}else{
				ajaxResponse.setAjaxData("需执行人员调动的机构不能为空!");
			}
		} catch (POException e) {
			logger.error("POException:", e);
			ajaxResponse.setAjaxData("检查待调动人员列表失败，请重试或联系管理员!");
		}
		// Written on every path, including blank input and service exceptions, so the client
		// always receives a body.
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}
	
	/** 检查待撤并机构是否可执行机构撤并操作 */
	public String checkOrgMergeInOrg(){
		AjaxResponse ajaxResponse = new AjaxResponse("9999");
		try {
			if(!StringUtils.isNullOrBlank(originOrgId)){
				// Children are checked before people. An organization with child organizations is
				// rejected even if it has people, and a leaf organization with no people is
				// rejected too.
				XOrganizeInfo[] organizeInfos = poService.getAllChildOrgBySid(originOrgId);
				if(organizeInfos != null && organizeInfos.length > 0){
					ajaxResponse.setAjaxData("该机构存在子机构，不能执行机构撤并操作!");
				}else{
					XPeopleInfo[] xPeopleInfos = poService.getAllPeoplesByOrgSid(originOrgId);
					if(xPeopleInfos != null && xPeopleInfos.length > 0){
						ajaxResponse.setStatus("0000");
					}else{
						ajaxResponse.setAjaxData("该机构下没有人员，不能执行机构撤并操作!");
					}
				}
			}else{
				ajaxResponse.setAjaxData("需执行机构撤并的机构不能为空!");
			}
		} catch (POException e) {
			logger.error("POException:", e);
			ajaxResponse.setAjaxData("检查待撤并机构人员列表失败，请重试或联系管理员!");
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}
	
	/** 检查待迁移机构是否可执行机构迁移操作 */
	public String checkOrgMigrateInOrg(){
		AjaxResponse ajaxResponse = new AjaxResponse("9999");
		try {
			if(!StringUtils.isNullOrBlank(originOrgId)){
				// This short-circuit makes no service call, so a missing or unknown organization
				// still passes while the flag is on.
				if(enableMigrateParentOrg){
					ajaxResponse.setStatus("0000");
				}else{
					XOrganizeInfo[] organizeInfos = poService.getAllChildOrgBySid(originOrgId);
					if(organizeInfos != null && organizeInfos.length > 0){
						ajaxResponse.setAjaxData("该机构存在子机构，不能执行迁移操作!");
					}else{
						ajaxResponse.setStatus("0000");
					}
				}
			}else{
				ajaxResponse.setAjaxData("需执行机构迁移的机构不能为空!");
			}
		} catch (POException e) {
			logger.error("POException:", e);
			ajaxResponse.setAjaxData("检查待迁移机构失败，请重试或联系管理员!");
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}
	
	/**
     * 初始化要迁移的人员信息
     */
	public String initMigratePeopleData(){
		// The preset message stays in place when the organization is not found, when it has no
		// people, or when a POException occurs. Only the tree-building path overwrites it.
		AjaxResponse ajaxResponse = new AjaxResponse("9999","获取待调动人员列表信息失败，请重试或联系管理员!");
		try {
			if(!StringUtils.isNullOrBlank(originOrgId)){
				XOrganizeInfo xOrganizeInfo = poService.getOrganizeInfoBySid(originOrgId);
				XPeopleInfo[] xPeopleInfos = poService.getAllPeoplesByOrgSid(originOrgId);
				if(xOrganizeInfo != null && xPeopleInfos!= null && xPeopleInfos.length > 0){
					// Builds a single-root tree. The root is keyed by the organization sid and
					// named "orgName(orgNo)", for example "Sales(001)". String.valueOf turns a
					// null name into the text "null".
					BaseTreeDataModel<BaseTreeDataModel<?>> rootBaseTreeDataModel = new BaseTreeDataModel<BaseTreeDataModel<?>>();
					rootBaseTreeDataModel.setKey(xOrganizeInfo.getSid());
					rootBaseTreeDataModel.setName(new StringBuilder(String.valueOf(xOrganizeInfo.getOrgName())).append("(").append(xOrganizeInfo.getOrgNo()).append(")").toString());
					rootBaseTreeDataModel.setOpen(true);
					rootBaseTreeDataModel.setType("org");
					
					BaseTreeDataModel<BaseTreeDataModel<?>> personBaseTreeDataModel = null;
					for (XPeopleInfo xPeopleInfo : xPeopleInfos) {
						// Each person becomes a child node with id set to the person sid, key set
						// to the people code and a name such as "Li(1001)". Children are added in
						// the order the service returned them.
						personBaseTreeDataModel = new BaseTreeDataModel<BaseTreeDataModel<?>>();
						personBaseTreeDataModel.setId(xPeopleInfo.getSid());
						personBaseTreeDataModel.setKey(xPeopleInfo.getPeopleCode());
						personBaseTreeDataModel.setName(new StringBuilder(String.valueOf(xPeopleInfo.getPeopleName())).append("(").append(xPeopleInfo.getPeopleCode()).append(")").toString());
						personBaseTreeDataModel.setType("person");
						rootBaseTreeDataModel.addChildren(personBaseTreeDataModel);
					}
					
					List<BaseTreeDataModel<?>> treeDataList = new ArrayList<BaseTreeDataModel<?>>();
					treeDataList.add(rootBaseTreeDataModel);
					// The tree is serialized with json-lib into a one-element array. This JSON
					// text is then stored as a string in ajaxData, which toJSON encodes again.
					JSONArray jsonArray = JSONArray.fromObject(treeDataList);
					String treeData = jsonArray.toString();
					logger.debug("人员列表数据为 {}", treeData);
					ajaxResponse.setStatus("0000");
					ajaxResponse.setAjaxData(treeData);
				}
			}
		} catch (POException e) {
			logger.error("POException:", e);
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}
	
	/** 人员调动检查 */
	public String summbitMigratePeopleCheck(){
		AjaxResponse ajaxResponse = new AjaxResponse("9999");
		// Fields are checked in a fixed order: origin, then target, then people. Only the first
		// missing one is reported.
		if(StringUtils.isNullOrBlank(originOrgId)){
			ajaxResponse.setAjaxData("原始机构不能为空!");
		}else if(StringUtils.isNullOrBlank(targetOrgId)){
			ajaxResponse.setAjaxData("迁移目标机构不能为空!");
		}else if(StringUtils.isNullOrBlank(migratePeoples)){
			ajaxResponse.setAjaxData("被迁移人员不能为空!");
		}else{
			String[] tempMigratePeopleArr = migratePeoples.split(",");
			try {
				// Arrays.asList gives a fixed-size list backed by the split array.
				OperateResponse operateResponse = poService.processPersonMigrateCheck(originOrgId, targetOrgId, Arrays.asList(tempMigratePeopleArr));
				if(operateResponse != null){
					if(operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.sussess)){
						ajaxResponse.setStatus("0000");
					}else{
						// Any non-success status hands the service's own error message back to the
						// client with status "9999".
						ajaxResponse.setAjaxData(operateResponse.getErrMsg());
					}
				}else{
					ajaxResponse.setAjaxData("人员调动检查失败，请重试或联系管理员!");
				}
			} catch (POException e) {
				logger.error("POException:", e);
				ajaxResponse.setAjaxData("人员调动检查失败，请重试或联系管理员!");
			}
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}

	/** 人员调动 */
	public String summbitMigratePeople(){
		// The preset message covers a null response, any status other than success or warn, and
		// every exception. For those cases the service's errMsg is not passed on.
		AjaxResponse ajaxResponse = new AjaxResponse("9999","人员调动失败，请重试或联系管理员!");
		if(StringUtils.isNullOrBlank(originOrgId)){
			ajaxResponse.setAjaxData("原始机构不能为空!");
		}else if(StringUtils.isNullOrBlank(targetOrgId)){
			ajaxResponse.setAjaxData("迁移目标机构不能为空!");
		}else if(StringUtils.isNullOrBlank(migratePeoples)){
			ajaxResponse.setAjaxData("被迁移人员不能为空!");
		}else{
			String[] tempMigratePeopleArr = migratePeoples.split(",");
			try {
				OperateResponse operateResponse = poService.processPersonMigrate(originOrgId, targetOrgId, Arrays.asList(tempMigratePeopleArr),authUserCode);
				if(operateResponse != null){
					if(operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.sussess)){
						ajaxResponse.setStatus("0000");
					}else if(operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.warn)){
						// A warn status still counts as done, but it carries the service message
						// so the page can show it with code "0001".
						ajaxResponse.setStatus("0001");
						ajaxResponse.setAjaxData(operateResponse.getErrMsg());
					}
				}
			} catch (POException e) {
				logger.error("POException:", e);
			}catch (Exception e) {
				logger.error("Exception:", e);
			}
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}

	/** 机构撤并检查 */
	public String summbitOrgMergeCheck(){
		AjaxResponse ajaxResponse = new AjaxResponse("9999");
		if(StringUtils.isNullOrBlank(originOrgId)){
			ajaxResponse.setAjaxData("原始机构不能为空!");
		}else if(StringUtils.isNullOrBlank(targetOrgId)){
			ajaxResponse.setAjaxData("迁移目标机构不能为空!");
		}else if(StringUtils.isNullOrBlank(migratePeoples)){
			ajaxResponse.setAjaxData("被迁移人员不能为空!");
		}else{
			String[] tempMigratePeopleArr = migratePeoples.split(",");
			try {
				// Same validation and response mapping as the person-move check. The people list
				// is passed here as well, because a merge moves the listed people.
				OperateResponse operateResponse = poService.processMergeOrgCheck(originOrgId, targetOrgId, Arrays.asList(tempMigratePeopleArr));
				if(operateResponse != null){
					if(operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.sussess)){
						ajaxResponse.setStatus("0000");
					}else{
						ajaxResponse.setAjaxData(operateResponse.getErrMsg());
					}
				}else{
					ajaxResponse.setAjaxData("机构撤并检查失败，请重试或联系管理员!");
				}
			} catch (POException e) {
				logger.error("POException:", e);
				ajaxResponse.setAjaxData("机构撤并检查失败，请重试或联系管理员!");
			}
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}

	/** 机构撤并 */
	public String summbitOrgMerge(){
		AjaxResponse ajaxResponse = new AjaxResponse("9999","机构撤并失败，请重试或联系管理员!");
		if(StringUtils.isNullOrBlank(originOrgId)){
			ajaxResponse.setAjaxData("原始机构不能为空!");
		}else if(StringUtils.isNullOrBlank(targetOrgId)){
			ajaxResponse.setAjaxData("迁移目标机构不能为空!");
		}else if(StringUtils.isNullOrBlank(migratePeoples)){
			ajaxResponse.setAjaxData("被迁移人员不能为空!");
		}else{
			String[] tempMigratePeopleArr = migratePeoples.split(",");
			try {
				// Mirrors summbitMigratePeople: success gives "0000", warn gives "0001" with the
				// service message, and everything else gives the preset merge failure text.
				OperateResponse operateResponse = poService.processMergeOrg(originOrgId, targetOrgId, Arrays.asList(tempMigratePeopleArr),authUserCode);
				if(operateResponse != null){
					if(operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.sussess)){
						ajaxResponse.setStatus("0000");
					}else if(operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.warn)){
						ajaxResponse.setStatus("0001");
						ajaxResponse.setAjaxData(operateResponse.getErrMsg());
					}
				}
			} catch (POException e) {
				logger.error("POException:", e);
			}catch (Exception e) {
				logger.error("Exception:", e);
			}
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}
	
	/** 机构迁移检查 */
	public String summbitMigrateOrgCheck(){
		AjaxResponse ajaxResponse = new AjaxResponse("9999");
		if(StringUtils.isNullOrBlank(originOrgId)){
			ajaxResponse.setAjaxData("原始机构不能为空!");
		}else if(StringUtils.isNullOrBlank(targetOrgId)){
			ajaxResponse.setAjaxData("迁移目标机构不能为空!");
		}else{
			try {
				// Moving a whole organization needs no people list, so only origin and target are
				// validated.
				OperateResponse operateResponse = poService.processOrgMigrateCheck(originOrgId, targetOrgId);
				if(operateResponse != null){
					if(operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.sussess)){
						ajaxResponse.setStatus("0000");
					}else{
						ajaxResponse.setAjaxData(operateResponse.getErrMsg());
					}
				}else{
					ajaxResponse.setAjaxData("机构迁移检查失败，请重试或联系管理员!");
				}
			} catch (POException e) {
				logger.error("POException:", e);
				ajaxResponse.setAjaxData("机构迁移检查失败，请重试或联系管理员!");
			}catch (Exception e) {
				logger.error("Exception:", e);
				ajaxResponse.setAjaxData("机构迁移检查失败，请重试或联系管理员!");
			}
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}
	
	/** 机构迁移 */
	public String summbitMigrateOrg(){
		AjaxResponse ajaxResponse = new AjaxResponse("9999","机构迁移失败，请重试或联系管理员!");
		if(StringUtils.isNullOrBlank(originOrgId)){
			ajaxResponse.setAjaxData("原始机构不能为空!");
		}else if(StringUtils.isNullOrBlank(targetOrgId)){
			ajaxResponse.setAjaxData("迁移目标机构不能为空!");
		}else{
			try {
				// Unlike the other two submits, this one has no warn branch. Any non-success
				// status returns the service errMsg with "9999", and a null response or an
				// exception replaces the preset text with the same message that
				// summbitMigrateOrgCheck uses.
				OperateResponse operateResponse = poService.processOrgMigrate(originOrgId, targetOrgId,authUserCode);
				if(operateResponse != null){
					if(operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.sussess)){
						ajaxResponse.setStatus("0000");
					}else{
						ajaxResponse.setAjaxData(operateResponse.getErrMsg());
					}
				}else{
					ajaxResponse.setAjaxData("机构迁移检查失败，请重试或联系管理员!");
				}
			} catch (POException e) {
				logger.error("POException:", e);
				ajaxResponse.setAjaxData("机构迁移检查失败，请重试或联系管理员!");
			}catch (Exception e) {
				logger.error("Exception:", e);
				ajaxResponse.setAjaxData("机构迁移检查失败，请重试或联系管理员!");
			}
		}
		AjaxUtil.ajaxWriter(ajaxResponse.toJSON());
		return null;
	}
	
	/**
	 * Write-only: there is no matching getter.
	 */
	public void setPoService(IPOService poService) {
		this.poService = poService;
	}
	
	public String getOriginOrgId() {
		return originOrgId;
	}

	public void setOriginOrgId(String originOrgId) {
		this.originOrgId = originOrgId;
	}

	public String getTargetOrgId() {
		return targetOrgId;
	}

	public void setTargetOrgId(String targetOrgId) {
		this.targetOrgId = targetOrgId;
	}

	public String getMigratePeoples() {
		return migratePeoples;
	}

	public void setMigratePeoples(String migratePeoples) {
		this.migratePeoples = migratePeoples;
	}

	public String getAuthUserCode() {
		return authUserCode;
	}

	public void setAuthUserCode(String authUserCode) {
		this.authUserCode = authUserCode;
	}

	/**
	 * Write-only flag: there is no getter, so only checkOrgMigrateInOrg reads it.
	 */
	public void setEnableMigrateParentOrg(boolean enableMigrateParentOrg) {
		this.enableMigrateParentOrg = enableMigrateParentOrg;
	}
	
}
