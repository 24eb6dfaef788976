package com.zennoria.wf.am.transfer.common.service;

import com.zennoria.wf.am.transfer.common.exception.TransferPowerException;
import com.zennoria.wf.am.transfer.common.model.TransferPowerInfo;
import com.zennoria.wf.am.transfer.common.model.TransferPowerOperateResult;

/**
 * 转授权扩展服务：预约前后的扩展处理和申请单号
 */
public interface ITransferPowerInfoExtendService {

	/**
	 * 预约之前的扩展处理（校验），返回失败结果时不再预约
	 * @param transferPowerInfo
	 * 		转授权信息
	 * @param operateResult
	 * 		当前操作结果
	 * @return
	 * 		操作结果
	 */
	public TransferPowerOperateResult handleBeforeReserve(TransferPowerInfo transferPowerInfo,
			TransferPowerOperateResult operateResult) throws TransferPowerException;

	/**
	 * 预约保存之后的扩展处理，返回的结果即预约的结果
	 * @param transferPowerInfo
	 * 		转授权信息
	 * @param operateResult
	 * 		当前操作结果
	 * @return
	 * 		操作结果
	 */
	public TransferPowerOperateResult handleAfterReserve(TransferPowerInfo transferPowerInfo,
			TransferPowerOperateResult operateResult) throws TransferPowerException;

	/**
	 * 生成申请单号
	 */
	public String getApplicationFormNo() throws TransferPowerException;

}
