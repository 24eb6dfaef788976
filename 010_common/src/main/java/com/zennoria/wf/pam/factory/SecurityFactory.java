/*
 * Looks up an encryption component by its id in a map supplied through setSecurities.
 */
package com.zennoria.wf.pam.factory;

import java.util.HashMap;
import java.util.Map;

import com.zennoria.wf.pam.common.ISecurity;

/**
 * 加密组件工厂：加密方式编号（如"1"=DES） -> 加密组件
 */
public class SecurityFactory {

	private Map<String, ISecurity> securities = new HashMap<String, ISecurity>();

	/**
	 * 取某编号的加密组件
	 * @param securityId 加密方式编号
	 * @return 加密组件，未注册时返回null
	 */
	public ISecurity getSecurity(String securityId) {
		return securities.get(securityId);
	}

	public void setSecurities(Map<String, ISecurity> securities) {
		// Stores the map itself. DefaultAdapter trims the id before the lookup, so a key
		// registered with surrounding spaces is never found.
		this.securities = securities;
	}
}
