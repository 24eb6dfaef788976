package com.zennoria.wf.core.service.dk;

import com.zennoria.wf.core.model.dk.common.DKException;
import com.zennoria.wf.core.model.mm.wrapper.XModuleInfo;

import java.util.List;

/**
 * Project hook that filters a person's module lists before the desktop uses them. Each method gets
 * the full list and returns the list to keep.
 */
public interface IDKExtendService {
	/**
	* @Title: filterTaskModuleInfo 
	* @Description: TODO（根据实际项目中的配置过滤掉不想要得到的模块） 
	* 
	* @param peopleCode
	* @param taskModuleInfo
	* @return
	* @throws DKException
	* @returnType List<XModuleInfo>
	* @throws
	 */
	public List<XModuleInfo> filterTaskModuleInfo(String peopleCode, List<XModuleInfo> taskModuleInfo) throws DKException ;
	/**
	 * Same filtering as filterTaskModuleInfo, applied to the navigation modules.
	 */
	public List<XModuleInfo> filterNaviModuleInfo(String peopleCode, List<XModuleInfo> naviModuleInfo) throws DKException ;

}
