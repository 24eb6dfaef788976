/*
 * Loads the client and server trade templates from XML files at start-up and serves copies of them
 * and of their trades. init must run after both file paths are set. It calls setTemplate, which
 * parses each configured file and indexes its trades by id in a map for that side.
 * getTradeByTemplate and getTradeTemplate pick the client side for MapsTemplate.CLIENT and the
 * server side for any other value, and they return clones rather than the cached objects.
 */
package com.zennoria.wf.com.ibank.templatefactory;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.IBankTemplateFactory;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.common.template.TradeTemplate;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.FileUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CTemplateFactory implements IBankTemplateFactory {
	private WFLogger logger = WFLogger.getLogger(getClass());
	/**
	 * Both templates stay null until setTemplate parses the matching file. An empty, null or
	 * missing path leaves that side unset.
	 */
	private TradeTemplate clientTradeTemplate;
	private TradeTemplate serverTradeTemplate;
	private Map<String,Trade> clientTradeMap;
	private Map<String,Trade> serverTradeMap;
	private String templateFileUrlServer = "";
	private String templateFileUrlClient = "";
	
	public String getTemplateFileUrlServer() {
		return templateFileUrlServer;
	}

	public void setTemplateFileUrlServer(String templateFileUrlServer) {
		this.templateFileUrlServer = templateFileUrlServer;
	}

	public String getTemplateFileUrlClient() {
		return templateFileUrlClient;
	}

	public void setTemplateFileUrlClient(String templateFileUrlClient) {
		this.templateFileUrlClient = templateFileUrlClient;
	}
	
	public void init() throws Exception{
		setTemplate();
	}

	/**
	 * 获取交易模板的实例
	 * @param TemplateType client or server
	 * @param tradeid 交易ID charsId
	 */
	@Override
	public Trade getTradeByTemplate(IBankDefine.MapsTemplate TemplateType,String tradeid) throws CloneNotSupportedException {
		Map<String,Trade> tradeMap = TemplateType.getValue()==IBankDefine.MapsTemplate.CLIENT.getValue()?clientTradeMap:serverTradeMap;
		// 未知的交易ID或未加载的模板返回null，由调用方报告未找到
		Trade trade = (tradeMap==null||tradeid==null)?null:tradeMap.get(tradeid);
		// Returning a clone keeps the cached map entry itself out of callers' hands.
		return trade==null?null:trade.clone();
	}
	/**
	 * 获取交易模板
	 * @param TemplateType client or server
	 * @return 一个新的模板实例
	 */
	@Override
	public TradeTemplate getTradeTemplate(IBankDefine.MapsTemplate TemplateType) throws CloneNotSupportedException {
		TradeTemplate template = null;
		// Requires the chosen side to have been loaded in init. Unlike getTradeByTemplate there is
		// no null check here, so a side that was never loaded throws NullPointerException.
		if(TemplateType.getValue()==IBankDefine.MapsTemplate.CLIENT.getValue()){
			template = clientTradeTemplate.clone();
		}else{
			template = serverTradeTemplate.clone();
		}
		return template;
	}	
	/**
	 * 设置交易模板
	 * @throws Exception
	 */
	private void setTemplate() throws Exception {
		if(templateFileUrlClient==null||templateFileUrlClient.equals("")) logger.warn("Client端模板文件未设置");
		else{
			File clientFile = FileUtil.getFileByPath(templateFileUrlClient);
			if(clientFile!=null&&clientFile.exists()){
				logger.info("开始解析IBank Client模板文件:"+clientFile.getAbsolutePath());
				XMLParser parser = new XMLParser(clientFile.getAbsolutePath());
				clientTradeTemplate = parser.getTradeTemplate();
				// A null parse result also leaves the map null. getTradeByTemplate then gives null for
				// that side.
				if(clientTradeTemplate!=null){
					clientTradeMap = new ConcurrentHashMap<String,Trade>();
					List<Trade> trades = clientTradeTemplate.getTrades();
					for(Trade trade : trades){
						// Keys are the trade id as text, e.g. id 1001 is stored under "1001",
						// which is the form getTradeByTemplate looks up. A later trade with the
						// same id replaces the earlier one.
						clientTradeMap.put(String.valueOf(trade.getId()), trade);
					}
				}
			}else{
				logger.warn("未找到Client端模板文件:"+templateFileUrlClient);
			}
		}
		// The server side is loaded on its own, so a missing or unset client file does not stop it
		// from loading.
		if(templateFileUrlServer==null||templateFileUrlServer.equals("")) logger.warn("Server端模板文件未设置");
		else{
			File serverFile = FileUtil.getFileByPath(templateFileUrlServer);
			if(serverFile!=null&&serverFile.exists()){
				logger.info("开始解析IBank Server端模板文件:"+serverFile.getAbsolutePath());
				XMLParser parser = new XMLParser(serverFile.getAbsolutePath());
				serverTradeTemplate = parser.getTradeTemplate();
				if(serverTradeTemplate!=null){
					serverTradeMap = new ConcurrentHashMap<String,Trade>();
					List<Trade> trades = serverTradeTemplate.getTrades();
					for(Trade trade : trades){
						serverTradeMap.put(String.valueOf(trade.getId()), trade);
					}
				}
			}else{
				logger.warn("未找到Server端模板文件:"+templateFileUrlServer);
			}
		}		
	}
	
}
