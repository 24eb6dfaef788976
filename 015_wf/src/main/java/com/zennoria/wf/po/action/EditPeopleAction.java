/*
 * Handles administrative work on one person record as a Struts2 action. initEditPeople loads a
 * person, their organization and the sorted, active role groups of that organization's type for
 * the edit page, and editPeople checks and saves the submitted form. updatePwd, resetPwd,
 * startUsingPeople and disusePeople change a person's password or enabled state. editPeople,
 * startUsingPeople and disusePeople first ask the optional operateObservers, and any failure from
 * them vetoes the change before IPOService writes anything. Each result goes back as plain UTF-8
 * text written straight to the servlet response, and the logged-in person is read from the session
 * attribute XPEOPLEINFO.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.am.IRoleAdm;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;
import com.zennoria.wf.po.factory.PeopleInfoFactory;
import com.zennoria.wf.po.util.CheckUtil;
import com.zennoria.wf.po.util.POAuthConfig;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.springframework.beans.BeanUtils;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;

public class EditPeopleAction extends ActionSupport
{
    WFLogger logger = WFLogger.getLogger(EditPeopleAction.class);
    
    /**
     * People lookup service, used here to find a person by SID, by people code and by ID card
     * number.
     */
    private IPeopleInfoAdm biz;
    
    /**
     * Organization service that loads a person's organization and its type, and reloads the
     * organization list into the session after an edit.
     */
    private IOrganizeInfoAdm admBiz;
    /**
     * 岗位业务层
     */
    private IRoleGroupAdm roleGroupBiz;
    /**
     * 角色管理
     */
    private IRoleAdm roleAdm;
    /**
     * 用户岗位业务层
     */
    private IRoleGroupPeopleAdm roleGroupPeopleAdm;
    /**
     * 要编辑的人员信息
     */
    private PeopleInfo peopleInfo = new PeopleInfo();
    /**
     * 所属机构编号(orgno）
     */
    private String orgNo;
    /**
     * 主键
     */
    private String orgSid;
    /**
     * Comma-separated role group SIDs chosen on the form. checkEditUserAuth and editPeople split
     * it on commas and treat each piece as a role group SID.
     */
    String userRoleGroups;

    /**
     * SID of the person whose edit page initEditPeople prepares.
     */
    String initUserId;

    /**
     * Service that does the writes (modify, password change, reset, enable, disable) and also
     * resolves a person by SID and an organization by org number.
     */
    private IPOService poService;
    
    /**
     * 待修改密码的用户SID
     */
    private String userNo;
    
    /**
     * 待修改密码的用户Code
     */
    private String userCode;
    /**
     * 当前密码
     */
    private String currPwd;
    /**
     * 新密码
     */
    private String newPwd;
    /**
     * 再次输入的新密码
     */
    private String confirmPwd;
    /**
     * 所有可用的岗位
     */
    List<RoleGroupInfo> roleGroupList = new ArrayList<RoleGroupInfo>();
    /**
     * 用户所拥有的岗位
     */
    List<RoleGroupInfo> peopleRoleGroupList;
    /**
     * Operation-log store handed to OutputOptLog whenever one of the actions records a change.
     */
    private IOperateLogAdm operateLog;
    /**
     * 人员信息相关的外部观察者
     */
    private List<IOperateObserver> operateObservers;
    /**
     * 排除岗位<岗位SID,岗位是否允许修改标识>
     * 岗位SID			标识
     * 不为空			false不允许修改更改，true允许修改
     * 为空				页面的值跟随持久类
     */
    private Map<String, Boolean> excludeGroupMap = new HashMap<String, Boolean>();
    /**
     * PO模块相关的配置参数，对应PO的配置文件
     */
    private POAuthConfig poAuthConfig;
    /**
     * 角色授权人员代码
     */
    private String authUserCode;
    /**
     * 密码强度要求
     */
    private int pwdStrengthLevel = 3;
    
    private static final long serialVersionUID = 8930170635627203801L;
    
    /**
     * 检查修改的目标人员是否是管理组用户
     * @return
     *    <p>Return type : boolean</p>
     */
    private boolean checkEditUserAuth()throws POException
    {
        // An unset or empty admin group list turns the check off, so any role groups may then be
        // assigned.
        List<String> adminGroupList = poAuthConfig.getAdminGroupList();
        if(adminGroupList == null || adminGroupList.size() <= 0)
        {
            return false;
        }
        XPeopleInfo xPeopleInfo = 
        	(XPeopleInfo)ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
        // The check only applies when the target org number equals the editor's own org number and
        // the editor is not in the root organization. An edit into another org, or one made by a
        // root-organization editor, returns false here.
        if(orgNo == null || !orgNo.equals(xPeopleInfo.getOrgNo()) 
        	|| PODefine.ROOTORGANIZESID.equals(xPeopleInfo.getOrganizeSid()))
        {
            return false;
        }
        if(userRoleGroups == null || userRoleGroups.length() <= 0)
        {
            return false;
        }
        // Example: admin groups [A, B] and userRoleGroups "C,B" split to [C, B]. B is in the admin
        // list, so the method returns true and editPeople refuses the edit.
        String[] roleGroups = userRoleGroups.split(",");
        for(String groupSid : roleGroups)
        {
            if(adminGroupList.contains(groupSid))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 编辑（保存）人员信息
     * @return
     * @throws IOException
     *    <p>Return type : String</p>
     */
    public String editPeople() throws IOException, AMException, POException
    {

        // Collects a readable diff of name, code, gender and role group changes. If the memo stays
        // empty, no operation-log entry is written.
        StringBuffer logMemo = new StringBuffer();

        // A blank errMsg means every check has passed so far. The if/else chain below stops at the
        // first failing check and sets its message.
        String errMsg = "";
        PeopleInfo tempPeopleInfo = biz.findPeopleInfoBySid(peopleInfo.getSid(), false);
        // Looked up by the trimmed new code so the duplicate check can see who already owns that
        // code. It is null when no code was sent.
        List<PeopleInfo> tempPeopleInfos = StringUtils.isNullOrBlank(peopleInfo.getPeopleCode()) ? null
                : biz.findPeopleInfoByPeopleCode(peopleInfo.getPeopleCode().trim(), false);

        // Checks run in this order: code, name, organization, admin-group assignment, existence of
        // the record, duplicate code, duplicate ID card.
        if (StringUtils.isNullOrBlank(peopleInfo.getPeopleCode()))
        {
            errMsg="用户代码不能为空!";
        }
        else if (StringUtils.isNullOrBlank(peopleInfo.getPeopleName()))
        {
            errMsg="用户名称不能为空!";
        }
        else if (StringUtils.isNullOrBlank(orgNo))
        {
            errMsg="用户所属机构不能为空!";
        }else if(this.checkEditUserAuth())
        {
            errMsg="您不能将该用户修改为管理员用户!";
        }
        else if (tempPeopleInfo == null)
        {
            errMsg="该用户不存在!";
        }
        else if ((!tempPeopleInfo.getPeopleCode().equalsIgnoreCase(peopleInfo.getPeopleCode())) 
                && tempPeopleInfos != null && tempPeopleInfos.size() > 0)
        {
            errMsg="修改的用户代码已经存在!";
        }
        else {
        	// The ID card must be unique. A match on the person's own SID is allowed, but a match
        	// on any other person rejects the edit.
        	String idCard = peopleInfo.getPeopleIdCard();
        	if(!StringUtils.isNullOrBlank(idCard))
        	{
        		PeopleInfo tempPeopleInfoForIdCard = this.biz.getPeopleInfoByIdCard(idCard.trim());
        		if(tempPeopleInfoForIdCard != null 
        				&& !tempPeopleInfoForIdCard.getSid().equals(peopleInfo.getSid()))
        		{
        			errMsg="该身份证号已经存在!";
        		}
        	}
        }
        if(StringUtils.isNullOrBlank(errMsg))
        {
            // Trimming happens only after the checks pass. tempPeopleInfo is non-null here because
            // a missing record would already have set errMsg.
            peopleInfo.setPeopleCode(peopleInfo.getPeopleCode().trim());
            peopleInfo.setPeopleName(peopleInfo.getPeopleName().trim());
            
            // The comparisons ignore case, so a change only in letter case is still saved but is
            // not noted in the memo.
            if (!peopleInfo.getPeopleName().equalsIgnoreCase(tempPeopleInfo.getPeopleName()))
            {
                logMemo.append("原用户姓名[").append(tempPeopleInfo.getPeopleName()).append("],新用户姓名[")
                        .append(peopleInfo.getPeopleName()).append("]。");
            }
            if (!peopleInfo.getPeopleCode().equalsIgnoreCase(tempPeopleInfo.getPeopleCode()))
            {
                logMemo.append("原用户代码[").append(tempPeopleInfo.getPeopleCode()).append("],新用户代码[")
                        .append(peopleInfo.getPeopleCode()).append("]。");
            }
            if (peopleInfo.getPeopleGender() != tempPeopleInfo.getPeopleGender()) 
            {
                logMemo.append("原用户性别[").append(tempPeopleInfo.getPeopleGenderInfo()).append("],新用户的性别[")
                        .append(peopleInfo.getPeopleGenderInfo()).append("]。");
            }
            // The selected role groups, keyed by SID. SIDs that do not resolve are dropped, and
            // repeated SIDs in the list collapse into one entry.
            Map<String, RoleGroupInfo> roleGroupInfos = new HashMap<String, RoleGroupInfo>();
            boolean isMetux = false;
            if (!StringUtils.isNullOrBlank(userRoleGroups))
            {
                String[] groups = userRoleGroups.split(",");
                for (String groupId : groups)
                {
                    RoleGroupInfo ri = roleGroupBiz.findRoleGroupInfoBySid(groupId, false);
                    if(ri != null) {
                    	roleGroupInfos.put(ri.getSid(), ri);
                    }
                }
                Set<String> groupsKey = roleGroupInfos.keySet();
                Iterator<String> groupsItor = groupsKey.iterator();
                while (groupsItor.hasNext())
                {
                    String key = groupsItor.next();
                    RoleGroupInfo rg = roleGroupInfos.get(key);
                    // Each selected group carries its own map of groups it excludes. Example: G1
                    // and G2 are selected, and G1's mutex map holds G2 with both not deleted. The
                    // edit is then rejected with a message naming G1 and G2.
                    Map<String, RoleGroupInfo> mutexRoleGouptInfos = rg.getMutexRoleGouptInfos();
                    Set<String> mutexKey = mutexRoleGouptInfos.keySet();
                    Iterator<String> mutexItor = mutexKey.iterator();
                    while (mutexItor.hasNext())
                    {
                        String mk = mutexItor.next();
                        // A group listed as mutex with itself is skipped, and deleted groups on
                        // either side never cause a conflict.
                        if (!mk.equals(key) && roleGroupInfos.get(key).getRoleGroupState() != AMDefine.RoleGroupInfoState.DELETE.getValue()
                                && mutexRoleGouptInfos.get(mk).getRoleGroupState() != AMDefine.RoleGroupInfoState.DELETE.getValue())
                        {
                            if (roleGroupInfos.containsKey(mk))
                            {
                                isMetux = true;
                                errMsg="岗位"+roleGroupInfos.get(key).getRoleGroupName() + "与 " + mutexRoleGouptInfos.get(mk).getRoleGroupName() + "为互斥岗位，不能同时拥有！";
                                break;
                            }
                        }
                    }
                    // This break leaves the outer loop once the inner loop has found a conflict,
                    // so errMsg keeps the first pair found.
                    if (isMetux)
                    {
                        break;
                    }
                }
                if(!isMetux)
                {
                    // Conflicts between the roles linked to the groups are checked only after the
                    // group-level check has found none.
                    isMetux = CheckUtil.checkRoleGroupContainMutexRole(roleGroupInfos, roleAdm);
                    if(isMetux)
                    {
                        errMsg = "所选岗位中关联的角色有互斥角色，不能同时拥有!";
                    }
                }
            }
            // When a conflict is found nothing is saved, and errMsg goes back to the client.
            if (!isMetux)
            {
                // 以库中的人员为底只复制表单字段:表单不提交的密码、状态、错误次数等保持不变
                XPeopleInfo newPeopleInfo = (XPeopleInfo) PeopleInfoFactory.getAdapter(tempPeopleInfo, XPeopleInfo.class);
                BeanUtils.copyProperties(peopleInfo, newPeopleInfo, PeopleInfoFactory.FIELDS_NOT_IN_FORM);
                // The org number from the form picks the new organization. Its SID and path then
                // replace whatever the property copy left on the record.
                XOrganizeInfo xorg = poService.getOrganizeInfoByOrgNo(orgNo);
                newPeopleInfo.setOrganizeSid(xorg.getSid());
                newPeopleInfo.setOrgPath(xorg.getOrgPath());
                
                try
                {
                    // Splits the current groups against the selection. Example: current [A, B] and
                    // selected {B, C}. B is removed from the map as kept, A goes to the delete
                    // list, and the map is left holding {C} as the only addition.
                    String[] roleGroupSids = poService.getRoleGroupSidsbyPeopleSid(peopleInfo.getSid());
                    List<String> deleteRoleGroupSids = new ArrayList<String>();
                    for(String roleGroupSid : roleGroupSids)
                    {
                        if(roleGroupInfos.containsKey(roleGroupSid))
                        {
                            roleGroupInfos.remove(roleGroupSid);
                        }
                        else {
                            deleteRoleGroupSids.add(roleGroupSid);
                        }
                    }
                    // From here on roleGroupInfos holds only the additions. The save itself uses
                    // the raw userRoleGroups string, not this map.
                    if(roleGroupInfos.size() > 0)
                    {
                        logMemo.append("新增所属岗位[");
                        Set<String> sids = roleGroupInfos.keySet();
                        RoleGroupInfo rgi = null;
                        for(String sid : sids)
                        {
                            rgi = roleGroupInfos.get(sid);
                            logMemo.append(rgi.getRoleGroupName()).append("(")
                                   .append(rgi.getSid()).append(");");
                        }
                        logMemo.append("]。");
                    }
                    if(deleteRoleGroupSids.size() > 0)
                    {
                        logMemo.append("删除所属岗位[");
                        RoleGroupInfo rgi = null;
                        for(String deleteRoleGroupSid : deleteRoleGroupSids)
                        {
                            // Removed groups are not in the map, so they are looked up again. A
                            // group that cannot be found only logs a warning and is left out of
                            // the memo.
                            rgi = roleGroupBiz.findRoleGroupInfoBySid(deleteRoleGroupSid, false);
                            if(rgi != null)
                            {
                                logMemo.append(rgi.getRoleGroupName()).append("(")
                                       .append(rgi.getSid()).append(");");
                            }
                            else {
                                logger.warn(deleteRoleGroupSid + "获取岗位信息失败，删除岗位日志未记录.");
                            }
                        }
                        logMemo.append("]。");
                    }
                    // Each observer sees the old people code and the merged new record. The first
                    // failure ends the request with its message, or a default one when that
                    // message is blank, and nothing is modified.
                    if(operateObservers != null && operateObservers.size() > 0)
                    {
                        for(IOperateObserver operateObserver : operateObservers)
                        {
                            OperateResponse operateResponse = operateObserver.updatePeopleCheck(tempPeopleInfo.getPeopleCode(), newPeopleInfo);
                            if(OperateResponse.ResponseStatus.failure.equals(operateResponse.getResponseStatus()))
                            {
                                errMsg = operateResponse.getErrMsg();
                                if(StringUtils.isNullOrBlank(errMsg))
                                {
                                    errMsg = "修改失败，请联系管理员。";
                                }
                                this.sendAjaxResponse(errMsg);
                                return null;
                            }
                        }
                    }
                    
                    // A null or blank selection becomes "".split(","), which is an array holding
                    // one empty string.
                    poService.modifyPeople(newPeopleInfo, (userRoleGroups == null ? "" : userRoleGroups).split(","));

                    // 重新加载组织机构列表到会话
                    List<OrganizeInfo> orgList = admBiz.findByHQL("from OrganizeInfo " + " where orgstate = " + PODefine.PeopleInfoState.NORMAL.getValue());
                    // The organization list cached in the session is refreshed after every
                    // successful modify.
                    ServletActionContext.getRequest().getSession().setAttribute("parentOrgList", orgList);
                    // 记录日志
                    if(!StringUtils.isNullOrBlank(logMemo.toString())) {
                        // Reached only when the memo has text. An edit that changes only fields
                        // outside name, code, gender and role groups, such as the ID card, leaves
                        // no entry. authUserCode is passed as the authorizing user.
                        OutputOptLog.operateLog(operateLog, POAMDefine.LogManageType.MODIFY.getValue()
                    		, POAMDefine.LogManageObjectType.PEOPLE.getValue(), peopleInfo.getSid(), peopleInfo.getPeopleCode()
                    		, peopleInfo.getPeopleName(), this.authUserCode, logMemo.toString());
                    }
                }
                catch (POException e)
                {
                    // A POException from the lookup, an observer or the save replaces the message.
                    // No log entry is written, because the log call comes after the save.
                    logger.error("POException:", e);
                    errMsg = "修改失败，请联系管理员!";
                }
            }
        }
        OutputStream out = null;
        
        try{
        	HttpServletResponse response = ServletActionContext.getResponse();
	        out = response.getOutputStream();
	        response.setContentType("text/html; charset=UTF-8");
	        out = response.getOutputStream();
	        byte[] msgBytes = null;
	        // "1" tells the client the save worked. Any other text is the error message to show.
	        if(StringUtils.isNullOrBlank(errMsg))
	        {
	        	msgBytes = "1".getBytes("UTF-8");
	        }
	        else {
	        	msgBytes = errMsg.getBytes("UTF-8");
			}
	        out.write(msgBytes);
	        // 这里记得要flush，否则缓冲中的内容没有输出完成，会导致获取不到数据
	        out.flush();
        }
        finally{
        	// The stream is closed in finally even when writing fails, and the IOException still
        	// propagates to the caller.
        	if(out != null)
        	{
        		out.close();
        	}
        }
        
        // Returns null because the answer has already been written to the response, so no Struts
        // result should be rendered.
        return null;
    }

    /**
     * 初始化编辑用户信息页
     * @return
     * @throws IOException
     * @throws AMException
     *    <p>Return type : String</p>
     */
    public String initEditPeople() throws IOException, POException, AMException {
        // An unknown SID leaves peopleInfo as the empty default and roleGroupList empty, and the
        // method still returns SUCCESS.
        PeopleInfo pf = biz.findPeopleInfoBySid(this.initUserId, false);
        if (pf != null) {
            OrganizeInfo org1 = admBiz.findOrganizeInfoBySid(pf.getOrganizeInfo(), false);
            // orgSid and orgNo let the page show the current organization. orgNo is also what
            // editPeople later reads back.
            orgSid = org1.getSid();
            orgNo = org1.getOrgNo();
            XPeopleInfo xPeopleInfo = (XPeopleInfo)ServletActionContext.getRequest()
                    .getSession().getAttribute("XPEOPLEINFO");
            // Only editors outside the root organization get the configured exclude-group map.
            // Root editors keep the empty default map.
            if (!PODefine.ROOTORGANIZESID.equals(xPeopleInfo.getOrganizeSid()))
            {
                excludeGroupMap = poAuthConfig.getExcludeGroup();
                logger.info("排除岗位列表功能启动，排除岗位列表数为：" + excludeGroupMap.size());
            }
            
            OrgType orgType = admBiz.findOrgTypeBySid(org1.getOrgType(), false);
            
            // The role groups offered for assignment are those attached to the organization's
            // type, not all role groups.
            Map<String, RoleGroupInfo> mapList = orgType.getRoleGroupInfos();
            peopleRoleGroupList = roleGroupPeopleAdm.findRoleGroupInfoByPeopleSid(pf.getSid(), false);
            this.roleGroupList = new ArrayList<RoleGroupInfo>();
            Set<String> sets = mapList.keySet();
            Iterator<String> its = sets.iterator();
            List<RoleGroupInfo> tempGroupInfos = new ArrayList<RoleGroupInfo>();
            while (its.hasNext()) {
                String key = its.next();
                // Null entries and groups whose state is not NORMAL are left out of the offered
                // list.
                if (mapList.get(key) != null && AMDefine.RoleGroupInfoState.NORMAL.getValue() == mapList.get(key).getRoleGroupState()) {
                    tempGroupInfos.add(mapList.get(key));
                }
            }
            
            if(tempGroupInfos.size() > 0)
            {
                RoleGroupInfo[] roleGroupInfos = tempGroupInfos.toArray(new RoleGroupInfo[tempGroupInfos.size()]);
                // Sorts by orderId in ascending order. Example: groups with orderIds 3, 1 and 2
                // come out as 1, 2, 3.
                Arrays.sort(roleGroupInfos, new Comparator<RoleGroupInfo>()
                {
                    @Override
                    public int compare(RoleGroupInfo o1, RoleGroupInfo o2)
                    {
                        if (o1 instanceof RoleGroupInfo && o2 instanceof RoleGroupInfo) {
                            return o1.getOrderId() - o2.getOrderId();
                        }
                        return 0;
                    }
                });
                // Arrays.asList returns a fixed-size list backed by the sorted array.
                this.roleGroupList = Arrays.asList(roleGroupInfos);
            }
            this.peopleInfo = pf;
            return SUCCESS;
        }

        return SUCCESS;
    }

    /**
     * 修改用户密码
     * @return
     * @throws IOException
     *    <p>Return type : String</p>
     */
    public String updatePwd() throws POException, IOException {
        // isValid guards each later check, so the first failure message is kept. The lock check
        // below is the exception: it runs regardless and overwrites any earlier message.
        boolean isValid = true;
        XPeopleInfo sessionPeople = (XPeopleInfo) ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
        String responseMsg = "";

        if (StringUtils.isNullOrBlank(this.currPwd)) {
            responseMsg = "请输入当前密码！";
            isValid = false;
        }
        if (isValid && (StringUtils.isNullOrBlank(this.newPwd) || StringUtils.isNullOrBlank(this.confirmPwd))) {
            responseMsg = "请输入新密码！";
            isValid = false;
        }

        if (isValid && !this.newPwd.equals(this.confirmPwd)) {
            responseMsg = "两次新密码不一致！";
            isValid = false;
        }
        // pwdStrengthLevel defaults to 3 and can be changed through setPwdStrengthLevel.
        if (isValid && !CheckUtil.checkPassword(this.pwdStrengthLevel, newPwd)) {
            responseMsg = "密码强度不够！";
            isValid = false;
        }
        PeopleInfo pf = null;
        // The target is chosen by userCode first, and if several people share that code the first
        // one returned is used. Without a userCode, userNo is used, and failing that the session
        // user's SID.
        if (this.userCode != null && !"".equals(this.userCode)) {
            List<PeopleInfo> peoples = biz.findPeopleInfoByPeopleCode(this.userCode, false);
            if (peoples != null && peoples.size() > 0) {
                pf = peoples.get(0);
            } else {
                responseMsg = "该用户不存在!";
                isValid = false;
            }
        } else {
            // 不指定用户时(桌面的修改密码页)改当前登录人员自己的密码
            pf = biz.findPeopleInfoBySid(StringUtils.isNullOrBlank(userNo) ? sessionPeople.getSid() : userNo, false);
        }
        if (isValid && pf == null) {
            responseMsg = "该用户不存在!";
            isValid = false;
        }

        // A locked person is rejected even if earlier checks failed, and this message replaces the
        // earlier one.
        if (pf != null && pf.getPeopleState() == PODefine.PeopleInfoState.LOCKED.getValue()) {
            responseMsg = "该用户已被锁定";
            isValid = false;
        }

        // The stored password is compared with the MD5 hash of currPwd, salted with the person's
        // SID through Spring's Md5PasswordEncoder. pf is non-null whenever isValid is still true
        // at this point.
        if (isValid && !pf.getPwd().equals(new Md5PasswordEncoder().encodePassword(currPwd, pf.getSid()))) {
            responseMsg = "旧密码输入不正确！";
            isValid = false;
        }
        
        // The check that the new password differs from the old one runs only after the old
        // password has been verified.
        if (isValid && this.currPwd.equals(this.newPwd)) {
            responseMsg = "新密码不能与原密码相同！";
            isValid = false;
        }

        try {
            if (isValid) {
                // The service receives the plain current and new passwords and returns the updated
                // record, whose SID and stored password are used below.
                XPeopleInfo newPeople = poService.changePassword(pf.getSid(), this.currPwd, this.newPwd);
                // 会话中的登录人员只在改的是自己的密码时更新
                if (sessionPeople.getSid().equals(newPeople.getSid())) {
                    sessionPeople.setPwd(newPeople.getPwd());
                    sessionPeople.setLastChangepwdTime(new Date());
                }
            
                responseMsg = "修改成功！";
                // 按用户SID修改密码时记录操作日志
                if (this.userNo != null && !"".equals(this.userNo)) {
                    OutputOptLog.operateLog(operateLog, POAMDefine.LogManageType.CHANGEPWD.getValue(),
                            POAMDefine.LogManageObjectType.PEOPLE.getValue(), pf.getSid(), pf.getPeopleCode(), pf.getPeopleName(), "", "修改密码成功。");
                }
            }
        }
        catch (POException e)
        {
            // The exception text is added to the message the client sees.
            isValid = false;
            logger.error("POException:", e);
            responseMsg = "密码修改失败!" + e.getMessage();
        }
        
        OutputStream out = null;
        try{
        	HttpServletResponse response = ServletActionContext.getResponse();
	        out = response.getOutputStream();
	        response.setContentType("text/html; charset=UTF-8");
	
	        out = response.getOutputStream();
	        byte[] msgBytes = responseMsg.getBytes("UTF-8");
	        out.write(msgBytes);
	        // 这里记得要flush，否则缓冲中的内容没有输出完成，会导致获取不到数据
	        out.flush();
        }finally{
        	if(out != null) {
        		out.close();
        	}
        }
        return null;
    }
    /**
     * 管理员重置用户密码
     * @throws IOException
     */
    public void resetPwd() throws IOException
    {
        // The memo starts with a fixed prefix, and the person's name and code are added once the
        // reset succeeds.
        StringBuffer logMemo = new StringBuffer("重置用户密码。");
        String message = "";
        XPeopleInfo xPeopleInfo;
        // Without userNo there is no target, so the method answers at once and calls no service.
        if(StringUtils.isNullOrBlank(this.userNo))
        {
            message = "用户信息不能为空，请重试";
            this.sendAjaxResponse(message);
            return;
        }
        try
        {
            XPeopleInfo checkPeopleInfo = poService.getPeopleInfoBySid(this.userNo);
            if (checkPeopleInfo == null)
            {
                message = "找不到选择的用户，请重试";
                logger.error("找不到用户SID为[{}]的用户", new Object[]{userNo});
                this.sendAjaxResponse(message);
                return;
            }
            // Only the disabled (USELESS) state blocks a reset. A locked person can still have
            // their password reset here.
            if (PODefine.PeopleInfoState.USELESS.getValue() == checkPeopleInfo.getPeopleState()) 
            {
                message = "该用户已经被停用，不能重置密码，请先启用该用户。";
                this.sendAjaxResponse(message);
                return;
            }
            // The returned record provides the SID, the new stored password and the name and code
            // used for the session update and the log entry.
            xPeopleInfo = poService.resetPeoplePassword(this.userNo);
            message = "密码已重置！";
            HttpServletRequest request = ServletActionContext.getRequest();
            Object userObj = request.getSession().getAttribute("XPEOPLEINFO");
            XPeopleInfo xPeople = (XPeopleInfo) userObj;
            // 管理员重置别人的密码时不动自己会话中的密码
            if (xPeople.getSid().equals(xPeopleInfo.getSid())) {
                xPeople.setPwd(xPeopleInfo.getPwd());
            }
            logMemo.append("用户姓名[").append(xPeopleInfo.getPeopleName()).append("],")
                    .append("用户代码[").append(xPeopleInfo.getPeopleCode()).append("]。");
            // Every successful reset is logged, with an empty authorizer code.
            OutputOptLog.operateLog(operateLog, POAMDefine.LogManageType.RESETPWD.getValue(),
                    POAMDefine.LogManageObjectType.PEOPLE.getValue(), xPeopleInfo.getSid(), xPeopleInfo.getPeopleCode(),
                    xPeopleInfo.getPeopleName(), "", logMemo.toString());
        }
        catch (POException e)
        {
            // On failure the message is replaced and no log entry is made. The single
            // sendAjaxResponse call below still answers the client.
            message = "重置密码失败，请重试！";
            logger.error("用户SID为[{}]重置密码错误，{}", new Object[]{this.userNo, e});
        }
        this.sendAjaxResponse(message);
    }
    /**
     * 启用用户
     */
    public void startUsingPeople()
    {
        OperateResponse operateResponse = null;
        StringBuffer logBuffer = new StringBuffer("启用用户：");
        // The target SID comes from the peopleInfo form object, so setPeopleInfo decides which
        // person is enabled.
        String peopleSID = peopleInfo.getSid();
        if(StringUtils.isNullOrBlank(peopleSID))
        {
            operateResponse = new OperateResponse(OperateResponse.ResponseStatus.failure, "所选择的的用户为空，请重试。");
            this.sendAjaxResponse(operateResponse.getErrMsg());
            return;
        }
        XPeopleInfo xPeopleInfo = null;
        try
        {
            // 根据用户的SID查找用户信息
            xPeopleInfo = poService.getPeopleInfoBySid(peopleSID);
            if(xPeopleInfo == null)
            {
            	logger.error("根据用户SID[]无法获取人员信息。", new Object[]{peopleSID});
            	operateResponse = new OperateResponse(OperateResponse.ResponseStatus.failure, "启用用户出现错误，请重试。");
            }
            else {
            	// Observers may veto the change. A null response from an observer counts as a
            	// pass.
            	if(operateObservers != null && operateObservers.size() > 0)
            	{
                    for(IOperateObserver operateObserver : operateObservers)
                    {
                        operateResponse = operateObserver.startUsingPeopleCheck(xPeopleInfo.getPeopleCode());
                        if(operateResponse != null && OperateResponse.ResponseStatus.failure.equals(operateResponse.getResponseStatus()))
                        {
                            this.sendAjaxResponse(operateResponse.getErrMsg());
                            return;
                        }
                    }
            	}
            	// The service response replaces any observer response. The change is logged only
            	// when the service response is non-null and not a failure.
            	operateResponse = poService.startUsingPeople(xPeopleInfo);
            	logBuffer.append("用户姓名[").append(xPeopleInfo.getPeopleName()).append("],")
                	.append("用户代码[").append(xPeopleInfo.getPeopleCode()).append("]。");
            	if (operateResponse != null && !operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.failure)) 
            	{
                	OutputOptLog.operateLog(operateLog, POAMDefine.LogManageType.STARTUSING.getValue(), POAMDefine.LogManageObjectType.PEOPLE.getValue(), xPeopleInfo
                    	.getSid(), xPeopleInfo.getPeopleCode(), xPeopleInfo.getPeopleName(), "", logBuffer.toString());
            	}
            }
            // Sends the error message of whichever response was built, including the failure built
            // for an unknown SID. sendAjaxResponse turns a blank message into "9999".
            this.sendAjaxResponse(operateResponse.getErrMsg());
        }
        catch (POException e)
        {
        	// Any POException from the lookup, an observer or the service gives one generic
        	// failure message, and no log entry is written.
        	logger.error("根据用户SID[]启用人员信息错误。", new Object[]{peopleSID});
        	operateResponse = new OperateResponse(OperateResponse.ResponseStatus.failure, "启用用户出现错误，请重试。");
            this.sendAjaxResponse(operateResponse.getErrMsg());
        }
    }
    /**
     * 停用用户
     */
    public void disusePeople()
    {
        // Follows the same steps as startUsingPeople, but calls disusePeopleCheck on each observer
        // and disusePeople on the service, and logs the change as DISUSE.
        OperateResponse operateResponse = null;
        StringBuffer logBuffer = new StringBuffer("停用用户：");
        String peopleSID = peopleInfo.getSid();
        if(StringUtils.isNullOrBlank(peopleSID))
        {
            operateResponse = new OperateResponse(OperateResponse.ResponseStatus.failure, "所选择的的用户为空，请重试。");
            this.sendAjaxResponse(operateResponse.getErrMsg());
            return;
        }
        XPeopleInfo xPeopleInfo = null;
        
        try
        {
            // 根据用户的SID查找用户信息
            xPeopleInfo = poService.getPeopleInfoBySid(peopleSID);
            if(xPeopleInfo == null)
            {
            	logger.error("根据人员SID[]无法获取用户信息。", new Object[]{peopleSID});
            	operateResponse = new OperateResponse(OperateResponse.ResponseStatus.failure, "停用用户出现错误，请重试。");
            }
            else {
            	if(operateObservers != null && operateObservers.size() > 0)
            	{
                    for(IOperateObserver operateObserver : operateObservers)
                    {
                        // An observer returning null counts as a pass. The first failure sends its
                        // message and stops before the service call.
                        operateResponse = operateObserver.disusePeopleCheck(xPeopleInfo.getPeopleCode());
                        if(operateResponse != null && OperateResponse.ResponseStatus.failure.equals(operateResponse.getResponseStatus()))
                        {
                            this.sendAjaxResponse(operateResponse.getErrMsg());
                            return;
                        }
                    }
            	}
            	operateResponse = poService.disusePeople(xPeopleInfo);
            	logBuffer.append("用户姓名[").append(xPeopleInfo.getPeopleName()).append("],")
                	.append("用户代码[").append(xPeopleInfo.getPeopleCode()).append("]。");
            	if (operateResponse != null && !operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.failure)) 
            	{
	            OutputOptLog.operateLog(operateLog, POAMDefine.LogManageType.DISUSE.getValue(), POAMDefine.LogManageObjectType.PEOPLE.getValue(), xPeopleInfo
	                .getSid(), xPeopleInfo.getPeopleCode(), xPeopleInfo.getPeopleName(), "", logBuffer.toString());
            	}
            }
            // When the SID is unknown, operateResponse is the failure built above. Otherwise it is
            // whatever the service returned.
            this.sendAjaxResponse(operateResponse.getErrMsg());
        }
        catch (POException e)
        {
        	logger.error("根据人员SID[]停用用户信息错误。", new Object[]{peopleSID});
        	operateResponse = new OperateResponse(OperateResponse.ResponseStatus.failure, "停用用户出现错误，请重试。");
            this.sendAjaxResponse(operateResponse.getErrMsg());
        }
    }
    /**
     * 发送Ajax请求响应
     * @param message
     */
    private void sendAjaxResponse(String message)
    {
        // Writes the message as UTF-8 text. IO errors are logged and not rethrown, so callers
        // cannot tell whether the text reached the client.
        OutputStream out = null;
        try{
            HttpServletResponse response = ServletActionContext.getResponse();
            out = response.getOutputStream();
            response.setContentType("text/html; charset=UTF-8");

            out = response.getOutputStream();
            byte[] msgBytes = null;
            if (StringUtils.isNullOrBlank(message))
            {
                // A blank message is sent as "9999". editPeople writes "1" for success instead and
                // does not go through this helper for that case.
                msgBytes = "9999".getBytes("UTF-8");
            }
            else
            {
                msgBytes = message.getBytes("UTF-8");
            }
            out.write(msgBytes);
            out.flush();
        }
        catch (IOException e) {
            logger.error("通过Ajax响应操作错误。", e);
        }
        finally{
            if(out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                    // A failure while closing is only logged, so the method still returns
                    // normally.
                    logger.error("关闭respose的写出流错误。");
                }
            }
        }
    }

    public IPeopleInfoAdm getBiz()
    {
        return biz;
    }

    public void setBiz(IPeopleInfoAdm biz)
    {
        this.biz = biz;
    }

    public IRoleGroupAdm getRoleGroupBiz()
    {
        return roleGroupBiz;
    }

    public void setRoleGroupBiz(IRoleGroupAdm roleGroupBiz)
    {
        this.roleGroupBiz = roleGroupBiz;
    }

    public IPOService getPoService()
    {
        return poService;
    }

    public void setPoService(IPOService poService)
    {
        this.poService = poService;
    }

    public PeopleInfo getPeopleInfo()
    {
        return peopleInfo;
    }

    public void setPeopleInfo(PeopleInfo peopleInfo)
    {
        // Replacing the form object also replaces the SID that startUsingPeople and disusePeople
        // act on.
        this.peopleInfo = peopleInfo;
    }

    public String getUserRoleGroups()
    {
        return userRoleGroups;
    }

    public void setUserRoleGroups(String userRoleGroups)
    {
        // The value is read by checkEditUserAuth and editPeople. A blank value clears the person's
        // role group selection in editPeople.
        this.userRoleGroups = userRoleGroups;
    }

    public void setRoleAdm(IRoleAdm roleAdm)
    {
        this.roleAdm = roleAdm;
    }

    public IOrganizeInfoAdm getAdmBiz()
    {
        return admBiz;
    }

    public void setAdmBiz(IOrganizeInfoAdm admBiz)
    {
        this.admBiz = admBiz;
    }

    public String getInitUserId()
    {
        return initUserId;
    }

    public void setInitUserId(String initUserId)
    {
        this.initUserId = initUserId;
    }

    public List<RoleGroupInfo> getRoleGroupList()
    {
        return roleGroupList;
    }

    public void setRoleGroupList(List<RoleGroupInfo> roleGroupList)
    {
        this.roleGroupList = roleGroupList;
    }

    public String getUserNo()
    {
        return userNo;
    }

    public void setUserNo(String userNo)
    {
        // userNo names the person to reset in resetPwd. In updatePwd it is a fallback target, and
        // when set it also triggers the operation-log entry.
        this.userNo = userNo;
    }

    public String getCurrPwd()
    {
        return currPwd;
    }

    public void setCurrPwd(String currPwd)
    {
        this.currPwd = currPwd;
    }

    public String getNewPwd()
    {
        return newPwd;
    }

    public void setNewPwd(String newPwd)
    {
        this.newPwd = newPwd;
    }

    public String getConfirmPwd()
    {
        return confirmPwd;
    }

    public void setConfirmPwd(String confirmPwd)
    {
        this.confirmPwd = confirmPwd;
    }

    public IOperateLogAdm getOperateLog()
    {
        return operateLog;
    }

    public void setOperateLog(IOperateLogAdm operateLog)
    {
        this.operateLog = operateLog;
    }

    public String getOrgNo()
    {
        return orgNo;
    }

    public void setOrgNo(String orgNo)
    {
        this.orgNo = orgNo;
    }

    public String getUserCode()
    {
        return userCode;
    }

    public void setUserCode(String userCode)
    {
        this.userCode = userCode;
    }

    public void setRoleGroupPeopleAdm(IRoleGroupPeopleAdm roleGroupPeopleAdm)
    {
        this.roleGroupPeopleAdm = roleGroupPeopleAdm;
    }

    public List<RoleGroupInfo> getPeopleRoleGroupList()
    {
        return peopleRoleGroupList;
    }

    public void setPeopleRoleGroupList(List<RoleGroupInfo> peopleRoleGroupList)
    {
        this.peopleRoleGroupList = peopleRoleGroupList;
    }

    public String getOrgSid()
    {
        return orgSid;
    }

    public void setOrgSid(String orgSid)
    {
        this.orgSid = orgSid;
    }

    public POAuthConfig getPoAuthConfig()
    {
        return poAuthConfig;
    }

    public void setPoAuthConfig(POAuthConfig poAuthConfig)
    {
        // checkEditUserAuth and initEditPeople read the admin group list and the exclude-group map
        // from this config.
        this.poAuthConfig = poAuthConfig;
    }

    public Map<String, Boolean> getExcludeGroupMap()
    {
        return excludeGroupMap;
    }

    public void setExcludeGroupMap(Map<String, Boolean> excludeGroupMap)
    {
        // initEditPeople overwrites this map with the configured one for editors outside the root
        // organization.
        this.excludeGroupMap = excludeGroupMap;
    }

    public String getAuthUserCode()
    {
        return authUserCode;
    }

    public void setAuthUserCode(String authUserCode)
    {
        // authUserCode is used only as the authorizing user in editPeople's log entry.
        this.authUserCode = authUserCode;
    }

    public void setOperateObservers(List<IOperateObserver> operateObservers)
    {
        // A null or empty list skips every observer check in editPeople, startUsingPeople and
        // disusePeople.
        this.operateObservers = operateObservers;
    }

    /**
     * @param pwdStrengthLevel the pwdStrengthLevel to set
     */
    public void setPwdStrengthLevel(int pwdStrengthLevel)
    {
        // Replaces the default level 3 that updatePwd passes to CheckUtil.checkPassword.
        this.pwdStrengthLevel = pwdStrengthLevel;
    }

}
