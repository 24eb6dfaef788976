/*
 * Binds each constant to a fully qualified class name held as plain text and returned by getValue;
 * nothing here loads that class or checks that it exists.
 */
package com.zennoria.wf.common.cache;

public enum CacheEnum {
	ModuleInfoCache("com.zennoria.wf.mm.cache.ModuleInfoCache"),
	PowerInfoCache("com.zennoria.wf.am.cache.PowerInfoCache"),
	RoleGroupInfoCache("com.zennoria.wf.am.cache.RoleGroupInfoCache"),
	RoleInfoCache("com.zennoria.wf.am.cache.RoleInfoCache"),
	OrgTypeCache("com.zennoria.wf.po.cache.OrgTypeCache"),
	OrganizeInfoCache("com.zennoria.wf.po.cache.OrganizeInfoCache"),
	PeopleInfoCache("com.zennoria.wf.po.cache.PeopleInfoCache"),
	RoleGroupPeopleCache("com.zennoria.wf.po.cache.RoleGroupPeopleCache");
	
	private String value;
	
	private CacheEnum(String value) {
		this.value=value;
	}
	
	public String getValue() {
		return this.value;
	}
}
