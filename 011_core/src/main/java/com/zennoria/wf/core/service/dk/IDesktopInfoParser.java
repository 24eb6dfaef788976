package com.zennoria.wf.core.service.dk;

import com.zennoria.wf.core.model.dk.common.DKException;
import com.zennoria.wf.core.model.mm.ModuleInfo;

import java.util.List;

/**
 * Parses one module tree into desktop objects for one person, who is given both by sid and by
 * code.
 */
public interface IDesktopInfoParser {
	
	/**
	* @Title: parse 
	* @Description: TODO(解析模块信息) 
	* @param moduleInfo
	* @return
	* @throws DKException
	* @returnType List<IDesktopObject>
	* @throws
	 */
	public List<IDesktopObject> parse(String peopleSid, String peopleCode, ModuleInfo moduleInfo, boolean isCache) throws DKException;
}
