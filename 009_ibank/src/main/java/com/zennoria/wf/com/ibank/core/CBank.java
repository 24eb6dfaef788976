/*
 * Runs one client trade end to end. It loads the trade template for the trade id and resolves the
 * assemble, communication and optional tally services named in the template's parameters. It then
 * drives the trade through revise, tally, fix and assemble on the way up and sends the bytes. On a
 * non-null reply it runs the matching stages in reverse. The revise, fix and template services are
 * injected through setters, while the ServiceFactory picks a per-trade implementation by parameter
 * value, and failures leave as an IBankException naming the stage.
 */
package com.zennoria.wf.com.ibank.core;

import com.zennoria.wf.com.ibank.common.IBank;
import com.zennoria.wf.com.ibank.common.IBankAssemble;
import com.zennoria.wf.com.ibank.common.IBankAssembleException;
import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.IBankException;
import com.zennoria.wf.com.ibank.common.IBankFix;
import com.zennoria.wf.com.ibank.common.IBankFixException;
import com.zennoria.wf.com.ibank.common.IBankRevise;
import com.zennoria.wf.com.ibank.common.IBankReviseException;
import com.zennoria.wf.com.ibank.common.IBankTemplateFactory;
import com.zennoria.wf.com.ibank.common.ITallyFlowListException;
import com.zennoria.wf.com.ibank.common.ITallyFlowListService;
import com.zennoria.wf.com.ibank.common.ITradeComm;
import com.zennoria.wf.com.ibank.common.ITradeCommException;
import com.zennoria.wf.com.ibank.common.TradeSet;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.servicefactory.ServiceFactory;
import com.zennoria.wf.com.ibank.toolkit.tools.MsgEncodeUtil;
import com.zennoria.wf.com.ibank.toolkit.tools.TraceHelper;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CBank implements IBank {
	
	protected WFLogger logger = WFLogger.getLogger(getClass());
	
	private IBankTemplateFactory templateFactory;
	private IBankRevise reviseService;
	private IBankFix fixService;
	
	/**
	 * SimpleDateFormat is not thread-safe, so each shared formatter is only used inside a block
	 * synchronized on itself. sdfDay names the per-day trace folder and sdfMs gives the time part
	 * of each trace file name.
	 */
	private SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdfMs = new SimpleDateFormat("HHmmssSSS");
	
	private ServiceFactory serviceFactory;
	public ServiceFactory getServiceFactory() {
		return serviceFactory;
	}
	public void setServiceFactory(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}
	
	/**
	 * Fills tradeSet in place and returns the same object; info is passed unchanged to execComm,
	 * where it can override the host address and port. templateFactory, reviseService, fixService
	 * and serviceFactory must be set first, and a null one raises a NullPointerException that the
	 * final catch wraps.
	 */
	@Override
	public TradeSet execTrade(TradeSet tradeSet, String... info) throws IBankException{
		Trade trade = null;
		
		byte[] dataUp = null;
		byte[] dataDown = null;
		
		try {
			
			logger.info("1/13 trade id: " + tradeSet.getTradeId());
			trade = templateFactory.getTradeByTemplate(IBankDefine.MapsTemplate.CLIENT, tradeSet.getTradeId());
			if(trade == null){
				logger.error("get trade template by trade id not found: " + tradeSet.getTradeId());
				throw new IBankException("get trade template by trade id not found: " + tradeSet.getTradeId());
			}
			
			// 解析跟踪日志文件路径
			String tracepath = trade.getParamValueByName("tracepath");
			boolean isTraceFile = false;
			// Tracing needs both a non-blank tracepath parameter and the trade's trace flag equal
			// to TRACE_RECORD; otherwise isTraceFile stays false and nothing is written. The
			// folder becomes tracepath/yyyy-MM-dd/tradeId/ and is created on first use.
			if(!StringUtils.isNullOrBlank(tracepath) && (trade.getTrace() == IBankDefine.TradeTrace.TRACE_RECORD.getValue())){
				isTraceFile = true;
				Date date = new Date();
				String dateStr;
				synchronized (sdfDay) {
					dateStr = sdfDay.format(date);
				}
				String tradeId = trade.getId();
				
				tracepath = tracepath + "/" + dateStr + "/" + tradeId + "/";
				
				File traceFile = new File(tracepath);
				if(!traceFile.exists()){
					traceFile.mkdirs();
				}
			}
			
			// 生成交易跟踪日志文件
			String filename = "";
			if(isTraceFile){
				// 只生成文件名
				String time;
				synchronized (sdfMs) {
					time = sdfMs.format(new Date());
				}
				String uuid = UUID.randomUUID().toString().replace("-", "");
				// Example: a call formatted at 093015123 gets tracepath + "093015123_" + 32 hex
				// digits + ".txt"; the random part keeps calls in the same millisecond from
				// sharing a file.
				filename = tracepath + time + "_" + uuid + ".txt";
			}
			
			logger.info("2/13 find assemble Service");
			// The implementation is chosen by interface plus the name stored under the template's
			// IBANKASSEMBLE parameter, so each trade can pick its own assembler.
			IBankAssemble assembleService = (IBankAssemble)serviceFactory.getService(IBankAssemble.class, trade.getParamValueByName(IBankDefine.TradeService.IBANKASSEMBLE.getValue()));
			if(assembleService == null || (!(assembleService instanceof IBankAssemble))){
				logger.error("IBANKASSEMBLE_SERVICE not found");
				throw new IBankException("IBANKASSEMBLE_SERVICE not found");
			}
			
			logger.info("3/13 find tradeComm Service");
			ITradeComm tradeComm = (ITradeComm)serviceFactory.getService(ITradeComm.class, trade.getParamValueByName(IBankDefine.TradeService.COMMUNICATION.getValue()));
			if(tradeComm == null || (!(tradeComm instanceof ITradeComm))){
				logger.error("COMMUNICATION_SERVICE not found");
				throw new IBankException("COMMUNICATION_SERVICE not found");
			}

			logger.info("4/13 find tallyFlowList Service");
			// The tally service is optional. A missing one is only logged at debug level, and both
			// tally writes are then skipped.
			// 按接口取：带@Transactional的流水服务可能是只实现接口的代理
			ITallyFlowListService tallyFlowListService = (ITallyFlowListService)serviceFactory.getService(ITallyFlowListService.class, trade.getParamValueByName(IBankDefine.TradeService.TALLYFLOWLIST.getValue()));
			if(tallyFlowListService == null){
				logger.debug("TALLYFLOWLIST_SERVICE not found");
			}

			// Order matters: the UP tally is written after upRevise and before upFix, and
			// upAssemble packs the trade only after both have run, so whatever they change on the
			// trade is what gets sent.
			logger.info("5/13 start up revise");
			this.reviseService.upRevise(trade, tradeSet);
			logger.info("6/13 start up write tallyflowlist");
			if(tallyFlowListService != null)
				tallyFlowListService.writeTallyFlowList(trade, tradeSet, IBankDefine.DataFlowDirection.UP_FLOW);
			logger.info("7/13 start up fix");
			this.fixService.upFix(trade);
			logger.info("8/13 start up assemble");
			dataUp = assembleService.upAssemble(trade);
			// Each write appends: the extern UP section first, then the assembled bytes rendered
			// as text by MsgEncodeUtil between # marks.
			if(isTraceFile){
				TraceHelper.writeToFile_UP_EXTERN(filename, trade, true);
				StringBuffer sb = new StringBuffer();
				sb.append(System.getProperty("line.separator"));
				sb.append("UpAssemble:  #").append(MsgEncodeUtil.covertBytesToString(trade, dataUp));
				sb.append("#").append(System.getProperty("line.separator"));
				TraceHelper.writeToFile(filename, sb.toString(), true);
			}
			logger.info("9/13 start exec comm");
			dataDown = tradeComm.execComm(trade, dataUp, info);
			
			// A null reply skips steps 10 to 13, so no reply data reaches the trade or tradeSet
			// and no DOWN tally is written; DataProcSocketComm returns null this way when the
			// trade's debug flag is DEBUG_TEST.
			if(dataDown != null){
				logger.info("10/13 start down assemble");
				assembleService.downAssemble(trade, dataDown);
				if(isTraceFile){
					StringBuffer sb = new StringBuffer();
					sb.append(System.getProperty("line.separator"));
					sb.append("DownAssemble:#");
					sb.append(dataDown==null?"":MsgEncodeUtil.covertBytesToString(trade, dataDown));
					sb.append("#").append(System.getProperty("line.separator"));
					sb.append(System.getProperty("line.separator"));
					TraceHelper.writeToFile(filename, sb.toString(), true);
					TraceHelper.writeToFile_DOWN_EXTERN(filename, trade, true);
				}
				logger.info("11/13 start down fix");
				this.fixService.downFix(trade);
				logger.info("12/13 start down revise");
				// The argument order here is tradeSet then trade, the reverse of upRevise.
				reviseService.downRevise(tradeSet, trade);
				logger.info("13/13 start down write tallyflowlist");
				if(tallyFlowListService != null)
					tallyFlowListService.writeTallyFlowList(trade, tradeSet, IBankDefine.DataFlowDirection.DOWN_FLOW);
			}
			return tradeSet;
		}  catch (CloneNotSupportedException e) {
			logger.error("get trade template by trade id error " ,e);
			throw new IBankException("get trade template by trade id error ",e);
		} catch (IBankReviseException e) {
			logger.error("revise serivce error ",e);
			throw new IBankException("revise serivce error ",e);
		} catch (IBankAssembleException e) {
			logger.error("assemble service error ",e);
			throw new IBankException("assemble service error ",e);
		} catch (ITradeCommException e) {
			logger.error("tradecomm service error ",e);
			throw new IBankException("tradecomm service error ",e);
		} catch (ITallyFlowListException e) {
			logger.error("tallyFlowlist service error",e);
			throw new IBankException("tallyflowlist service error ",e);
		} catch (IBankFixException e) {
			logger.error("fix service error ",e);
			throw new IBankException("fix service error ",e);
		} catch (Exception e) {
			logger.error(e);
			throw new IBankException(e.getMessage(), e);
		}
	}
	public void init() throws IBankException{
		logger.info(getClass() + " init :)");
	}
	
	public IBankTemplateFactory getTemplateFactory() {
		return templateFactory;
	}
	public void setTemplateFactory(IBankTemplateFactory templateFactory) {
		this.templateFactory = templateFactory;
	}
	public IBankRevise getReviseService() {
		return reviseService;
	}
	public void setReviseService(IBankRevise reviseService) {
		this.reviseService = reviseService;
	}
	public IBankFix getFixService() {
		return fixService;
	}
	public void setFixService(IBankFix fixService) {
		this.fixService = fixService;
	}
	 
}
