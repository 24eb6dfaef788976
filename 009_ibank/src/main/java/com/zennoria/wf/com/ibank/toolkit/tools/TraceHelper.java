/*
 * Writes a trade's definition as XML-like trace text to a file. Each writer method builds the
 * whole text in one buffer in a fixed order: the opening TRADE tag, PARAMS, HOSTRETURN, FILELIST,
 * FIELDLIST, then the closing tag. It then hands the text to writeToFile in a single call. The UP
 * and DOWN writers differ only in which field direction they keep. Each element ends with the
 * platform line separator.
 */
package com.zennoria.wf.com.ibank.toolkit.tools;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.Param;
import com.zennoria.wf.com.ibank.common.template.Trade;

import java.io.File;
import java.io.FileWriter;

public class TraceHelper {

	/**
	 * Maps each trace kind to a string code. The two TRADECOMM entries are marked reserved.
	 */
	public enum TraceType{
		UP_EXTERN("1"),
		DOWN_EXTERN("4"),
		UP_TRADECOMM("2"),//保留
		DOWN_TRADECOMM("3");//保留
		
		private String value;
		
		TraceType(final String value){
			this.value=value;
		}
		
		public String getValue(){
			return value;
		}
		
	}

	public TraceHelper(){
		
	}
	/**
	 * Creates missing parent directories, then writes the whole content through FileWriter, which
	 * uses the platform default charset. When isAppend is false an existing file is replaced; when
	 * true, the text is added at its end.
	 */
	public static void writeToFile(String fileName, String fileContent, boolean isAppend) throws Exception {
		File file = null;
		FileWriter fileWrite = null;
		try {
			file = new File(fileName);
			// 没有创建目录
			File parent = file.getParentFile(); 
			// getParentFile is null for a bare file name, which then resolves against the working
			// directory. If directory creation fails, the FileWriter constructor below throws
			// instead.
			if (parent != null && !parent.exists()) {
					parent.mkdirs();
			}
			fileWrite = new FileWriter(file, isAppend);
			fileWrite.write(fileContent);
		} catch (Exception e) {
			throw e;
		} finally {
			// Closing in finally releases the file handle even when write throws, and close also
			// flushes the buffered text.
			if (fileWrite != null) {
				fileWrite.close();
			}
			file = null;
		}

	}

	/**
	 * Convenience overload that always overwrites an existing file.
	 */
	public static void writeToFile(String fileName, String fileContent) throws Exception {
		writeToFile(fileName, fileContent, false);
	}

	/**
	 * The whole trace is built before the file is touched, so an exception from any getter leaves
	 * the file unchanged.
	 */
	public static void writeToFile_DOWN_EXTERN(String fileName, Trade trade, boolean isAppend) throws Exception {
		StringBuffer sbDataUp = new StringBuffer();
		outputTradeBegin(sbDataUp, trade);
		outputParams(sbDataUp,trade);
		outputHostRet(sbDataUp,trade);
		outputFileList(sbDataUp,trade);
		// Passing the DOWN direction keeps fields marked DOWN or UP_DOWN.
		outputFiledList(sbDataUp,trade,IBankDefine.Direction.DOWN.getValue());
		outputTradeEnd(sbDataUp, trade);
		writeToFile(fileName, sbDataUp.toString(), isAppend);
	}
	public static void writeToFile_DOWN_EXTERN(String fileName, Trade trade) throws Exception {
		writeToFile_DOWN_EXTERN(fileName, trade, false);
	}
	/**
	 * Same sequence as the DOWN writer. Only the direction given to the field list differs.
	 */
	public static void writeToFile_UP_EXTERN(String fileName, Trade trade, boolean isAppend) throws Exception {
		StringBuffer sbDataUp = new StringBuffer();
		outputTradeBegin(sbDataUp, trade);
		outputParams(sbDataUp,trade);
		outputHostRet(sbDataUp,trade);
		outputFileList(sbDataUp,trade);
		outputFiledList(sbDataUp,trade,IBankDefine.Direction.UP.getValue());
		outputTradeEnd(sbDataUp, trade);
		writeToFile(fileName, sbDataUp.toString(), isAppend);
	}
	public static void writeToFile_UP_EXTERN(String fileName, Trade trade) throws Exception {
		writeToFile_UP_EXTERN(fileName, trade, false);
	}

	private static void outputTradeBegin(StringBuffer sbData, Trade trade) {

		// Each attribute is written as a space followed by NAME="value". A null getter result
		// appears as the literal text null, because StringBuffer.append writes null that way.
		sbData.append("<TRADE").append(" ").append("ID=\"").append(trade.getId())
				.append("\"");
		sbData.append(" ").append("NAME=\"").append(trade.getName()).append("\"");
		sbData.append(" ").append("CODE=\"").append(trade.getCode()).append("\"");
		sbData.append(" ").append("CRC=\"").append(trade.getCrc()).append("\"");
		sbData.append(" ").append("DESC=\"").append(trade.getDesc()).append("\"");		
		sbData.append(" ").append("INSERT=\"").append(trade.getInsert()).append("\"");
		sbData.append(" ").append("TRACE=\"").append(trade.getTrace()).append("\"");
		sbData.append(" ").append("DEBUG=\"").append(trade.getDebug()).append("\"");
		// Unlike the other attribute names, random is written in lowercase, so readers of these
		// files must match that case.
		sbData.append(" ").append("random=\"").append(trade.getRandom()).append("\" ");		
        sbData.append(">");
        sbData.append(System.getProperty("line.separator"));
	}
	
