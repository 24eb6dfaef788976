package com.zennoria.wf.am.transfer.common.model;

import com.zennoria.wf.bizlog.model.BaseLogModel;

import java.io.Serializable;

/**
 * 转授权业务日志（预约、提前收回、撤销）
 */
public class TransferPowerInfoLog extends BaseLogModel implements Serializable {

	private static final long serialVersionUID = 5126639011872035148L;
	// 操作员姓名
	protected String operatorName;
	// 操作员机构名称
	protected String operatorOrgName;

	public TransferPowerInfoLog() {
	}

	/**
	 * 新的日志记录（logId保存时生成）
	 * @param operatorOrgNo 操作员机构编号
	 * @param operateDate 操作日期 yyyy-MM-dd
	 * @param operateTime 操作时间 HH:mm:ss
	 * @param operatorCode 操作员编号
	 * @param operateType 操作类型，如"预约"、"提前收回"、"撤销"
	 * @param memo 操作结果
	 * @param operatorName 操作员姓名
	 * @param operatorOrgName 操作员机构名称
	 */
	public TransferPowerInfoLog(String operatorOrgNo, String operateDate,
			String operateTime, String operatorCode, String operateType,
			String memo, String operatorName, String operatorOrgName) {
		super(null, operatorOrgNo, operateDate, operateTime, operatorCode,
				operateType, memo);
		this.operatorName = operatorName;
		this.operatorOrgName = operatorOrgName;
	}

	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public String getOperatorOrgName() {
		return operatorOrgName;
	}
	public void setOperatorOrgName(String operatorOrgName) {
		this.operatorOrgName = operatorOrgName;
	}

}
