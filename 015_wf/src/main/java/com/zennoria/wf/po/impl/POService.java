/*
 * Administers organizations and people: creating, editing, deleting and querying organizations and
 * people, handling passwords, recording logins, importing and exporting spreadsheets, and moving
 * people or organizations to another parent. A typical method looks the entity up through the
 * injected organizeInfoAdm or peopleInfoAdm, validates it, changes the persistent OrganizeInfo or
 * PeopleInfo, and returns an X-prefixed wrapper built by OrganizeInfoFactory or PeopleInfoFactory.
 * Failures are mostly rethrown as POException with a numeric code and the inner message folded
 * into the text. Collaborators and feature flags arrive through setters and must be set before the
 * methods that read them run. Observers in operateObservers veto migration checks and are told
 * about completed migrations and enable/disable changes, and operateLog records import, migration
 * and merge operations.
 */
package com.zennoria.wf.po.impl;

import com.zennoria.wf.base.util.MailUtil;
import com.zennoria.wf.base.util.PwdUtil;
import com.zennoria.wf.bizlog.util.DateTime;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.SIDCreator;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.am.wrapper.XRoleGroupInfo;
import com.zennoria.wf.core.model.am.wrapper.XRoleInfo;
import com.zennoria.wf.core.model.po.CurrentLogin;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.OrgTypeRelate;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.PeopleInfo;
import com.zennoria.wf.core.model.po.RoleGroupPeople;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.ExtOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfoTree;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.am.IAMExtendService;
import com.zennoria.wf.core.service.am.IAMService;
import com.zennoria.wf.core.service.am.IPowerAdm;
import com.zennoria.wf.core.service.am.IRoleAdm;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.ICurrentLoginAdm;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.core.service.po.IPeopleInfoAdm;
import com.zennoria.wf.core.service.po.IRoleGroupPeopleAdm;
import com.zennoria.wf.export.common.ExportEntity;
import com.zennoria.wf.export.common.ExportException;
import com.zennoria.wf.export.common.IDataExporter;
import com.zennoria.wf.export.service.DataExporterImpl;
import com.zennoria.wf.po.factory.OrganizeInfoFactory;
import com.zennoria.wf.po.factory.PeopleInfoFactory;
import com.zennoria.wf.po.util.CheckUtil;
import com.zennoria.wf.po.util.OrganizationUtil;
import com.zennoria.wf.po.util.POAuthConfig;
import com.zennoria.wf.po.util.POExportBean;
import com.zennoria.wf.po.util.POExportConfig;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;
import com.zennoria.wf.poam.db.PoamOperateLogInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.apache.struts2.ServletActionContext;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.security.authentication.encoding.PasswordEncoder;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ClassName: POService
 * @Description: 机构人员管理服务类
 */
public class POService implements IPOService {
	/**
	 * logger
	 */
	private WFLogger logger = WFLogger.getLogger(this.getClass());
	/**
	 * 用户密码加密器
	 */
	private PasswordEncoder passwordEncoder = new Md5PasswordEncoder();
	/**
	 * 并发登陆人数限制
	 */
	private int loginLimit = 0;
	/**
	 * 默认密码
	 */
	private String defaultPassword = "888888";
	
	/**
	 * Line separator placed after each joined role group or role value in export cells; the
	 * trailing one is cut off again with lastIndexOf, so one cell can list several values on
	 * separate lines.
	 */
	private static final String _ENTER_ = "\r\n";
    /**
     * 密码修改保留记录条数
     */
    private int passwordRecordsLength = 6;
    /**
     * 用户交接权限标识
     */
    private String receiveTransferPowerSid = "";
    /**
     * 登录受权权限标识
     */
    private String loginAuthorizePowerSid = "";

	/**
     * 机构管理接口
     */
    private IOrganizeInfoAdm organizeInfoAdm;
    /**
     * 人员管理接口
     */
    private IPeopleInfoAdm peopleInfoAdm;
    /**
     * 岗位管理接口
     */
    private IRoleGroupAdm roleGroupAdm;
    /**
     * 角色管理接口
     */
    private IRoleAdm roleAdm;
    /**
     * 当前登录人员管理接口
     */
    private ICurrentLoginAdm currentLoginAdm;
    /**
     * 角色组与人员关系管理
     */
    private IRoleGroupPeopleAdm roleGroupPeopleAdm;
    /**
     * 授权管理服务接口
     */
    private IAMService amService;
    
    /**
     * 权限管理接口
     */
    private IPowerAdm powerAdm;
    
    /**
     * 人员变动操作观察
     */
    private List<IOperateObserver> operateObservers;
    
    /**
     * 操作日志管理接口
     */
    private IOperateLogAdm operateLog;
    
    /**
     * 创建密码时是否启用随机密码(重置密码使用)<br>
     * true:生成随机密码<br>
     * false:使用默认密码<br>
     */
    private boolean enableRandomPwdForResetPwd = false;
    
    /**
     * 随机密码获取通知邮件主题(重置密码使用)
     */
    private String mailSubject;
    
    /**
     * 随机密码获取通知邮件内容(重置密码使用)<br>
     * 内容中出现[{username}]参数为用户名占位符标识<br>
     * 内容中出现[{password}]参数为用户密码占位符标识<br>
     */
    private String mailText;
    
    /**
     * 文件导出配置
     */
    private POExportConfig poExportConfig;
    
    /**
     * 是否启用管理员交接功能
     */
    private Boolean enableManageTransferPeople = false;
    
	/**
	 * Extension hooks run in list order by getRoleGroupSidsbyPeopleSidWithAMExtendService; a null
	 * or empty list skips the hooks entirely.
	 */
	private List<IAMExtendService> amExtendServices;
	
	/**
     * 机构类型配置
     * 配置总行，支行，业务部等机构类型名称
     */
	private Map<String,String> orgTypeMap;
	
	/**
	 * 是否允许机构名称重复
	 */
	private boolean enableOrgNameRepeat = false;
	/**
	 * 离线审批功能开关
	 */
	private Boolean enableOfflineApproveFun = false;
	
	/**
     * 开启操作员管理和受权管理控制
     */
    private POAuthConfig poAuthConfig;
    
    /**
     * 支持总行改分行，分行改支行
     */
    private boolean  enableMigrateParentOrg = false;

    public PasswordEncoder getPasswordEncoder() {
        return passwordEncoder;
    }

