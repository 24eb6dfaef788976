/*
 * Overrides the check hooks of DataProcTallyFlowList with bank-specific rules. The check methods
 * reject a trade by throwing ITallyFlowListException. The two Down hooks only log the tally id and
 * the trade state they are given. getFieldValue converts a template field into the value stored
 * for its column.
 */
package com.zennoria.wf.examples.ibank;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.ITallyFlowListException;
import com.zennoria.wf.com.ibank.common.TradeSet;
import com.zennoria.wf.com.ibank.common.db.CTallyFlowList;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.core.DataProcTallyFlowList;

import org.hibernate.Criteria;

/**
 * 记账流水的业务规则：记录须有业务ID和客户端流水号；只有记账成功的交易可以冲正。
 * 字段值按COLUMNTYPE(long或字符串)写入流水。
 */
public class TallyFlowListProc extends DataProcTallyFlowList {

	@Override
	protected void checkTradeSetItem(Trade trade, TradeSet tradeSet) throws ITallyFlowListException {
		// Only null rejects the item, so an empty business ID string passes this check.
		if (tradeSet.getBusinessId() == null) {
			throw new ITallyFlowListException("交易" + tradeSet.getTradeId() + "缺少业务ID(businessId)");
		}
	}

	@Override
	protected void checkUpTallyFlowListAndFillValue(CTallyFlowList tallyFlowList, Trade trade) throws ITallyFlowListException {
		// Both null and empty sequence numbers are rejected. A value of only spaces passes,
		// because it is not trimmed here.
		if (tallyFlowList.getCltSeqNo() == null || tallyFlowList.getCltSeqNo().length() == 0) {
			throw new ITallyFlowListException("交易" + trade.getId() + "没有客户端流水号(COLUMN=CltSeqNo)");
		}
	}

	@Override
	protected void checkDownTallyFlowListAndFillValue(CTallyFlowList tallyFlowList, Trade trade) throws ITallyFlowListException {
		logger.info("流水" + tallyFlowList.getTallyId() + "记账结果: " + tallyFlowList.getTradeState());
	}

	@Override
	protected void checkUpTallyFlowListAndFillValueUndo(CTallyFlowList tallyFlowList, Trade trade) throws ITallyFlowListException {
		// Any trade state other than the TALLY_SUCCESS value blocks the reversal and reports the
		// original client sequence number.
		if (tallyFlowList.getTradeState() != IBankDefine.TradeState.TALLY_SUCCESS.getValue()) {
			throw new ITallyFlowListException("原交易(客户端流水号" + tallyFlowList.getCltSeqNo() + ")未记账成功，不能冲正");
		}
	}

	@Override
	protected void checkDownTallyFlowListAndFillValueUndo(CTallyFlowList tallyFlowList, Trade trade) throws ITallyFlowListException {
		logger.info("流水" + tallyFlowList.getTallyId() + "冲正结果: " + tallyFlowList.getTradeState());
	}

	/** 库中没有调用者：流水按businessId和cltSeqNo的HQL查找 */
	@Override
	protected Criteria findTallyFlowListUniquely(Trade trade, TradeSet tradeSet) throws ITallyFlowListException {
		return null;
	}

	@Override
	protected Object getFieldValue(Field field) {
		// The value is trimmed first, so " 42 " in a long column parses as 42. For a column type
		// of long, in any letter case, a blank value becomes null and non-numeric text makes
		// Long.valueOf throw NumberFormatException. Every other column type keeps the trimmed
		// string.
		String value = field.getValue().trim();
		if ("long".equalsIgnoreCase(field.getColumnType())) {
			return value.length() == 0 ? null : Long.valueOf(value);
		}
		return value;
	}
}
