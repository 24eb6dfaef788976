package com.zennoria.wf.pam.common;

import com.zennoria.wf.pam.db.BaseParam;

/**
 * 参数适配器：在存储形式（配置中的原文）与显示形式（交给使用者的类型化参数）之间转换。
 * 参数按其类型名选用适配器。
 */
public interface IParamAdapter {

	/**
	 * 存储参数 -> 显示参数
	 */
	BaseParam getShowParamByStoreParam(BaseParam storeParam) throws ParamException;

	/**
	 * 显示参数 -> 存储参数
	 */
	BaseParam getStoreParamByShowParam(BaseParam showParam) throws ParamException;
}
