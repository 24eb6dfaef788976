/*
 * Paging service with no members of its own; everything is inherited from BasePageService.
 */
package com.zennoria.wf.bizlog.impl;

import com.zennoria.wf.base.service.BasePageService;

public class LogOrgManageService extends BasePageService {
}
