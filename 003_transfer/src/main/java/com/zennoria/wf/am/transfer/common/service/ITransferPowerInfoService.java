package com.zennoria.wf.am.transfer.common.service;

import com.zennoria.wf.am.transfer.common.exception.TransferPowerException;
import com.zennoria.wf.am.transfer.common.model.TransferPowerInfo;
import com.zennoria.wf.am.transfer.common.model.TransferPowerOperateResult;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;

import java.util.List;

/**
 * 转授权信息服务
 */
public interface ITransferPowerInfoService {

	/**
	 * 按转出人和日期范围查询转授权信息
	 */
	public List<TransferPowerInfo> searchByCondition(String transferPeopleId,
			String startDate, String endDate) throws TransferPowerException;

	/**
	 * 查询某人转出的转授权信息
	 */
	public List<TransferPowerInfo> getTransferPowerInfosByTransferPeopleId(
			String transferPeopleId) throws TransferPowerException;

	/**
	 * 查询某人接收的转授权信息
	 */
	public List<TransferPowerInfo> getTransferPowerInfosByRevicePeopleId(
			String revicePeopleId) throws TransferPowerException;

	/**
	 * 预约
	 */
	public TransferPowerOperateResult reserve(TransferPowerInfo transferPowerInfo)
			throws TransferPowerException;

	/**
	 * 提前收回
	 */
	public TransferPowerOperateResult takeBack(TransferPowerInfo transferPowerInfo)
			throws TransferPowerException;

	/**
	 * 撤销
	 */
	public TransferPowerOperateResult cannel(TransferPowerInfo transferPowerInfo)
			throws TransferPowerException;

	/**
	 * 登录时为人员补充转授权信息
	 */
	public XPeopleInfo initXPeopleTransferInfo(XPeopleInfo xpi) throws TransferPowerException;

}
