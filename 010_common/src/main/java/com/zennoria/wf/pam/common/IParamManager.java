package com.zennoria.wf.pam.common;

import java.util.List;

import com.zennoria.wf.pam.db.BaseParam;

/**
 * 参数管理接口
 */
public interface IParamManager {

	/**
	 * 取某分组下的全部参数（已经过适配器转换）
	 * @param group 分组名
	 * @return 参数列表，按配置顺序；分组不存在时为空列表
	 * @throws ParamException 参数尚未加载时
	 */
	List<BaseParam> getAllParamsByGroup(String group) throws ParamException;
}
