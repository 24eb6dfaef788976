/*
 * Saves and deletes CurrentLogin records, finds them by people sid or session id, clears them all,
 * and returns their count as an int; every method can throw POException.
 */
package com.zennoria.wf.core.service.po;

import com.zennoria.wf.core.model.po.CurrentLogin;
import com.zennoria.wf.core.model.po.common.POException;

public interface ICurrentLoginAdm {

	void saveCurrentLogin(CurrentLogin currentLogin) throws POException;
	
	void deleteCurrentLogin(CurrentLogin currentLogin) throws POException;
	
	void deleteAllCurrentLogin() throws POException; 
	
	CurrentLogin findLastLoginByPeopleSid(String userId) throws POException;
	
	void deleteCurrentLoginBySessionId(String sessionId)throws POException;

	public CurrentLogin getCurrentLoginbysessionId(String sessionId) throws POException;

	int getLoginedCount() throws POException;
}