	private static void outputParams(StringBuffer sbData, Trade trade) {
		// Opening tags for PARAMS, FILELIST and FIELDLIST end with " > ", spaces included. Their
		// children are self-closed with "/>" and each block ends with its matching end tag.
		sbData.append("<PARAMS").append(" ").append("DESC=\"").append(trade.getParams().getDesc()).append("\"").append(" > ");
		sbData.append(System.getProperty("line.separator"));
		// Each Param becomes one line, in the list's iteration order. An empty list yields only
		// the opening and closing tags.
		for(Param param : trade.getParams().getParams()){
			sbData.append("<PARAM").append(" ").append("NAME=\"").append(param.getName()).append("\"");
			sbData.append(" ").append("VALUE=\"").append(param.getValue()).append("\"");
			sbData.append(" ").append("DESC=\"").append(param.getDesc()).append("\" ");
    		sbData.append("/>");
    		sbData.append(System.getProperty("line.separator"));
		}
		sbData.append("</PARAMS>");
		sbData.append(System.getProperty("line.separator"));
	}
	
	private static void outputHostRet(StringBuffer sbData, Trade trade) {
		// getHostReturn() is called once per attribute and must return non-null, or a
		// NullPointerException aborts the trace.
		sbData.append("<HOSTRETURN").append(" ").append("RET=\"").append(trade.getHostReturn().getRet()).append("\"");
		sbData.append(" ").append("SEQNO=\"").append(trade.getHostReturn().getSeqno()).append("\"");
		sbData.append(" ").append("CODE=\"").append(trade.getHostReturn().getCode()).append("\"");
		sbData.append(" ").append("MSG=\"").append(trade.getHostReturn().getMsg()).append("\" ");		
		sbData.append("/>");
		sbData.append(System.getProperty("line.separator"));
	}
	
	private static void outputFileList(StringBuffer sbData, Trade trade) {
		sbData.append("<FILELIST").append(" ").append("DESC=\"").append(trade.getFileList().getDesc()).append("\"").append(" > ");
		sbData.append(System.getProperty("line.separator"));
		// The template File type is fully qualified because java.io.File is imported under the
		// same simple name.
		for(com.zennoria.wf.com.ibank.common.template.File file : trade.getFileList().getFiles()){
			sbData.append("<FILE").append(" ").append("TAG=\"").append(file.getTag()).append("\"");
			sbData.append(" ").append("VALID=\"").append(file.getValid()).append("\"");
			sbData.append(" ").append("NAME=\"").append(file.getName()).append("\" ");
    		sbData.append("/>");
    		sbData.append(System.getProperty("line.separator"));
		}
		sbData.append("</FILELIST>");
		sbData.append(System.getProperty("line.separator"));
	}
	
	private static void outputFiledList(StringBuffer sbData, Trade trade,int direction) {
		sbData.append("<FIELDLIST").append(" ").append("DESC=\"").append(trade.getFieldList().getDesc()).append("\"").append(" > ");
		sbData.append(System.getProperty("line.separator"));
		for(Field field : trade.getFieldList().getFields()){
			// direct is compared as an int. For example, with direction DOWN, a field whose direct
			// equals UP_DOWN is still written, while one equal to UP is skipped.
			if(field.getDirect()==direction||field.getDirect()==IBankDefine.Direction.UP_DOWN.getValue()){
			sbData.append("<FIELD").append(" ").append("NAME=\"").append(field.getName()).append("\"");				
			sbData.append(" ").append("KEY=\"").append(field.getKey()).append("\"");
			// COLUMN holds the same value as KEY, since both attributes read getKey().
			sbData.append(" ").append("COLUMN=\"").append(field.getKey()).append("\"");
			sbData.append(" ").append("TYPE=\"").append(field.getType()).append("\"");
			sbData.append(" ").append("LEN=\"").append(field.getLen()).append("\"");
			sbData.append(" ").append("VALUE=\"").append(field.getValue()).append("\"");
			sbData.append(" ").append("ISFIX=\"").append(field.getIsfix()).append("\"");
			sbData.append(" ").append("MEMO=\"").append(field.getMemo()).append("\"");
			sbData.append(" ").append("DIRECT=\"").append(field.getDirect()).append("\" ");
    		sbData.append("/>");
    		sbData.append(System.getProperty("line.separator"));
			}
		}
		sbData.append("</FIELDLIST>");
		sbData.append(System.getProperty("line.separator"));
	}
	/**
	 * Closes the TRADE element opened in outputTradeBegin, which matches the order in the two
	 * writer methods.
	 */
	private static void outputTradeEnd(StringBuffer sbData, Trade trade) {
		sbData.append("</TRADE>");
		sbData.append(System.getProperty("line.separator"));
	}
}
