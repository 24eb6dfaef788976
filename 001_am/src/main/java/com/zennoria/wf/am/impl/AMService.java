/*
 * Manages role groups, roles and powers: it creates and edits them, deletes them logically by
 * setting a DELETE state, and queries their relations, org types and the power tree. It also
 * checks and ends user sessions and exports role and group relations as tables. Write methods
 * check every referenced sid through the injected admin objects, change the persistent entity,
 * save it once and return a wrapper built by the matching factory adapter. Write methods run in a
 * REQUIRED transaction that rolls back on any Exception, and most reads run in a SUPPORTS
 * read-only one. The session methods read Spring Security's SessionRegistry, and the export
 * methods flatten relations into rows for a DataExporterImpl, taking headers and sizes from
 * injected configuration maps.
 */
package com.zennoria.wf.am.impl;

import com.zennoria.wf.am.common.AMExportBean;
import com.zennoria.wf.am.factory.PowerFactory;
import com.zennoria.wf.am.factory.RoleFactory;
import com.zennoria.wf.am.factory.RoleGroupFactory;
import com.zennoria.wf.am.security.login.SecurityUser;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMDefine;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.am.wrapper.XPowerInfo;
import com.zennoria.wf.core.model.am.wrapper.XPowerInfoTree;
import com.zennoria.wf.core.model.am.wrapper.XRoleGroupInfo;
import com.zennoria.wf.core.model.am.wrapper.XRoleInfo;
import com.zennoria.wf.core.model.po.OrgType;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XOrgType;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.am.IAMService;
import com.zennoria.wf.core.service.am.IPowerAdm;
import com.zennoria.wf.core.service.am.IRoleAdm;
import com.zennoria.wf.core.service.am.IRoleGroupAdm;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.core.service.po.IPOService;
import com.zennoria.wf.export.common.ExportEntity;
import com.zennoria.wf.export.common.ExportException;
import com.zennoria.wf.export.common.IDataExporter;
import com.zennoria.wf.export.service.DataExporterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色集管理servcie, 提供角色集增删改查功能
 * 
 */
public class AMService implements IAMService {
	/**
	 * Logger used only by the session and export methods. The CRUD methods report failures through
	 * AMException and do not log.
	 */
	private WFLogger logger = WFLogger.getLogger(AMService.class);
    /**
     * The admin collaborators are filled through the setters below. Each one must be injected
     * before any method that uses it runs, because nothing here checks them for null.
     */
    private IRoleGroupAdm roleGroupAdm;
    private IRoleAdm roleAdm;
    private IPowerAdm powerAdm;
    private IOrganizeInfoAdm organizeAdm;
    private IPOService poService;
    
    /**
     * Spring Security registry of logged-in principals and their sessions. Only
     * checkSessionExpiredByPeopleCode and makeSessionExpiredByPeopleCode read it.
     */
    private SessionRegistry sessionRegistry;
    
    /**
     * Export settings keyed by AMDefine.AMExportDefine constants: column headers, column widths,
     * page size, file name and title. Widths and page size must be strings that Integer.parseInt
     * accepts. rolesExportMap feeds exportRolesAndPower and roleGroupsExportMap feeds
     * exportRoleGroupsAndRoles.
     */
    private Map<String, String> rolesExportMap;
    private Map<String, String> roleGroupsExportMap;
	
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

    public IPowerAdm getPowerAdm() {
        return powerAdm;
    }

    public void setPowerAdm(IPowerAdm powerAdm) {
        this.powerAdm = powerAdm;
    }

    public IOrganizeInfoAdm getOrganizeAdm() {
        return organizeAdm;
    }

    public void setOrganizeAdm(IOrganizeInfoAdm organizeAdm) {
        this.organizeAdm = organizeAdm;
    }
    
    public void setRolesExportMap(Map<String, String> rolesExportMap) {
        this.rolesExportMap = rolesExportMap;
    }
    public void setRoleGroupsExportMap(Map<String, String> roleGroupsExportMap) {
        this.roleGroupsExportMap = roleGroupsExportMap;
    }

    public void setSessionRegistry(SessionRegistry sessionRegistry) {
        this.sessionRegistry = sessionRegistry;
    }

    public void setPoService(IPOService poService) {
        this.poService = poService;
    }

    /**
     * 创建角色集
     * @param newRoleGroupInfo 新角色集
     * @param roleSids 新角色集包括的角色的唯一标识（UUID）
     * @param applyOrgTypeSids 新角色集包括的机构类型的唯一标识（UUID）
     * @param mutexRoleGroupSids 新角色集互斥角色集的唯一标识（UUID）
     * @return 角色集
     * @throws AMException
     */
    @Transactional(propagation = Propagation.REQUIRED,readOnly = false,rollbackFor = Exception.class)
    public XRoleGroupInfo createRoleGroup(XRoleGroupInfo newRoleGroupInfo,
            String[] roleSids,
            String[] applyOrgTypeSids,
            String[] mutexRoleGroupSids) throws AMException {
        // Steps in order: reject a name already in use, adapt the wrapper to an entity, resolve
        // every role, org type and mutex group sid, then save once. Any Exception raised in this
        // try, whether from a lookup, an adapter or the save, is rethrown by the catch below as
        // code 409. Only the message text of the cause is kept.
        try {
            RoleGroupInfo rgi = roleGroupAdm.findRoleGroupInfoByGroupName(newRoleGroupInfo.getRoleGroupName(),
                    false);
            // Group names must be unique. Any group returned for the name stops creation before
            // anything is adapted or saved.
            if (rgi != null) {
                // 角色集已经存在，不能再次创建
            	throw new AMException("AM",
                		405,
                        405,
                        new Exception("已经存在这个角色组，不能再次创建"));
            }
            RoleGroupInfo newrgi = (RoleGroupInfo) RoleGroupFactory.getAdapter(newRoleGroupInfo, RoleGroupInfo.class);
            // A null array makes the enhanced for throw NullPointerException, which also ends as
            // code 409. An empty array leaves that relation empty. Entries are keyed by sid, so a
            // sid given twice produces one entry.
            for (String sid : roleSids) {
                RoleInfo ri = roleAdm.findRoleInfoBySid(sid, false);
                if (ri == null) {
                    // 新角色集包括的角色不存在
                    throw new AMException("AM",
                    		406,
                            406,
                            new Exception("创建新角色组失败 新角色组包括的角色不存在 sid=" + sid));
                }
                newrgi.getRoleInfos().put(ri.getSid(), ri);
            }
            // Org types are resolved through the organization admin, with the same rule as roles:
            // each sid must resolve, or the whole creation fails before the save.
            for (String sid : applyOrgTypeSids) {
                OrgType ot = organizeAdm.findOrgTypeBySid(sid, false);
                if (ot == null) {
                    // 新角色集适用的机构类型不存在
                    throw new AMException("AM",
                    		407,
                            407,
                            new Exception("创建新角色组失败 新角色组适用的机构类型不存在 sid=" + sid));
                }
                newrgi.getOrgTypes().put(ot.getSid(), ot);
            }
            // Mutex groups are looked up by sid in the role-group admin, so every sid must name a
            // group that is already stored.
            for (String sid : mutexRoleGroupSids) {
                RoleGroupInfo mrgi = roleGroupAdm.findRoleGroupInfoBySid(sid, false);
                if (mrgi == null) {
                    // 新角色集互斥的角色集不存在
                    throw new AMException("AM",
                    		408,
                            408,
                            new Exception("创建新角色组失败 新角色组互斥角色组不存在 sid=" + sid));
                }
                newrgi.getMutexRoleGouptInfos().put(mrgi.getSid(), mrgi);
            }
            // All three relation maps were filled on newrgi, the only object passed to
            // saveOrUpdate. The returned wrapper is adapted from that same entity.
            roleGroupAdm.saveOrUpdate(newrgi);
            return (XRoleGroupInfo) RoleGroupFactory.getAdapter(newrgi, XRoleGroupInfo.class);
        }
        catch (Exception e) {
            throw new AMException("AM",
            		409,
                    409,
                    new Exception("创建角色组失败 error=" + e.getMessage()));
        }
    }

