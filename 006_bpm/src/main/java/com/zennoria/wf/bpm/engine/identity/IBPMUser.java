/*
 * Declares the contract for a workflow user: identity, the id used when acting on another's
 * behalf, authorizer, organisation, and a validity flag governed by a timeout that reset and
 * refresh manage.
 */
package com.zennoria.wf.bpm.engine.identity;

public interface IBPMUser {
	public enum UserType {
		Normal, Internal, Authorized
	}

	void reset();

	void refresh();

	long getLastRefreshTime();

	/**
	 * 获取该用户的真实ID
	 * @return
	 */
	public abstract String getId();

	/**
	 * May differ from getId when the user acts for an authorizer.
	 */
	public abstract String getIdInUse();

	public abstract UserType getType();

	/**
	 * 设置该用户的授权人
	 * @param authorizer
	 */
	public abstract void setAuthorizer(IBPMUser authorizer);

	public abstract IBPMUser getAuthorizer();

	public abstract boolean isValid();

	public abstract void setValid(boolean valid);

	public abstract long getTimeout();

	public abstract void setTimeout(long timeout);

	public abstract String getOrgId();

}
