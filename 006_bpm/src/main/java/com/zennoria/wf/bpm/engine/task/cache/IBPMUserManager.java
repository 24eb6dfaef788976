/*
 * Keeps registered users per task node key and wires them to a task pool manager.
 */
package com.zennoria.wf.bpm.engine.task.cache;

import com.zennoria.wf.bpm.engine.identity.IBPMUser;

import java.util.List;
import java.util.Map;

public interface IBPMUserManager {
	public void setTaskPoolManager(IBPMTaskPoolManager taskPoolManager);

	public boolean haveUser(IBPMUser user, String taskNodeKey);

	public void regesterUser(IBPMUser user, String taskNodeKey);

	/**
	 * Returns user ids, which can be passed on to removeUsers.
	 */
	public List<String> refreshUsers();

	public void removeUsers(List<String> userId);

	public Map<String, IBPMUser> getInternelUserList();

	public Map<String, IBPMUser> getUserList();

}