    /**
     * 逻辑删除角色集
     * @param roleGroupSid 角色集的唯一标识（UUID）
     * @throws AMException
     */
    @Transactional(propagation = Propagation.REQUIRED,readOnly = false,rollbackFor = Exception.class)
    public void logicalDeleteRoleGroupBySid(String roleGroupSid) throws AMException {
        // Only the state becomes RoleGroupInfoState.DELETE and the record stays. The group's
        // roles, org types and mutex links are left as they are. An unknown sid, or any other
        // Exception raised here, is rethrown by the catch as code 411.
        try {
            RoleGroupInfo rgi = roleGroupAdm.findRoleGroupInfoBySid(roleGroupSid, false);
            if (rgi == null) {
                throw new AMException("AM",
                		410,
                        410,
                        new Exception("要删除的角色组不存在 roleGroupSid=" + roleGroupSid));
            }
            rgi.setRoleGroupState(AMDefine.RoleGroupInfoState.DELETE.getValue());
            roleGroupAdm.saveOrUpdate(rgi);
        }
        catch (Exception e) {
            throw new AMException("AM",
            		411,
                    411,
                    new Exception("删除角色组失败 error=" + e.getMessage()));
        }
    }

    /**
     * 修改角色集
     * @param newRoleGroupInfo 需要更新的角色集
     * @param roleSids 需要更新的角色的唯一标识
     * @param applyOrgTypeSids 需要更新的机构类型的唯一标识
     * @param mutexRoleGroupSids 需要更新的互斥角色集的唯一标识
     * @return 更新后的角色集
     * @throws AMException
     */
    @Transactional(propagation = Propagation.REQUIRED,readOnly = false,rollbackFor = Exception.class)
    public XRoleGroupInfo modifyRoleGroup(XRoleGroupInfo newRoleGroupInfo,
            String[] roleSids,
            String[] applyOrgTypeSids,
            String[] mutexRoleGroupSids) throws AMException {
        // The group to change is found by the name inside newRoleGroupInfo, not by its sid, so
        // that name must already belong to a stored group. The wrapper's values are applied later
        // by copyObject.
        try {
            RoleGroupInfo rgi = roleGroupAdm.findRoleGroupInfoByGroupName(newRoleGroupInfo.getRoleGroupName(),
                    false);
            if (rgi == null) {
                // 要修改的角色组不存在
                throw new AMException("AM",
                		412,
                        412,
                        new Exception("要修改的角色组不存在"));
            }
            // Each relation is cleared and then rebuilt from the given sids, so the arrays give
            // the full new membership, not additions. Example: the group holds R1 and R2 and
            // roleSids is {R2, R3}; afterwards it holds R2 and R3. An empty array removes every
            // link of that kind. If a later sid fails to resolve, the thrown exception makes the
            // transaction roll back, because rollbackFor covers Exception.
            rgi.getRoleInfos().clear();
            for (String sid : roleSids) {
                RoleInfo ri = roleAdm.findRoleInfoBySid(sid, false);
                if (ri == null) {
                    // 新角色集包括的角色不存在
                    throw new AMException("AM",
                    		413,
                            413,
                            new Exception("修改角色组失败 新角色组包括的角色不存在 sid=" + sid));
                }
                rgi.getRoleInfos().put(ri.getSid(), ri);
            }
            rgi.getOrgTypes().clear();
            for (String sid : applyOrgTypeSids) {
                OrgType ot = organizeAdm.findOrgTypeBySid(sid, false);
                if (ot == null) {
                    // 新角色集适用的机构类型不存在
                    throw new AMException("AM",
                    		414,
                            414,
                            new Exception("修改角色组失败 新角色组适用的机构类型不存在 sid=" + sid));
                }
                rgi.getOrgTypes().put(ot.getSid(), ot);
            }
            rgi.getMutexRoleGouptInfos().clear();
            for (String sid : mutexRoleGroupSids) {
                RoleGroupInfo mrgi = roleGroupAdm.findRoleGroupInfoBySid(sid, false);
                if (mrgi == null) {
                    // 新角色集互斥的角色集不存在
                    throw new AMException("AM",
                    		415,
                            415,
                            new Exception("修改角色组失败 新角色组互斥角色组不存在 sid=" + sid));
                }
                rgi.getMutexRoleGouptInfos().put(mrgi.getSid(), mrgi);
            }
            // copyObject applies the wrapper's values to the entity after the relations are
            // rebuilt and before the single save. The result is adapted from the saved entity.
            RoleGroupFactory.copyObject(rgi, newRoleGroupInfo);
            roleGroupAdm.saveOrUpdate(rgi);
            return (XRoleGroupInfo) RoleGroupFactory.getAdapter(rgi, XRoleGroupInfo.class);
        }
        catch (Exception e) {
            throw new AMException("AM",
            		416,
                    416,
                    new Exception("修改角色组失败 error=" + e.getMessage()));
        }
    }

    /**
     * 根据角色集的唯一标识获取下级篇角色
     * @param roleGroupSid 角色集的唯一标识
     * @param includeDelete 是否包括逻辑删除的对象
     * @return 下级篇角色信息
     */
    @Transactional(propagation = Propagation.SUPPORTS,readOnly = true)
    public XRoleInfo[] getRolesByRoleGroupSid(String roleGroupSid, boolean includeDelete) throws AMException {
        // The existence check always passes false, whatever includeDelete is, and an unknown group
        // gives 417. Only the role listing honours includeDelete. Each row is converted in list
        // order into an array of the same size, so an empty list returns an empty array. Any
        // Exception becomes 418.
        try {
            RoleGroupInfo rgi = roleGroupAdm.findRoleGroupInfoBySid(roleGroupSid, false);
            if (rgi == null) {
                // 角色组不存在
                throw new AMException("AM",
                		417,
                        417,
                        new Exception("角色组不存在"));
            }
            List<RoleInfo> ris = roleGroupAdm.getRolesByRoleGroupSid(roleGroupSid, includeDelete);
            XRoleInfo[] xris = new XRoleInfo[ris.size()];
            for (int i = 0; i < ris.size(); i++) {
                xris[i] = (XRoleInfo) RoleFactory.getAdapter(ris.get(i), XRoleInfo.class);
            }
            return xris;
        }
        catch (Exception e) {
            throw new AMException("AM",
            		418,
                    418,
                    new Exception("获得角色失败 error=" + e.getMessage()));
        }
    }

