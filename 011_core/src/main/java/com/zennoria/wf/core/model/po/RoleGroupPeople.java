package com.zennoria.wf.core.model.po;

import com.zennoria.wf.common.cache.CacheUtil;
import com.zennoria.wf.common.cache.Cacheable;
import com.zennoria.wf.core.model.am.RoleGroupInfo;

import java.io.Serializable;

/**
 * 角色组成员关系实体
 */
public class RoleGroupPeople implements Serializable, Cacheable {

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 7416045738440659629L;
	/**
	 * 成员信息
	 */
	protected PeopleInfo peopleInfo;
	/**
	 * 角色组信息
	 */
	protected RoleGroupInfo roleGroupInfo;
	
	/**
	 * Leaves peopleInfo and roleGroupInfo null until the setters run, and toString then prints
	 * them as "null".
	 */
	public RoleGroupPeople() {}
	
	/**
	 * 构造函数
	 * @param peopleInfo 成员信息
	 * @param roleGroupInfo 角色组信息
	 */
	public RoleGroupPeople(PeopleInfo peopleInfo,
			RoleGroupInfo roleGroupInfo) {
		super();
		// Stores the references as given, with no null check and no copy, so later changes to
		// either argument show through here.
		this.peopleInfo = peopleInfo;
		this.roleGroupInfo = roleGroupInfo;
	}
	/**
	 * @return the peopleInfo
	 */
	public PeopleInfo getPeopleInfo() {
		return peopleInfo;
	}
	/**
	 * @param peopleInfo the peopleInfo to set
	 */
	public void setPeopleInfo(PeopleInfo peopleInfo) {
		this.peopleInfo = peopleInfo;
	}
	/**
	 * @return the roleGroupInfo
	 */
	public RoleGroupInfo getRoleGroupInfo() {
		return roleGroupInfo;
	}
	/**
	 * @param roleGroupInfo the roleGroupInfo to set
	 */
	public void setRoleGroupInfo(RoleGroupInfo roleGroupInfo) {
		this.roleGroupInfo = roleGroupInfo;
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("RoleGroupPeople [peopleInfo=").append(peopleInfo).append(", roleGroupInfo=").append(roleGroupInfo)
				.append("]").toString();
	}

	/**
	 * Hands this whole object to CacheUtil.deepCloneObject; the result is typed Object, so callers
	 * must cast it back to RoleGroupPeople.
	 */
	public Object deepClone() {
		return CacheUtil.deepCloneObject(this);
	}
	
	
	
}
