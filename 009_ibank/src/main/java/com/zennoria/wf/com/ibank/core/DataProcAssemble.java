/*
 * Base for assemblers. upAssemble asks the subclass to pack a trade into bytes, and downAssemble
 * asks it to unpack reply bytes into the trade. After unpacking, recognised reply fields are
 * copied into the trade's host-return record, and both directions log the bytes as text at debug
 * level.
 */
package com.zennoria.wf.com.ibank.core;

import com.zennoria.wf.com.ibank.common.IBankAssemble;
import com.zennoria.wf.com.ibank.common.IBankAssembleException;
import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.toolkit.tools.MsgEncodeUtil;
import com.zennoria.wf.common.WFLogger;

public abstract class DataProcAssemble implements
		IBankAssemble {
	
	protected WFLogger logger = WFLogger.getLogger(getClass());
	
	protected void init(){
		logger.info(getClass() + " init :)");
	}

	@Override
	public byte[] upAssemble(Trade trade)
			throws IBankAssembleException, CloneNotSupportedException {
		byte[] dataUp;
		logger.info("start get packagedata from trade");
		dataUp = this.getPackageData(trade);
		
		logger.debug( "Decode(dataUp)=#" + MsgEncodeUtil.covertBytesToString(trade,dataUp) + "#");
		
		return dataUp;
	}
	
	protected abstract byte[] getPackageData(Trade trade)
			throws IBankAssembleException, CloneNotSupportedException;

	@Override
	public void downAssemble(Trade trade, byte[] dataDown)
			throws IBankAssembleException, CloneNotSupportedException {
		logger.info("start set packagedata to trade");
		// setPackageData must run first so that setHostReturnRule reads the values parsed from
		// this reply.
		this.setPackageData(trade, dataDown);
		
		logger.debug( "Decode(dataDown)=#" + (dataDown==null?"null":MsgEncodeUtil.covertBytesToString(trade,dataDown) + "#"));
		
		//设置HOST.RETURN的属性
		this.setHostReturnRule(trade);
	}
	
	protected abstract void setPackageData(Trade trade, byte[] dataDown)
			throws IBankAssembleException, CloneNotSupportedException;
	
	/**
	 * 设置TRADE.HOSTRETURN属性
	 * */
	private void setHostReturnRule(Trade trade){
		for (Field field : trade.getFieldList().getFields()) {
			if(IBankDefine.Direction.DOWN.getValue() == field.getDirect() || IBankDefine.Direction.UP_DOWN.getValue() == field.getDirect()){
				if(field.getName().equalsIgnoreCase("hostSeqNo")){
					trade.getHostReturn().setSeqno(field.getValue().trim());
					logger.debug("hostreturn.seqno " + trade.getHostReturn().getSeqno());
				} else if(field.getName().equalsIgnoreCase("hostRet")){
					trade.getHostReturn().setRet(field.getValue().trim());
					logger.debug("hostreturn.ret " + trade.getHostReturn().getRet());
				} else if(field.getName().equalsIgnoreCase("hostCode")){
					trade.getHostReturn().setCode(field.getValue().trim());
					logger.debug("hostreturn.code " + trade.getHostReturn().getCode());
				} else if(field.getName().equalsIgnoreCase("hostMsg")){
					trade.getHostReturn().setMsg(field.getValue().trim());
					logger.debug("hostreturn.msg " + trade.getHostReturn().getMsg());
				}
				
			}
		}
	}

}