    /**
     * 根据角色集的唯一标识获取机构类型
     * @param roleGroupSid 角色集的唯一标识
     * @param includeDelete 是否包括逻辑删除的对象
     * @return 下级篇机构类型信息
     * @throws AMException
     */
    @Transactional(propagation = Propagation.SUPPORTS,readOnly = true)
    public XOrgType[] getOrgTypesByRoleGroupSid(String roleGroupSid, boolean includeDelete) throws AMException {
        // Same shape as getRolesByRoleGroupSid. Conversion goes through
        // poService.objAdapterConvert because XOrgType comes from the po package, which the AM
        // factories do not handle. Failures become 420.
        try {
            RoleGroupInfo rgi = roleGroupAdm.findRoleGroupInfoBySid(roleGroupSid, false);
            if (rgi == null) {
                // 角色组不存在
                throw new AMException("AM",
                		419,
                        419,
                        new Exception("角色组不存在"));
            }
            List<OrgType> ot = roleGroupAdm.getOrgTypesByRoleGroupSid(roleGroupSid, includeDelete);
            XOrgType[] xot = new XOrgType[ot.size()];
            for (int i = 0; i < ot.size(); i++) {
                xot[i] = (XOrgType) poService.objAdapterConvert(ot.get(i), XOrgType.class);
            }
            return xot;
        }
        catch (Exception e) {
            throw new AMException("AM",
            		420,
                    420,
                    new Exception("获得机构类型失败 error=" + e.getMessage()));
        }
    }

    /**
     * 根据角色集的唯一标识获取互斥角色集
     * @param roleGroupSid 角色集的唯一标识
     * @param includeDelete 是否包括逻辑删除的对象
     * @return 下级篇互斥角色集
     * @throws AMException
     */
    @Transactional(propagation = Propagation.SUPPORTS,readOnly = true)
    public XRoleGroupInfo[] getMutexRoleGroupsByRoleGroupSid(String roleGroupSid, boolean includeDelete) throws AMException {
        // Same shape as the two methods above: a fixed existence check with false, a listing that
        // honours includeDelete, conversion in order, and any failure rethrown as 422.
        try {
            RoleGroupInfo rgi = roleGroupAdm.findRoleGroupInfoBySid(roleGroupSid, false);
            if (rgi == null) {
                // 角色组不存在
                throw new AMException("AM",
                		421,
                        421,
                        new Exception("角色组不存在"));
            }
            List<RoleGroupInfo> mrgi = roleGroupAdm.getMutexRoleGroupsByRoleGroupSid(roleGroupSid,
                    includeDelete);
            XRoleGroupInfo[] xmrgi = new XRoleGroupInfo[mrgi.size()];
            for (int i = 0; i < mrgi.size(); i++) {
                xmrgi[i] = (XRoleGroupInfo) RoleGroupFactory.getAdapter(mrgi.get(i), XRoleGroupInfo.class);
            }
            return xmrgi;
        }
        catch (Exception e) {
            throw new AMException("AM",
            		422,
                    422,
                    new Exception("获得互斥角色组失败 error=" + e.getMessage()));
        }
    }

    /**
     * 创建角色
     * @param newRoleInfo 新角色
     * @param powerSids 新角色包括的权限的唯一标识
     * @param mutexRoleSids 新角色互斥的角色的唯一标识
     * @return 新角色
     * @throws AMException
     */
    @Transactional(propagation = Propagation.REQUIRED,readOnly = false,rollbackFor = Exception.class)
    public XRoleInfo createRole(XRoleInfo newRoleInfo,
            String[] powerSids,
            String[] mutexRoleSids) throws AMException {
        // The name lookup returns a list. Any match blocks creation, and only its first element is
        // looked at.
        try {
            RoleInfo ri = null;
            List<RoleInfo> list = roleAdm.findRoleInfoByName(newRoleInfo.getRoleName(), false);
            if (list != null && list.size() > 0) {
                ri = list.get(0);
            }
            if (ri != null) {
                // 已经存在这个角色，不能再次创建
                throw new AMException("AM",
                		423,
                        423,
                        new Exception("已经存在这个角色，不能再次创建"));
            }
            RoleInfo newri = (RoleInfo) RoleFactory.getAdapter(newRoleInfo, RoleInfo.class);

            // Both relation maps are cleared before they are filled, so any entries the adapter
            // copied from newRoleInfo are dropped. Only powerSids and mutexRoleSids count. Null
            // arrays throw NullPointerException, which ends as code 426.
            newri.getPowerInfos().clear();
            for (String sid : powerSids) {
                PowerInfo pi = powerAdm.findPowerInfoBySid(sid, false);
                if (pi == null) {
                    // 新角色包括的权限不存在
                    throw new AMException("AM",
                    		424,
                            424,
                            new Exception("创建新角色失败 新角色包括的权限不存在 sid=" + sid));
                }
                newri.getPowerInfos().put(pi.getSid(), pi);
            }
            newri.getMutexRoleInfos().clear();
            for (String sid : mutexRoleSids) {
                RoleInfo mri = roleAdm.findRoleInfoBySid(sid, false);
                if (mri == null) {
                    // 新角色互斥的角色不存在
                    throw new AMException("AM",
                    		425,
                            425,
                            new Exception("创建新角色失败 新角色互斥角色不存在 sid=" + sid));
                }
                newri.getMutexRoleInfos().put(mri.getSid(), mri);
            }
            // The single save persists newri with both maps filled. The caller gets a wrapper
            // adapted from that entity.
            roleAdm.saveOrUpdate(newri);
            return (XRoleInfo) RoleFactory.getAdapter(newri, XRoleInfo.class);
        }
        catch (Exception e) {
            throw new AMException("AM",
            		426,
                    426,
                    new Exception("创建新角色失败 error=" + e.getMessage()));
        }
    }

