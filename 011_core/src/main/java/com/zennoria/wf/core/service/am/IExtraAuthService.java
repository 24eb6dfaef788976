package com.zennoria.wf.core.service.am;

/**
 * 补充权限信息的认证接口，详细说明参见服务实现类注释说明.<br>
 *
 */
public interface IExtraAuthService {
	  /**
     * 查看某人员是否有该权限.
     * @param peopleSid 人员sid
     * @param powerId	  权限标识符(资源id)
     * @return 某人员是否有该权限.
     */
    public boolean authVerify(String peopleSid,String powerId);

}
