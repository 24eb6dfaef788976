/*
 * Tracks a workflow user whose validity lapses after a timeout counted from its last reset.
 * Internal users never lapse, and Authorized users act under another user's id. isValid calls
 * refresh, which compares the current time with that window's start; reset reopens the window.
 */
package com.zennoria.wf.bpm.engine.identity;

import com.zennoria.wf.bpm.common.BPMRuntimeException;

public class BPMUser implements IBPMUser {

	/**
	 * Chains through the one-argument constructor, so the user is Normal with the default timeout
	 * before orgId is set.
	 */
	public BPMUser(String id, String orgId) {
		this(id);
		this.orgId = orgId;
	}

	public BPMUser(String id) {
		this(id, UserType.Normal, defaultTimeOut, null);
	}

	public BPMUser(String id, UserType type) {
		this(id, type, defaultTimeOut, null);
	}

	public BPMUser(String id, IBPMUser authorizer) {
		this(id, UserType.Authorized, defaultTimeOut, authorizer);
	}

	public BPMUser(String id, UserType type, long timeout, IBPMUser authorizer) {
		// Internal users get timeout 0 whatever is passed; this does not expire them, because
		// isValid and refresh skip the timeout check for that type.
		if (type == UserType.Internal) {
			this.timeout = 0;
		} else {
			this.timeout = timeout;
		}
		this.id = id;
		if (this.id == null)
			throw new BPMRuntimeException("用户的id不可为null");
		this.type = type;
		this.authorizer = authorizer;
		this.valid = true;
		this.validInfo = "有效";
		this.resetTime = System.currentTimeMillis();
	}

	@Override
	public void reset() {
		this.valid = true;
		this.validInfo = "有效";
		this.resetTime = System.currentTimeMillis();
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getIdInUse() {
		if (this.type == UserType.Authorized)
			return this.authorizer.getId();
		return this.id;
	}

	@Override
	public UserType getType() {
		return this.type;
	}

	@Override
	public void setAuthorizer(IBPMUser authorizer) {
		this.authorizer = authorizer;
		this.type = UserType.Authorized;
	}

	@Override
	public IBPMUser getAuthorizer() {
		return this.authorizer;
	}

	@Override
	public boolean isValid() {
		if ((this.type != UserType.Normal)
				&& (this.type != UserType.Authorized))
			return true;
		// Once invalid, refresh no longer runs, so the user stays invalid until reset or
		// setValid(true).
		if (this.valid)
			refresh();
		return this.valid;
	}

	@Override
	public void refresh() {
		this.lastRefreshTime = System.currentTimeMillis();
		// The comparison is strict: with the default 180000 ms, a check 180000 ms after reset
		// passes, while one at 180001 ms marks the user timed out.
		if (((this.type == UserType.Normal) || (this.type == UserType.Authorized))
				&& (this.lastRefreshTime - this.resetTime > this.timeout)) {
			// setValid writes its own status text, so the timeout text must be assigned after this
			// call.
			setValid(false);
			this.validInfo = "超时";
		}
	}

	@Override
	public long getTimeout() {
		return this.timeout;
	}

	@Override
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public long getLastRefreshTime() {
		return this.lastRefreshTime;
	}

	@Override
	public void setValid(boolean valid) {
		if ((this.type != UserType.Normal)
				&& (this.type != UserType.Authorized))
			throw new BPMRuntimeException("此类用户不允许修改其有效性");
		this.valid = valid;
		if (valid)
			this.validInfo = "设置为有效";
		else
			this.validInfo = "设置为无效";
	}

	@Override
	public String getOrgId() {
		return orgId;
	}

	@Override
	public String toString() {
		return "BPMUser [timeout=" + timeout + ", lastRefreshTime=" + lastRefreshTime + ", id=" + id + ", type=" + type
				+ ", valid=" + valid + ", validInfo=" + validInfo + ", authorizer=" + authorizer + "]";
	}

	private static final long defaultTimeOut = 3 * 60 * 1000;
	private long timeout;
	private String id;
	private UserType type;
	private IBPMUser authorizer;
	private boolean valid;
	private String validInfo;
	private long resetTime;
	private long lastRefreshTime;
	private String orgId;
}
