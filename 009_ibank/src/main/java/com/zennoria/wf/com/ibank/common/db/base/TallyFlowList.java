/*
 * Holds one bookkeeping flow record. It has fixed keys and a trade state, fields copied from a
 * trade by reflection using each template field's COLUMN, and the host's reply.
 */
package com.zennoria.wf.com.ibank.common.db.base;

import java.io.Serializable;

/**
 * 记账流水(映射为CTallyFlowList，表IBANK_TALLYFLOWLIST)。
 * 公共字段：流水ID、业务ID、交易ID、交易状态(IBankDefine.TradeState)；
 * 纬度字段和冗余字段：按模板FIELD的COLUMN名(如CltSeqNo)反射赋值。
 */
public class TallyFlowList implements Serializable {

	private static final long serialVersionUID = -4180538196006471326L;

	private Long tallyId;
	private Long businessId;
	private String tradeId;
	/**
	 * A primitive byte, so a new record starts at state 0 until a value from
	 * IBankDefine.TradeState is set.
	 */
	private byte tradeState;
	/** 客户端流水号(记账) */
	private String cltSeqNo;
	/** 客户端流水号(冲正) */
	private String cltSeqNoUndo;
	/**
	 * Properties such as payAcct and amount are reached by name through reflection. Renaming a
	 * getter or setter therefore breaks any template whose COLUMN uses the old name.
	 */
	private String payAcct;
	/**
	 * A Long rather than a long, so an amount that was never filled stays null instead of 0.
	 */
	private Long amount;
	private String hostSeqNo;
	private String hostCode;
	private String hostMsg;

	public Long getTallyId() {
		return tallyId;
	}

	public void setTallyId(Long tallyId) {
		this.tallyId = tallyId;
	}

	public Long getBusinessId() {
		return businessId;
	}

	public void setBusinessId(Long businessId) {
		this.businessId = businessId;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public byte getTradeState() {
		return tradeState;
	}

	public void setTradeState(byte tradeState) {
		this.tradeState = tradeState;
	}

	public String getCltSeqNo() {
		return cltSeqNo;
	}

	public void setCltSeqNo(String cltSeqNo) {
		this.cltSeqNo = cltSeqNo;
	}

	public String getCltSeqNoUndo() {
		return cltSeqNoUndo;
	}

	public void setCltSeqNoUndo(String cltSeqNoUndo) {
		this.cltSeqNoUndo = cltSeqNoUndo;
	}

	public String getPayAcct() {
		return payAcct;
	}

	public void setPayAcct(String payAcct) {
		this.payAcct = payAcct;
	}

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public String getHostSeqNo() {
		return hostSeqNo;
	}

	public void setHostSeqNo(String hostSeqNo) {
		this.hostSeqNo = hostSeqNo;
	}

	public String getHostCode() {
		return hostCode;
	}

	public void setHostCode(String hostCode) {
		this.hostCode = hostCode;
	}

	public String getHostMsg() {
		return hostMsg;
	}

	public void setHostMsg(String hostMsg) {
		this.hostMsg = hostMsg;
	}
}