    /**
     * 逻辑删除角色
     * @param roleSid 角色的唯一标识
     * @throws AMException
     */
    @Transactional(propagation = Propagation.REQUIRED,readOnly = false,rollbackFor = Exception.class)
    public void logicalDeleteRoleBySid(String roleSid) throws AMException {
        // Only roleState changes to DELETE. The role's powers, its mutex roles and its place in
        // role groups stay untouched. A missing sid or any other Exception here is rethrown as
        // 428.
        try {
            RoleInfo ri = roleAdm.findRoleInfoBySid(roleSid, false);
            if (ri == null) {
                throw new AMException("AM",
                		427,
                        427,
                        new Exception("要删除的角色不存在 roleSid=" + roleSid));
            }
            ri.setRoleState(AMDefine.RoleInfoState.DELETE.getValue());
            roleAdm.saveOrUpdate(ri);
        }
        catch (Exception e) {
            throw new AMException("AM",
            		428,
                    428,
                    new Exception("删除角色失败 error=" + e.getMessage()));
        }
    }

    /**
     * 修改角色，更新角色和权限之间的关系
     * @param newRoleInfo 需要修改的角色
     * @param powerSids 需要更新的权限的唯一标识s
     * @param mutexRoleSids 新角色互斥的角色的唯一标识s
     * @return 新角色
     * @throws AMException
     */
    @Transactional(propagation = Propagation.REQUIRED,readOnly = false,rollbackFor = Exception.class)
    public XRoleInfo modifyRole(XRoleInfo newRoleInfo,
            String[] powerSids,
            String[] mutexRoleSids) throws AMException {
        // The role is found by the name carried in newRoleInfo, not by the wrapper's sid. When
        // several roles share that name, the first one in the returned list is the one changed.
        try {
            RoleInfo ri = null;
            List<RoleInfo> list = roleAdm.findRoleInfoByName(newRoleInfo.getRoleName(), false);
            if (list != null && list.size() > 0) {
                ri = list.get(0);
            }
            if (ri == null) {
                throw new AMException("AM",
                		429,
                        429,
                        new Exception("要修改的角色不存在"));
            }
            // Powers and mutex roles are replaced in full, as in modifyRoleGroup. Empty arrays
            // remove every link, and an unresolved sid rolls the whole change back.
            ri.getPowerInfos().clear();
            for (String sid : powerSids) {
                PowerInfo pi = powerAdm.findPowerInfoBySid(sid, false);
                if (pi == null) {
                    // 新角色包括的权限不存在
                    throw new AMException("AM",
                    		430,
                            430,
                            new Exception("创建新角色失败 新角色包括的权限不存在 sid=" + sid));
                }
                ri.getPowerInfos().put(pi.getSid(), pi);
            }
            ri.getMutexRoleInfos().clear();
            for (String sid : mutexRoleSids) {
                RoleInfo mri = roleAdm.findRoleInfoBySid(sid, false);
                if (mri == null) {
                    // 新角色互斥的角色不存在
                    throw new AMException("AM",
                    		431,
                            431,
                            new Exception("创建新角色失败 新角色互斥角色不存在 sid=" + sid));
                }
                ri.getMutexRoleInfos().put(mri.getSid(), mri);
            }
            // The wrapper's values are copied onto the entity only after both relations are
            // rebuilt, then the entity is saved and adapted back.
            RoleFactory.copyObject(ri, newRoleInfo);
            roleAdm.saveOrUpdate(ri);
            return (XRoleInfo) RoleFactory.getAdapter(ri, XRoleInfo.class);
        }
        catch (Exception e) {
            throw new AMException("AM",
            		432,
                    432,
                    new Exception("修改角色信息失败 error=" + e.getMessage()));
        }
    }

    /**
     * 获取所有角色
     * @param includeDelete 是否包括逻辑删除的对象
     * @return 角色信息
     * @throws AMException
     */
    @Transactional(propagation = Propagation.SUPPORTS,readOnly = true)
    public XRoleInfo[] getAllRoles(boolean includeDelete) throws AMException {
        // Converts the admin's list in order, with includeDelete passed through. Any Exception
        // becomes 433.
        try {
            List<RoleInfo> roles = roleAdm.getAllRoles(includeDelete);
            XRoleInfo[] rs = new XRoleInfo[roles.size()];
            for (int i = 0; i < roles.size(); i++) {
                rs[i] = (XRoleInfo) RoleFactory.getAdapter(roles.get(i), XRoleInfo.class);
            }
            return rs;
        }
        catch (Exception e) {
            throw new AMException("AM",
            		433,
                    433,
                    new Exception("获取所有角色信息失败 error=" + e.getMessage()));
        }
    }

    /**
     * 获取角色的互斥角色
     * @param roleSid 角色的唯一标识
     * @param includeDelete 是否包括逻辑删除的对象
     * @return 角色
     * @throws AMException
     */
    @Transactional(propagation = Propagation.SUPPORTS,readOnly = true)
    public XRoleInfo[] getMutexRolesByRoleSid(String roleSid, boolean includeDelete) throws AMException {
        // The existence check uses false, while the mutex listing honours includeDelete. An
        // unknown role sid gives 434, and the catch turns any Exception into 435.
        try {
            RoleInfo ri = roleAdm.findRoleInfoBySid(roleSid, false);
            if (ri == null) {
                throw new AMException("AM",
                		434,
                        434,
                        new Exception("角色不存在"));
            }
            List<RoleInfo> mri = roleAdm.getMutexRolesByRoleSid(roleSid, includeDelete);
            XRoleInfo[] xmri = new XRoleInfo[mri.size()];
            for (int i = 0; i < mri.size(); i++) {
                xmri[i] = (XRoleInfo) RoleFactory.getAdapter(mri.get(i), XRoleInfo.class);
            }
            return xmri;
        }
        catch (Exception e) {
            throw new AMException("AM",
            		435,
                    435,
                    new Exception("获得互斥角色失败 error=" + e.getMessage()));
        }
    }

    /**
     * 根据角色的唯一标识获取权限
     * @param roleSid 角色的唯一标识
     * @param includeDelete 是否包括逻辑删除的对象
     * @return 为角色配置得权限
     * @throws AMException
     */
    @Transactional(propagation = Propagation.SUPPORTS,readOnly = true)
    public XPowerInfo[] getPowersbyRoleSid(String roleSid, boolean includeDelete) throws AMException {
        // Same pattern for powers: the role must exist, the listing honours includeDelete and the
        // order is kept. Any failure is rethrown as 437.
        try {
            RoleInfo ri = roleAdm.findRoleInfoBySid(roleSid, false);
            if (ri == null) {
                throw new AMException("AM",
                		436,
                        436,
                        new Exception("角色不存在"));
            }
            List<PowerInfo> pis = roleAdm.getPowersByRoleSid(roleSid, includeDelete);
            XPowerInfo[] xpis = new XPowerInfo[pis.size()];
            for (int i = 0; i < pis.size(); i++) {
                xpis[i] = (XPowerInfo) PowerFactory.getAdapter(pis.get(i), XPowerInfo.class);
            }
            return xpis;
        }
        catch (Exception e) {
            throw new AMException("AM",
            		437,
                    437,
                    new Exception("获得权限失败 error=" + e.getMessage()));
        }
    }

