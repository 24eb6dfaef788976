/*
 * Converts data between a template Trade and a client TradeSet, in both directions. downRevise
 * copies the down-direction field values, the detail-list rows and the host return code, message
 * and sequence number from the Trade into the TradeSet. It then decides the trade result, either
 * by a random draw in debug-test mode or by matching the host return against the "hostsuccessret"
 * parameter. upRevise works the other way: it fills up-direction Trade fields from the template
 * literal, from a named invoke service when the value starts with "@", or from the TradeSet
 * through the express parser. It also rebuilds each detail list's fields from the TradeSet's
 * up-list rows.
 */
package com.zennoria.wf.com.ibank.core;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.IBankInvokeException;
import com.zennoria.wf.com.ibank.common.IBankInvokeService;
import com.zennoria.wf.com.ibank.common.IBankRevise;
import com.zennoria.wf.com.ibank.common.IBankReviseException;
import com.zennoria.wf.com.ibank.common.TradeSet;
import com.zennoria.wf.com.ibank.common.template.DetailList;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.servicefactory.ServiceFactory;
import com.zennoria.wf.com.ibank.toolkit.tools.IBankExpressParser;
import com.zennoria.wf.com.ibank.toolkit.tools.RandomTool;
import com.zennoria.wf.common.WFLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IBankReviseServer implements IBankRevise {
	
	private WFLogger logger = WFLogger.getLogger(this.getClass());
	/**
	 * Must be set before upRevise meets an "@" value, because WildCardExecute looks services up
	 * through it.
	 */
	private ServiceFactory serviceFactory;
	
	public ServiceFactory getServiceFactory() {
		return serviceFactory;
	}

	public void setServiceFactory(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}

	public void init(){
		
	}
	
	public void downRevise(TradeSet tradeSet, Trade trade)
						   throws IBankReviseException{
		logger.info("fill in client tradeset object start(Trade -> TradeSet)");
		
		fillTradeSetFromTrade(tradeSet, trade);
	}
	
	/**
	 * Fields marked DOWN or UP_DOWN go to downParams in template order, and detail lists go to
	 * downListParams keyed by list index. The host return values and the trade result are set
	 * last.
	 */
	private void fillTradeSetFromTrade(TradeSet tradeSet, Trade trade){
		List<Field> fields = trade.getFieldList().getFields();
		List<DetailList> detailLists= trade.getFieldList().getDetailLists();
		Map<String, Object> downParams = new LinkedHashMap<String, Object>();
		Map<String, List<Map>> downListParams = new HashMap<String, List<Map>>();
		for (Field field:fields){
			// 只需要将下方报文中的参数值放入
			if (IBankDefine.Direction.DOWN.getValue() == field.getDirect() ||
				IBankDefine.Direction.UP_DOWN.getValue() == field.getDirect())
			{
				// 表达式取值时需要检查该值
				IBankExpressParser.setDownValueForExpress(tradeSet, field.getName(), field.getValue());

				// A field with a null or empty name has still gone to the express parser above,
				// but it is left out of downParams.
				if(field.getName() != null && !field.getName().equals("")){
					downParams.put(field.getName(), field.getValue());
					logger.debug("key_" + field.getName() + " : " + field.getValue());
				}
			}
		}
		
		for (DetailList detailList:detailLists){
			List<Map> downListParam = new ArrayList<Map>();
			List<Field> detailfields = detailList.getFields();
			List<Field> methodfields = detailList.getMethodfields();
			
			// The detail fields form a flat sequence that is cut into rows of methodfields.size()
			// fields each. With 3 method fields and 6 detail fields, rows close at i=2 and i=5,
			// giving two maps. Leftover fields that do not fill a row are dropped, and
			// methodfields must be non-empty here because the remainder below divides by its size.
			if(detailfields.size() > 0){
				Map<String,String> subfieldMap = new HashMap<String,String>();
				for(int i = 0; i < detailfields.size(); i ++ ){
					Field detailfield = detailfields.get(i);
					if(detailfield.getName() != null && !detailfield.getName().equals("")){
						subfieldMap.put(detailfield.getName(), detailfield.getValue());
						logger.debug("key_" + detailfield.getName() + " : " + detailfield.getValue());
					}
					// 当fields中取出的索引值整除methodfields集合大小时，则将自定义fieldMap放入downListParam中
					if (((i + 1) % methodfields.size() == 0)){
						downListParam.add(subfieldMap);
						subfieldMap = new HashMap<String,String>();
					}
				}
			}
			
			// A detail list with no fields still gets an entry here, holding an empty row list.
			downListParams.put(detailList.getIndex(), downListParam);
		}

		// 将交易结果以及取出的参数值放入tradeSet对象中
		tradeSet.setDownParams(downParams);
		tradeSet.setDownListParams(downListParams);
		// getHostReturn() is read without a null check, so the Trade must carry a host return.
		tradeSet.setHostCode(trade.getHostReturn().getCode());
		tradeSet.setHostMsg(trade.getHostReturn().getMsg());
		tradeSet.setHostSeqNo(trade.getHostReturn().getSeqno());
		
		logger.debug("hostcode: " + tradeSet.getHostCode() + 
					 "hostmsg: " + tradeSet.getHostMsg() +
					 "hostseqno: " + tradeSet.getHostSeqNo() +
					 "hostret: " + trade.getHostReturn().getRet());
		setTradeResult(tradeSet, trade);
		
		logger.debug("traderesult: " + tradeSet.isTradeResult());
	}
	
	private void setTradeResult(TradeSet tradeSet, Trade trade){
		boolean ret = false;			
		String hostRet = trade.getParamValueByName("hostsuccessret");

		// In debug-test mode the host return is ignored and the result comes from a random draw
		// using trade.getRandom(), which the log treats as a pass percentage.
		if (trade.getDebug() == IBankDefine.TradeDebug.DEBUG_TEST.getValue()){
			ret = RandomTool.getRandomResult(trade.getRandom());
			logger.debug("simulate pass: " + trade.getRandom() + "%, the result is:" + ret);
		}
		else{
			// Only the host return is trimmed before the comparison. If "hostsuccessret" is
			// absent, equals gets null and the trade counts as a failure.
			if(trade.getHostReturn().getRet().trim().equals(hostRet)){
				logger.info("host return: " + trade.getHostReturn().getRet().trim() + ", trade success");
				ret = true;
			}else{
			    logger.info("host return: " + trade.getHostReturn().getRet().trim() + ", trade failure--" + 
			    		    trade.getHostReturn().getMsg());
				ret = false;
			}
		}
		tradeSet.setTradeResult(ret);
	}
	
	public void upRevise(Trade trade, TradeSet tradeSet)
					 throws IBankReviseException, CloneNotSupportedException{
		logger.info("fill in template trade object start(TradeSet -> Trade)");
		fillTradeFromTradeSet(trade, tradeSet);
	}
	
	/**
	 * Fields marked UP or UP_DOWN are filled in place on the template Trade, and any literal or
	 * service value is also written into the TradeSet. Each detail list is then rebuilt row by row
	 * from the TradeSet.
	 */
	private void fillTradeFromTradeSet(Trade trade, TradeSet tradeSet)
					 throws IBankReviseException, CloneNotSupportedException{
		List<Field> fields = trade.getFieldList().getFields();
		List<DetailList> detailLists= trade.getFieldList().getDetailLists();
		for (Field field:fields){
			// 只需要将上方报文中的参数值放入
			if (IBankDefine.Direction.UP.getValue() == field.getDirect() ||
				IBankDefine.Direction.UP_DOWN.getValue() == field.getDirect())
			{
				if(field.getValue() != null && !field.getValue().equals("")){
					// 当模板中的值以"@"开头时调用设定的服务，若非"@"开头则直接放入tradeSet对象中
					if(field.getValue().startsWith("@")){
						String value = this.WildCardExecute(field.getValue(), 
												   tradeSet.getBusinessId(), 
												   trade);
						// The resolved value replaces the "@" expression in the template field.
						// Unless it is empty, a later upRevise on the same Trade copies it as a
						// literal and does not call the service again.
						field.setValue(value);
						// 需要将配置项中的值也设定到tradeSet对象中
						tradeSet.put(field.getName(), value);
						logger.debug(field.getName() + " wildcard evaluate: " + field.getValue());
					}else{
						tradeSet.put(field.getName(), 
								field.getValue());
						logger.debug(field.getName()  + " already have: " + field.getValue() + 
										    ", needn't evaluate");
					}
				}else{
					// 表达式取值时需要检查该值
					Object value =  IBankExpressParser.getUpValueForExpress(tradeSet, field.getName());
					
					// A null or empty parsed value leaves the field as it was, empty or null.
					if(value != null && !value.equals("")){
						field.setValue(String.valueOf(value));
						logger.debug(field.getName() + " up MAP evaluate: " + field.getValue());
					}
				}
				logger.debug("name_" + field.getName() + ": " + field.getValue());
			}
		}
		
		for(DetailList detailList:detailLists){
			// 先清空配置时明细集合中关于值的集合
			detailList.getFields().clear();
			
			// getUpListParams() must return a non-null map. When it has no rows for this index,
			// the list stays empty after the clear above.
			List<Map> uplist = (List) tradeSet.getUpListParams().get(detailList.getIndex());
			Map upmap = new HashMap();
			if(uplist != null && uplist.size() != 0 ){
				for (int i = 0; i < uplist.size(); i ++){
					upmap = uplist.get(i);
					for(Field sfield:detailList.getMethodfields()){
						Field newfield = sfield.clone();
						// A missing key or a null value yields "", because String.valueOf(null)
						// gives "null", and a stored string "null" also becomes "". For the row
						// {amt:"5"} with method fields [amt, name], this appends amt="5" and
						// name="". Rows are laid out flat in row order, the same grouping the down
						// direction reads.
						String value = String.valueOf(upmap.get(newfield.getName())).equals("null")?
															"":String.valueOf(upmap.get(newfield.getName()));
						newfield.setValue(value);
						detailList.getFields().add(newfield);
					}
				}		
			}
		}
	}
	
	private String WildCardExecute(String wildCartExpress, Long businessId, Trade trade)
								   throws IBankReviseException{
		String express = wildCartExpress.replace("@", "");
		String retResult = "";
		try {
			// 去掉"@"后按名称查找对应的调用服务
			IBankInvokeService serviceObj = (IBankInvokeService)serviceFactory.getService(IBankInvokeService.class, express);
			
			if(serviceObj == null){
				logger.error(express + " not found service invoke method error");
				throw new IBankReviseException(express +" not found service invoke method error");
			}
			retResult = serviceObj.invokeMethod(businessId, trade);

		} catch (IBankInvokeException e) {
			
			logger.error(express + " invoke method error" + e.getMessage());
			throw new IBankReviseException(express + " invoke method error:" + e.getMessage(), e);
		}
		
		return retResult;
	}
	
}
