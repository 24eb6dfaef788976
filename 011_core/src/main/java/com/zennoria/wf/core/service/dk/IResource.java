package com.zennoria.wf.core.service.dk;

import com.zennoria.wf.core.model.dk.EntryPoint;
import com.zennoria.wf.core.model.dk.common.DKException;

import java.util.List;

/**
 * Supplies all entry points and takes no person or role argument.
 */
public interface IResource {
	
	/**
	* @Title: getEntryPointList 
	* @Description:（得到所有的入口点） 
	*
	* @return
	* @throws DKException
	* @returnType List<EntryPoint>
	* @throws
	 */
	public List<EntryPoint> getEntryPointList() throws DKException;
}