    /**
     * 获取所有权限信息
     * @param includeDelete 是否包括逻辑删除的对象
     * @return 权限列表
     * @throws AMException
     */
    @Transactional(propagation = Propagation.SUPPORTS,readOnly = true)
    public XPowerInfo[] getAllPowers(boolean includeDelete) throws AMException {
        // Converts every power from the admin, with includeDelete passed through and list order
        // kept. Failures become 438.
        try {
            List<PowerInfo> powers = powerAdm.getAllPowers(includeDelete);
            XPowerInfo[] xpis = new XPowerInfo[powers.size()];
            for (int i = 0; i < powers.size(); i++) {
                xpis[i] = (XPowerInfo) PowerFactory.getAdapter(powers.get(i), XPowerInfo.class);
            }
            return xpis;
        }
        catch (Exception e) {
            throw new AMException("AM",
            		438,
                    438,
                    new Exception("获取所有权限信息失败 error=" + e.getMessage()));
        }
    }

	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Set<String> getRoleGroupInfoIdsByResourceId(String resourceId) throws AMException {
		// Walks from the resource to its power, then to the roles holding it, then to each role's
		// groups, and collects the group sids. The HashSet drops duplicates and keeps no order.
		// Example: power P held by R1 and R2, with R1 in G1 and G2 and R2 in G2, gives {G1, G2}.
		// There is no try here, so the 439 for an unknown resource and any other exception
		// propagate as thrown.
		Set<String> rgids = new HashSet<String>();
		PowerInfo pi = powerAdm.findPowerInfoByResourceId(resourceId, false);
		if (pi == null) {
			throw new AMException(
					"AM",
					439,
					439,
					new Exception("资源标识=" + resourceId + " 没有对应权限"));
		}
		// Both traversals pass false, the value the list methods use for includeDelete. The result
		// therefore has no caller-controlled flag.
		List<RoleInfo> ris = powerAdm.getRoleInfosByPowerSid(pi.getSid(), false);
		for(RoleInfo ri : ris){
			List<RoleGroupInfo> rgis = roleAdm.getRoleGroupsByRoleSid(ri.getSid(), false);
			for(RoleGroupInfo rgi : rgis){
				rgids.add(rgi.getSid());
			}
		}
		return rgids;
	}

    /**
     * 填加子权限
     * @param childPower  需要填加的权限
     * @return 新建的子权限
     * @throws AMException
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public XPowerInfo createChildPower(XPowerInfo childPower) throws AMException {
        
        // Power names must be unique. The name is checked before the parent, so a duplicate name
        // is reported as 440 even when the parent is also missing. childPower.getParentPower()
        // supplies the parent's sid.
        PowerInfo powerInfo= powerAdm.findPowerInfoByName(childPower.getPowerName(), false);
        if(powerInfo != null){
            throw new AMException("AM",
            		440,
                    440,
                    new Exception("要填加的权限名称已经存在"));
        }
        PowerInfo parentPowerInfo = powerAdm.findPowerInfoBySid(childPower.getParentPower(), false);
        if(parentPowerInfo == null){
            throw new AMException("AM",
            		441,
                    441,
                    new Exception("新权限的父权限不存在"));
        }
        // The new power is linked both ways: through its parent field, and in the parent's child
        // map under the new power's sid. Only the parent is passed to saveOrUpdate.
        powerInfo = (PowerInfo) PowerFactory.getAdapter(childPower, PowerInfo.class);
        powerInfo.setParentPower(parentPowerInfo);
        
        parentPowerInfo.getChildPowers().put(powerInfo.getSid(), powerInfo);
        powerAdm.saveOrUpdate(parentPowerInfo);
        return (XPowerInfo) PowerFactory.getAdapter(powerInfo, XPowerInfo.class);
    }
    
    /**
     * 逻辑删除权限
     * @param deletePower 需要删除的权限
     * @throws AMException
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public void logicalDeletePower(XPowerInfo deletePower) throws AMException {
        
        // Deletion is refused with 443 while findChildPowerInfoBySid returns any child. A subtree
        // is therefore deleted bottom-up, leaves first and then their parents. No try wraps these
        // exceptions.
        PowerInfo powerInfo = powerAdm.findPowerInfoBySid(deletePower.getSid(), false);
        if(powerInfo == null){
            throw new AMException("AM",
            		442,
                    442,
                    new Exception("删除权限失败，要删除权限不存在"));
        }
        List<PowerInfo> l_cp = powerAdm.findChildPowerInfoBySid(deletePower.getSid(), false);
        if(l_cp.size()>0){
            throw new AMException("AM",
            		443,
                    443,
                    new Exception("要删除的权限存在未删除的子权限"));
        }
        
        powerInfo.setPowerState(AMDefine.PowerInfoState.DELETE.getValue());
        powerAdm.saveOrUpdate(powerInfo);
        return ;
    }
    
    /**
     * 修改权限
     * @param editPower 需要修改的权限
     * @return 修改后的权限
     * @throws AMException
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
    public XPowerInfo modifyPower(XPowerInfo editPower) throws AMException {
        
        // Found by sid, unlike modifyRole and modifyRoleGroup, which find by name. The parent and
        // child links are not resolved again here. copyObject alone applies the wrapper before the
        // save.
        PowerInfo powerInfo = powerAdm.findPowerInfoBySid(editPower.getSid(), false);
        if(powerInfo == null) {
            throw new AMException("AM",
            		444,
                    444,
                    new Exception("要修改的权限不存在"));
        }
        PowerFactory.copyObject(powerInfo, editPower);
        powerAdm.saveOrUpdate(powerInfo);
        return (XPowerInfo) PowerFactory.getAdapter(powerInfo, XPowerInfo.class);
    }
    
    /**
     * 根据当前权限sid，获取其父权限节点
     * @param powerSid 当前权限的sid
     * @return 父权限节点信息 
     * @throws AMException
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public XPowerInfo getParentPowerbySid(String powerSid) throws AMException {
        // Returns null instead of throwing when the admin finds no parent. Callers must handle
        // null.
        PowerInfo pi = powerAdm.findParentPowerInfoBySid(powerSid,false);
        if(pi!=null){
            return (XPowerInfo) PowerFactory.getAdapter(pi,XPowerInfo.class);
        }
        return null;
    }
    
    /**
     * 根据当前权限sid，获取其子权限节点
     * @param powerSid 当前权限的sid
     * @return 子权限节点信息 
     * @throws AMException
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public XPowerInfo[] getChildPowersBySid(String powerSid) throws AMException {
        // Array order follows the admin's list, and an empty list gives an empty array. The false
        // flag is fixed, so callers cannot ask for deleted children.
        List<PowerInfo> childpowers = powerAdm.findChildPowerInfoBySid(powerSid,false);
        XPowerInfo[] xpowerinfos =new XPowerInfo[childpowers.size()];
        for(int i = 0 ; i < childpowers.size() ; i ++){
            PowerInfo pi = childpowers.get(i);
            xpowerinfos[i] = (XPowerInfo) PowerFactory.getAdapter(pi,XPowerInfo.class);
        }
        return xpowerinfos;
    }
    
    
    /**
     * 根据权限sid获取权限对象信息
     * @param powerSid 权限ID
     * @return 权限对象信息
     * @throws AMException
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public XPowerInfo getPowerInfoBySid(String powerSid) throws AMException {
        // Unknown sids give null here. getXPowerInfoTreeByPowerId throws for the same case.
        PowerInfo pi = powerAdm.findPowerInfoBySid(powerSid,false);
        if(pi!=null){
            return (XPowerInfo) PowerFactory.getAdapter(pi,XPowerInfo.class);
        }
        return null;
    }
    
    /**
     * 获得权限树
     * @param powerSid 权限Sid[从指定权限sid开始]
     * @return 权限树信息
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public XPowerInfoTree getXPowerInfoTreeByPowerId(String powerSid) throws AMException {
        // The adapter builds the tree below pi into an XPowerInfoTree. A missing power is raised
        // as POException 500, caught at once and wrapped as AMException 445, which keeps the
        // POException as its cause. Exceptions of other types from the adapter are not caught
        // here.
        try {
            PowerInfo pi = powerAdm.findPowerInfoBySid(powerSid, false);
            if (pi == null) {
                throw new POException("PO",
                        500,
                        500,
                        new Exception("获取权限失败，当前权限不存在Sid=" + powerSid));
            }
            return (XPowerInfoTree) PowerFactory.getAdapter(pi, XPowerInfoTree.class);
        }
        catch (POException e) {
            throw new AMException("AM", 445, 445, e);
        }
        
    }


	/**
	 * Loads the whole tree from AMDefine.ROOTPOWERSID and marks which nodes the given role holds.
	 * The role sid is not checked for existence. A missing root surfaces as the 445 from
	 * getXPowerInfoTreeByPowerId.
	 */
	@Override
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public XPowerInfoTree getXpowerInfoTreeByRoleId(String roleSid) throws AMException {
		
		// 获得整个权限树
		XPowerInfoTree xPowerInfoTree = getXPowerInfoTreeByPowerId(AMDefine.ROOTPOWERSID);
		// 获得对应角色的权限
        List<PowerInfo> pInfos = roleAdm.getPowersByRoleSid(roleSid, false);
       
        // The role's power sids go into a plain list. markXpowerInfoTree tests every node against
        // it with contains, which is a linear scan for each node.
        List<String> pis = new ArrayList<String>();
        for(PowerInfo pi : pInfos){
            pis.add(pi.getSid());
        }
        // 标记出对应角色的权限树
        xPowerInfoTree.setSelected(true);
        // The root is always selected, whatever powers the role holds. Example: tree ROOT→A→B and
        // ROOT→C with role powers {A, C} gives ROOT, A and C selected and B unselected.
        markXpowerInfoTree(xPowerInfoTree,pis);
        return xPowerInfoTree;
	}
	
