/*
 * Produces a client sequence number by creating a CIBankSeqList row tagged with the trade id and
 * returning that row's autoId as text.
 */
package com.zennoria.wf.examples.ibank;

import com.zennoria.wf.com.ibank.common.IBankInvokeException;
import com.zennoria.wf.com.ibank.common.IBankInvokeService;
import com.zennoria.wf.com.ibank.common.IBankSeqListException;
import com.zennoria.wf.com.ibank.common.IBankSeqListService;
import com.zennoria.wf.com.ibank.common.db.CIBankSeqList;
import com.zennoria.wf.com.ibank.common.template.Trade;

/**
 * 模板中"@CLTSEQNO"的取值服务：在序列号表(CIBankSeqList)取一个新号作客户端流水号。
 */
public class CltSeqNoService implements IBankInvokeService {

	private IBankSeqListService seqListService;

	@Override
	public String invokeMethod(Long businessId, Trade trade) throws IBankInvokeException {
		CIBankSeqList seq = new CIBankSeqList();
		// Records which trade asked for the number.
		seq.setSysId(trade.getId());
		try {
			// seqListService must be injected first; businessId is not used.
			return String.valueOf(seqListService.create(seq).getAutoId());
		} catch (IBankSeqListException e) {
			// Turns the sequence failure into the exception type the interface declares, keeping
			// the cause.
			throw new IBankInvokeException("取客户端流水号失败: " + e.getMessage(), e);
		}
	}

	public void setSeqListService(IBankSeqListService seqListService) {
		this.seqListService = seqListService;
	}
}
