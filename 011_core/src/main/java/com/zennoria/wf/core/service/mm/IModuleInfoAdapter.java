/*
 * Builds a ModuleInfo from any object, and creates an untyped object.
 */
package com.zennoria.wf.core.service.mm;

import com.zennoria.wf.core.model.mm.ModuleInfo;

public interface IModuleInfoAdapter {
	public ModuleInfo createModuleInfoByObj(Object obj);
	
	public Object createObjByModuleInfo();
}