	/**
	 * Depth-first over each node's child map. Every child is set to selected exactly when its
	 * power sid is in list, so earlier flags are overwritten. A child's flag does not depend on
	 * its parent, so a selected node can sit under an unselected one. Recursion depth equals tree
	 * depth, and the node passed in is not itself changed.
	 */
	private void markXpowerInfoTree(XPowerInfoTree xPowerInfoTree, List<String> list) {
		 // 递归标记子节点
        Map<String,XPowerInfoTree> list_child =  xPowerInfoTree.getChildXPowerInfoTree();
        
	        Set<Map.Entry<String,XPowerInfoTree>> set = list_child.entrySet();

	        Iterator<Map.Entry<String,XPowerInfoTree>> it = set.iterator();
	        while(it.hasNext()){
	            Map.Entry<String,XPowerInfoTree> entry = it.next();
	            
	            if(list.contains(entry.getValue().getPowerInfo().getSid())){
	                entry.getValue().setSelected(true);
	            }else{
	                entry.getValue().setSelected(false);
	            }
	            markXpowerInfoTree(entry.getValue(), list);
	        }   
	}
	
	/**
	 * 根据角色唯一标识获取角色信息
	 * @param roleSid 角色的唯一标识
	 * @return 角色信息
	 * @throws AMException
	 */
	@Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public XRoleInfo getRoleInfoBySid(String roleSid) throws AMException {
	    // Unknown sids return null rather than an AMException.
	    RoleInfo ri = roleAdm.findRoleInfoBySid(roleSid, false);
	    if(ri!=null){
	        return (XRoleInfo) RoleFactory.getAdapter(ri,XRoleInfo.class);
	    }
		return null;
	}
	
	/**
	 * 根据角色组唯一标识获取角色组信息
	 * @param sid 角色组的唯一标识
	 * @return 角色组信息
	 * @throws AMException
	 */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public XRoleGroupInfo getRoleGroupInfoBySid(String sid) throws AMException {
        // Same contract as getRoleInfoBySid: null when the group sid is unknown, otherwise an
        // adapted wrapper.
        RoleGroupInfo rgi = roleGroupAdm.findRoleGroupInfoBySid(sid, false);
        if(rgi!=null){
            return (XRoleGroupInfo) RoleGroupFactory.getAdapter(rgi,XRoleGroupInfo.class);
        }
        return null;
    }
    
    /**
     * 对象适配转换
     * @param srcObj 源对象
     * @param descObjClass 目的对象类型
     * @return 转换后的目的对象
     * @throws AMException
     */
    public <T> Object objAdapterConvert(Object srcObj, Class<T> descObjClass)
            throws AMException {
        
        // Chooses a factory by the source's runtime type, treating entities and wrappers of the
        // same family alike. descObjClass is passed through to the factory unchecked. A null
        // srcObj fails every instanceof test and so ends in the code-0 AMException, as does an org
        // type or any other class.
        if(srcObj instanceof PowerInfo || srcObj instanceof XPowerInfo ){
            return PowerFactory.getAdapter(srcObj,descObjClass);
        }else if(srcObj instanceof RoleInfo || srcObj instanceof XRoleInfo){
            return RoleFactory.getAdapter(srcObj,descObjClass);
        }else if(srcObj instanceof RoleGroupInfo || srcObj instanceof XRoleGroupInfo){
            return RoleGroupFactory.getAdapter(srcObj,descObjClass);
        }else{
        throw new AMException("AM",
                              0, 0,
                              new Exception("对象适配转换异常!"));
        }
        
    }
    
