/*
 * Sends a packed trade over a new TCP connection per call and returns the host's reply bytes. Host
 * address, port and read timeout come from the trade's parameters, and the caller's info arguments
 * can override them. Trades of type BYTE are written raw and read until the host closes the
 * stream; other types hand framing to the subclass's send and receive methods.
 */
package com.zennoria.wf.com.ibank.core;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.ITradeComm;
import com.zennoria.wf.com.ibank.common.ITradeCommException;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.toolkit.tools.MsgEncodeUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataProcSocketComm implements ITradeComm {
	
	protected Logger logger = LoggerFactory.getLogger(getClass());
	
	protected void init(){
		logger.info(getClass() + " init :)");
	}

	@Override
	public byte[] execComm(Trade trade, byte[] dataUp,String... info)
			throws ITradeCommException {
		byte[] dataDown = null;
		
		OutputStream outputStream = null;
		InputStream inputStream = null;
		Socket socket = null;

		//debug模拟交易
		if(trade.getDebug() == IBankDefine.TradeDebug.DEBUG_TEST.getValue()){
			logger.debug("Debug switch turn on, simulate trade");
			return dataDown;
		}
		
		String hostIp = trade.getParamValueByName("hostip");
		String hostPortStr = trade.getParamValueByName("hostport");
		String timeOutStr = trade.getParamValueByName("hosttimeout");
		int hostPort = 0;
		// Milliseconds, as passed to setSoTimeout. A missing or non-numeric hosttimeout keeps
		// 5000, while a bad hostport only logs and leaves the port at 0.
		int timeOut = 5000;//默认超时时间5秒
		if(hostPortStr != null)
			try{
				hostPort = Integer.parseInt(hostPortStr);
			}catch(NumberFormatException e){
				logger.error("端口号配置格式不正确",e);
			}
		if(timeOutStr != null)
			try{
				timeOut = Integer.parseInt(timeOutStr);
			}catch(NumberFormatException e){
				logger.error("超时时间配置格式不正确，将使用默认值{}",timeOut,e);
			}
		else
			logger.warn("未配置超时时间，将使用默认值{}",timeOut);
		
		// One element replaces the host, two replace host and port, and any other count is
		// ignored; null or empty elements keep the configured value. The second element is parsed
		// without a catch, so a non-numeric port throws NumberFormatException from here.
		if(info != null)
			if(info.length == 1){
				if(info[0] != null && !info[0].equals(""))
					hostIp = info[0];
			}else if(info.length == 2){
				if(info[0] != null && !info[0].equals(""))
					hostIp = info[0];
				if(info[1] != null && !info[1].equals(""))
					hostPort = Integer.parseInt(info[1]);
			}
		if(hostPort == 0)
			throw new IllegalArgumentException("未得到合法的端口号，请检查配置或调用程序");
		
		logger.info("start communicate with host: "+hostIp+" "+hostPort);
		logger.info("trade TIMEOUT: "+timeOut);

		logger.debug("dataup is");
		logger.debug( "#" + MsgEncodeUtil.covertBytesToString(trade,dataUp) + "#");
		try {
			socket = new Socket(hostIp,hostPort);
			// The timeout bounds each blocking read; the connect done by the constructor above is
			// not bounded by it.
			socket.setSoTimeout(timeOut);
			outputStream = socket.getOutputStream();
			if(trade.getType().equalsIgnoreCase("BYTE"))
			{
				outputStream.write(dataUp);
				outputStream.flush();
			}else{
				 this.sendPackageDataByTradeType(outputStream,dataUp,trade);
			}
			outputStream.flush();
			inputStream = socket.getInputStream();
			if(trade.getType().equalsIgnoreCase("BYTE"))
			{
				BufferedInputStream bufferedInputStream = null;
				ByteArrayOutputStream byteArrayOutputStream = null;
				try{
					
					// Only -1 ends the loop, so the host must close its side; a host that stays
					// open makes a read time out, which is rethrown below as a download
					// ITradeCommException. Chunks of up to 3000 bytes are appended, so a 7000-byte
					// reply takes at least three reads.
					byte[] tmpData = new byte[3000];
					bufferedInputStream = new BufferedInputStream(inputStream);
					byteArrayOutputStream = new ByteArrayOutputStream();
					
					int i = -1;
					while( (i = bufferedInputStream.read(tmpData))  != -1){
						byteArrayOutputStream.write(tmpData,0,i);
					}
					dataDown = byteArrayOutputStream.toByteArray();
				} catch (Exception e) {
					logger.error("download exception ",e);
					throw new ITradeCommException("download exception ",e);
				} finally{
					if(bufferedInputStream != null)
						bufferedInputStream.close();
					if(byteArrayOutputStream != null)
						byteArrayOutputStream.close();
				}
			}else{
				dataDown = this.receivePackageDataByTradeType(inputStream,trade);
			}
		}catch (UnknownHostException e) {
			logger.error("unknown host exception " +hostIp +":"+hostPort + e.getMessage() );
			throw new ITradeCommException("unknown host exception " +hostIp +":"+hostPort,e);
		} catch (SocketException e) {
			logger.error("socket exception " + e.getMessage());
			throw new ITradeCommException("socket exception " ,e);
		} catch (IOException e) {
			logger.error("I/O operate exception " + e.getMessage());
			throw new ITradeCommException("I/O operate exception " ,e);
		}finally{
			// A close failure is rethrown as ITradeCommException and replaces any exception
			// already leaving the try.
			try {
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
				if(socket != null)
					socket.close();
			} catch (IOException e) {
				logger.error("clean resource exception " + e.getMessage());
				throw new ITradeCommException("clean resource exception " ,e);
			}
		}
		
		logger.debug("dataDown is");
		logger.debug( "#" + MsgEncodeUtil.covertBytesToString(trade,dataDown) + "#");
		
		return dataDown;
	}
	
	protected abstract void sendPackageDataByTradeType(OutputStream outputStream,
			byte[] dataUp, Trade trade) throws ITradeCommException;
	
	protected abstract byte[] receivePackageDataByTradeType(InputStream inputStream, Trade trade) throws ITradeCommException;

}
