/*
 * Contract for saving an operation log record and fetching one by manage type, manage object type
 * and object sid; both methods may throw POException.
 */
package com.zennoria.wf.poam.common;

import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.poam.db.PoamOperateLogInfo;

public interface IOperateLogAdm {
	public void addLog(PoamOperateLogInfo operateLogInfo) throws POException;

	public PoamOperateLogInfo getPoamOperateLogInfoManageTypeAndManageObjectTypeAndManageObjectSid(short manageType,
			short manageObjectType, String manageObjectSid) throws POException;
}