    /**
     * 根据用户code判断session是否已失效
     * @throws AMException
     */
    @Override
    public boolean checkSessionExpiredByPeopleCode(String peopleCode) throws AMException {
        // Returns false as soon as the matching principal has one session that is not expired.
        // Returns true when that principal has none, and also when no principal carries the code.
        // Both outcomes return inside the loop, so only the first principal whose people code
        // matches is examined. Blank codes are rejected with code 0.
        logger.info("checkSessionExpiredByPeopleCode() peopleCode " + peopleCode);
        
        if(StringUtils.isBlank(peopleCode)){
            throw new AMException("AM",
                    0, 0,
                    new Exception("参数不能为空!"));
        }
        
        List<Object> securityUsers = sessionRegistry.getAllPrincipals();
        for(Object temp : securityUsers){
            if(temp instanceof UserDetails){
                SecurityUser securityUser = (SecurityUser)temp;
                XPeopleInfo xPeopleInfo = securityUser.getxPeopleInfo();
                // 用户找到
                if(peopleCode.equals(xPeopleInfo.getPeopleCode())){
                    // With false, the registry leaves out sessions already marked expired. An
                    // empty list falls through to return true.
                    List<SessionInformation> sessionInformations = sessionRegistry.getAllSessions(temp, false);
                    for(SessionInformation sessionInformation : sessionInformations){
                        if(!sessionInformation.isExpired()){
                            logger.info("Session 还未失效，最后请求时间为："+sessionInformation.getLastRequest());
                            return false;
                        }
                    }
                    logger.info("用户已找到,Session已经失效!");
                    return true;
                }
            }
        }
        logger.info("用户未找到,Session已经失效!");
        return true;
    }

    /**
     * 根据用户code清除session
     * @param peopleCode
     * @throws AMException
     */
    @Override
    public void makeSessionExpiredByPeopleCode(String peopleCode)
            throws AMException {
        // Blank codes are rejected with code 0. A code that no registered principal carries
        // completes with no effect.
        logger.info("makeSessionExpiredByPeopleCode() peopleCode " + peopleCode);
        
        if(StringUtils.isBlank(peopleCode)){
            throw new AMException("AM",
                    0, 0,
                    new Exception("参数不能为空!"));
        }
        
        List<Object> securityUsers = sessionRegistry.getAllPrincipals();
        for(Object temp : securityUsers){
            if(temp instanceof UserDetails){
                SecurityUser securityUser = (SecurityUser)temp;
                XPeopleInfo xPeopleInfo = securityUser.getxPeopleInfo();
                // 用户找到
                if(peopleCode.equals(xPeopleInfo.getPeopleCode())){
                    // With false, only sessions not yet marked expired are listed, so sessions
                    // already flagged are not touched again.
                    List<SessionInformation> sessionInformations = sessionRegistry.getAllSessions(temp, false);
                    for(SessionInformation sessionInformation : sessionInformations){
                        // Marked expired, the session is ended by ConcurrentSessionFilter at its
                        // next request. Afterwards checkSessionExpiredByPeopleCode lists no live
                        // session for the user and returns true. Unlike the check method, this
                        // loop does not stop at the first match, so every principal carrying the
                        // code is cleared.
                        sessionInformation.expireNow();
                    }
                }
            }
        }
        return;
    }

    /**
     * 导出所有角色权限关系列表
     * @throws AMException
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public void exportRolesAndPower() throws AMException {
        // Builds one row per role from getAllRoles(false). The source columns hold the role's sid
        // and name; the target cells list all its powers' sids and names, separated by CRLF.
        // Example: role R with P1 "Read" and P2 "Write" gives targetNum "P1", CRLF, "P2" and
        // targetName "Read", CRLF, "Write". A role without powers gets empty target strings.
        try {
            List<AMExportBean> amExportBeans = new ArrayList<AMExportBean>();
            List<RoleInfo> roleInfos = roleAdm.getAllRoles(false);
            if(null != roleInfos && roleInfos.size() > 0){
                AMExportBean amExportBean = null;
                Map<String,PowerInfo> powerInfoMap = null;
                for (RoleInfo roleInfo : roleInfos) {
                    amExportBean = new AMExportBean();
                    amExportBean.setSourceNum(roleInfo.getSid());
                    amExportBean.setSourceName(roleInfo.getRoleName());
                    StringBuilder sbNum = new StringBuilder();
                    StringBuilder sbName = new StringBuilder();
                    powerInfoMap = roleInfo.getPowerInfos();
                    if(powerInfoMap!=null){
                        Set<String> keys = powerInfoMap.keySet();
                        PowerInfo powerInfo =  null;
                        // The power map's iteration order decides the line order inside each cell.
                        // targetNum and targetName stay aligned line by line because both builders
                        // are filled in the same pass.
                        for(String key : keys){
                            powerInfo = powerInfoMap.get(key);
                            sbNum.append(powerInfo.getSid()).append(_ENTER_);
                            sbName.append(powerInfo.getPowerName()).append(_ENTER_);
                        }
                    }
                    //去掉最后一个回车符
                    amExportBean.setTargetNum((sbNum.length()>0)?sbNum.substring(0,sbNum.lastIndexOf(_ENTER_)):"");
                    // lastIndexOf finds the separator the loop appended last, so cutting there
                    // removes only that trailing CRLF. Separators between entries stay. An empty
                    // builder gives an empty string.
                    amExportBean.setTargetName((sbName.length()>0)?sbName.substring(0,sbName.lastIndexOf(_ENTER_)):"");
                    amExportBeans.add(amExportBean);
                }
            }
            //页头及序列
            Map<String,String> pro_desc_map = new LinkedHashMap<String,String>();
            // The LinkedHashMap keeps insertion order, which is the column order given to the
            // exporter: source number, source name, target number, target name. A key missing from
            // rolesExportMap gives a null header text.
            pro_desc_map.put(AMDefine.AMExportDefine.EXPORT_SOURCE_NUM, rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_SOURCE_NUM));
            pro_desc_map.put(AMDefine.AMExportDefine.EXPORT_SOURCE_NAME, rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_SOURCE_NAME));
            pro_desc_map.put(AMDefine.AMExportDefine.EXPORT_TARGET_NUM, rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_TARGET_NUM));
            pro_desc_map.put(AMDefine.AMExportDefine.EXPORT_TARGET_NAME, rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_TARGET_NAME));
            //列宽
            Map<String, Integer> columnWidthMap = new HashMap<String, Integer>();
            // Widths and, below, the page size are parsed with Integer.parseInt. A missing or
            // non-numeric entry throws NumberFormatException, which neither catch clause handles,
            // so it leaves the method unwrapped.
            columnWidthMap.put(AMDefine.AMExportDefine.EXPORT_SOURCE_NUM, Integer.parseInt(rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_SOURCE_NUM_WIDTH)));
            columnWidthMap.put(AMDefine.AMExportDefine.EXPORT_SOURCE_NAME, Integer.parseInt(rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_SOURCE_NAME_WIDTH)));
            columnWidthMap.put(AMDefine.AMExportDefine.EXPORT_TARGET_NUM, Integer.parseInt(rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_TARGET_NUM_WIDTH)));
            columnWidthMap.put(AMDefine.AMExportDefine.EXPORT_TARGET_NAME, Integer.parseInt(rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_TARGET_NAME_WIDTH)));
            
            ExportEntity entity = new ExportEntity();
            entity.setPro_desc_map(pro_desc_map);
            entity.setSizePerPage(Integer.parseInt(rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_PAGE_SIZE)));
            entity.setFileName(rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_FILE_NAME));
            entity.setTitle(rolesExportMap.get(AMDefine.AMExportDefine.EXPORT_TITLE));
            entity.setDataList(amExportBeans);
            entity.setColumnWidthMap(columnWidthMap);

            // A new exporter is created on each call. The export runs even when no role exists,
            // with an empty data list.
            IDataExporter dataExporter = new DataExporterImpl();
            dataExporter.export(entity);
        }catch (ExportException e) {
            logger.error("文件导出异常,ExportException:", e);
            throw new AMException("AM", 0, 0, e);
        }catch (AMException e) {
            logger.error("数据获取异常,AMException:", e);
            throw new AMException("AM", 0, 1, e);
        }
    }
    
    /**
     * Separator between items inside one export cell. The loops append it and the trimming step
     * searches for it, so changing it changes both.
     */
    private static final String _ENTER_ = "\r\n";

