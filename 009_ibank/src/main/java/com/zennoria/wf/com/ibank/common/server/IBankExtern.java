package com.zennoria.wf.com.ibank.common.server;

import com.zennoria.wf.com.ibank.common.IBankException;
import com.zennoria.wf.com.ibank.common.TradeSet;
import com.zennoria.wf.com.ibank.common.template.Trade;

/**
 * <p>
 * 描述：外接接口
 * </p>
 * */
public interface IBankExtern{
	/**
	 * <p>
	 * 描述：在交易请求主机前，外接的数据处理
	 * </p>
	 * @param trade 交易类
	 * @param ts 交易组
	 * @return 外接处理后的请求主机报文
	 * @throws IBankException 外接异常
	 */
	public byte[] upExecute(Trade trade, TradeSet ts) throws IBankExternException, IBankException;
	
	/**
	 * <p>
	 * 描述：在交易返回前，外接的数据处理
	 * </p>
	 * @param ts 交易组
	 * @param trade 交易类
	 * @param hostData 请求主机返回的报文
	 * @throws IBankException 外接异常
	 */
	public void downExecute(TradeSet ts, Trade trade, byte[] hostData) throws IBankExternException, IBankException;
}
