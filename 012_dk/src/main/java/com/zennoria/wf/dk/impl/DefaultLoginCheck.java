/*
 * Supplies the login check result, which here is always the normal login rule, whatever the caller
 * or state.
 */
package com.zennoria.wf.dk.impl;

import com.zennoria.wf.core.model.dk.common.DKLoginCheckInfo;
import com.zennoria.wf.core.service.dk.ILoginCheck;

public class DefaultLoginCheck implements ILoginCheck {  

	/**登录验证,默认不做多系统登录判断*/
	public DKLoginCheckInfo loginCheck() {
		return new DKLoginCheckInfo(DKLoginCheckInfo.LoginRule.normal);  
	} 

}