    /**
     * 导出所有角色组角色关系列表
     * @throws AMException
     */
    @Override
    @Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
    public void exportRoleGroupsAndRoles() throws AMException {
        // Mirrors exportRolesAndPower one level up: one row per group from
        // getAllRoleGroups(false), with the member roles' sids and names in the target cells.
        // Settings come from roleGroupsExportMap. Example: group G with R1 "Clerk" and R2
        // "Auditor" gives targetNum "R1", CRLF, "R2" and targetName "Clerk", CRLF, "Auditor".
        try {
            List<AMExportBean> amExportBeans = new ArrayList<AMExportBean>();
            List<RoleGroupInfo> roleGroupInfos = roleGroupAdm.getAllRoleGroups(false);
            if(null != roleGroupInfos && roleGroupInfos.size() > 0){
                AMExportBean amExportBean = null;
                Map<String,RoleInfo> roleInfoMap = null;
                for (RoleGroupInfo roleGroupInfo : roleGroupInfos) {
                    amExportBean = new AMExportBean();
                    amExportBean.setSourceNum(roleGroupInfo.getSid());
                    amExportBean.setSourceName(roleGroupInfo.getRoleGroupName());
                    StringBuilder sbNum = new StringBuilder();
                    StringBuilder sbName = new StringBuilder();
                    roleInfoMap = roleGroupInfo.getRoleInfos();
                    if(roleInfoMap!=null){
                        Set<String> keys = roleInfoMap.keySet();
                        RoleInfo roleInfo =  null;
                        for(String key : keys){
                            roleInfo = roleInfoMap.get(key);
                            sbNum.append(roleInfo.getSid()).append(_ENTER_);
                            sbName.append(roleInfo.getRoleName()).append(_ENTER_);
                        }
                    }
                    //去掉最后一个回车符
                    amExportBean.setTargetNum((sbNum.length()>0)?sbNum.substring(0,sbNum.lastIndexOf(_ENTER_)):"");
                    amExportBean.setTargetName((sbName.length()>0)?sbName.substring(0,sbName.lastIndexOf(_ENTER_)):"");
                    amExportBeans.add(amExportBean);
                }
            }
            //页头及序列
            Map<String,String> pro_desc_map = new LinkedHashMap<String,String>();
            // Same header order and null-on-missing behaviour as the role export, but read from
            // roleGroupsExportMap.
            pro_desc_map.put(AMDefine.AMExportDefine.EXPORT_SOURCE_NUM, roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_SOURCE_NUM));
            pro_desc_map.put(AMDefine.AMExportDefine.EXPORT_SOURCE_NAME, roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_SOURCE_NAME));
            pro_desc_map.put(AMDefine.AMExportDefine.EXPORT_TARGET_NUM, roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_TARGET_NUM));
            pro_desc_map.put(AMDefine.AMExportDefine.EXPORT_TARGET_NAME, roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_TARGET_NAME));
            //列宽
            Map<String, Integer> columnWidthMap = new HashMap<String, Integer>();
            // A missing or non-numeric width or page size throws NumberFormatException here, which
            // escapes both catch clauses below.
            columnWidthMap.put(AMDefine.AMExportDefine.EXPORT_SOURCE_NUM, Integer.parseInt(roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_SOURCE_NUM_WIDTH)));
            columnWidthMap.put(AMDefine.AMExportDefine.EXPORT_SOURCE_NAME, Integer.parseInt(roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_SOURCE_NAME_WIDTH)));
            columnWidthMap.put(AMDefine.AMExportDefine.EXPORT_TARGET_NUM, Integer.parseInt(roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_TARGET_NUM_WIDTH)));
            columnWidthMap.put(AMDefine.AMExportDefine.EXPORT_TARGET_NAME, Integer.parseInt(roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_TARGET_NAME_WIDTH)));
            
            ExportEntity entity = new ExportEntity();
            entity.setPro_desc_map(pro_desc_map);
            entity.setSizePerPage(Integer.parseInt(roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_PAGE_SIZE)));
            entity.setFileName(roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_FILE_NAME));
            entity.setTitle(roleGroupsExportMap.get(AMDefine.AMExportDefine.EXPORT_TITLE));
            entity.setDataList(amExportBeans);
            entity.setColumnWidthMap(columnWidthMap);

            IDataExporter dataExporter = new DataExporterImpl();
            dataExporter.export(entity);
        }catch (ExportException e) {
            // Export failures map to (0, 0) and data failures to (0, 1), the same codes as the
            // role export, so only the logged stack trace tells the two exports apart.
            logger.error("文件导出异常,ExportException:", e);
            throw new AMException("AM", 0, 0, e);
        }catch (AMException e) {
            logger.error("数据获取异常,AMException:", e);
            throw new AMException("AM", 0, 1, e);
        }

	}
    
    /**
     * Returns null, not an empty list, when the admin returns null or nothing, so callers must
     * null-check. This method has no transaction annotation and no try: exceptions from the admin
     * or the adapter propagate as thrown. Wrappers keep the admin's order.
     */
    @Override
    public List<XRoleGroupInfo> getAllRoleGroups(boolean includeDelete) throws AMException {
        List<XRoleGroupInfo> roleGroupInfos = null;
        List<RoleGroupInfo> tempRoleGroupInfos = roleGroupAdm.getAllRoleGroups(includeDelete);
        if(tempRoleGroupInfos != null && tempRoleGroupInfos.size() > 0){
            roleGroupInfos = new ArrayList<XRoleGroupInfo>();
            for (RoleGroupInfo roleGroupInfo : tempRoleGroupInfos) {
                roleGroupInfos.add((XRoleGroupInfo) RoleGroupFactory.getAdapter(roleGroupInfo, XRoleGroupInfo.class));
            }
            return roleGroupInfos;
        }
        return roleGroupInfos;
    }
}
