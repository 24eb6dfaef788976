/*
 * Carries one trade in both directions. The caller fills the trade and business ids, the up
 * parameters and the up detail rows. Execution then writes the down parameters, down detail rows,
 * host code, message, sequence number and result back into the same object. The up and down sides
 * use separate maps, so get and put touch only the up side.
 */
package com.zennoria.wf.com.ibank.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录集：调用方填交易ID、业务ID、上行参数(put/get)和上行明细(按DETAILLIST的INDEX存放，
 * 每行一个Map)，CBank.execTrade执行后在同一对象中填下行参数、下行明细、主机返回码/信息/流水号和交易结果。
 */
public class TradeSet implements Serializable {

	private static final long serialVersionUID = 2318846375096183515L;

	private String tradeId;
	private Long businessId;
	/**
	 * LinkedHashMap keeps up and down parameters in insertion order. The detail maps are HashMaps,
	 * so their key order is not kept.
	 */
	private Map<String, Object> upParams = new LinkedHashMap<String, Object>();
	private Map<String, List<Map>> upListParams = new HashMap<String, List<Map>>();
	private Map<String, Object> downParams = new LinkedHashMap<String, Object>();
	private Map<String, List<Map>> downListParams = new HashMap<String, List<Map>>();
	private String hostCode;
	private String hostMsg;
	private String hostSeqNo;
	/**
	 * false until set, so the result reads as unsuccessful before execution fills it in.
	 */
	private boolean tradeResult;

	public TradeSet() {
		super();
	}

	public TradeSet(String tradeId, Long businessId) {
		this.tradeId = tradeId;
		this.businessId = businessId;
	}

	/** 取上行参数 */
	public Object get(String name) {
		// Reads only upParams; down values are read through getDownParams.
		return upParams.get(name);
	}

	/** 放上行参数 */
	public void put(String name, Object value) {
		upParams.put(name, value);
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public Long getBusinessId() {
		return businessId;
	}

	public void setBusinessId(Long businessId) {
		this.businessId = businessId;
	}

	public Map<String, Object> getUpParams() {
		return upParams;
	}

	public void setUpParams(Map<String, Object> upParams) {
		// These setters replace the whole map and accept null, after which get and put would throw
		// NullPointerException.
		this.upParams = upParams;
	}

	public Map<String, List<Map>> getUpListParams() {
		return upListParams;
	}

	public void setUpListParams(Map<String, List<Map>> upListParams) {
		this.upListParams = upListParams;
	}

	public Map<String, Object> getDownParams() {
		return downParams;
	}

	public void setDownParams(Map<String, Object> downParams) {
		this.downParams = downParams;
	}

	public Map<String, List<Map>> getDownListParams() {
		return downListParams;
	}

	public void setDownListParams(Map<String, List<Map>> downListParams) {
		this.downListParams = downListParams;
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

	public String getHostSeqNo() {
		return hostSeqNo;
	}

	public void setHostSeqNo(String hostSeqNo) {
		this.hostSeqNo = hostSeqNo;
	}

	public boolean isTradeResult() {
		return tradeResult;
	}

	public void setTradeResult(boolean tradeResult) {
		this.tradeResult = tradeResult;
	}
}
