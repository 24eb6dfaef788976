/*
 * Supplies the logout check result, which here is always the agree rule, with no conditions
 * examined.
 */
package com.zennoria.wf.dk.impl;

import com.zennoria.wf.core.model.dk.common.DKLogoutCheckInfo;
import com.zennoria.wf.core.service.dk.ILogoutCheck;

public class DefaultLogoutCheck implements ILogoutCheck {

	/**退出验证*/
	public DKLogoutCheckInfo logoutCheck() {
		return new DKLogoutCheckInfo(DKLogoutCheckInfo.LogoutRule.agree);  
	}

}
