/*
 * Declares the working-time operations for organizations. It covers lookup by organization sid or
 * by auto id, adding one working time against an array of weekdays, changing or clearing a single
 * entry by id, and clearing entries for a batch of organization sids.
 */
package com.zennoria.wf.core.service.wt;

import com.zennoria.wf.core.model.wt.OrgWorkingTime;
import com.zennoria.wf.core.model.wt.common.WTException;

import java.text.ParseException;

public interface IOrgWorkingTimeService {


    public OrgWorkingTime findWorkingTimeByOrganizationSid(String organizationSid) throws WTException;

    public OrgWorkingTime findWorkingTimeByAutoId(Long autoId) throws WTException;

    public OrgWorkingTime findOneWorkingTimeByOrganizationSid(String organizationSid) throws WTException;

    /**
     * Besides WTException, callers must also handle ParseException, which only this add operation
     * declares.
     */
    public String addWorkingTime(OrgWorkingTime orgWorkingTime, String[] weekdays) throws WTException, ParseException;

    public String modSigWorkingTime(OrgWorkingTime workingTime) throws WTException;

    public String clearSigWorkingTime(Long autoId) throws WTException;

    public String clearWorkingTime(String[] organizationSids) throws WTException;
}
