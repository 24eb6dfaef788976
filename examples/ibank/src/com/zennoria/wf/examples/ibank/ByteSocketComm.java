/*
 * Extends DataProcSocketComm with send and receive hooks for specific trade types. Both hooks
 * reject every call with an ITradeCommException that names the trade type.
 */
package com.zennoria.wf.examples.ibank;

import com.zennoria.wf.com.ibank.common.ITradeCommException;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.core.DataProcSocketComm;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 通讯：本例的交易都是TYPE=BYTE，由DataProcSocketComm自己收发(发完整报文，读到主机关闭连接)；
 * 其它报文类型的收发方式本例没有，遇到即报错。
 */
public class ByteSocketComm extends DataProcSocketComm {

	@Override
	protected void sendPackageDataByTradeType(OutputStream outputStream, byte[] dataUp, Trade trade) throws ITradeCommException {
		// Any trade that reaches this hook fails, because this class implements no sending for any
		// specific type.
		throw new ITradeCommException("不支持的报文类型: " + trade.getType());
	}

	@Override
	protected byte[] receivePackageDataByTradeType(InputStream inputStream, Trade trade) throws ITradeCommException {
		throw new ITradeCommException("不支持的报文类型: " + trade.getType());
	}
}
