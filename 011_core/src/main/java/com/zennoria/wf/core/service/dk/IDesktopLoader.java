package com.zennoria.wf.core.service.dk;

import com.zennoria.wf.core.model.dk.DesktopInfo;
import com.zennoria.wf.core.model.dk.common.DKException;

import java.util.List;

/**
 * Loads all desktops of one account, found by people code rather than by sid.
 */
public interface IDesktopLoader {
	
	/**
	* @Title: loadDesktop 
	* @Description: TODO（根据用户账号，加载桌面） 
	* @param peopleCode
	* @return
	* @throws DKException
	* @returnType List<DesktopInfo>
	* @throws
	 */
	public List<DesktopInfo> loadDesktop(String peopleCode) throws DKException;
}