    /**
     * The encoder is always called with the person's sid as salt, so replacing it changes how
     * every stored hash is checked in changePassword and isDefaultPassword.
     */
    public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
    }
    
    public IOrganizeInfoAdm getOrganizeInfoAdm() {
        return organizeInfoAdm;
    }

    public void setOrganizeInfoAdm(IOrganizeInfoAdm organizeInfoAdm) {
        this.organizeInfoAdm = organizeInfoAdm;
    }

    public IPeopleInfoAdm getPeopleInfoAdm() {
        return peopleInfoAdm;
    }

    public void setPeopleInfoAdm(IPeopleInfoAdm peopleInfoAdm) {
        this.peopleInfoAdm = peopleInfoAdm;
    }

    public IRoleGroupAdm getRoleGroupAdm() {
        return roleGroupAdm;
    }

    public void setRoleGroupAdm(IRoleGroupAdm roleGroupAdm) {
        this.roleGroupAdm = roleGroupAdm;
    }
    
    public IRoleAdm getRoleAdm() {
        return roleAdm;
    }

    public void setRoleAdm(IRoleAdm roleAdm) {
        this.roleAdm = roleAdm;
    }
    
    public ICurrentLoginAdm getCurrentLoginAdm() {
        return currentLoginAdm;
    }

    public void setCurrentLoginAdm(ICurrentLoginAdm currentLoginAdm) {
        this.currentLoginAdm = currentLoginAdm;
    }

    /**
     * Used to convert role groups in getRoleGroupInfosByOrgTypeSid and to load role groups and
     * roles during export and migration.
     */
    public void setAmService(IAMService amService) {
        this.amService = amService;
    }

    public int getLoginLimit() {
        return loginLimit;
    }

    /**
     * A value of 0 or less turns off the concurrent login cap in additionalLoginCheck.
     */
    public void setLoginLimit(int loginLimit) {
        this.loginLimit = loginLimit;
    }
    
    /**
     * Observers are consulted in list order for migration and merge checks and notified after
     * migrations, merges, disabling and enabling; null means none.
     */
    public void setOperateObservers(List<IOperateObserver> operateObservers) {
        this.operateObservers = operateObservers;
    }
    
    /**
     * Receives add and modify records from the imports and migrations and is read back by export
     * for creator and creation time.
     */
    public void setOperateLog(IOperateLogAdm operateLog) {
        this.operateLog = operateLog;
    }
    
	/**
	 * When this stays null, exportPeopleByOrgSid does nothing.
	 */
	public void setPoExportConfig(POExportConfig poExportConfig) {
		this.poExportConfig = poExportConfig;
	}
	
	/**
	 * False makes getTransferPeopleByOrgSid return every person of the organization without
	 * filtering by power.
	 */
	public void setEnableManageTransferPeople(
			Boolean enableManageTransferPeople) {
		this.enableManageTransferPeople = enableManageTransferPeople;
	}

    /**
     * 设置交接的权限标识
     * @param receiveTransferPowerSid 
     */
	public void setReceiveTransferPowerSid(String receiveTransferPowerSid) {
		// With transfer enabled, an empty value makes getTransferPeopleByOrgSid return an empty
		// list.
		this.receiveTransferPowerSid = receiveTransferPowerSid;
	}
	
	public void setLoginAuthorizePowerSid(String loginAuthorizePowerSid) {
		// A blank value makes checkLoginAuthorize return false for everyone.
		this.loginAuthorizePowerSid = loginAuthorizePowerSid;
	}

	/**
	 * importOrg looks up the org type sid by level name in this map; a missing key leaves the
	 * imported organization with a null type.
	 */
	public void setOrgTypeMap(Map<String, String> orgTypeMap) {
		this.orgTypeMap = orgTypeMap;
	}

	/**
	 * When false, importOrg rejects a name already used earlier in the file or by any stored
	 * organization that is not in DELETE state.
	 */
	public void setEnableOrgNameRepeat(boolean enableOrgNameRepeat) {
		this.enableOrgNameRepeat = enableOrgNameRepeat;
	}

	/**
	 * When true, imported people start in APPROVAL_PENDING state instead of NORMAL.
	 */
	public void setEnableOfflineApproveFun(Boolean enableOfflineApproveFun) {
		this.enableOfflineApproveFun = enableOfflineApproveFun;
	}

	/**
	 * Read by checkRoleGroup for the branch-import restriction and the admin group list.
	 */
	public void setPoAuthConfig(POAuthConfig poAuthConfig) {
		this.poAuthConfig = poAuthConfig;
	}

	/**
	 * Lets an organization that still has children be moved in processOrgMigrateCheck and
	 * processOrgMigrate.
	 */
	public void setEnableMigrateParentOrg(boolean enableMigrateParentOrg) {
		this.enableMigrateParentOrg = enableMigrateParentOrg;
	}

	/**
	 * 区域服务(机构导入时按区域代码取区域sid)
	 */
	private com.zennoria.wf.core.service.po.IAreaManagerService areaManagerService;

	/**
	 * When null, importOrg treats any non-blank area code as an unknown area.
	 */
	public void setAreaManagerService(com.zennoria.wf.core.service.po.IAreaManagerService areaManagerService) {
		this.areaManagerService = areaManagerService;
	}

	/**
     * 创建子机构
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
    public XOrganizeInfo createChildOrg(XOrganizeInfo childOrganize) throws POException {
        // Checks run in order: the org number must be unused, the org type must exist, the parent
        // must exist; only then is the entity built and stored. Every failure, including the
        // POExceptions thrown here, is caught below and rethrown as code 556, so callers never see
        // 553 to 555 directly.
        try {
            //查找要添加的机构号是否存在
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoByOrgNo(
                    childOrganize.getOrgNo(), false);
            if (oi != null)
                throw new POException(
                        "AM",
                        553,
                        553,
                        new Exception("要添加的机构号已经存在"));
            //查找机构类型是不是存在
            OrgType ot = organizeInfoAdm.findOrgTypeBySid(childOrganize
                    .getOrgType(), false);
            if (ot == null)
                throw new POException("AM",
                        554,
                        554,
                        new Exception("新机构的机构类型不存在"));
            //查找父机构是不是存在
            OrganizeInfo parentorganizeinfo = organizeInfoAdm
                    .findOrganizeInfoBySid(childOrganize.getParentOrg(), false);
            if (parentorganizeinfo == null)
                throw new POException("AM",
                        555,
                        555,
                        new Exception("新机构的父机构不存在"));
            // 创建机构
            oi = (OrganizeInfo) OrganizeInfoFactory.getAdapter(childOrganize,
                    OrganizeInfo.class);
            // Parent and type are set explicitly on the adapted entity, the type taken from the
            // OrgType that was just looked up.
            oi.setParentOrg(childOrganize.getParentOrg());
            oi.setOrgType(ot.getSid());
            organizeInfoAdm.create(oi);
            // The wrapper is built from the stored entity, so it reflects whatever create
            // assigned.
            return (XOrganizeInfo) OrganizeInfoFactory.getAdapter(oi,
                    XOrganizeInfo.class);
        } catch (Exception e) {
            throw new POException("AM",
                    556,
                    556,
                    new Exception("创建子机构失败 error=" + e.getMessage()));
           
        }
    }
    /**
     * 逻辑删除机构
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
    public void logicalDeleteOrg(XOrganizeInfo deleteOrganize)
            throws POException {
        // Refuses while findChildOrganizeInfoBySid returns any child, whatever that child's state;
        // every error, including 557 and 558, surfaces as code 559.
        try{
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(deleteOrganize
                    .getSid(), false);
            if (oi == null)
                throw new POException("AM",
                        557,
                        557,
                        new Exception("删除机构失败，要删除机构不存在"));
            //查找下级机构，如果有机构不能删除
            if (organizeInfoAdm.findChildOrganizeInfoBySid(oi.getSid(), false).size() > 0) {
                throw new POException("AM",
                        558,
                        558,
                        new Exception("要删除的机构存在未删除的子机构"));
            }
            // Marks the organization as deleted through the admin layer instead of removing the
            // row.
            organizeInfoAdm.deleteOrganizeInfoByLogic(oi);
        }catch(Exception e){
            throw new POException("AM",
                    559,
                    559,
                    new Exception("删除机构失败 error="+e.getMessage()));
        }
    }

    @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
    public void physicalDeleteOrg(XOrganizeInfo deleteOrganize) throws POException {
        // Unlike logicalDeleteOrg this neither checks for children nor wraps errors, so exceptions
        // from delete reach the caller unchanged.
        OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(deleteOrganize
                .getSid(), false);
        if (oi == null)
            throw new POException("AM",
                    560,
                    560,
                    new Exception("删除机构失败，要删除机构不存在"));
        organizeInfoAdm.delete(oi);
    }
    
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
    public XOrganizeInfo modifyOrg(XOrganizeInfo editOrganize)
            throws POException {
        // Validation order: the organization must exist, a changed org number must be free, the
        // requested type must exist, and a type change must still allow every active child. Any
        // failure surfaces as code 566 with the inner message.
        try {
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(editOrganize
                    .getSid(), false);
            if (oi == null)
                throw new POException("AM",
                        561,
                        561,
                        new Exception("要修改的机构不存在"));
            // 如果不是本对象,查找机构号是否重复
            if (!oi.getOrgNo().equals(editOrganize.getOrgNo())) {
                // The uniqueness query runs only when the number changes, so saving an
                // organization under its own number never collides with itself.
                OrganizeInfo oitemp = organizeInfoAdm.findOrganizeInfoByOrgNo(
                        editOrganize.getOrgNo(), false);
                if (oitemp != null)
                    throw new POException("AM",
                            562,
                            562,
                            new Exception("新机构号已经存在"));
            }
            // 机构类型不存在
            OrgType ot = organizeInfoAdm.findOrgTypeBySid(editOrganize
                    .getOrgType(), false);
            if (ot == null)
                throw new POException("AM",
                        563,
                        563,
                        new Exception("要修改的机构类型不存在"));

            // 新机构类型和旧机构类型不相同
            if (!oi.getOrgType().equals(editOrganize.getOrgType())) {
                // 判断下级机构是否满足新机构类型要求
                List<OrganizeInfo> childs = organizeInfoAdm
                        .findChildOrganizeInfoBySid(oi.getSid(), false);
                // The existing children are only re-validated when the type changes; an unchanged
                // type skips this block.
                if (childs.size() > 0) {
                    // 按照机构类型统计机构
                    Map<String, Integer> childcountmap = new HashMap<String, Integer>();
                    // Counts active children (orgState 0) per child type. Example: two active
                    // children of type A plus one of type B in state 2 gives {A=2}; the type-B
                    // child is ignored.
                    for (Iterator<OrganizeInfo> i = childs.iterator(); i.hasNext();) {
                        OrganizeInfo coi = i.next();
                        if(coi.getOrgState().shortValue() == 0){
                            Integer count = childcountmap.get( coi.getOrgType());
                            if(count == null){
                                count = 1;
                            }else{
                                count = count + 1;
                            }
                            childcountmap.put(coi.getOrgType(),count);
                        }
                    }
                    // 按照类型判断机构
                    for (String childorgtype : childcountmap.keySet()) {
                        // Each counted type must be an allowed child of the new type and stay
                        // within its countLimit. Example: new type allows A with limit 1 while two
                        // active A children exist, so 2 > 1 raises code 565.
                        OrgTypeRelate otr = ot.getChildOrgTypeRelates().get(
                                childorgtype);
                        OrgType tempOrgType = organizeInfoAdm.findOrgTypeBySid(
                                childorgtype, false);
                        if (otr == null)
                            throw new POException("AM",
                                    564,
                                    564,
                                    new Exception("新机构类型["+ot.getOrgTypeName()+"]，不能拥有["+tempOrgType.getOrgTypeName()+"]类型的子机构"));
                        if (childcountmap.get(childorgtype) > otr
                                .getCountLimit())
                            throw new POException("AM",
                                    565,
                                    565,
                                    new Exception("新机构类型["+ot.getOrgTypeName()+"]，不能拥有超过"+otr.getCountLimit()+"个"+tempOrgType.getOrgTypeName()));
                    }
                }
            }
            
            // Edits are copied onto the loaded entity rather than saving the incoming wrapper, so
            // fields the factory does not copy keep their stored values.
            OrganizeInfoFactory.copyObject(oi, editOrganize);
            organizeInfoAdm.saveOrUpdate(oi);
            return (XOrganizeInfo) OrganizeInfoFactory.getAdapter(oi,
                    XOrganizeInfo.class);
        } catch (Exception e) {
            throw new POException("AM",
                    566,
                    566,
                    new Exception("修改机构失败 error=" + e.getMessage()));
        }
    }
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XPeopleInfo[] getAllPeoplesByOrgSid(String organizeSid) throws POException {
        // The existence check makes an unknown organization an error (567, surfaced as 568)
        // instead of an empty array.
        try{
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(organizeSid, false);
            if(oi == null) throw new POException("AM",
                    567,
                    567,
                    new Exception("需要获得机构人员的机构不存在"));
            // Each stored person is wrapped in list order; the result array has exactly the
            // query's size.
            List<PeopleInfo> pis = organizeInfoAdm.getPeoplesByOrganizeSid(organizeSid, false);
            XPeopleInfo xpis[] = new XPeopleInfo[pis.size()];
            for(int i=0;i<pis.size();i++)
                xpis[i] = (XPeopleInfo)PeopleInfoFactory.getAdapter(pis.get(i), XPeopleInfo.class);
            return xpis;
        }catch(Exception e){
            throw new POException("AM",
                    568,
                    568,
                    new Exception("获得机构人员失败error="+e.getMessage()));
        }
    }

    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XRoleGroupInfo[] getRoleGroupInfosByOrgTypeSid(String orgTypeSid) throws POException {
        // Conversion goes through amService rather than the local factories; any failure becomes
        // code 569.
        try{
            List<RoleGroupInfo> roleGroups = organizeInfoAdm.getRoleGroupsByOrgTypeSid( orgTypeSid, false);
            XRoleGroupInfo[] xrg = new XRoleGroupInfo[roleGroups.size()];
            for(int i=0;i<roleGroups.size();i++){
                RoleGroupInfo ri = roleGroups.get(i);
                xrg[i] = (XRoleGroupInfo)amService.objAdapterConvert(ri,XRoleGroupInfo.class);
            }
             return xrg;
        }catch(Exception e){
            throw new POException("AM",
            		569,
            		569,
                    new Exception("获取机构类型适用的角色组失败error="+e.getMessage()));
        }
    }

    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public String findParentManageOrgBySid(String organizeSid) throws POException {
        // Finds the nearest managing ancestor. When the direct parent is the root sid, the
        // organization itself is returned; otherwise parents are fetched upward until one has
        // manageType 1 and includeChild 1. The organization itself is never tested in that loop.
        try{
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(organizeSid, false);
            if(oi == null) throw new POException("AM",
            		570,
            		570,
                    new Exception("要查找父机构的机构不存在"));
            // An organization with no parent at all is treated as the root and rejected (571,
            // surfaced as 572).
            if(oi.getParentOrg() == null) throw new POException("AM",
            		571,
            		571,
                    new Exception("当前机构为ROOT机构"));
            if(oi.getParentOrg().equals(PODefine.ROOTORGANIZESID)){
                return oi.getSid();
            }else{
                // Example: X's parent is B (manageType 0) and B's parent is C (manageType 1,
                // includeChild 1); the loop visits B, then C, and returns C's sid.
                do{
                    oi = organizeInfoAdm.findParentOrganizeInfoBySid(oi.getSid(), false);
                }while(!(oi.getManageType() == 1 
                && oi.getIncludeChild() == 1));
                return oi.getSid();
            }
        }catch(Exception e){
            throw new POException("AM",
            		572,
            		572,
                    new Exception("查找父管理机构失败 error="+e.getMessage()));
        }
    }
    
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XOrganizeInfo getParentOrgbySid(String organizeSid) throws POException {
        // Returns null instead of throwing when no parent is found; only lookup exceptions become
        // code 573.
        try{
            OrganizeInfo oi = organizeInfoAdm.findParentOrganizeInfoBySid(organizeSid, false);
            if(oi == null)
                return null;
            else
                return (XOrganizeInfo)OrganizeInfoFactory.getAdapter(oi, XOrganizeInfo.class);
        }catch(Exception e){
            throw new POException("AM",
            		573,
            		573,
                    new Exception("获得父机构错误 SID="+organizeSid));
        }
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XOrganizeInfo[] getChildOrgsBySid(String organizeSid) throws POException {
        // Only direct children are returned, in the order the admin layer yields them.
        try{
            List<OrganizeInfo> childorganizes = organizeInfoAdm.findChildOrganizeInfoBySid(organizeSid, false);
            XOrganizeInfo[] xorganizeinfos = new XOrganizeInfo[childorganizes.size()];
            for(int i=0;i<childorganizes.size();i++){
                OrganizeInfo oi = childorganizes.get(i);
                xorganizeinfos[i] = (XOrganizeInfo)OrganizeInfoFactory.getAdapter(oi, XOrganizeInfo.class);
            }
            return xorganizeinfos;
        }catch(Exception e){
            throw new POException("AM",
            		574,
            		574,
                    new Exception("获得子机构错误 SID="+organizeSid
                            +" error="+e.getMessage()));
        }
    }
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XOrganizeInfo[] getAllChildOrgBySid(String organizeSid) throws POException {
        // Breadth-first collection of every descendant, one level per pass; the starting
        // organization is not included and results come level by level.
        try{
            List<XOrganizeInfo> xorganizeinfos = new ArrayList<XOrganizeInfo>();
            List<String> findsids = new ArrayList<String>();
            findsids.add(organizeSid);
            // curindex marks where the newest level starts in xorganizeinfos, so only freshly
            // found organizations become the next level's parents.
            int curindex = 0;
            // The loop ends when a level adds nothing, because findsids is then left empty.
            while(findsids.size()>0){
                List<OrganizeInfo> childorganizes = new ArrayList<OrganizeInfo>();
                //分批查询子机构，每批最多512个机构SID
                for(int i=0;i<findsids.size();i+=512){
                    // Parent sids are queried in batches of at most 512. Example: 1300 sids give
                    // three queries covering 0–511, 512–1023 and 1024–1299.
                    List<String> tempsids = new ArrayList<String>();
                    for(int j=i;j<Math.min(findsids.size(),i+512);j++){
                        tempsids.add(findsids.get(j));
                    }
                    // Guards against issuing a query with an empty sid list.
                    if(tempsids.size() > 0)
                        childorganizes.addAll(organizeInfoAdm.findChildOrganizeInfobySidList( tempsids, false));
                }
                for(int i=0;i<childorganizes.size();i++){
                    OrganizeInfo oi = childorganizes.get(i);
                    xorganizeinfos.add((XOrganizeInfo)OrganizeInfoFactory.getAdapter(oi, XOrganizeInfo.class));
                }
                // Clearing first and refilling only with new entries stops already processed
                // organizations from being queried again.
                findsids.clear();
                if(curindex < xorganizeinfos.size()){
                    for(int i=curindex;i<xorganizeinfos.size();i++){
                        findsids.add(xorganizeinfos.get(i).getSid());
                    }
                    curindex = xorganizeinfos.size();
                }

            }
            XOrganizeInfo[] xois = xorganizeinfos.toArray(new XOrganizeInfo[0]);
            
            return xois;
        }catch(Exception e){
            throw new POException("AM",
            		575,
            		575,
                    new Exception("获得子机构错误 SID="+organizeSid));
        }
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XOrganizeInfo getOrganizeInfoBySid(String organizeSid) throws POException {
        // Returns null for an unknown sid; callers such as the migration checks rely on that to
        // report a missing organization.
        try{
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(organizeSid, false);
            if(oi == null) 
                return null;
            else 
                return (XOrganizeInfo)OrganizeInfoFactory.getAdapter(oi, XOrganizeInfo.class);
        }catch(Exception e){
            throw new POException("AM",
            		576,
            		576,
                    new Exception("获得机构信息错误 sid="+organizeSid+" error="+e.getMessage()));
        }
    }
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XOrganizeInfo getOrganizeInfoByOrgNo(String orgNo) throws POException {
        // Same null-for-missing contract as the sid lookup, keyed by org number.
        try{
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoByOrgNo(orgNo, false);
            if(oi == null) 
                return null;
            else 
                return (XOrganizeInfo)OrganizeInfoFactory.getAdapter(oi, XOrganizeInfo.class);
        }catch(Exception e){
            throw new POException("AM",
            		577,
            		577,
                    new Exception("根据机构号码获得机构信息发生异常 error="+e.getMessage()));
        }
    }

    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XOrgType[] getChildOrganizeTypesbySid( String organizeSid) throws POException {
        // Lists the child types that may still be added under the organization, based on its own
        // type's relations and the count of active children of each type.
        try{
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(organizeSid, false);
            if(oi == null) throw new POException("AM",
            		578,
            		578,
                    new Exception("获得指定机构的可选子机构类型错误，指定机构不存在"));
            String orgTypeSid = oi.getOrgType();
            OrgType ot = organizeInfoAdm.findOrgTypeBySid(orgTypeSid, false);
            
            // A type with no relation map yields an empty array.
            if(ot.getChildOrgTypeRelates() != null){
                ArrayList<OrgType> cots = new ArrayList<OrgType>();
                for( Iterator<OrgTypeRelate> i = ot.getChildOrgTypeRelates().values().iterator();i.hasNext();){
                    OrgTypeRelate otr = i.next();
                    // A countLimit of -1 means unlimited, so that child type is always offered.
                    if(-1 == otr.getCountLimit()){
                        cots.add(otr.getChildOrgType());
                    }else{
                        // Only children in orgState 0 count toward the limit. Example: limit 2
                        // with one active child of that type offers the type; with two active
                        // children it is left out. The children are re-queried for each limited
                        // relation.
                        int count = 0;
                        List<OrganizeInfo> children = organizeInfoAdm.findChildOrganizeInfoBySid(organizeSid, false);
                        for(Iterator<OrganizeInfo> j = children.iterator();j.hasNext();){
                            OrganizeInfo childorganize = j.next();
                            if(childorganize.getOrgType().equals( otr.getChildOrgType().getSid())
                                    && childorganize.getOrgState().shortValue() == 0){
                                count++;
                            }
                        }
                        if(count < otr.getCountLimit()){
                            cots.add(otr.getChildOrgType());
                        }
                    }
                }
                XOrgType xots[] = new XOrgType[cots.size()];
                for(int k=0;k<cots.size();k++){
                    xots[k] = (XOrgType)OrganizeInfoFactory.getAdapter(cots.get(k), XOrgType.class);
                }
                return xots;
            }
            return new XOrgType[0];
        }catch(Exception e){
            throw new POException("AM",
            		579,
            		579,
                    new Exception("获得指定机构的可选子机构类型错误 error="+e.getMessage()));
        }
    }
    
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XOrgType getOrgTypebySid(String orgTypeSid) throws POException {
        try{
            // Returns null for an unknown type sid instead of throwing.
            OrgType ot = organizeInfoAdm.findOrgTypeBySid(orgTypeSid, false);
            if(ot == null)
                return null;
            else
                return (XOrgType)OrganizeInfoFactory.getAdapter(ot, XOrgType.class);
        }catch(Exception e){
            throw new POException("AM",
            		580,
            		580,
                    new Exception("根据给定的机构类型SID获得机构类型信息失败 error="+e.getMessage()));
        }
    }
    
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public int getOrganizeLevel(String organizeSid) throws POException{
        // Depth below the root: the root itself is 0, an unknown sid is -1, otherwise the number
        // of parent steps needed to reach the root sid.
        try{
            if(organizeSid.equals(PODefine.ROOTORGANIZESID)){
                return 0;
            }
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid( organizeSid, false);
            // Example: X whose parent P hangs directly under the root takes two steps and returns
            // 2.
            if(oi != null){
                int hierarchy = 0;
                while(true){
                    if(oi.getSid().equals(PODefine.ROOTORGANIZESID)){
                        return hierarchy;
                    }else{
                        hierarchy++;
                        oi = organizeInfoAdm.findParentOrganizeInfoBySid( oi.getSid(), false);
                        // A chain that ends before reaching the root sid raises 581, which reaches
                        // the caller as 582.
                        if(oi == null){
                            throw new POException("AM",
                            		581,
                            		581,
                                    new Exception("查找指定机构层次失败,指定的机构不存在根机构"));
                        }
                    }
                }
            }else{
                return -1;
            }
        }catch(Exception e){
            throw new POException("AM",
            		582,
            		582,
                    new Exception("查找指定机构层次失败 error="+e.getMessage()));
        }
    }

    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XOrganizeInfo[] getAllParentOrgaizeInfobySid(String orgaizeSid) throws POException {
        // Derives the ancestors from orgPath instead of walking parent links, then loads them with
        // one HQL query by org number.
        try{
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid( orgaizeSid, false);
            if(oi == null) throw new POException("AM",
            		583,
            		583,
                    new Exception("查找指定机构的所有父机构发生异常，指定机构不存在"));
            List<OrganizeInfo> parentlist = new ArrayList<OrganizeInfo>();
            
            // orgPath is expected to look like "|H|P|X|", with the organization's own number as
            // the last segment; a path of just "|X|" means no ancestors and an empty array.
            String orgPath = oi.getOrgPath();
            if (!orgPath.equals("|" + oi.getOrgNo() + "|")) {
                // Example: "|H|P|X|" for X cuts from index 1 up to where "|X|" begins, giving
                // "H|P", which splits into [H, P].
                orgPath = orgPath.substring(1, orgPath.indexOf("|"
                        + oi.getOrgNo() + "|"));
                String[] orgPaths = orgPath.split("\\|");
                StringBuilder sb = new StringBuilder("(");
                for (String path : orgPaths) {
                    // Each number is quoted for the IN list, with single quotes doubled so a quote
                    // inside a number stays inside the literal.
                    sb.append("'").append(path.replace("'", "''")).append("',");
                }
                String param = sb.substring(0, sb.length() - 1) + ")";
                String hql = "from OrganizeInfo o where o.orgNo in " + param;
                parentlist = organizeInfoAdm.findByHQL(hql);
                // Query results come back in no fixed order, so they are sorted by their position
                // in the path, top-most first.
                final List<String> pathOrder = Arrays.asList(orgPaths);
                Collections.sort(parentlist, new Comparator<OrganizeInfo>() {
                    @Override
                    public int compare(OrganizeInfo o1, OrganizeInfo o2) {
                        return pathOrder.indexOf(o1.getOrgNo()) - pathOrder.indexOf(o2.getOrgNo());
                    }
                });
            }
            
            // Filling the array from the end reverses that order, so the nearest parent comes
            // first: [P, H] in the example.
            XOrganizeInfo parents[] = new XOrganizeInfo[parentlist.size()];
            for(int i=0;i<parentlist.size();i++){
                parents[i] = (XOrganizeInfo)OrganizeInfoFactory.getAdapter(
                        parentlist.get(parentlist.size()-i-1),XOrganizeInfo.class);
            }
            return parents;
        }catch(Exception e){
            throw new POException("AM",
            		584,
            		584,
                    new Exception("查找指定机构的所有父机构失败 error="+e.getMessage()));
        }
    }
    
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
    public XPeopleInfo createPeople(XPeopleInfo newPeopleInfo,
    		String[] selectedRoleGroupSids) throws POException {
        
        // Order: the people code must be unused, the organization must exist, then the person is
        // stored with the default password and finally linked to the selected role groups. Any
        // failure becomes code 587.
        try {
        	List<PeopleInfo> list = peopleInfoAdm.findPeopleInfoByPeopleCode(
        			newPeopleInfo.getPeopleCode(), false);
        	if(list != null && list.size() > 0){
        		throw new POException("AM",
                		585,
                		585,
                        new Exception("要创建的用户的用户代码已经存在，不能再次创建"));
        	}
        	
            OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(newPeopleInfo.getOrganizeSid(), false);
            if(oi == null) {
                throw new POException("AM",
                		586,
                		586,
                        new Exception("要创建的用户所在的机构不存在，无法创建"));
            }
            PeopleInfo pi = (PeopleInfo)PeopleInfoFactory.getAdapter(newPeopleInfo, PeopleInfo.class);
            // The hash uses the sid that pi carries at this point as salt, so the same sid must
            // stay on the record for later password checks.
            setDefaultPwd(pi);
           
            PeopleInfo peopleInfo = peopleInfoAdm.create(pi);
            //创建人员岗位管理
            List<RoleGroupPeople> roleGroupPeoples = new ArrayList<RoleGroupPeople>();
            // selectedRoleGroupSids must not be null; a null array fails here and is reported as
            // 587. Each sid becomes a link with a stub RoleGroupInfo holding only that sid, and
            // blank sids are not filtered out as they are in modifyPeople.
            for(String roleGroupsid : selectedRoleGroupSids){
            	RoleGroupInfo roleGroupInfo = new RoleGroupInfo();
            	roleGroupInfo.setSid(roleGroupsid);
            	roleGroupPeoples.add(new RoleGroupPeople(peopleInfo, roleGroupInfo));
            }
            roleGroupPeopleAdm.createAll(roleGroupPeoples);
            return (XPeopleInfo)PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class);
        } catch (Exception e) {
            throw new POException("AM",
            		587,
            		587,
                    new Exception("创建人员失败 error="+e.getMessage()));
        }
    }

    @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
    public void logicalDeletePeoplebySid(String deletePeopleSid)
            throws POException {
        // Soft delete: the row stays, only peopleState becomes DELETE. Errors, including the 588
        // not-found case, surface as 604.
        try{
            PeopleInfo pi = peopleInfoAdm.findPeopleInfoBySid(deletePeopleSid, false);
            if(pi == null)
                throw new POException("AM",
                		588,
                		588,
                        new Exception("要删除的人员不存在 PeopleSid="+deletePeopleSid));
            
            pi.setPeopleState( PODefine.PeopleInfoState.DELETE.getValue());
            peopleInfoAdm.saveOrUpdate(pi);
        }catch(Exception e){
            throw new POException("AM",
            		604,
            		604,
                    new Exception("删除人员失败 error="+e.getMessage()));
        }
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
    public XPeopleInfo modifyPeople(XPeopleInfo newPeopleInfo,String[] selectedRoleGroupSids) 
    throws POException {
    	// Validation mirrors createPeople, but the code check is case-insensitive and runs only
    	// when the code changes, so a person keeps their own code without a self-collision.
    	try{
    		PeopleInfo pi = peopleInfoAdm.findPeopleInfoBySid(newPeopleInfo.getSid(), false);
    		if(pi == null){
    			throw new POException("AM",
    					589,
    					589,
    					new Exception("需要修改的人员不存在"));
    		}
    		
    		 if(!pi.getPeopleCode().equalsIgnoreCase(newPeopleInfo.getPeopleCode())){
    			 List<PeopleInfo> list = peopleInfoAdm.findPeopleInfoByPeopleCode(
    					 	newPeopleInfo.getPeopleCode(), false);
    			 if(list != null && list.size() > 0){
    		         throw new POException("AM",
    		        		 590,
    		        		 590,
    		                 new Exception("修改人员的人员代码已经存在"));
    			 }
    		 }
    		
    		// A missing target organization reuses code 590, the same as a duplicate code.
    		OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(newPeopleInfo.getOrganizeSid(), false);
    		if(oi == null) {
    			throw new POException("AM",
    					590,
    					590,
    					new Exception("要创建的用户所在的机构不存在，无法创建"));
    		}
    		//设置存储原数据的人员信息
    		PeopleInfo oldPeopleInfo = new PeopleInfo();
			// Builds a pre-change snapshot by reflection: for every public one-argument setter,
			// the matching no-argument getter is read from the stored person and non-null values
			// are copied. PeopleInfo must keep a public getter for each such setter, since
			// Class.getMethod throws NoSuchMethodException when one is absent and the whole update
			// then fails as 591.
			Class<PeopleInfo> peopleInfoClass = PeopleInfo.class;
			Method[] methods = peopleInfoClass.getMethods();
			for(Method method:methods){
				String methodName = method.getName();
				if(methodName.startsWith("set") 
						&& method.getParameterTypes().length==1){
					String getMethodName =  "get" + methodName.substring("set".length());
					Method getMethod = peopleInfoClass.getMethod(getMethodName,null);
					if(getMethod != null){
						Object value = getMethod.invoke(pi, null);
						if(value != null){
							method.invoke(oldPeopleInfo, value);
						}
					}
				}
			}
    		
    		// The snapshot has to be taken before copyObject overwrites pi; the update call that
    		// follows receives both the snapshot and the changed entity.
    		PeopleInfoFactory.copyObject(pi, newPeopleInfo);
    		
    		//进行修改日志处理
    		peopleInfoAdm.update(oldPeopleInfo, pi);
            //创建人员岗位管理，忽略空的岗位SID，没有岗位时删除该人员的全部岗位关系
    		List<RoleGroupPeople> roleGroupPeoples = new ArrayList<RoleGroupPeople>();
    		// Example: selected sids ["", " "] are all skipped, so the deletion branch removes
    		// every role group link the person had.
    		for(String roleGroupsid : selectedRoleGroupSids){
    			if(roleGroupsid != null && !"".equals(roleGroupsid.trim())){
    				RoleGroupInfo roleGroupInfo = new RoleGroupInfo();
    				roleGroupInfo.setSid(roleGroupsid);
    				roleGroupPeoples.add(new RoleGroupPeople(pi, roleGroupInfo));
    			}
    		}
    		// A non-empty list is handed over in full to replace the person's links; none left
    		// means all links are deleted.
    		if(roleGroupPeoples.size() > 0){
    			roleGroupPeopleAdm.saveOrUpdateAllByPeopleInfo( pi,roleGroupPeoples);	
    		}else{
    			roleGroupPeopleAdm.deleteRoleGroupPeopleByPeopleSid(pi.getSid());
    		}

    		return (XPeopleInfo)PeopleInfoFactory.getAdapter(pi, XPeopleInfo.class);
    	}catch(Exception e){
    		throw new POException("AM",
    				591,
    				591,
    				new Exception("修改用户信息失败 error=",e));
    	}
    }
    
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public String[] getRoleGroupSidsbyPeopleSidWithAMExtendService(
            String peopleSid) throws POException {
    	// The value the pre-hooks return is replaced by the stored list at the next step, so only
    	// the post-hooks shape the final array, each receiving the previous hook's output.
    	String[] roleGroupSids = null;
    	try{
    		//预处理岗位信息
    		if (amExtendServices != null && amExtendServices.size() > 0) {
    			// The first pre-hook always receives a null array.
    			for (IAMExtendService amExtendService : amExtendServices) {
    				roleGroupSids = amExtendService
    						.handleBeforeGetRoleGroupSidsByPeopleId(peopleSid,
    								roleGroupSids);
    			}
    		}
    		
    		// Any exception from the hooks or the query becomes code 592.
    		List<String> roleGroupSidList = peopleInfoAdm
    				.getRoleGroupsSidsbyPeopleSid(peopleSid, false);
    		roleGroupSids = roleGroupSidList.toArray(new String[0]);
    		
    		// 后处理岗位信息
    		if (amExtendServices != null && amExtendServices.size() > 0) {
    			// Example: two post-hooks A and B give B(A(stored sids)).
    			for (IAMExtendService amExtendService : amExtendServices) {
    				roleGroupSids = amExtendService
    				.handleAfterGetRoleGroupSidsByPeopleId(peopleSid,
    						roleGroupSids);
    			}
    		}
    	} catch (Exception e) {
    		throw new POException("AM",
    		        592,
    		        592,
    		        new Exception("根据人员SID获得拥有角色组SID数组失败 error="
    		                + e.getMessage()));
    	}
    	
    	return roleGroupSids;
    }

    @Override
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public String[] getRoleGroupSidsbyPeopleSid(String peopleSid)
            throws POException {
        // Plain stored lookup without the extension hooks; failures also map to 592.
        try{
            List<String> roleGroupsids = peopleInfoAdm.getRoleGroupsSidsbyPeopleSid(peopleSid, false);
            return roleGroupsids.toArray(new String[0]);
        } catch (Exception e) {
            throw new POException("AM",
            		592,
            		592,
                    new Exception("根据人员SID获得拥有角色组SID数组失败 error="+e.getMessage()));
        }
    }
    
    @Override
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public List<String> getPowerSidsByPeopleId(String peopleSid) throws POException{
    	List<String> sids = null;
    	try {
			// Only AMException is translated (to 593), and the original cause is not attached.
			sids = powerAdm.getPowerSidsByPeopleId(peopleSid);
		} catch (AMException e) {
			throw new POException("AM",
					593,
					593,
					new Exception("查询人员权限sid集合出现错误!"));
		}
		return sids;
    	
    } 

    @Override
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XPeopleInfo getPeopleInfoBySid(String peopleSid) throws POException {
        // Null for an unknown sid; lookup errors become code 594.
        try{
            PeopleInfo pi = peopleInfoAdm.findPeopleInfoBySid(peopleSid, false);
            if(pi==null)
                return null;
            else
                return (XPeopleInfo)PeopleInfoFactory.getAdapter(pi, XPeopleInfo.class);
        }catch(Exception e){
            throw new POException("AM",
            		594,
            		594,
                    new Exception("获得人员信息失败 sid="+peopleSid+" error="+e.getMessage()));
        }
    }
    
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XPeopleInfo getPeopleInfoByPeopleCode(String peopleCode) throws POException {
        try{
        	// When several stored people share the code, the first one the query returns is used.
        	List<PeopleInfo> list = peopleInfoAdm.findPeopleInfoByPeopleCode( peopleCode, false);
        	if(list != null && list.size() > 0){
                PeopleInfo pi = list.get(0);
                return (XPeopleInfo)PeopleInfoFactory.getAdapter(pi, XPeopleInfo.class);
        	}else{
        		return null;
        	}
        }catch(Exception e){
            throw new POException("AM",
            		595,
            		595,
                    new Exception("获得人员信息失败 peopleDm="+peopleCode+" error="+e.getMessage()));
        }
    }
    
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public List<String> getResourcesByPeopleId(String peoplesid) throws POException{
    	// Maps each granted power to its resource id, in power order and with duplicates kept.
    	List<PowerInfo> powers = null;
    	List<String> result = null;
		try {
			powers = powerAdm.getPowersByPeopleId(peoplesid);
			
			// No powers yields null, not an empty list, so callers must check for null.
			if(powers == null || powers.size()==0){
				return null;
			}
			
			result = new ArrayList<String>();
			for(PowerInfo powerInfo :powers){
				result.add(powerInfo.getResourceId());
			}
			
		} catch (AMException e) {
			throw new POException("AM",
                    596,
                    596,
                    new Exception("根据人员sid获取资源信息出现错误",e));
		}
		
		return result;
		
    }
    /**
     * 重置人员密码
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	public XPeopleInfo resetPeoplePassword(String peopleSid)
			throws POException {
    	// Not wrapped in a try block, so mail or persistence exceptions reach the caller unchanged
    	// and roll the transaction back through rollbackFor.
    	PeopleInfo pi  = peopleInfoAdm.findPeopleInfoBySid(peopleSid, false);
		if (pi != null) {

			// The flag chooses between a mailed random password and the configured default.
			if (enableRandomPwdForResetPwd) {
				setRandomPwd(pi);
			} else {
				setDefaultPwd(pi);
			}
			
			// Besides the password, a reset stamps the change time, returns the person to NORMAL
			// state and clears the error count, so it also unlocks a locked account.
			pi.setLastChangepwdTime(new Date());
			pi.setPeopleState(PODefine.PeopleInfoState.NORMAL.getValue());
			pi.setPasswordErrCount(0);
			
			peopleInfoAdm.saveOrUpdate(pi);
			return (XPeopleInfo) PeopleInfoFactory.getAdapter(pi, XPeopleInfo.class);
		}
		// Reached only when no person has the sid.
		throw new POException("AM",
				597,
				597,
				new Exception("获取人员失败，人员不存在"));
	}

    /**
     * 设置随机密码并发送通知邮件<br>
     * 先设置密码在发送，发送失败会抛出异常，导致事务回滚<br>
     * 
     * @param pi
     * @throws POException
     */
	private void setRandomPwd(PeopleInfo pi) throws POException {
		// Six characters drawn with the given digit string; the plain text exists only in memory
		// and in the outgoing mail.
		String randomPwd = PwdUtil.generateRandomPwd("1234567890", 6);
		// The hash is salted with the person's sid, like every other password written by this
		// class.
		pi.setPwd(passwordEncoder.encodePassword(randomPwd, pi.getSid()));

		// mailText must be configured; both placeholders are replaced literally. Example:
		// "{username}: {password}" for code u01 becomes "u01: " followed by the generated value.
		String text = mailText.replace("{username}", pi.getPeopleCode())
				.replace("{password}", randomPwd);

		// Sent to the address on the person record.
		MailUtil.sendSimleMail(pi.getEmail(), mailSubject, text);
	}
	
	private void setDefaultPwd(PeopleInfo pi) throws POException {
		// Salted with the person's sid, so the same default yields a different hash for each
		// person.
		pi.setPwd(passwordEncoder.encodePassword(defaultPassword, pi.getSid()));
	}
    
    /**修改用户的个人密码*/
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
    public XPeopleInfo changePassword(String peopleSid, String oldPassword,
            String newPassword) throws POException {
        // Flow: verify the old password against the stored hash, hash the new one, reject it if it
        // is in the recent history, update the history, then store hash and change time.
        PeopleInfo pi = peopleInfoAdm.findPeopleInfoBySid(peopleSid, false);
        if(pi == null){
            throw new POException("AM",
            		598,
            		598,
                    new Exception("获取人员失败，人员不存在！"));
        }
        // Checked with the person's sid as salt, matching how every hash in this class is written.
        if (passwordEncoder.isPasswordValid(pi.getPwd(), oldPassword, pi
                .getSid())) {
        	// The history stores hashes, so comparing this salted hash is the same as comparing
        	// plain passwords for one person.
        	String securityPassword = passwordEncoder.encodePassword(newPassword, pi.getSid());
            
            // getRecentPasswordList must not return null. Passwords set by creation, import or
            // reset never enter this history.
            List<String> passwordRecords = pi.getRecentPasswordList();
            // A match anywhere in the history rejects the change with code 600.
            if (passwordRecords.contains(securityPassword)) { 
                throw new POException("AM",
                        600,
                        600,
                        new Exception("新密码不能与最近"+passwordRecordsLength+"次密码修改中设置的密码相同！"));
            } else {
                // Newest first, capped at passwordRecordsLength. Example: with a limit of 6 and 6
                // entries, the oldest at the end is dropped and the new hash goes to index 0,
                // keeping 6.
                if (passwordRecords.size() < passwordRecordsLength) {
                    passwordRecords.add(0, securityPassword);
                } else {                    
                	// Only one entry is removed per change, so a list already longer than the
                	// limit shrinks by one each time but never grows.
                	passwordRecords.remove(passwordRecords.size()-1);                    
                    passwordRecords.add(0, securityPassword);
                }
            }           
            pi.setRecentPasswordList(passwordRecords);
            
            
            // The list was already written back above, so record and password are saved together
            // in one saveOrUpdate.
            pi.setPwd(securityPassword);
            pi.setLastChangepwdTime(new Date());
            
            peopleInfoAdm.saveOrUpdate(pi);
        } else {
            throw new POException("AM",
            		599,
            		599,
                    new Exception("旧密码不正确！"));
        }
        return (XPeopleInfo)PeopleInfoFactory.getAdapter(pi, XPeopleInfo.class);
    }
    
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public List<String> getResourcesByPeopleCode(String peopleCode) throws POException{
    	// Takes the first person with the code; an unknown code raises 600 instead of returning
    	// null.
    	List<PeopleInfo> list = peopleInfoAdm.findPeopleInfoByPeopleCode(peopleCode, false);
    	PeopleInfo pi = null;
    	if(list != null && list.size() > 0){
    		pi = list.get(0);
    	}
        if(pi == null){
            throw new POException("AM",
            		600,
            		600,
                    new Exception("获取人员失败，人员不存在"));
        }
        
        // Shares the null-when-no-powers contract of getResourcesByPeopleId.
        return getResourcesByPeopleId(pi.getSid());
    }
    
    @Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
    public XOrganizeInfoTree getXOrganizeInfoTreeByOriganizeId(String organizeSid) throws POException{
    	// Only POException is caught, so other runtime exceptions from the factory reach the
    	// caller unchanged.
    	try{
    		OrganizeInfo oi = organizeInfoAdm.findOrganizeInfoBySid(organizeSid, false);
    		if(oi==null){
    			throw new POException("AM",
    					601,
    					601,
    					new Exception("获取机构失败，当前机构不存在Sid="+organizeSid));
    		}
    		return (XOrganizeInfoTree)OrganizeInfoFactory.getAdapter(oi, XOrganizeInfoTree.class);
    	}catch(POException e){
    		// The 601 not-found case is also rewrapped and reaches the caller as 602.
    		throw new POException("AM",
    				602,
    				602,
    				new Exception("获取当前登录人员所属机构的机构关系失败error="+e.getMessage()));
		}
    }
    
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = false,rollbackFor=Exception.class)
    public void additionalLoginCheck(XPeopleInfo peopleInfo) throws POException{
    	// Enforces the login cap, then records or refreshes the person's current-login row and
    	// tells the caller about any earlier session through loginInfo.
    	int currentLoginedCount = currentLoginAdm.getLoginedCount();
    	// Rejects once the count reaches the cap. Example: limit 100 with 100 logged in raises
    	// 603; with 99 logged in the login proceeds.
    	if(currentLoginedCount >= getLoginLimit() && getLoginLimit() > 0){
		       throw new POException("AM",
		    		   603,
		    		   603,
		               new Exception("登陆人数已经超过系统限制"));
    	}
    	
    	// One row per person is reused, so a new login overwrites the earlier session id, IP and
    	// time.
    	CurrentLogin currentLogin = currentLoginAdm.findLastLoginByPeopleSid(peopleInfo.getSid());
    	
    	// loginInfo carries the earlier session's IP, date and time for the caller to display.
    	if(currentLogin != null){
    		peopleInfo.setLoginInfo("当前用户已经在IP地址为"+
    				currentLogin.getLoginIp()+"的计算机上登陆[上次登录时间:"+currentLogin.getLoginDate()
    				+" "+currentLogin.getLoginTime()+"]");
    	}else{
    		// First login for this person: a fresh row and no message.
    		currentLogin = new CurrentLogin();
    		peopleInfo.setLoginInfo(null);
    	}
    	
    	currentLogin.setLoginIp(peopleInfo.getLoginIp());
    	currentLogin.setPeopleSid(peopleInfo.getSid());
    	currentLogin.setSessionId(peopleInfo.getSessionId());
    	// One timestamp feeds both the date and the time fields, so they always describe the same
    	// instant.
    	long time = currentTimeMillis();
    	currentLogin.setLoginDate(formatDate(time));
    	currentLogin.setLoginTime(formatTime(time));
    	
    	currentLoginAdm.saveCurrentLogin(currentLogin);
    }
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
    public void additionalLogoutCheck(XPeopleInfo peopleInfo) throws POException{
		// Removes the row matching the session id only; other sessions are left alone.
		currentLoginAdm.deleteCurrentLoginBySessionId(peopleInfo.getSessionId());
	}
	
	private long currentTimeMillis(){
		return System.currentTimeMillis();
	}
	
	/**
	 * A new SimpleDateFormat per call because that class is not thread-safe and this service can
	 * be called from several threads.
	 */
	private String formatDate(long time){
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
	
	private String formatTime(long time){
		return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
	}
	
	public IPowerAdm getPowerAdm() {
		return powerAdm;
	}

	public void setPowerAdm(IPowerAdm powerAdm) {
		this.powerAdm = powerAdm;
	}

	public IRoleGroupPeopleAdm getRoleGroupPeopleAdm() {
		return roleGroupPeopleAdm;
	}

	public void setRoleGroupPeopleAdm(IRoleGroupPeopleAdm roleGroupPeopleAdm) {
		this.roleGroupPeopleAdm = roleGroupPeopleAdm;
	}
	
	/**
	 * Chooses the factory from the source's runtime type: organization classes and OrgType go to
	 * OrganizeInfoFactory, people classes to PeopleInfoFactory, anything else raises code 0.
	 */
	public <T> Object objAdapterConvert(Object srcObj, Class<T> descObjClass) throws POException{
		if(srcObj instanceof OrganizeInfo||srcObj instanceof XOrganizeInfo||srcObj instanceof OrgType){
			return OrganizeInfoFactory.getAdapter(srcObj, descObjClass);
		}else if(srcObj instanceof PeopleInfo||srcObj instanceof XPeopleInfo){
			return PeopleInfoFactory.getAdapter(srcObj, descObjClass);
		}else{
			throw new POException("PO",
	                0,
	                0,
	                new Exception("对象适配转换异常!"));
		}
	}
	
	/**
	 * 人员密码错误计数累加
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	public void passwordErr(String sid) throws POException {
		// Only increments and saves; no lock threshold is applied here, so locking is left to a
		// separate lockPeople call.
		PeopleInfo people = peopleInfoAdm.findPeopleInfoBySid(sid, false);
		people.setPasswordErrCount(people.getPasswordErrCount() + 1);
		peopleInfoAdm.update(people);
	}
	
	/**
	 * 锁定人员
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	public void lockPeople(String sid) throws POException {
		// Sets LOCKED without touching the error count.
		PeopleInfo people = peopleInfoAdm.findPeopleInfoBySid(sid, false);
		people.setPeopleState(PODefine.PeopleInfoState.LOCKED.getValue());
		peopleInfoAdm.update(people);
	}
	
	/**
	 * 解锁人员
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	public void freePeople(String sid) throws POException {
		// Unlocking also clears the error count so that later failures start counting from zero.
		PeopleInfo people = peopleInfoAdm.findPeopleInfoBySid(sid, false);
		people.setPeopleState(PODefine.PeopleInfoState.NORMAL.getValue());
		people.setPasswordErrCount(0);
		peopleInfoAdm.update(people);
	}


	/**
	 * password must be the stored hash, not plain text: the default is hashed with userSid and
	 * compared as strings.
	 */
	public boolean isDefaultPassword(String password, String userSid)
			throws POException {
		String encodePwd = passwordEncoder.encodePassword(defaultPassword,
				userSid);
		if (encodePwd.equals(password)) {
			return true;
		}
		else {
			return false;
		}
	}

	public int getPasswordRecordsLength() {
		return passwordRecordsLength;
	}

	/**
	 * Used by changePassword as the history cap; it also appears in the rejection message.
	 */
	public void setPasswordRecordsLength(int passwordRecordsLength) {
		this.passwordRecordsLength = passwordRecordsLength;
	}
	
	public String getDefaultPassword() {
		return defaultPassword;
	}

	/**
	 * Also writes the static PODefine.USER_INITPWD, which importPeople reads, so both paths use
	 * the same initial password only when it is changed through this setter.
	 */
	public void setDefaultPassword(String defaultPassword) {
		this.defaultPassword = defaultPassword;
		PODefine.USER_INITPWD = defaultPassword;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
	public void exportPeopleByOrgSid(String orgSid) throws POException {
		// Builds column headers and widths from poExportConfig, gathers one row per person for the
		// organization and all its descendants, and hands everything to DataExporterImpl.
		try{
			// With no configuration nothing is exported and no error is raised.
			if(poExportConfig != null){
				Map<String,String> tempConfigMap = poExportConfig.getExportBeanConfig();
				Map<String,String> tempConfigHeaderMap = new LinkedHashMap<String,String>();
				Map<String,Integer> tempConfigWidthMap = new HashMap<String, Integer>();
				Set<String> keys = tempConfigMap.keySet();
				// The LinkedHashMap keeps columns in the order the configuration map yields its
				// keys.
				for(String key:keys){
					String tempValue = tempConfigMap.get(key);
					// Each value must split into exactly three parts, header, width and enabled
					// flag; the split tag is treated as a regular expression. Example:
					// "Name|20|true" with tag "\\|" gives header Name, width 20, included.
					String[] tempValueArr = tempValue.split(poExportConfig.getSplitTag());
					// A malformed entry is logged and raises POException code 0; that exception is
					// not caught below, since only ExportException is.
					if(tempValueArr.length != 3){
						logger.error(key+"配置参数有误,错误参数值为："+tempValue);
						throw new POException("PO",
								0,
								0,
								new Exception(key+"配置参数有误,错误参数值为："+tempValue));
					}
						
					// Boolean.valueOf accepts only "true", ignoring case; any other text leaves
					// the column out, and its width is then not parsed.
					if(Boolean.valueOf(tempValueArr[2])){
						tempConfigHeaderMap.put(key, tempValueArr[0]);
						tempConfigWidthMap.put(key, Integer.valueOf(tempValueArr[1]));
					}
				}
				
				XOrganizeInfo[] organizeInfos = null;
				List<POExportBean> poExportBeans = new ArrayList<POExportBean>();
				Map<String, XRoleGroupInfo> tempRoleGroupCache = new HashMap<String,XRoleGroupInfo>();
				Map<String, XRoleInfo[]> tempRolesCache = new HashMap<String,XRoleInfo[]>();
				// A null orgSid still produces a file with headers but no rows.
				if(orgSid != null){
					// The selected organization's people come first, then those of each descendant
					// level by level.
					XOrganizeInfo parentOrganizeInfo = getOrganizeInfoBySid(orgSid);
					processExportData(tempConfigHeaderMap, tempRoleGroupCache,
							tempRolesCache, poExportBeans, parentOrganizeInfo);
					
					// The role group and role caches are shared across all organizations so each
					// group is loaded once per export.
					organizeInfos = getAllChildOrgBySid(orgSid);
					for(XOrganizeInfo xOrganizeInfo:organizeInfos){
						processExportData(tempConfigHeaderMap, tempRoleGroupCache, 
								tempRolesCache, poExportBeans, xOrganizeInfo);
					}
				}
				
				// Dropping the caches before the export releases them while the file is being
				// written.
				tempRoleGroupCache = null;
				tempRolesCache = null;
				//开始导出文件
				ExportEntity entity  = new ExportEntity();
				entity.setPro_desc_map(tempConfigHeaderMap);
				entity.setSizePerPage(poExportConfig.getPageSize());
				entity.setFileName(poExportConfig.getFileName());
				entity.setTitle(poExportConfig.getTitle());
				entity.setDataList(poExportBeans);
				entity.setColumnWidthMap(tempConfigWidthMap);
				
				IDataExporter dataExporter = new DataExporterImpl(true,
						poExportConfig.isEnableSetPassword(), 
						poExportConfig.getPassword());
				dataExporter.export(entity);
			}
		}catch(ExportException e){
			// Only exporter failures are translated, to code 0 with the original exception
			// attached.
			throw new POException("PO",
					0,
					0,
					e);
		}
	}
	
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	 public String importOrg(File excelFile) throws POException{
		 // Two phases: every data row is validated into orgList first, and nothing is stored
		 // unless all rows pass. Validation problems are returned as a message string rather than
		 // thrown; only unexpected exceptions become POException code 0.
		 Workbook book=null;
		 try{
			 String result = "success";
			 book=Workbook.getWorkbook(excelFile);
			 Sheet sheet= book.getSheet(0);
			 int rows = sheet.getRows();
			 int errorIndex = 0;
			 // A sheet with only a header row, or nothing at all, returns a message instead of
			 // importing.
			 if(rows<=1){
				 result = "文件至少要有一行导入数据";
				 return result;
			 }
			 //处理表头
			 Map<String,Integer> title=new HashMap<String,Integer>();
			 // Header cells are matched by exact trimmed text and mapped to their column index;
			 // reading stops at the first blank header cell, so columns to the right of a gap are
			 // ignored.
			 int columnum = sheet.getColumns();
			 for(int i=0;i<columnum;i++){
			      Cell cell=sheet.getCell(i, 0);
			      String strcell = cell.getContents();
			      if(strcell==null || "".equals(strcell.trim())){
			    	  break;
			      }
			      strcell = strcell.trim();
			      if("机构代码".equals(strcell)
			    		 ||"机构名称".equals(strcell)
			    		 ||"机构类型".equals(strcell)
			    		 ||"机构级别".equals(strcell)
			    		 ||"上级机构".equals(strcell)
			    		 ||"省市代码".equals(strcell)
			    		 ||"所属区域".equals(strcell)
			    		 ||"机构备注".equals(strcell)
			    		){
			    	  title.put(strcell, i);
			      }
			 }
			 List<OrganizeInfo> orgList = new ArrayList<OrganizeInfo>();
			 // Row 0 is the header. Reported row numbers are index + 1, the row number shown in
			 // the spreadsheet.
			 for(int index = 1;index<rows;index++){
				 Cell[] cell = sheet.getRow(index);
				 // Completely empty rows are skipped without error.
				 if(cell==null || cell.length==0){
					 continue;
				 }
				 errorIndex = index;
                 // Rows with fewer than 5 cells stop the import with a required-data message for
                 // that row.
                 if(cell.length>=5){
                	   OrganizeInfo org = new OrganizeInfo();
                	   Integer coluIndex = null;
                	   //识别机构代码
                	   coluIndex = title.get("机构代码");
                	   // Columns for org number, name, type, parent, level and memo must exist;
                	   // province and area columns are optional.
                	   if(coluIndex == null){
                		   result = "导入数据异常：缺少机构代码数据列";
                		   break;
                	   }
                	   String organizationNo = sheet.getCell(coluIndex, index).getContents();
						if (StringUtils.isNullOrBlank(organizationNo)) {// 判断必填项是否为空
							result = "导入数据异常：机构代码异常。异常行号：" + (index + 1);
							break;
						} else {
							organizationNo = organizationNo.trim();
							// The pattern accepts letters, digits and the parenthesis characters;
							// an empty value would match, but blanks were already rejected above.
							if (!organizationNo.matches("[(a-z0-9A-Z)]*")) {// 判断机构代码格式是否输入正确
								result = "导入数据异常：机构代码只能是字母或数字。异常行号：" + (index + 1);
								break;
							}
						}
						//重复性判断
						for (int i = 0; i < orgList.size(); i++) {
							// The inner break leaves only this for loop; the result check that
							// follows is what ends the row loop.
							if (organizationNo.equals(orgList.get(i)
									.getOrgNo())) {// 判断机构代码唯一性
								result = "导入数据异常：机构代码不允许重复。异常行号：" + (index + 1);
								break;
							}
						}
						// 判断是否有异常
						if (!"success".equals(result)) {
							break;
						}
						// A number already stored also stops the import, even if the file itself
						// has no duplicate.
						OrganizeInfo tempOrg = organizeInfoAdm
								.findOrganizeInfoByOrgNo(organizationNo, false);
						if (tempOrg != null
								&& !StringUtils.isNullOrBlank(tempOrg.getOrgNo())) {
							result = "导入数据异常：机构代码已存在。异常行号：" + (index + 1);
							break;
						}
						org.setOrgNo(organizationNo.trim());
						//识别机构名称
						coluIndex = title.get("机构名称");
						if (coluIndex == null) {
							result = "导入数据异常：缺少机构名称数据列";
							break;
						}
						String orgName = sheet.getCell(coluIndex, index)
								.getContents();
						if (StringUtils.isNullOrBlank(orgName)) {
							result = "导入数据异常：机构名称为空。异常行号：" + (index + 1);
							break;
						} else {
							orgName = orgName.trim();
						}
						// 判断机构名称是否存在
						if (!enableOrgNameRepeat) {
							// Names are compared exactly against rows accepted earlier in the
							// file.
							for (int i = 0; i < orgList.size(); i++) {
								if (orgName.equals(orgList.get(i).getOrgName())) {
									result = "导入数据异常：机构名称已存在。异常行号：" + (index + 1);
									break;
								}
							}
							// 判断是否有异常
							if (!"success".equals(result)) {
								break;
							}
							
							// Single quotes are doubled so the name stays inside the HQL literal;
							// organizations in DELETE state do not block the name.
							List<OrganizeInfo> list = organizeInfoAdm.findByHQL("from OrganizeInfo where orgName = '" 
									+ orgName.replace("'", "''") + "' and orgState != "+ PODefine.OrganizeInfoState.DELETE.getValue());
							if(list != null && list.size() > 0){
								result = "导入数据异常：机构名称已存在。异常行号：" + (index + 1);
								break;
							}
						}
						org.setOrgName(orgName.trim());
						//识别机构类型
						coluIndex = title.get("机构类型");
						if (coluIndex == null) {
							result = "导入数据异常：缺少机构类型数据列";
							break;
						}
						String manageOrgFlag = sheet.getCell(coluIndex, index)
								.getContents();
						if (manageOrgFlag == null
								|| "".equals(manageOrgFlag.trim())) {
							result = "导入数据异常：机构类型为空。异常行号：" + (index + 1);
							break;
						}
						// "0" or the managing-organization label marks a managing organization,
						// "1" or the business-organization label a business one; anything else is
						// rejected.
						if ("0".equals(manageOrgFlag.trim())
								|| "管理机构"
										.equals(manageOrgFlag.trim())) {
							org.setManageOrgFlag(true);
							org.setBizOrgFlag(false);
						} else if ("1".equals(manageOrgFlag.trim())
								|| "营业机构"
										.equals(manageOrgFlag.trim())) {
							org.setManageOrgFlag(false);
							org.setBizOrgFlag(true);
						} else { // 识别机构类型
							result = "导入数据异常：机构类型不存在。异常行号：" + (index + 1);
							break;
						}
						//识别上级机构
						OrganizeInfo parentOrg = null;
						// The parent column is required, and the parent must be an existing
						// organization or one defined on an earlier row.
						coluIndex = title.get("上级机构");
						if (coluIndex == null) {
							result = "导入数据异常：缺少上级机构数据列";
							break;
						}
						String parentOrgNo = sheet.getCell(coluIndex, index)
								.getContents();
						if (StringUtils.isNullOrBlank(parentOrgNo)) {
							result = "导入数据异常：上级机构为空。异常行号：" + (index + 1);
							break;
						}
						parentOrgNo = parentOrgNo.trim();
						if (!parentOrgNo.matches("[(a-z0-9A-Z)]*")) {
							result = "导入数据异常：上级机构只能是字母或数字。异常行号：" + (index + 1);
							break;
						}
						parentOrgNo = parentOrgNo.trim();
						// 判断上级机构是否存在
						parentOrg = organizeInfoAdm.findOrganizeInfoByOrgNo(
								parentOrgNo, false);
						// Falling back to rows already accepted lets a file create a parent and
						// its children together, provided the parent's row comes first.
						if (parentOrg == null) {
							for (int i = 0; i < orgList.size(); i++) {
								if (parentOrgNo
										.equals(orgList.get(i).getOrgNo())) {
									parentOrg = orgList.get(i);
									break;
								}
							}
							if (parentOrg == null) {
								result = "导入数据异常：上级机构不存在。异常行号：" + (index + 1);
								break;
							}
						}
						// A parent in orgState 2 cannot receive new children.
						if (parentOrg.getOrgState() != null
								&& parentOrg.getOrgState().intValue() == 2) {
							result = "导入数据异常：上级机构("
									+ parentOrg.getOrgNo()
									+ ")已经撤消。异常行号：" + (index + 1);
							break;
						}
						// For a parent defined earlier in the file this is the sid generated for
						// that row, which is why sids are assigned before rows are stored.
						org.setParentOrg(parentOrg.getSid());

						// 识别机构级别
						coluIndex = title.get("机构级别");
						String orgTypeName = null;
						if (coluIndex == null) {
							result = "导入数据异常：缺少机构级别数据列";
							break;
						}
						orgTypeName = sheet.getCell(coluIndex, index)
								.getContents();
						if (StringUtils.isNullOrBlank(orgTypeName)) {
							result = "导入数据异常：机构级别为空。异常行号：" + (index + 1);
							break;
						}
						orgTypeName = orgTypeName.trim();
						// Level 0 to 4 may be given as a digit or as its name; the name is also
						// the key into orgTypeMap for the type sid.
						if ("0".equals(orgTypeName)
								|| "总行".equals(orgTypeName)) {
							org.setOrgType(orgTypeMap.get("总行"));
							org.setOrgLevel(0);
						} else if ("1".equals(orgTypeName)
								|| "省级分行".equals(orgTypeName)) {
							org.setOrgType(orgTypeMap
									.get("省级分行"));
							org.setOrgLevel(1);
						} else if ("2".equals(orgTypeName)
								|| "支行".equals(orgTypeName)) {
							org.setOrgType(orgTypeMap.get("支行"));
							org.setOrgLevel(2);
						} else if ("3".equals(orgTypeName)
								|| "营业部"
										.equals(orgTypeName)) {
							org.setOrgType(orgTypeMap
									.get("营业部"));
							org.setOrgLevel(3);
						} else if ("4".equals(orgTypeName)
								|| "网点".equals(orgTypeName)) {
							org.setOrgType(orgTypeMap.get("网点"));
							org.setOrgLevel(4);
						} else {// 识别机构级别
							result = "导入数据异常：机构级别不存在。异常行号：" + (index + 1);
							break;
						}
						// The child's level number must be strictly greater than the parent's.
						// Example: a parent at level 1 accepts level 2 but rejects another level
						// 1. A parent with no level skips this check.
						if (parentOrg.getOrgLevel() != null
								&& parentOrg.getOrgLevel() >= org.getOrgLevel()) {
							result = "导入数据异常：上级机构机( " + parentOrg.getOrgNo()
									+ " )对应的下级构级别不包含(" + orgTypeName
									+ ")级别,请更改机构级别。异常行号：" + (index + 1);
							break;
						}
						//识别省市代码
						coluIndex = title.get("省市代码");
						// Province code is optional; when present it must pass the same character
						// check.
						if (coluIndex != null) {
							String orgProvinceCode = sheet.getCell(coluIndex,
									index).getContents();
							if (!StringUtils.isNullOrBlank(orgProvinceCode)) {
								orgProvinceCode = orgProvinceCode.trim();
								if (!orgProvinceCode
										.matches("[(a-z0-9A-Z)]*")) {
									result = "导入数据异常：省市代码只能是字母或数字。异常行号："
											+ (index + 1);
									break;
								}
								org.setOrgProvince(orgProvinceCode.trim());
							}

						}
						//所属区域
						coluIndex = title.get("所属区域");
						// Area is optional; a given code must resolve to an area whose status is
						// not 1.
						if (coluIndex != null) {
							String areaCode = sheet.getCell(coluIndex, index)
									.getContents();
							if (!StringUtils.isNullOrBlank(areaCode)) {
								areaCode = areaCode.trim();
								if (!areaCode.matches("[(a-z0-9A-Z)]*")) {
									result = "导入数据异常：省市代码只能是字母或数字。异常行号："
											+ (index + 1);
									break;
								}
								// 机构的所属区域存区域sid(与其它路径一致),按区域代码查找
								com.zennoria.wf.core.model.po.Area area = areaManagerService == null ? null
										: areaManagerService.findAreaByAreaCode(areaCode.trim());
								// A missing areaManagerService, an unknown code or an area with
								// status 1 all report the area as nonexistent.
								if (area == null || Integer.valueOf(1).equals(area.getAreaStatus())) {
									result = "导入数据异常：所属区域不存在。异常行号：" + (index + 1);
									break;
								}
								// The area's sid is stored, not the code typed into the sheet.
								org.setOrgArea(area.getAreaSid());
							}

						}
						//识别备注
						coluIndex = title.get("机构备注");
						// The memo column must exist even though an empty memo is accepted.
						if (coluIndex == null) {
							result = "导入数据异常：缺少机构备注数据列";
							break;
						}
						String memo = sheet.getCell(coluIndex, index)
								.getContents();
						if (!StringUtils.isNullOrBlank(memo)) {
							org.setMemo(memo.trim());
						}

						// 设置sid、机构路径、子机构标识
						org.setSid(SIDCreator.getUUID());
						// New organizations start active and flagged as able to hold children.
						org.setIncludeChild((byte) 1);
						org.setOrgState((short) 0);
						// Example: parent path "|H|" and number X give "|H|X|", the layout
						// getAllParentOrgaizeInfobySid expects.
						org.setOrgPath(parentOrg == null ? org.getOrgNo()+ "|" :parentOrg.getOrgPath() + org.getOrgNo() + "|");
						orgList.add(org);
                 }else{
                	 // errorIndex has already been set to the current row by this point, so the
                	 // row number is reported.
                	 if(errorIndex!=0){
                		 result = "数据导入异常：必填数据为空。异常行号：" + (errorIndex + 1);
                		 break;
                	 }else{
                		 result = "数据导入异常：导入数据异常。";
                		 break;
                	 }
                 }
			 }
			 // Rows are saved in file order, so a parent defined in the file is stored before its
			 // children; each save is followed by an ADD log entry without an operator code.
			 if("success".equals(result)){
				//进行数据插入操作
				 for (int i = 0; i < orgList.size(); i++) {
					 OrganizeInfo org = orgList.get(i);
					 organizeInfoAdm.saveOrUpdate(org);
					 
					 //进行日志处理
					 StringBuffer logMemo = new StringBuffer();
					 logMemo.append("机构名称[").append(org.getOrgName())
					        .append("],机构代码[").append(org.getOrgNo())
					        .append("]。");
					 
					 OutputOptLog.operateLog(operateLog
							   			  , POAMDefine.LogManageType.ADD.getValue()
							   			  , POAMDefine.LogManageObjectType.ORG.getValue()
							   			  , org.getSid()
							   			  , org.getOrgNo()
							   			  , org.getOrgName()
							   			  , null
							   			  , logMemo.toString());
				 }
			 }
			 return result;
		 }catch(Exception e){
			 // Any exception, including one from saving, becomes code 0 and rolls back every
			 // organization already saved in this call.
			 throw new POException("PO",
                     0,
                     0,
                     e); 
		 }finally{
			// Runs on every exit, including the early message returns, so the workbook is always
			// closed.
			if(book!=null){
				book.close();
			}
		 }
	 }
	
	 @Override
	 @Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	 public String importPeople(File excelFile) throws POException{
		 // Same two-phase structure as importOrg, except that each validation problem returns its
		 // message at once. Columns for people code, name, type and org number are required; id
		 // card, supervisor level, phone, role groups and memo are optional.
		 Workbook book=null;
		 try{
			String result = "success";
		 	book=Workbook.getWorkbook(excelFile);
		 	Sheet sheet= book.getSheet(0);
		 	int rows=sheet.getRows();
		 	int errorIndex = 0;
		 	// A sheet with only a header row, or nothing at all, returns a message instead of
		 	// importing.
		 	if(rows<=1){
		 		result = "文件至少要有一行导入数据";
		 		return result;
		 	}
		 	//处理表头
		 	Map<String,Integer> title=new HashMap<String,Integer>();
		 	int columnum = sheet.getColumns();
		 	for(int i=0;i<columnum;i++){
		 		Cell cell=sheet.getCell(i, 0);
		 		String strcell = cell.getContents();
		 		if(strcell==null || "".equals(strcell.trim())){
		 		    break;
		 		}
		 		strcell = strcell.trim();
		 		if("人员代码".equals(strcell)
		 				||"人员名称".equals(strcell)
		 				||"身份证号".equals(strcell)
		 				||"人员类型".equals(strcell)
		 				||"主管级别".equals(strcell)
		 				||"联系电话".equals(strcell)
		 				||"机构代码".equals(strcell)
		 				||"岗位名称".equals(strcell)
		 				||"备注说明".equals(strcell)){
		 			title.put(strcell, i);
		 		}
		 	}
		 	// People are stored first and their role group links afterwards, so each link points
		 	// at a person that already exists.
		 	List<PeopleInfo> peopleList = new ArrayList<PeopleInfo>();
		 	List<RoleGroupPeople> roleGroupPeoples = new ArrayList<RoleGroupPeople>();
		 	for(int index=1;index<rows;index++){
		 		Cell[] cell=sheet.getRow(index);
		 		if(cell==null || cell.length==0){
		 			continue;
		 		}
		 		errorIndex = index;
				// Rows with fewer than 4 cells stop the import with a required-data message.
				if (cell.length >= 4) {
					Integer coluIndex = null;
					PeopleInfo peopleInfo = new PeopleInfo();
					// 识别人员代码
					coluIndex = title.get("人员代码");
					if (coluIndex == null) {
						result = "导入数据异常：缺少人员代码数据列";
						return result;
					}
					String peopleCode = sheet.getCell(coluIndex, index)
							.getContents();
					if (StringUtils.isNullOrBlank(peopleCode)) {
						result = "导入数据异常：人员代码异常。异常行号：" + (index + 1);
						return result;
					} else {
						peopleCode = peopleCode.trim();
						if (!peopleCode.matches("[(a-z0-9A-Z)]*")) {
							result = "导入数据异常：人员代码只能是字母或数字。异常行号："
									+ (index + 1);
							return result;
						}
					}
					//重复性判断
					for (int i = 0; i < peopleList.size(); i++) {
						// Codes are compared exactly, case included, against rows accepted earlier
						// in the file.
						if (peopleCode.equals(peopleList.get(i)
								.getPeopleCode())) {// 判断人员代码
							result = "导入数据异常：人员代码不允许重复。异常行号："
									+ (index + 1);
							break;
						}
					}
					if (!"success".equals(result)) {
						return result;
					}
					// 重复性判断
					List<PeopleInfo> pList = peopleInfoAdm.findPeopleInfoByPeopleCode(peopleCode, false);
					// A code already stored also rejects the row.
					if (pList != null && pList.size() > 0) {// 判断人员代码
						result = "导入数据异常：人员代码已存在。异常行号："
								+ (index + 1);
						return result;
					}
					peopleInfo.setPeopleCode(peopleCode);

					// 识别人员名称
					coluIndex = title.get("人员名称");
					if (coluIndex == null) {
						result = "导入数据异常：缺少人员名称数据列";
						return result;
					}
					String peopleName = sheet.getCell(coluIndex, index)
							.getContents();
					if (StringUtils.isNullOrBlank(peopleName)) {// 判断必填项是否为空
						result = "导入数据异常：人员名称异常。异常行号：" + (index + 1);
						return result;
					} else {
						// Unlike most fields, the name is stored as read, without trimming.
						peopleInfo.setPeopleName(peopleName);
					}

					// 识别身份证号
					coluIndex = title.get("身份证号");
					if (coluIndex != null) {
						String peopleCard = sheet.getCell(coluIndex, index)
								.getContents();
						if (!StringUtils.isNullOrBlank(peopleCard)) {
							peopleCard = peopleCard.trim();

							// The id card is compared with stored people only; two rows in the
							// same file are not compared with each other.
							PeopleInfo tempPeopleInfo = peopleInfoAdm
									.getPeopleInfoByIdCard(peopleCard);
							if (tempPeopleInfo != null) {
								result = "导入数据异常：身份证号重复。异常行号："
										+ (index + 1);
								return result;
							} else {
								peopleInfo.setPeopleIdCard(peopleCard);
							}
						}
					}

					// 识别人员类型
					coluIndex = title.get("人员类型");
					if (coluIndex == null) {
						result = "导入数据异常：缺少人员类型数据列";
						return result;
					}
					String peopleType = sheet.getCell(coluIndex, index)
							.getContents();
					// Type must be exactly "1" or the managing-user label, or "0" or the
					// general-user label, with no trimming; anything else is rejected.
					if (peopleType != null
							&& ("1".equals(peopleType) || "管理用户"
									.equals(peopleType))) {
						peopleInfo.setPeopleType(1);
					} else if (peopleType != null
							&& ("0".equals(peopleType) || "一般用户"
									.equals(peopleType))) {
						peopleInfo.setPeopleType(0);
					} else {// 判断人员类型
						result = "导入数据异常：人员类型异常。异常行号：" + (index + 1);
						return result;
					}

					// 识别主管级别
					coluIndex = title.get("主管级别");
					if (coluIndex != null) {
						String peopleLevel = sheet.getCell(coluIndex, index)
								.getContents();
						if (peopleLevel != null
								&& ("3".equals(peopleLevel) || "主管"
										.equals(peopleLevel.trim()))) {
							// "3" or the supervisor label gives level 3, "0" or the non-supervisor
							// label gives 0; any other value silently leaves the level unset.
							peopleInfo
									.setPeopleLevel(new Integer(3));
						} else if (peopleLevel != null
								&& ("0".equals(peopleLevel) || "非主管"
										.equals(peopleLevel.trim()))) {
							peopleInfo
									.setPeopleLevel(new Integer(0));
						}
					}

					// 识别联系电话
					coluIndex = title.get("联系电话");
					if (coluIndex != null) {
						String phone = sheet.getCell(coluIndex, index)
								.getContents();
						if (!StringUtils.isNullOrBlank(phone)) {
							peopleInfo.setPhone(phone.trim());
						}
					}

					// 识别机构代码
					coluIndex = title.get("机构代码");
					if (coluIndex == null) {
						result = "导入数据异常：缺少机构代码数据列";
						return result;
					}
					String orgNo = sheet.getCell(coluIndex, index)
							.getContents();
					if (StringUtils.isNullOrBlank(orgNo)) {// 判断必填项是否为空
						result = "导入数据异常：所属机构异常。异常行号：" + (index + 1);
						return result;
					} else {
						orgNo = orgNo.trim();
						if (!orgNo.matches("[(a-z0-9A-Z)]*")) {
							result = "导入数据异常：所属机构只能是字母或数字。异常行号："
									+ (index + 1);
							return result;
						}
					}
					// 判断机构是否存在
					OrganizeInfo org1 = organizeInfoAdm
							.findOrganizeInfoByOrgNo(orgNo, false);
					// The organization must already be stored; organizations defined in an org
					// import file in the same run are not visible here.
					if (org1 == null) {
						result = "导入数据异常：机构对应的机构不存在。异常行号："
								+ (index + 1);
						return result;
					}
					// Both the sid and the entity are set; the entity is needed for the org number
					// passed to checkRoleGroup.
					peopleInfo.setOrganizeInfo(org1.getSid());
					peopleInfo.setOrgInfo(org1);

					// 岗位信息处理
					coluIndex = title.get("岗位名称");
					if (coluIndex != null) {
						String userRoleGroups = sheet.getCell(coluIndex, index)
								.getContents();
						// Role group names are checked against the organization's number and the
						// logged-in user's rights.
						Map<String, Object> resultMap = checkRoleGroup(
								peopleInfo.getOrgInfo().getOrgNo(),
								userRoleGroups);
						if ("normal".equals((String) resultMap
								.get("state"))) {
							// Valid groups go both into the person's own list, used for the log
							// text, and into roleGroupPeoples, which is persisted after all people
							// are stored.
							Map<String, RoleGroupInfo> roleGroupInfos = (Map<String, RoleGroupInfo>) resultMap
									.get("data");
							Set<String> keys = roleGroupInfos.keySet();
							RoleGroupInfo tempRoleGroupInfo = null;
							for (String key : keys) {
								tempRoleGroupInfo = roleGroupInfos.get(key);
								peopleInfo.getRoleGroupInfos().add(tempRoleGroupInfo);
								roleGroupPeoples
										.add(new RoleGroupPeople(peopleInfo,
												tempRoleGroupInfo));
							}
						} else {
							// Both the error and the exception states end the import with the
							// returned text.
							result = "导入数据异常："
									+ (String) resultMap.get("data")
									+ "。异常行号：" + (index + 1);
							return result;
						}
					}
					// 识别备注
					coluIndex = title.get("备注说明");
					if (coluIndex != null) {
						String memo = sheet.getCell(coluIndex, index)
								.getContents();
						if (!StringUtils.isNullOrBlank(memo)) {
							peopleInfo.setMemo(memo.trim());
						}
					}

					// 设置默认桌面、SID和初始密码
					peopleInfo.setDefaultDesktop((byte) 0);
					String userSid = SIDCreator.getUUID();
					peopleInfo.setSid(userSid);
					// The initial password comes from the static value kept in step with
					// setDefaultPassword and is salted with the sid generated just above.
					peopleInfo.setPwd(passwordEncoder.encodePassword(
							PODefine.USER_INITPWD, userSid));
					Date date = new Date();
					peopleInfo.setLastChangepwdTime(date);

					// Offline approval decides whether new people must be approved before use.
					if (enableOfflineApproveFun) {
						peopleInfo.setPeopleState(PODefine.PeopleInfoState.APPROVAL_PENDING
								.getValue());
					} else {
						peopleInfo.setPeopleState(PODefine.PeopleInfoState.NORMAL
								.getValue());
					}
					peopleList.add(peopleInfo);
				} else {
					if (errorIndex != 0) {
						result = "数据导入异常：必填数据为空。异常行号：" + (errorIndex + 1);
						return result;
					} else {
						result = "数据导入异常：导入数据异常。";
						return result;
					}
				}
		 	 }
		 	  if("success".equals(result)){
		 		 for (int i = 0; i < peopleList.size(); i++) {
					 PeopleInfo peopleInfo = peopleList.get(i);
					 // Each person is created and then logged as ADD, with the role groups they
					 // received appended to the log text.
					 peopleInfoAdm.create(peopleInfo);
					 
					 //进行日志处理
					 StringBuffer logMemo = new StringBuffer();
					 logMemo.append("用户姓名[").append(peopleInfo.getPeopleName())
					        .append("],用户代码[").append(peopleInfo.getPeopleCode())
					        .append("]。");
					 //新增所属岗位
					 List<RoleGroupInfo> roleGroupInfos = peopleInfo.getRoleGroupInfos();
					 // Example log suffix for one group G with sid s: "新增所属岗位[G(s);]。".
					 if(roleGroupInfos != null && roleGroupInfos.size() > 0){
						 for(int j=0;j<roleGroupInfos.size();j++){
							 logMemo.append("新增所属岗位[");
							 logMemo.append(roleGroupInfos.get(j).getRoleGroupName())
							        .append("(").append(roleGroupInfos.get(j).getSid())
							        .append(");");
						 }
						 logMemo.append("]。");
					 }
					 //新增所属岗位结束
					 OutputOptLog.operateLog(operateLog
							   			  , POAMDefine.LogManageType.ADD.getValue()
							   			  , POAMDefine.LogManageObjectType.PEOPLE.getValue()
							   			  , peopleInfo.getSid()
							   			  , peopleInfo.getPeopleCode()
							   			  , peopleInfo.getPeopleName()
							   			  , null
							   			  , logMemo.toString());
		 		 }
		 		 // All links are stored in one call after every person exists.
		 		 roleGroupPeopleAdm.createAll(roleGroupPeoples);
		 	  }
		 	  return result;
		 	}catch(Exception e){
				 // Any exception becomes code 0 and rolls back the people already created in this
				 // call.
				 throw new POException("PO",
	                     0,
	                     0,
	                     e); 
		 	}finally{
				if(book!=null){
					book.close();
				}
		 	}
	 }
	 
	 /**
	  * 校验导入人员的岗位信息（权限限制、岗位是否存在、岗位互斥、角色互斥）
	  *  
	  * @param orgNo 人员所属机构号
	  * @param userRoleGroups 逗号分隔的岗位名称
	  * @return state为normal时data为岗位信息，否则data为错误信息
	  */
		public Map<String, Object> checkRoleGroup(String orgNo, String userRoleGroups) {
			// Never throws: the result map's state is "normal" with a map of role groups keyed by
			// sid, "error" with a message, or "exception" with the exception's message.
			Map<String, Object> result = new HashMap<String, Object>();
			try{
				Map<String, RoleGroupInfo> roleGroupInfos = new HashMap<String, RoleGroupInfo>();//人员岗位
				// isMetux becomes true on the first failed rule, and each later stage runs only
				// while it is still false.
				boolean isMetux = false;
				String errorMsg = "";
				// When head-office management of branch general staff is disabled, a user of the
				// root organization importing into another organization must assign at least one
				// admin group.
				if(!poAuthConfig.isEnableHeadManageBranchGeneralPeople()){
					// Reads the logged-in user from the current Struts request's session; outside
					// a request, or without that attribute, the call fails and the state becomes
					// "exception".
					XPeopleInfo xPeopleInfo = (XPeopleInfo) ServletActionContext.getRequest().getSession().getAttribute("XPEOPLEINFO");
					// Org numbers are compared ignoring case; users outside the root organization
					// skip this rule.
					if(xPeopleInfo.getOrganizeSid().equals(PODefine.ROOTORGANIZESID) && !xPeopleInfo.getOrgNo().equalsIgnoreCase(orgNo)){
						// Example: a root user importing into branch B with only a teller group is
						// refused; adding any group listed in getAdminGroupList lets the row pass.
						if(!StringUtils.isNullOrBlank(userRoleGroups)){
							String[] groups = userRoleGroups.split(",");
							isMetux = true;
							for(String group : groups){
								if(poAuthConfig.getAdminGroupList().contains(group)){
									isMetux = false;
									break;
								}
							}
						}else{
							// No groups at all for another organization counts as a general staff
							// member and is refused as well.
							isMetux = true;
							
						}
						if(isMetux){
							errorMsg = "您不能添加其他分行普通柜员!";
						}
					}
				}
				
				// Names are split on commas and used as they are, so a space after a comma becomes
				// part of the looked-up name.
				if(!StringUtils.isNullOrBlank(userRoleGroups)){
					String[] groups = userRoleGroups.split(",");
					if(!isMetux){
						for(String groupName : groups){
							// The first unknown name stops the check; groups are keyed by sid, so
							// repeating a name collapses to one entry.
							RoleGroupInfo ri = roleGroupAdm.findRoleGroupInfoByGroupName(groupName, false);
							if(ri == null){
								isMetux = true;
								errorMsg = "岗位名称:" + groupName + "不存在";
								break;
							}else{
								roleGroupInfos.put(ri.getSid(), ri);
							}
						}
						//相同机构下岗位互斥
						if(!isMetux){
							// Pairwise exclusion: for each selected group, any other selected
							// group in its mutex map fails the check, provided neither group is in
							// DELETE state.
							Set<String> groupsKey = roleGroupInfos.keySet();
							Iterator<String> groupsItor = groupsKey.iterator();
							while(groupsItor.hasNext()){
								String key = groupsItor.next();//逐个对要增加的岗位进行互斥判断
								RoleGroupInfo rg = roleGroupInfos.get(key);
								Map<String, RoleGroupInfo> mutexRoleGouptInfos = rg.getMutexRoleGouptInfos();
								
								Set<String> mutexKey = mutexRoleGouptInfos.keySet();
								Iterator<String> mutexItor = mutexKey.iterator();
								
								while(mutexItor.hasNext()){//对该岗位的所有互斥判断
									String mk = mutexItor.next();
									// Example: A lists B as mutually exclusive and both are
									// selected, so the message names A and B.
									if(!mk.equals(key) 
											&& 	(roleGroupInfos.get(key).getRoleGroupState() != AMDefine.RoleGroupInfoState.DELETE.getValue() 
											&& mutexRoleGouptInfos.get(mk).getRoleGroupState() != AMDefine.RoleGroupInfoState.DELETE.getValue()
											&& roleGroupInfos.containsKey(mk))){
										isMetux = true;
										errorMsg = roleGroupInfos.get(key).getRoleGroupName()+"与"+mutexRoleGouptInfos.get(mk).getRoleGroupName()+"为互斥岗位，不能同时拥有！";
										break;
									}
								}
								if(isMetux){
									break;
								}
							}
						}
					}
					
					if(!isMetux){
						// After group-level checks pass, role-level exclusion between the groups'
						// roles is checked by CheckUtil.
						isMetux = CheckUtil.checkRoleGroupContainMutexRole(roleGroupInfos, roleAdm);
						if(isMetux){
							errorMsg = "所选岗位中关联的角色有互斥角色，不能同时拥有!";
						}
					}
				} 
				// A blank or empty group list ends here with "normal" and an empty map.
				if(StringUtils.isNullOrBlank(errorMsg)){
					result.put("state", "normal");
					result.put("data", roleGroupInfos);
				}else{
					result.put("state", "error");
					result.put("data", errorMsg);
				}
			}catch(Exception e){
				// The exception's message becomes data, so callers always get text rather than an
				// exception.
				result.put("state", "exception");
				result.put("data", e.getMessage());
			}
			return result;
		}
	 
	 /**
	  * 组装指定机构下人员的导出数据
	  *  
	  * @param configHeaderMap
	  * @param tempRoleGroupCache
	  * @param tempRolesCache
	  * @param poExportBeans
	  * @param organizeInfo
	  */
		private void processExportData(Map<String, String> configHeaderMap,
				Map<String, XRoleGroupInfo> tempRoleGroupCache,
				Map<String, XRoleInfo[]> tempRolesCache,
				List<POExportBean> poExportBeans, XOrganizeInfo organizeInfo) {
			// Builds one export row per person of a single organization, filling only the columns
			// that appear in configHeaderMap.
			try {
				XPeopleInfo[] peopleInfos = getAllPeoplesByOrgSid(organizeInfo
						.getSid());
				// People are sorted by code ignoring case so the file order does not depend on
				// storage order.
				Arrays.sort(peopleInfos, new Comparator<XPeopleInfo>() {
					@Override
					public int compare(XPeopleInfo o1, XPeopleInfo o2) {
						return o1.getPeopleCode().compareToIgnoreCase(
								o2.getPeopleCode());
					}

				});
				POExportBean poExportBean = null;
				String[] roleGroupSids = null;
				StringBuilder sbNum = null;
				StringBuilder sbName = null;
				XRoleGroupInfo roleGroupInfo = null;
				PoamOperateLogInfo poLogInfo = null;
				for (XPeopleInfo xPeopleInfo : peopleInfos) {
					poExportBean = new POExportBean();
					// The role group sids are fetched for every person even when no role column is
					// configured.
					roleGroupSids = getRoleGroupSidsbyPeopleSid(xPeopleInfo
							.getSid());
					// Each column is filled only when its key is among the enabled headers; other
					// fields stay unset.
					if (configHeaderMap
							.containsKey(PODefine.POExportDefine.PEOPLE_CODE)) {
						poExportBean.setPeopleCode(xPeopleInfo.getPeopleCode());
					}

					if (configHeaderMap
							.containsKey(PODefine.POExportDefine.PEOPLE_NAME)) {
						poExportBean.setPeopleName(xPeopleInfo.getPeopleName());
					}

					if (configHeaderMap.containsKey(PODefine.POExportDefine.ORG_NO)) {
						poExportBean.setOrgNo(organizeInfo.getOrgNo());
					}

					if (configHeaderMap
							.containsKey(PODefine.POExportDefine.ORG_NAME)) {
						poExportBean.setOrgName(organizeInfo.getOrgName());
					}
					// Role group number and name columns share one pass over the person's groups.
					if (configHeaderMap
							.containsKey(PODefine.POExportDefine.ROLEGROUP_NO)
							|| configHeaderMap
									.containsKey(PODefine.POExportDefine.ROLEGROUP_NAME)) {
						sbNum = new StringBuilder();
						sbName = new StringBuilder();
						roleGroupInfo = null;
						for (String roleGroupSid : roleGroupSids) {
							// Groups missing from the shared cache are loaded once; groups that
							// cannot be found are never cached, so they are looked up again for
							// each person.
							if (!tempRoleGroupCache.containsKey(roleGroupSid)) {
								logger.info("岗位[" + roleGroupSid
										+ "]不存在缓存中，从数据库获取...");
								roleGroupInfo = amService
										.getRoleGroupInfoBySid(roleGroupSid);
								if (roleGroupInfo != null) {
									tempRoleGroupCache.put(roleGroupSid,
											roleGroupInfo);
								}
							}
							
							// Groups that still cannot be found are left out of the cell.
							roleGroupInfo = tempRoleGroupCache.get(roleGroupSid);
							if (roleGroupInfo != null) {
								sbNum.append(roleGroupInfo.getSid()).append(_ENTER_);
								sbName.append(roleGroupInfo.getRoleGroupName()).append(_ENTER_);
							}
						}
						if (configHeaderMap.containsKey(PODefine.POExportDefine.ROLEGROUP_NO)) {
							// Drops the trailing separator. Example: "g1\r\ng2\r\n" becomes
							// "g1\r\ng2"; no groups gives an empty string.
							poExportBean.setRoleGroupNo(sbNum.length() > 0 ? sbNum
									.substring(0,sbNum.lastIndexOf(_ENTER_)) : "");
						}
						if (configHeaderMap.containsKey(PODefine.POExportDefine.ROLEGROUP_NAME)) {
							poExportBean.setRoleGroupName(sbName.length() > 0 ? sbName
									.substring(0,
											sbName.lastIndexOf(_ENTER_))
									: "");
						}
					}

					if (configHeaderMap
							.containsKey(PODefine.POExportDefine.ROLE_NO)
							|| configHeaderMap
									.containsKey(PODefine.POExportDefine.ROLE_NAME)) {
						sbNum = new StringBuilder();
						sbName = new StringBuilder();
						XRoleInfo[] roleInfos = null;
						// Tracks roles already written for this person, so a role reachable
						// through two groups appears once.
						Map<String, String> tempRoleInfo = new HashMap<String, String>();
						for (String roleGroupSid : roleGroupSids) {
							// Only non-empty role arrays are cached, so a group with no roles is
							// queried again for each person.
							if (!tempRolesCache.containsKey(roleGroupSid)) {
								roleInfos = amService
										.getRolesByRoleGroupSid(roleGroupSid,false);
								logger.info("角色所属岗位["
										+ roleGroupSid
										+ "]不存在缓存中，从数据库获取...");
								if (roleInfos != null && roleInfos.length > 0) {
									tempRolesCache.put(roleGroupSid, roleInfos);
								}
							}
							
							roleInfos = tempRolesCache.get(roleGroupSid);
							if (roleInfos != null && roleInfos.length > 0) {
								for (XRoleInfo xRoleInfo : roleInfos) {
									// The first occurrence of a role wins; later ones are only
									// logged.
									if (!tempRoleInfo.containsKey(xRoleInfo.getSid())) {
										sbNum.append(xRoleInfo.getSid()).append(
												_ENTER_);
										sbName.append(xRoleInfo.getRoleName())
												.append(_ENTER_);
										tempRoleInfo.put(xRoleInfo.getSid(),
												xRoleInfo.getSid());
									} else {
										logger.info("角色["
												+ xRoleInfo.getRoleName()
												+ "]已添加，忽略之...");
									}
								}
							}
						}
						
						tempRoleInfo = null;
						if (configHeaderMap.containsKey(PODefine.POExportDefine.ROLE_NO)) {
							poExportBean.setRoleNo(sbNum.length() > 0 ? sbNum
									.substring(0,
											sbNum.lastIndexOf(_ENTER_))
									: "");
						}

						if (configHeaderMap.containsKey(PODefine.POExportDefine.ROLE_NAME)) {
							poExportBean.setRoleName(sbName.length() > 0 ? sbName
									.substring(0,
											sbName.lastIndexOf(_ENTER_))
									: "");
						}
					}

					if (configHeaderMap
							.containsKey(PODefine.POExportDefine.CREATED_CODE)
							|| configHeaderMap
									.containsKey(PODefine.POExportDefine.CREATED_TIME)) {
						// Creator code and creation time come from the ADD log entry written for
						// this person, for example by importPeople.
						poLogInfo = operateLog.getPoamOperateLogInfoManageTypeAndManageObjectTypeAndManageObjectSid(
										POAMDefine.LogManageType.ADD.getValue(),
										POAMDefine.LogManageObjectType.PEOPLE.getValue(),
										xPeopleInfo.getSid());
						// Without such a log entry both columns stay blank.
						if (poLogInfo != null) {
							if (configHeaderMap.containsKey(PODefine.POExportDefine.CREATED_CODE)) {
								poExportBean.setCreatedCode(poLogInfo.getOperatePeopleCode());
							}

							if (configHeaderMap.containsKey(PODefine.POExportDefine.CREATED_TIME)) {
								poExportBean.setCreatedTime(DateTime
										.parseDateToString(poLogInfo
												.getOperateDate()));

							}
						}
					}

					// One row is added per person, even if every configured column is empty for
					// that person.
					poExportBeans.add(poExportBean);
				}
			} catch (POException e) {
				// A failure ends this organization's rows but not the export; rows already added
				// for it stay in the list.
				logger.warn(organizeInfo.getOrgNo() + "下机构人员获取失败,POException:",
						e);
			} catch (AMException e) {
				logger.warn(organizeInfo.getOrgNo() + "下机构人员岗位获取失败,AMException:",
						e);
			}
		}

	@Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
	public List<XOrganizeInfo> getAllOrganizeInfos(boolean includeDelete) throws POException {
		List<XOrganizeInfo> xOrganizeInfos  = null;
		// includeDelete is passed through to decide whether deleted organizations are part of the
		// result.
		List<OrganizeInfo> organizeInfos  = organizeInfoAdm.getAllOrganizeInfos(includeDelete);
		if(organizeInfos != null && organizeInfos.size() > 0){
			xOrganizeInfos = new ArrayList<XOrganizeInfo>();
			for(OrganizeInfo organizeInfo : organizeInfos){
				xOrganizeInfos.add((XOrganizeInfo)OrganizeInfoFactory.getAdapter(organizeInfo, XOrganizeInfo.class));
			}
			return xOrganizeInfos;
		}
		return xOrganizeInfos;
	}
	
	@Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
	public List<XOrganizeInfo> getAllOrganizeInfosByLevel(int level,boolean includeDelete) throws POException {
		List<XOrganizeInfo> xOrganizeInfos  = null;
		// Same null-for-empty contract, restricted to one level.
		List<OrganizeInfo> organizeInfos  = organizeInfoAdm.getAllOrganizeInfosByLevel(level,includeDelete);
		if(organizeInfos != null && organizeInfos.size() > 0){
			xOrganizeInfos = new ArrayList<XOrganizeInfo>();
			for(OrganizeInfo organizeInfo : organizeInfos){
				xOrganizeInfos.add((XOrganizeInfo)OrganizeInfoFactory.getAdapter(organizeInfo, XOrganizeInfo.class));
			}
			return xOrganizeInfos;
		}
		return xOrganizeInfos;
	}
	
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OperateResponse processPersonMigrateCheck(String originOrgSid,
			String targetOrgSid, List<String> migratePeoples)
			throws POException {
		// Succeeds unless either organization is missing or an observer returns failure; the first
		// failure stops the loop and its message is copied.
		OperateResponse operateResponse = new OperateResponse(
				OperateResponse.ResponseStatus.sussess);
		XOrganizeInfo originOrganizeInfo = getOrganizeInfoBySid(originOrgSid);
		XOrganizeInfo targetOrganizeInfo = getOrganizeInfoBySid(targetOrgSid);
		// Both sides are resolved first because observers receive org numbers, not sids.
		if (originOrganizeInfo == null || targetOrganizeInfo == null) {
			logger.error("获取机构信息失败,原始所属机构信息 {},目标迁移机构信息 {}", new Object[]{originOrganizeInfo,
					targetOrganizeInfo});
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("获取机构信息失败，请重试或联系管理员!");
		} else if (operateObservers != null && operateObservers.size() > 0) {
			OperateResponse tempOperateResponse = null;
			for (IOperateObserver operateObserver : operateObservers) {
				tempOperateResponse = operateObserver.personMigrateCheck(
						originOrganizeInfo.getOrgNo(), targetOrganizeInfo.getOrgNo(),
						migratePeoples);
				// A null response from an observer counts as no objection.
				if (tempOperateResponse != null
						&& tempOperateResponse.getResponseStatus().equals(
								OperateResponse.ResponseStatus.failure)) {
					operateResponse.setResponseStatus(tempOperateResponse
							.getResponseStatus());
					operateResponse.setErrMsg(tempOperateResponse.getErrMsg());
					break;
				}
			}
		}
		return operateResponse;
	}


	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	public OperateResponse processPersonMigrate(String originOrgSid,
			String targetOrgSid, List<String> migratePeoples,String authUserCode)
			throws POException {
		// The type tag selects which observer callback runs after the people are moved.
		return execPersonMigrate("personMigrate", originOrgSid, targetOrgSid,
				migratePeoples,authUserCode);
	}

	/**
	 * 机构合并前期处理--校验
	 * @param originOrgSid
	 * @param targetOrgSid
	 * @param migratePeoples
	 * @return
	 * @throws POException
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OperateResponse processMergeOrgCheck(String originOrgSid,
			String targetOrgSid, List<String> migratePeoples)
			throws POException {
		// Same rules as processPersonMigrateCheck, but each observer is asked through
		// orgMergeCheck.
		OperateResponse operateResponse = new OperateResponse(
				OperateResponse.ResponseStatus.sussess);
		XOrganizeInfo originOrganizeInfo = getOrganizeInfoBySid(originOrgSid);
		XOrganizeInfo targetOrganizeInfo = getOrganizeInfoBySid(targetOrgSid);
		if (originOrganizeInfo == null || targetOrganizeInfo == null) {
			logger.error("获取机构信息失败,原始所属机构信息 {},目标迁移机构信息 {}", new Object[]{originOrganizeInfo,
					targetOrganizeInfo});
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("获取机构信息失败，请重试或联系管理员!");
		} else if (operateObservers != null && operateObservers.size() > 0) {
			OperateResponse tempOperateResponse = null;
			for (IOperateObserver operateObserver : operateObservers) {
				// The first observer that returns failure decides the response; later observers
				// are not asked.
				tempOperateResponse = operateObserver.orgMergeCheck(
						originOrganizeInfo.getOrgNo(), targetOrganizeInfo.getOrgNo(),
						migratePeoples);
				if (tempOperateResponse != null
						&& tempOperateResponse.getResponseStatus().equals(
								OperateResponse.ResponseStatus.failure)) {
					operateResponse.setResponseStatus(tempOperateResponse
							.getResponseStatus());
					operateResponse.setErrMsg(tempOperateResponse.getErrMsg());
					break;
				}
			}
		}
		return operateResponse;
	}

	/**
	 * 机构合并--操作
	 * @param originOrgSid
	 * @param targetOrgSid
	 * @param migratePeoples
	 * @return
	 * @throws POException
	 */
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	public OperateResponse processMergeOrg(String originOrgSid, String targetOrgSid,
			List<String> migratePeoples, String authUserCode) throws POException {
		// A merge moves the listed people in the same way as a people migration; only the observer
		// callback differs.
		return execPersonMigrate("orgMerge", originOrgSid, targetOrgSid, migratePeoples, authUserCode);
	}

	private OperateResponse execPersonMigrate(String type,
			String originOrgSid, String targetOrgSid, List<String> migratePeoples,
			String authUserCode)
			throws POException {
		// Moves each listed person to the target organization, keeps only the role groups that the
		// target organization's type allows, logs every move, notifies observers, and returns warn
		// listing any groups that were removed.
		OperateResponse operateResponse = new OperateResponse(OperateResponse.ResponseStatus.sussess);
		Map<String, List<String>> roleGroupPeopleMap = new HashMap<String, List<String>>();
		XOrganizeInfo originOrganizeInfo = getOrganizeInfoBySid(originOrgSid);
		XOrganizeInfo targetOrganizeInfo = getOrganizeInfoBySid(targetOrgSid);
		
		//新机构类型下拥有的岗位信息
		XRoleGroupInfo[] targetRoleGroupInfos = getRoleGroupInfosByOrgTypeSid(targetOrganizeInfo.getOrgType());
		// Role group sids allowed for the target organization's type, used to decide which of each
		// person's groups survive the move.
		Map<String,String> targetRoleGroupMap = new HashMap<String, String>();
		if(targetRoleGroupInfos != null && targetRoleGroupInfos.length > 0){
			for(XRoleGroupInfo xRoleGroupInfo : targetRoleGroupInfos){
				targetRoleGroupMap.put(xRoleGroupInfo.getSid(), xRoleGroupInfo.getRoleGroupName())	;
			}
		}
		
		//原机构岗位信息缓存
		Map<String, XRoleGroupInfo> originRoleGroupMap = new HashMap<String,XRoleGroupInfo>();
		// Cache of groups being removed, so each is loaded from amService once per call.
		List<String> tempNewRoleGroupSid = null;
		
		//进行日志处理
		StringBuffer memoTemplate = new StringBuffer();
		memoTemplate.append("原机构名[").append(originOrganizeInfo.getOrgName())
		            .append("],原机构号[").append(originOrganizeInfo.getOrgNo())
		            .append("]。");
		memoTemplate.append("新机构名[").append(targetOrganizeInfo.getOrgName())
                    .append("],新机构号[").append( targetOrganizeInfo.getOrgNo())
                    .append("]。");
		
		// Shared log prefix naming the origin and target organizations; each person's memo is
		// started from a copy of it.
		String memoTemplateStr = memoTemplate.toString();
		StringBuffer memo = null;
		// migratePeoples holds people codes, not sids.
		for(String migratePeopleCode : migratePeoples){
			memo = new StringBuffer(memoTemplateStr);
			XPeopleInfo peopleInfo = getPeopleInfoByPeopleCode(migratePeopleCode );
			
			memo.append("被迁移人员代码[").append(peopleInfo.getPeopleCode()).append("]");
			memo.append("被迁移人员姓名[").append(peopleInfo.getPeopleName()).append("],");
			memo.append("移除岗位[");
			
			// Read before the wrapper is changed, so these are the person's current groups.
			String[] originRoleGroups = getRoleGroupSidsbyPeopleSid(peopleInfo.getSid());
			// Changing the wrapper's organization sid is what moves the person when modifyPeople
			// saves it.
			peopleInfo.setOrganizeSid(targetOrgSid);
			tempNewRoleGroupSid = new ArrayList<String>();
			if(originRoleGroups != null){
				for(String originRoleGroupSid : originRoleGroups){
					// Groups allowed for the target type are kept unchanged.
					if(targetRoleGroupMap.containsKey(originRoleGroupSid)){
						tempNewRoleGroupSid.add(originRoleGroupSid);
					}else{
						// A dropped group is loaded only when it is not yet cached.
						if(!originRoleGroupMap.containsKey(originRoleGroupSid)){
							try {
								XRoleGroupInfo tempRoleGroupInfo  = amService.getRoleGroupInfoBySid(originRoleGroupSid);
								if (tempRoleGroupInfo != null) {
									originRoleGroupMap.put(tempRoleGroupInfo.getSid(), tempRoleGroupInfo);
								}
							} catch (AMException e) {
								// If the group cannot be loaded it is still dropped, but it
								// appears in neither the memo nor the warning.
								logger.warn("AMException:",e);
							}
						}
						
						XRoleGroupInfo roleGroupInfo = originRoleGroupMap.get(originRoleGroupSid);
						if(roleGroupInfo != null){
							// Affected people are grouped by role group name for the warning text,
							// each written as "name(code)".
							if(!roleGroupPeopleMap.containsKey(roleGroupInfo.getRoleGroupName())){
								roleGroupPeopleMap.put(roleGroupInfo.getRoleGroupName(), new ArrayList<String>());
							}
							List<String> tempP = roleGroupPeopleMap.get(roleGroupInfo.getRoleGroupName());
							tempP.add(new StringBuilder(String.valueOf(peopleInfo.getPeopleName())).append("(")
									.append(peopleInfo.getPeopleCode()).append(")").toString());
							roleGroupPeopleMap.put(roleGroupInfo.getRoleGroupName(), tempP);
							memo.append(roleGroupInfo.getRoleGroupName())
								.append("(").append(roleGroupInfo.getSid())
								.append(").");
						}
					}
				}
			}
			
			memo.append("]。");
			
			// An empty kept list makes modifyPeople delete all of the person's role group links.
			modifyPeople(peopleInfo, tempNewRoleGroupSid.toArray(new String[tempNewRoleGroupSid.size()]));
			
			// The log entry records the operator's authUserCode along with the removed groups.
			OutputOptLog.operateLog(operateLog
		   	, 
		   	POAMDefine.LogManageType.MODIFY.getValue()
		   	, 
		   	POAMDefine.LogManageObjectType.PEOPLE.getValue()
		   	, 
		   	peopleInfo.getSid()
		   	,
		   	peopleInfo.getPeopleCode()
		   	, 
		   	peopleInfo.getPeopleName()
		   	 , 
		   	 authUserCode
		   	 , memo.toString());
		}
		
		// Observers are told only after every person has been moved and logged.
		if (operateObservers != null && operateObservers.size() > 0) {
			for (IOperateObserver operateObserver : operateObservers) {
				if("personMigrate".equals(type)){
					operateObserver.personMigrateProcess(originOrganizeInfo.getOrgNo(), targetOrganizeInfo.getOrgNo(),migratePeoples);
				}else if("orgMerge".equals(type)){
					operateObserver.orgMergeProcess(originOrganizeInfo.getOrgNo(), targetOrganizeInfo.getOrgNo(),migratePeoples);
				}
				
			}		
		}
		
		//如果有被解除的岗位，则添加提示信息
		if(roleGroupPeopleMap != null && roleGroupPeopleMap.size() > 0){
			// Example: p1 loses G2 gives warn with "操作成功!岗位[G2]被解除,影响人员[Name(p1)]."; with nothing
			// removed the status stays success.
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.warn);
			Set<String> roleGroupKeys = roleGroupPeopleMap.keySet();
			StringBuffer retData = new StringBuffer("操作成功!");
			for(String roleGroupKey : roleGroupKeys){
				retData.append("岗位[").append(roleGroupKey)
					   .append("]被解除,影响人员");
				retData.append(roleGroupPeopleMap.get(roleGroupKey).toString()).append(".");
			}
			operateResponse.setErrMsg(retData.toString());
		}
		
		return operateResponse;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public OperateResponse processOrgMigrateCheck(String originOrgSid,
			String targetOrgSid) throws POException {
		// Fails when either organization is missing, when the target is already the origin's
		// parent, when the origin's type is not an allowed child type of the target's type, or
		// when the origin has children and migration of parents is disabled; observers then get a
		// veto.
		OperateResponse operateResponse = new OperateResponse(
				OperateResponse.ResponseStatus.sussess);
		XOrganizeInfo originOrganizeInfo = getOrganizeInfoBySid(originOrgSid);
		XOrganizeInfo targetOrganizeInfo = getOrganizeInfoBySid(targetOrgSid);
		if (originOrganizeInfo == null || targetOrganizeInfo == null) {
			logger.error("获取机构信息失败,原始所属机构信息 {},目标迁移机构信息 {}", new Object[]{originOrganizeInfo,
					targetOrganizeInfo});
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("获取机构信息失败，请重试或联系管理员!");
		}  else if(originOrganizeInfo.getParentOrg().equals(targetOrgSid)){
			 //原始本身所属机构，不能执行
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			// Moving an organization under the parent it already has is refused.
			operateResponse.setErrMsg("原始机构的父机构与新父机构相同,不能执行迁移操作!");
		}else{
			String originOrgTypeSid = originOrganizeInfo.getOrgType();
			String targetOrgTypeSid = targetOrganizeInfo.getOrgType();
			
			//原始机构的机构类型不属于新机构的机构类型，不能执行操作
			List<OrgType> targetChildOrgTypes = organizeInfoAdm.findChildOrgTypeInfoBySid(targetOrgTypeSid, false);
			// A target type with no child types refuses any migration.
			if(targetChildOrgTypes != null && targetChildOrgTypes.size() > 0){
				boolean flag = false;
				for(OrgType orgType : targetChildOrgTypes){
					if(originOrgTypeSid.equals(orgType.getSid())){
						flag = true;
						break;
					}
				}
				//含有子机构时，只有开启迁移父机构才允许迁移
				if(flag){
					// Having children reuses the type-mismatch message when migration of parents
					// is disabled.
					XOrganizeInfo[] orgArr  =getChildOrgsBySid(originOrgSid);
					if(orgArr != null && orgArr.length > 0 && (!enableMigrateParentOrg)){
							flag = false;
					}
				}
				// Observers are asked only after the local rules pass; the first failure stops the
				// loop.
				if(flag){
					if (operateObservers != null && operateObservers.size() > 0) {
						OperateResponse tempOperateResponse = null;
						for (IOperateObserver operateObserver : operateObservers) {
							tempOperateResponse = operateObserver.orgMigrateCheck(
									originOrganizeInfo.getOrgNo(), targetOrganizeInfo.getOrgNo());
							if (tempOperateResponse != null
									&& tempOperateResponse.getResponseStatus().equals(
											OperateResponse.ResponseStatus.failure)) {
								operateResponse.setResponseStatus(tempOperateResponse
										.getResponseStatus());
								operateResponse.setErrMsg(tempOperateResponse.getErrMsg());
								break;
							}
						}
					}
				}else{
					operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
					operateResponse.setErrMsg("原始机构的机构类型不属于新机构的机构类型,不能执行迁移操作!");
				}
			}else{
				// Same message as the type mismatch above.
				operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
				operateResponse.setErrMsg("原始机构的机构类型不属于新机构的机构类型,不能执行迁移操作!");
			}
		}
		
		return operateResponse;
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false,rollbackFor=Exception.class)
	public OperateResponse processOrgMigrate(
			String originOrgSid, String targetOrgSid,String authUserCode) throws POException {
		// Performs the move checked by processOrgMigrateCheck. It repeats only the existence and
		// children checks, not the type rule, so callers are expected to run the check first.
		OperateResponse operateResponse = new OperateResponse(
				OperateResponse.ResponseStatus.sussess);
		
		// The origin is loaded as an entity because its parent link is updated directly.
		OrganizeInfo originOrganizeInfo = organizeInfoAdm.findOrganizeInfoBySid(originOrgSid, false);
		XOrganizeInfo targetOrganizeInfo = getOrganizeInfoBySid(targetOrgSid);
		if (originOrganizeInfo == null || targetOrganizeInfo == null) {
			logger.error("获取机构信息失败,原始所属机构信息 {},目标迁移机构信息 {}", new Object[]{originOrganizeInfo,
					targetOrganizeInfo});
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("获取机构信息失败，请重试或联系管理员!");
		} else {
			// Refused with a failure response, not an exception, when children exist and migration
			// of parents is disabled.
			XOrganizeInfo[] orgArr  =getChildOrgsBySid(originOrgSid);
			
			//含有子机构且未开启迁移父机构时，不允许迁移
			if(orgArr != null && orgArr.length > 0 && (!enableMigrateParentOrg)){
				logger.error("该机构含有子机构,不允许迁移!", new Object[]{originOrganizeInfo,
						targetOrganizeInfo});
				operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
				operateResponse.setErrMsg("该机构含有子机构,不允许迁移!");
				return operateResponse;
			}
			
			StringBuffer memoTemplate = new StringBuffer();
			
			// The old parent is read before the change so its name and number can go into the log.
			OrganizeInfo originParentOrganizeInfo = organizeInfoAdm.findOrganizeInfoBySid(originOrganizeInfo.getParentOrg(), false);
			
			memoTemplate.append("机构名[").append(originOrganizeInfo.getOrgName()).append("],");
			memoTemplate.append("机构号[").append(originOrganizeInfo.getOrgNo()).append("],");
			memoTemplate.append("原父机构名[").append(originParentOrganizeInfo.getOrgName()).append("],");
			memoTemplate.append("原父机构号[").append(originParentOrganizeInfo.getOrgNo()).append("],");
			memoTemplate.append("新父机构名[").append(targetOrganizeInfo.getOrgName()).append("],");
			memoTemplate.append("新父机构号[").append(targetOrganizeInfo.getOrgNo()).append("]。");
			
			// Only the parent sid changes on the entity; the update call receives the new and the
			// old parent numbers alongside it.
			originOrganizeInfo.setParentOrg(targetOrgSid);
			organizeInfoAdm.update(originOrganizeInfo, targetOrganizeInfo.getOrgNo(),originParentOrganizeInfo.getOrgNo());
			
			OutputOptLog.operateLog(operateLog
			   	, 
			   	POAMDefine.LogManageType.MODIFY.getValue()
			   	, 
			   	POAMDefine.LogManageObjectType.ORG.getValue()
			   	, 
			   	originOrganizeInfo.getSid()
			   	,
			   	originOrganizeInfo.getOrgNo()
			   	, 
			   	originOrganizeInfo.getOrgName()
			   	 , 
			   	 authUserCode
			   	 , memoTemplate.toString());
			
			// Observers are notified after the update and the log entry, keyed by org numbers.
			if (operateObservers != null && operateObservers.size() > 0) {
				for (IOperateObserver operateObserver : operateObservers) {
					operateObserver.orgMigrateProcess(originOrganizeInfo.getOrgNo(), targetOrganizeInfo.getOrgNo());
				}		
			}
		}
		return operateResponse;
	}

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public List<XPeopleInfo> getPeopleInfoByPeopleState(short peopleState)
			throws POException {
		// Always returns a list, empty when nothing matches.
		List<XPeopleInfo> list = new ArrayList<XPeopleInfo>();
		List<PeopleInfo> peopleInfos = peopleInfoAdm.getPeopleInfoByPeopleState(peopleState);
		if(peopleInfos != null && peopleInfos.size() > 0){
			for(PeopleInfo peopleInfo : peopleInfos){
				list.add( (XPeopleInfo)PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class));
			}
			
			return list;
		}
		return list;
	}

	@Override
	public OperateResponse disusePeople(XPeopleInfo xPeopleInfo)
			throws POException {
		
		// Carries no transaction annotation; errors from the update or from any observer are
		// logged and returned as a failure response instead of being thrown.
		OperateResponse operateResponse = new OperateResponse();
		if(xPeopleInfo == null ){
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("停用的用户不能为空。");
			return operateResponse;
		}
		PeopleInfo peopleInfo  = peopleInfoAdm.findPeopleInfoBySid(xPeopleInfo.getSid(), false);
		short state = peopleInfo.getPeopleState();
		// Disabling an already disabled person fails without changing anything.
		if(PODefine.PeopleInfoState.USELESS.getValue() == state){
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("该用户已经被停用。");
			return operateResponse;
		}
		// The state is set on the loaded entity before the save is attempted.
		peopleInfo.setPeopleState(PODefine.PeopleInfoState.USELESS.getValue());
		try {
			peopleInfoAdm.update(peopleInfo);
			if (operateObservers != null && operateObservers.size() > 0) {
				for (IOperateObserver operateObserver : operateObservers) {
					operateObserver.disusePeopleProcess(peopleInfo.getPeopleCode());
				}		
			}
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.sussess);
			operateResponse.setErrMsg("停用用户成功。");
		}catch (Exception e) {
			// Reached whether the update or an observer failed; observers after the failing one
			// are not notified.
			logger.error("停用人员错误。", e);
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("停用用户出现错误，请重试。");
		}
		return operateResponse;
	}

	@Override
	public OperateResponse startUsingPeople(XPeopleInfo xPeopleInfo)
			throws POException {
		// Any state other than NORMAL (locked, deleted, disabled, pending) is set back to NORMAL;
		// the password error count is not reset, unlike freePeople.
		OperateResponse operateResponse = new OperateResponse();
		if(xPeopleInfo == null ){
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("启用的用户不能为空。");
			return operateResponse;
		}
		PeopleInfo peopleInfo  = peopleInfoAdm.findPeopleInfoBySid(xPeopleInfo.getSid(), false);
		short state = peopleInfo.getPeopleState();
		// Only people already NORMAL are refused.
		if(PODefine.PeopleInfoState.NORMAL.getValue() == state){
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("该用户处于正常状态，无需启用。");
			return operateResponse;
		}
		// Observers receive the people code after the update succeeds.
		peopleInfo.setPeopleState(PODefine.PeopleInfoState.NORMAL.getValue());
		try {
			peopleInfoAdm.update(peopleInfo);
			if (operateObservers != null && operateObservers.size() > 0) {
				for (IOperateObserver operateObserver : operateObservers) {
					operateObserver.startUsingPeopleProcess(peopleInfo.getPeopleCode());
				}		
			}
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.sussess);
			operateResponse.setErrMsg("启用用户成功。");
		}catch (Exception e) {
			logger.error("启用用户错误。", e);
			operateResponse.setResponseStatus(OperateResponse.ResponseStatus.failure);
			operateResponse.setErrMsg("启用用户出现错误，请重试。");
		}
		
		return operateResponse;
	}

	public List<XPeopleInfo> getPeopleInfoByOrgSid(String orgSid)
			throws POException {
		// A null or empty sid raises IllegalArgumentException instead of POException.
		logger.debug("执行POService的getPeopleInfoByOrgSid方法开始……");
		if(orgSid == null || "".equals(orgSid)){
			throw new IllegalArgumentException("机构SID不能为空。");
		}else{
			logger.info("机构的SID为：" + orgSid);
		}
		List<XPeopleInfo> peopleInfos = new ArrayList<XPeopleInfo>();
		//先查出人员信息
		List<PeopleInfo> pis = peopleInfoAdm.getPeopleInfoByOrgSid(orgSid);
		//再转换为适配模式
		for (PeopleInfo pi : pis) {
			XPeopleInfo peopleInfo = (XPeopleInfo) PeopleInfoFactory.getAdapter(pi, XPeopleInfo.class);
			peopleInfos.add(peopleInfo);
		}
		logger.debug("执行POService的getPeopleInfoByOrgSid方法结束。");
		return peopleInfos;
	}

	public List<XPeopleInfo> getTransferPeopleByOrgSid(String orgSid) throws POException {
		// With transfer disabled every person of the organization is returned; with it enabled
		// only people holding receiveTransferPowerSid are returned, and an empty power sid yields
		// nothing.
		List<XPeopleInfo> peopleInfos = new ArrayList<XPeopleInfo>();
		//当前功能未启用
		if(!enableManageTransferPeople){	    
			peopleInfos =  getPeopleInfoByOrgSid(orgSid);
		}else{
			// This check runs before the organization sid is validated, so a blank sid returns an
			// empty list here rather than an exception.
			if(receiveTransferPowerSid == null || receiveTransferPowerSid.isEmpty()){
				//交接标识为空则无法交接
				return new ArrayList<XPeopleInfo>();
			}
			
			if(orgSid == null || "".equals(orgSid)){
				throw new IllegalArgumentException("机构SID不能为空。");
			}else{
				logger.info("机构的SID为：" + orgSid);
			}

			//查出人员信息
			List<PeopleInfo> pis = peopleInfoAdm.getPeopleInfoByOrgSidAndreceiveTransferPowerSid(orgSid, receiveTransferPowerSid);
			//再转换为适配模式
			for (PeopleInfo pi : pis) {
				// Each stored person is wrapped in query order.
				XPeopleInfo peopleInfo = (XPeopleInfo) PeopleInfoFactory.getAdapter(pi, XPeopleInfo.class);
				peopleInfos.add(peopleInfo);
			}

		}
		return peopleInfos;
	}

	public List<XPeopleInfo> getPeopleInfoByOrgSidAndPeopleSid(String orgSid,String peopleSid)throws POException {
		//查出人员信息
		List<XPeopleInfo> peopleInfos = new ArrayList<XPeopleInfo>();
		// Keeps only people in state 0 and drops peopleSid itself; people with a null state are
		// dropped too.
		peopleInfos = getPeopleInfoByOrgSid(orgSid);
		// Walking backwards means each removal does not shift entries that are still to be
		// visited. Example: [a(0), b(1), c(0)] with peopleSid c leaves [a].
		for(int i=peopleInfos.size()-1;i>=0;i--){
			if(peopleInfos.get(i).getPeopleState()!=null && peopleInfos.get(i).getPeopleState()==0){
				if(peopleSid.equals(peopleInfos.get(i).getSid())){
					peopleInfos.remove(i);
				}
			}else{
				peopleInfos.remove(i);
			}
		}
		return peopleInfos;
	}
	
	public List<XPeopleInfo> getTransferPeopleByOrgSidAndPeopleSid(String orgSid,String peopleSid) throws POException{
		//查出人员信息
		List<XPeopleInfo> peopleInfos = new ArrayList<XPeopleInfo>();
		// Same filter as getPeopleInfoByOrgSidAndPeopleSid, applied to the transfer candidates.
		peopleInfos = getTransferPeopleByOrgSid(orgSid);
		for(int i=peopleInfos.size()-1;i>=0;i--){
			if(peopleInfos.get(i).getPeopleState()!=null && peopleInfos.get(i).getPeopleState()==0){
				if(peopleSid.equals(peopleInfos.get(i).getSid())){
					peopleInfos.remove(i);
				}
			}else{
				peopleInfos.remove(i);
			}
		}
		return peopleInfos;
	}

	/**
	 * Hooks consulted only by getRoleGroupSidsbyPeopleSidWithAMExtendService.
	 */
	public void setAmExtendServices(List<IAMExtendService> amExtendServices) {
		this.amExtendServices = amExtendServices;
	}
	
	@Override
	public List<RoleGroupInfo> getAllRoleGroupInfos() throws POException {
		// AMException is logged and rethrown wrapped; the deleted-included flag is fixed to false.
		logger.debug("获取所有的岗位信息开始……");
		List<RoleGroupInfo> roleGroupInfos = null;
		try {
			roleGroupInfos  = roleGroupAdm.getAllRoleGroups(false);
		} catch (AMException e) {
			String errMsg = "获取所有的岗位信息出现错误。";
			logger.error(errMsg, e);
			throw new POException(e);
		}
		logger.debug("获取所有的岗位信息开始结束。");
		return roleGroupInfos;
	}
	
	/**
	 * set enableRandomPwdForResetPwd
	 * @param enableRandomPwdForResetPwd 
	 */
	public void setEnableRandomPwdForResetPwd(boolean enableRandomPwdForResetPwd) {
		// Makes resetPeoplePassword mail a random password instead of applying the default.
		this.enableRandomPwdForResetPwd = enableRandomPwdForResetPwd;
	}
    
    /**
	 * set mailSubject
	 * @param mailSubject 
	 */
	public void setMailSubject(String mailSubject) {
		// Subject of the reset mail; used only when random reset passwords are enabled.
		this.mailSubject = mailSubject;
	}
	
	/**
	 * set mailText
	 * @param mailText 
	 */
	public void setMailText(String mailText) {
		// Body of the reset mail; it must be set when random reset passwords are enabled, because
		// setRandomPwd replaces its placeholders.
		this.mailText = mailText;
	}
	
	public List<XPeopleInfo> getPeopleInfoByOrgNoAndRoleGroupSids(String orgNo,
			List<String> rgsids, boolean isCascade) throws POException {
		logger.debug("getPeopleInfoByOrgNoAndRoleGroupSids() started...");
		// An unknown org number raises 598. With isCascade, all descendants are searched together
		// with the organization itself.
		List<XPeopleInfo> list = new ArrayList<XPeopleInfo>();
		
		final String errorModule = "PO";
		
		XOrganizeInfo organizeInfo = getOrganizeInfoByOrgNo(orgNo);
		
		if (organizeInfo == null) {
			throw new POException(errorModule,
					598,
					598,
					new Exception("不存在机构号为" + orgNo + "的机构！"));
		}
		
		List<String> orgsids = new ArrayList<String>();
		List<PeopleInfo> peopleInfos = new ArrayList<PeopleInfo>();
		// Descendant sids are added first and the organization's own sid last.
		if (isCascade) {
			XOrganizeInfo[] organizeInfos = getAllChildOrgBySid(organizeInfo.getSid());
			for (XOrganizeInfo xOrganizeInfo : organizeInfos) {
				orgsids.add(xOrganizeInfo.getSid());
			}
		}
		orgsids.add(organizeInfo.getSid());
		logger.info("机构信息：" + orgsids);
		logger.info("岗位信息：" + rgsids);
		// A single query covers all collected organizations and the given role group sids.
		peopleInfos = peopleInfoAdm.getPeopleInfoByOrgSidsAndRoleGroupSids(orgsids, rgsids);
		for (PeopleInfo peopleInfo : peopleInfos) {
			list.add((XPeopleInfo) PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class));
		}
		logger.debug("getPeopleInfoByOrgNoAndRoleGroupSids() completed...");
		return list;
	}
	
	public List<XOrganizeInfo> getOrganizeInfosByOrgArea(String orgArea)throws POException {
        // Any failure, including from the factory, becomes code 576, the same code
        // getOrganizeInfoBySid uses.
        List<XOrganizeInfo> xOrganizeInfos = new ArrayList<XOrganizeInfo>();
        try{
            List<OrganizeInfo> organizeInfos  = organizeInfoAdm.getOrganizeInfosByOrgArea(orgArea,false);
            for(OrganizeInfo organizeInfo : organizeInfos){
                xOrganizeInfos.add((XOrganizeInfo)OrganizeInfoFactory.getAdapter(organizeInfo, XOrganizeInfo.class));
            }
            return xOrganizeInfos;
        }catch(Exception e){
            throw new POException("AM",
            		576,
            		576,
                    new Exception("获得机构信息失败 orgArea="+orgArea+",error="+e.getMessage()));
        }
    }

	public XPeopleInfo getPeopleInfoByIdCard(String idCard) throws POException {
		// Null when no person has the id card.
		PeopleInfo peopleInfo = peopleInfoAdm.getPeopleInfoByIdCard(idCard);
		if(peopleInfo!=null){
			return (XPeopleInfo)PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class);
		}else{
			return null;
		}
	}

	public List<XPeopleInfo> findPeopleInfosByOrgAndPeopleType(String orgSid,
			int peopleType) throws POException {
		// A null query result gives an empty list.
		List<PeopleInfo> peopleInfos = peopleInfoAdm.findPeopleInfosByOrgAndPeopleType(orgSid, peopleType);
		List<XPeopleInfo> results = new ArrayList<XPeopleInfo>();
		XPeopleInfo xpeople = null;
		if(peopleInfos!=null){
			for (PeopleInfo peopleInfo : peopleInfos) {
				xpeople = (XPeopleInfo)PeopleInfoFactory.getAdapter(peopleInfo, XPeopleInfo.class);
				results.add(xpeople);
			}
			return results;
		}else{
			return results;
		}
	}
	
	// ---------------------------------------PortalAM start--------------------------------------------
	
	@Override
	public List<ExtOrganizeInfo> findAllChildOrganization(String orgId)
			throws POException {
		// Every descendant at any depth is returned; isParent is set by running a full subtree
		// walk for each of them, one walk per descendant.
		List<ExtOrganizeInfo> list = new ArrayList<ExtOrganizeInfo>();
		XOrganizeInfo[] organizeInfos = getAllChildOrgBySid(orgId);
		for (XOrganizeInfo xOrganizeInfo : organizeInfos) {
			// Any descendant at all makes the organization a parent.
			XOrganizeInfo[] childOrganizeInfos = getAllChildOrgBySid(xOrganizeInfo.getSid());
			ExtOrganizeInfo organizeInfo = OrganizationUtil.wrapperToOrganization(xOrganizeInfo);
			if (childOrganizeInfos.length>0) {
				organizeInfo.setIsParent(true);
			}
			list.add(organizeInfo);
		}
		return list;
	}
	
	@Override
	public ExtOrganizeInfo findOrganizationByOrganizationSid(
			String organizationSid) throws POException {
		// Null for an unknown sid; otherwise isParent reflects whether it has any descendant.
		XOrganizeInfo organizeInfo = getOrganizeInfoBySid(organizationSid);
		if (organizeInfo!=null) {
			XOrganizeInfo[] childOrganizeInfos = getAllChildOrgBySid(organizeInfo.getSid());
			ExtOrganizeInfo organization = OrganizationUtil.wrapperToOrganization(organizeInfo);
			if (childOrganizeInfos.length>0) {
				organization.setIsParent(true);
			}
			return organization;
		}
		return null;
	}

	@Override
	public List<ExtOrganizeInfo> findAllParentOrganization(String orgId) throws POException {
		// Keeps the nearest-parent-first order of getAllParentOrgaizeInfobySid.
		List<ExtOrganizeInfo> list = new ArrayList<ExtOrganizeInfo>();
		XOrganizeInfo[] organizeInfos = getAllParentOrgaizeInfobySid(orgId);
		for (XOrganizeInfo xOrganizeInfo : organizeInfos) {
			list.add(OrganizationUtil.wrapperToOrganization(xOrganizeInfo));
		}
		return list;
	}

	@Override
	public List<ExtOrganizeInfo> findAllOrganization() throws POException {
		// Deleted organizations are excluded.
		List<ExtOrganizeInfo> list = new ArrayList<ExtOrganizeInfo>();
		List<XOrganizeInfo> organizeInfos = getAllOrganizeInfos(false);
		for (XOrganizeInfo xOrganizeInfo : organizeInfos) {
			list.add(OrganizationUtil.wrapperToOrganization(xOrganizeInfo));
		}
		return list;
	}

	@Override
	public ExtOrganizeInfo findParentOrganizationByOrganizationSid(
			String organizationSid) throws POException {
		// Null when the organization has no parent.
		XOrganizeInfo organizeInfo = getParentOrgbySid(organizationSid);
		if(organizeInfo!=null){
			return OrganizationUtil.wrapperToOrganization(organizeInfo);
		}
		return null;
	}

	@Override
	public Set<String> findOrgSidsByParentOrgSid(String parentOrgSids) throws POException {
		// Sids of every descendant; the starting organization itself is not included.
		Set<String> list = new HashSet<String>();
		XOrganizeInfo[] xOrganizeInfos = getAllChildOrgBySid(parentOrgSids);
		for (XOrganizeInfo xOrganizeInfo : xOrganizeInfos) {
			list.add(xOrganizeInfo.getSid());
		}
		return list;
	}
	
	@Override
	public List<ExtOrganizeInfo> findAllDirectChildOrganization(String orgId)
			throws POException {
		// Walks the whole subtree but keeps only organizations whose parent equals orgId, so the
		// result is the direct children, each with isParent set.
		List<ExtOrganizeInfo> list = new ArrayList<ExtOrganizeInfo>();
		XOrganizeInfo[] organizeInfos = getAllChildOrgBySid(orgId);
		for (XOrganizeInfo xOrganizeInfo : organizeInfos) {
			XOrganizeInfo[] childOrganizeInfos = getAllChildOrgBySid(xOrganizeInfo.getSid());
			ExtOrganizeInfo organization = OrganizationUtil.wrapperToOrganization(xOrganizeInfo);
			if (childOrganizeInfos.length>0) {
				organization.setIsParent(true);
				organization.getParentOrganization();
			}
			
			// The comparison is against the sid passed in, so orgId must be an organization sid.
			if (organization.getParentOrganization().equals(orgId)) {
				list.add(organization);
			}
		}
		return list;
	}
	/**
	 * 判断是否是下级机构
	 * @param orgSid
	 * @param childOrgSid
	 * @return
	 * @throws POException
	 */
	public boolean checkIsChildOrg(String orgSid,String childOrgSid) throws POException{
		// True only when childOrgSid lies somewhere below orgSid; the organization itself and
		// blank input give false.
		boolean result = false;
		if(!StringUtils.isNullOrBlank(orgSid)&& !StringUtils.isNullOrBlank(childOrgSid))
		{
			// Uses the full descendant walk, so any depth counts.
			XOrganizeInfo[] organizeInfos = getAllChildOrgBySid(orgSid);
			if(organizeInfos!=null && organizeInfos.length>0)
			{
				for (int i = 0; i < organizeInfos.length; i++) {
					XOrganizeInfo xOrg=organizeInfos[i];
					if(xOrg.getSid().equals(childOrgSid))
					{
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 判断当前柜员是否受权功能
	 */
	@Transactional(propagation = Propagation.SUPPORTS,readOnly=true)
	public boolean checkLoginAuthorize(String peopleSid) throws POException{
		// Returns true only when the configured authorization power exists and is among the
		// person's powers; blank configuration or blank people sid gives false.
		List<String> sids = null;
		try {
			if(StringUtils.isNullOrBlank(loginAuthorizePowerSid) || StringUtils.isNullOrBlank(peopleSid)){
				return false;
			}
			// A configured sid with no matching power record disables the check.
			PowerInfo power =	powerAdm.findPowerInfoBySid(loginAuthorizePowerSid, false);
			if(power == null)
			{
				return false;
			}
			// Lookup errors become code 593; the original cause is not attached.
			sids = powerAdm.getPowerSidsByPeopleId(peopleSid);
			if(sids != null && sids.size()>0){
				String powerSid = null;
				for (int i = 0; i < sids.size(); i++) 
				{
					powerSid = sids.get(i);
					if(!StringUtils.isNullOrBlank(powerSid) && loginAuthorizePowerSid.equals(powerSid))
					{
					  return true;
					}
				}
			}
		} catch (AMException e) {
			throw new POException("AM",
					593,
					593,
					new Exception("查询人员权限sid集合出现错误!"));
		}
		return false;
	}
    // ---------------------------------------PortalAM end--------------------------------------------
}
