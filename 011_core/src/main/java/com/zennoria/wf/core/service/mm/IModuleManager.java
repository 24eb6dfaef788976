package com.zennoria.wf.core.service.mm;

import com.zennoria.wf.core.model.mm.ModuleInfo;
import com.zennoria.wf.core.model.mm.common.MMException;

import java.util.Map;

/**
 * Reads and edits modules. A module tree can be fetched by role group sid, by person code, or by
 * person code within one system module. getAllEntryPoint maps permission id to entry point id, so
 * each permission has at most one entry point. checkModuleBySid looks for a child by name under
 * the given parent, not by sid.
 */
public interface IModuleManager {
	
	/** 
	* @Title: getModuleInfoByRoleGroupSID 
	* @Description: TODO 获取模块
	* @param roleGroupSID 角色组Id
	* @return
	* @throws MMException
	* @returnType ModuleInfo
	*/ 
	public ModuleInfo getModuleInfoByRoleGroupSID(String roleGroupSID) throws MMException;
	
	/** 
	* @Title: getModuleInfoByUserID 
	* @Description: TODO 获取模块
	* @param peopleCode 人员业务Code
	* @return
	* @throws MMException
	* @returnType ModuleInfo
	*/ 
	public ModuleInfo getModuleInfoByUserID(String peopleCode) throws MMException;
	
	/**
	 * @Title: getModuleInfoByPeopleIDAndSystemModuleSID 
	 * @Description: TODO 根据用户ID和系统模块ID获取模块
	 * @param peopleCode 人员业务Code
	 * @param systemModuleSid 系统模块Id
	 * @return
	 * @throws MMException
	 * @returnType ModuleInfo
	 */
	public ModuleInfo getModuleInfoByPeopleIDAndSystemModuleSID(String peopleCode, String systemModuleSid) throws MMException ;
	
	/** 
	* @Title: getAllEntryPoint 
	* @Description: TODO 获取所有的入口点
	* @return
	* @throws MMException
	* @return Map<String,String> Key:权限id Value:入口点Id
	*/ 
	public Map<String, String> getAllEntryPoint() throws MMException ;
	
	/** 
	* @Title: insertModule 
	* @Description: TODO 插入模块信息
	* @param moduleInfo 模块实体对象
	* @return 插入数据库后得到的模块
	* @throws MMException
	* @returnType ModuleInfo
	*/ 
	public ModuleInfo insertModule(ModuleInfo moduleInfo) throws MMException ;
	
	/** 
	* @Title: update 
	* @Description: TODO 修改模块得实体对象
	* @param moduleInfo
	* @throws MMException
	* @return void
	*/ 
	public void update(ModuleInfo moduleInfo) throws MMException ;
	
	/** 
	* @Title: deleteByIds 
	* @Description: TODO 根据多个ID 删除模块实体
	* @param twId
	* @throws MMException
	* @return void
	*/ 
	public void deleteByIds(String[] twId) throws MMException;
	
	/** 
	* @Title: checkModuleBySid 
	* @Description: TODO 检测模块是否存在
	* @param parentModuleInfo
	* @param childModuleName
	* @return
	* @throws MMException
	* @return boolean
	*/ 
	public boolean checkModuleBySid(ModuleInfo parentModuleInfo, String childModuleName) throws MMException;

	/** 取得系统根模块 */
	public ModuleInfo getRootModuleInfo() throws MMException;
}
