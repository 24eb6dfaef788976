/*
 * Serves a paged list of organisation-management log entries. queryList defaults the operatorOrgNo
 * filter in the inherited queryBean to the logged-in user's organisation when it is blank, sets
 * the query model from sysId with logId descending order, and asks basePageService for one page.
 * Errors are caught and turned into an exception-type responseMessage.
 */
package com.zennoria.wf.bizlog.action;

import com.zennoria.wf.base.action.BasePageAction;
import com.zennoria.wf.base.action.common.WebResponseJson;
import com.zennoria.wf.base.page.PageBean;
import com.zennoria.wf.base.service.IBasePageService;
import com.zennoria.wf.base.util.LoginInfoUtil;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

import java.util.Map;

/**
 * <p>
 * <b>系统管理-日志管理-机构管理日志</b>
 * </p>
 */
public class LogOrgManageAction extends BasePageAction {
    /**
   * 版本号
   */
  private static final long serialVersionUID = 101L;

/**
 * 分页业务对象
 */
private PageBean pageBean;

/**
 * 返回消息体
 */
private WebResponseJson responseMessage;

  /**
   * 基础分页服务（查询服务）
   */
  private IBasePageService basePageService;

  /**
   * 子系统标识码
   */
  private String sysId;

  public PageBean getPageBean() {
	return pageBean;
}

public WebResponseJson getResponseMessage() {
	return responseMessage;
}

public LogOrgManageAction() {
    super();
  }

public IBasePageService getBasePageService() {
	return basePageService;
}

public void setBasePageService(IBasePageService basePageService) {
	this.basePageService = basePageService;
}
public void setSysId(String sysId) {
    this.sysId = sysId;
}

/**
   * 分页查询人员机构变更日志信息列表
   */

  public String queryList() {
    try
    {
      // 从查询条件中获取机构号，若查询条件机构号为空，则获取当前登录者的机构号设置进查询条件
      Map<String, String> params = queryBean.getParams();
      String operatorOrgNo = params.get("operatorOrgNo");
      if (StringUtils.isNullOrBlank(operatorOrgNo))
      {
        // Looked up only when the request gave no org number; a non-blank value from the request
        // is kept as it is.
        XPeopleInfo peopleInfo = LoginInfoUtil.getCurLoginPeople();
        if (peopleInfo != null)
        {
          operatorOrgNo = peopleInfo.getOrgNo();
          params.put("operatorOrgNo", operatorOrgNo);
        }
      }

      //关键参数设置
      queryBean.setQueryModel(sysId);
      // Newest entries come first because logId is sorted descending.
      queryBean.setOrder("desc");
      queryBean.setOrderBy("logId");

      //查询
      pageBean = basePageService.findByPage(queryBean);

      //返回页面消息体
      responseMessage = WebResponseJson.getNormalInstance();
    }
    catch (Exception e)
    {
      // pageBean keeps its earlier value when the query throws; only responseMessage signals the
      // failure.
      responseMessage = WebResponseJson.getExceptionInstance();
      responseMessage.setData("查询机构管理日志信息异常");
    }
    // Returns "success" even after an exception, so the view has to check responseMessage.
    return "success";
  }
}
