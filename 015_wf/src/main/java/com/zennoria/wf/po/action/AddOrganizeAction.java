/*
 * Handles an AJAX request that creates an organization record from the form object held in
 * orgInfo. addOrganize checks the required fields and then resolves the parent by its organization
 * code to derive level and path. It rejects a duplicate code and, unless name repetition is
 * enabled, a duplicate name among non-deleted records, then lets each injected observer veto
 * before saving. After a save it writes an operation log entry and replaces the session's
 * "parentOrgList". Every outcome goes straight to the response through sendAjaxResult as a short
 * text body, and the action itself returns null.
 */
package com.zennoria.wf.po.action;

import com.opensymphony.xwork2.ActionSupport;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;
import com.zennoria.wf.core.model.po.OrganizeInfo;
import com.zennoria.wf.core.model.po.common.OperateResponse;
import com.zennoria.wf.core.model.po.common.PODefine;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.model.po.wrapper.XOrganizeInfo;
import com.zennoria.wf.core.service.po.IOperateObserver;
import com.zennoria.wf.core.service.po.IOrganizeInfoAdm;
import com.zennoria.wf.po.factory.OrganizeInfoFactory;
import com.zennoria.wf.poam.common.IOperateLogAdm;
import com.zennoria.wf.poam.common.OutputOptLog;
import com.zennoria.wf.poam.common.POAMDefine;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class AddOrganizeAction extends ActionSupport {

    private static final long serialVersionUID = 8930170635627203801L;

    private WFLogger           logger               = WFLogger
                                                        .getLogger(this.getClass());

    /**
     * orgInfo: 机构信息
     */
    private OrganizeInfo       orgInfo;

    /**
     * Operator code written into the operation log entry as the user who performed the add.
     */
    private String             authUserCode;

    /**
     * 允许重复命名
     */
    private boolean            enableOrgNameRepeat  = false;

    /**
     * Receives the log entry written after a successful save.
     */
    private IOperateLogAdm     operateLog;

    /**
     * Service used for the parent and duplicate lookups, the HQL list queries and the save itself.
     */
    private IOrganizeInfoAdm        biz;

    /**
     * operateObservers: 观察者列表
     */
    private List<IOperateObserver> operateObservers;

    /**
     * 方法描述 : 新增机构操作（ AJAX返回 ） <br>
     * 
     * @return 始终返回null，结果通过AJAX写回 <br>
     *         操作失败：写回"2"或错误信息 ； <br>
     *         操作成功：写回"1"
     */
    public String addOrganize() {
        logger.debug("AddOrganizeAction addOrganize() 新增机构操作开始..");
        // 错误信息
        String errorMsg = "";
        // 前台返回标识
        String operFlg = "";
        // Each stage below runs only while errorMsg is still blank, so the first failure found is
        // the one reported and later lookups are skipped.
        try {
            // 日志备注信息
            StringBuffer logMemo = new StringBuffer();
            // 1. 表单验证

            if (StringUtils.isNullOrBlank(orgInfo.getOrgName())) {
                // The fields are checked in this order and only the first blank one is reported.
                errorMsg = "机构名称不能为空!";
            } else if (StringUtils.isNullOrBlank(orgInfo.getOrgNo())) {
                errorMsg = "机构代码不能为空!";
            } else if (StringUtils.isNullOrBlank(orgInfo.getOrgType())) {
                errorMsg = "机构类型不能为空!";
            } else if (StringUtils.isNullOrBlank(orgInfo.getParentOrg())) {
                errorMsg = "上级机构不能为空!";
            }
            if (StringUtils.isNullOrBlank(errorMsg)) {
                logger.debug("AddOrganizeAction addOrganize() 表单验证通过...");
                // includeChild is forced to 1 here, whatever the form posted.
                orgInfo.setIncludeChild((byte) 1);
                // The posted parentOrg holds the parent's organization code, not its sid; it is
                // trimmed for the lookup and then replaced by the parent's sid.
                OrganizeInfo parentOrg = biz
                        .findOrganizeInfoByOrgNo(orgInfo.getParentOrg()
                                .trim(), false);
                // The assignments below still run when no parent is found, leaving parentOrg and
                // orgLevel null, but the non-blank errorMsg stops every later stage, so nothing is
                // saved.
                if (parentOrg == null) {
                    errorMsg = "上级机构不存在!";
                }
                orgInfo.setParentOrg(parentOrg == null ? null : parentOrg
                        .getSid());
                // 是否为顶级机构
                orgInfo.setOrgLevel(parentOrg == null ? null : Integer
                        .valueOf(parentOrg.getOrgLevel() + 1));
                // State is forced to 0, then the path appends this code and "|" to the parent's
                // path: parent path "A01|" with code "B02" gives "A01|B02|".
                orgInfo.setOrgState((short) 0);
                //重新构建路径树
                orgInfo.setOrgPath(parentOrg == null ? orgInfo.getOrgNo()
                        + "|"
                        : parentOrg.getOrgPath() + orgInfo.getOrgNo()
                                + "|");
            }

            // 2. 业务验证
            if (StringUtils.isNullOrBlank(errorMsg)) {
                // 判断所要添加的机构代码是否存在
                OrganizeInfo obj = biz.findOrganizeInfoByOrgNo(orgInfo
                        .getOrgNo().trim(), false);
                // A lookup hit counts as a duplicate only when its code is non-blank; the message
                // quotes the existing record's code and name.
                if (obj != null && !StringUtils.isNullOrBlank(obj.getOrgNo())) {
                    errorMsg = "您所添加的机构代码已存在！机构代码："+obj.getOrgNo()+"，机构名称："+obj.getOrgName();
                }
            }

            // With enableOrgNameRepeat false, the default, names must be unique among records
            // whose state is not the DELETE value.
            if(!this.enableOrgNameRepeat && StringUtils.isNullOrBlank(errorMsg)){
                
                // 判断所要添加的机构名称是否存在（在未删除的机构中按名称比对）
                String orgName = orgInfo.getOrgName().trim();
                // All non-deleted records are loaded and compared in memory; the trimmed new name
                // must equal a stored name exactly, case included, and the first match ends the
                // scan.
                List<OrganizeInfo> objList = biz.findByHQL("from OrganizeInfo where orgState != "+PODefine.OrganizeInfoState.DELETE.getValue());
                // obj starts as an empty record and is replaced only by a match; the error is
                // raised only when obj carries a non-blank name.
                OrganizeInfo obj = new OrganizeInfo();
                if (objList != null) {
                    for (OrganizeInfo existing : objList) {
                        if (existing != null && orgName.equals(existing.getOrgName())) {
                            obj = existing;
                            break;
                        }
                    }
                }
                if (obj != null && !StringUtils.isNullOrBlank(obj.getOrgName())) {
                    errorMsg = "您所添加的机构名称："+obj.getOrgName()+" 已存在！";
                }
            }
            if(StringUtils.isNullOrBlank(errorMsg)){
                
                //        3. 观察者校验
                XOrganizeInfo xOrganizeInfo = (XOrganizeInfo) OrganizeInfoFactory.getAdapter(orgInfo, XOrganizeInfo.class);
                if (operateObservers != null && operateObservers.size() > 0) {
                    for (IOperateObserver operateObserver : operateObservers) {
                        OperateResponse operateResponse =  operateObserver.addOrganizationCheck(xOrganizeInfo);
                        // The first observer reporting failure ends the request: its message is
                        // written, or "2" when that message is blank, nothing is saved or logged,
                        // and later observers are not asked.
                        if(operateResponse!= null && operateResponse.getResponseStatus().equals(OperateResponse.ResponseStatus.failure)){
                            operFlg = "2";
                            errorMsg = operateResponse.getErrMsg();
                            // 返回Ajax
                            sendAjaxResult(operFlg, errorMsg);
                            return null;
                        }
                    }
                 }

//                4. 保存操作
                biz.saveOrUpdate(orgInfo);
                logger.debug("AddOrganizeAction addOrganize() 机构新增成功...");
                // The memo has the form 机构名称[name],机构代码[code]。 and is logged as an ADD on an ORG
                // object together with the record's sid, code and name.
                logMemo.append("机构名称[").append(orgInfo.getOrgName()).append("]")
                        .append(",机构代码[").append(orgInfo.getOrgNo()).append("]")
                        .append("。");
                // 日志记录
                OutputOptLog.operateLog(operateLog,
                        POAMDefine.LogManageType.ADD.getValue(),
                        POAMDefine.LogManageObjectType.ORG.getValue(), orgInfo.getSid(),
                        orgInfo.getOrgNo(), orgInfo.getOrgName(),
                        authUserCode, logMemo.toString());
                // 数据初始化
                List<OrganizeInfo> orgList = biz
                        .findByHQL("from OrganizeInfo where orgState = "
                                + PODefine.PeopleInfoState.NORMAL.getValue());
                // After each successful add, the session's "parentOrgList" is rebuilt from records
                // whose orgState equals the NORMAL value of PeopleInfoState.
                ServletActionContext.getRequest().getSession()
                        .setAttribute("parentOrgList", orgList);
                // 处理流程结束
                operFlg = "1"; // 成功
            }
           
            // 返回Ajax
            sendAjaxResult(operFlg, errorMsg);
        } catch (POException e) {
            // A service failure is answered with "2", since the message passed is blank; a failure
            // while writing that answer is only logged.
            operFlg = "2"; // 失败
            logger.error("新增机构失败", e);
            try {
                sendAjaxResult(operFlg, "");
            } catch (IOException ioe) {
                logger.error("返回新增机构结果失败", ioe);
            }
        } catch (IOException e) {
            // An I/O failure while writing the reply ends the request with no further output and
            // no log entry.
            operFlg = "2"; // 失败
        }
        // Null tells Struts to render no view, because the reply has already been written to the
        // response.
        return null;
    }

    /**
     * 方法描述 : 返回Ajax <br>
     * 
     * @param operFlg
     * @param errorMsg
     * @throws IOException
     */
    private void sendAjaxResult(String operFlg, String errorMsg) throws IOException {
        OutputStream out = null;
        try {
            HttpServletResponse response = ServletActionContext.getResponse();
            out = response.getOutputStream();
            response.setContentType("text/html; charset=UTF-8");
            out = response.getOutputStream();
            byte[] msgBytes;
            // The body is the error message when it is non-blank, otherwise the flag, so success
            // sends "1" and a validation failure sends the message text.
            if (StringUtils.isNullOrBlank(errorMsg)) {
                msgBytes = operFlg.getBytes("UTF-8");
            }else {
                msgBytes = errorMsg.getBytes("UTF-8");
            }
            
            out.write(msgBytes);
            out.flush();
            logger.debug("AddOrganizeAction addOrganize() 返回AJAX写入完毕...");
        } finally {
            // The stream is closed even when writing fails, and the IOException still reaches the
            // caller.
            if (out != null)
                out.close();
        }
    }

    /**
     * 方法描述 : Setter：set biz <br>
     * 
     * @param biz
     *            Setter injection: IOrganizeInfoAdm <br>
     */
    public void setBiz(IOrganizeInfoAdm biz) {
        this.biz = biz;
    }

    /**
     * 方法描述 : Setter：set operateLog <br>
     * 
     * @param operateLog
     *            Setter injection: IOperateLogAdm <br>
     */
    public void setOperateLog(IOperateLogAdm operateLog) {
        this.operateLog = operateLog;
    }

    /**
     * 方法描述 : Getter：get authUserCode <br>
     * 
     * @return authUserCode <br>
     */
    public String getAuthUserCode() {
        return authUserCode;
    }

    /**
     * 方法描述 : Setter：set authUserCode <br>
     * 
     * @param authUserCode
     *            Setter injection: String <br>
     */
    public void setAuthUserCode(String authUserCode) {
        // The value is used unchanged as the operator code in the log entry.
        this.authUserCode = authUserCode;
    }

    /**
     * 方法描述 : Setter：set operateObservers <br>
     * 
     * @param operateObservers
     *            Setter injection: List<IOperateObserver> <br>
     */
    public void setOperateObservers(List<IOperateObserver> operateObservers) {
        // A null or empty list skips the observer veto stage.
        this.operateObservers = operateObservers;
    }

    /**
     * 方法描述 : Setter：set enableOrgNameRepeat <br>
     * 
     * @param enableOrgNameRepeat
     *            Setter injection: boolean <br>
     */
    public void setEnableOrgNameRepeat(boolean enableOrgNameRepeat) {
        // True skips the name uniqueness check entirely.
        this.enableOrgNameRepeat = enableOrgNameRepeat;
    }

    /**
     * 方法描述 : Setter：set orgInfo <br>
     * 
     * @param orgInfo
     *            Setter injection: OrganizeInfo <br>
     */
    public void setOrgInfo(OrganizeInfo orgInfo) {
        // Receives the form object that addOrganize validates and fills in before saving.
        this.orgInfo = orgInfo;
    }

    /**
     * 方法描述 : Getter：get orgInfo <br>
     * 
     * @return orgInfo <br>
     */
    public OrganizeInfo getOrgInfo() {
        return orgInfo;
    }

    /**
     * 方法描述 : Getter：get enableOrgNameRepeat <br>
     * 
     * @return enableOrgNameRepeat <br>
     */
    public boolean isEnableOrgNameRepeat() {
        return enableOrgNameRepeat;
    }

}
