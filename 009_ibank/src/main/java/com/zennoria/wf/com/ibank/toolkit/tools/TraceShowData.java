/*
 * Writes diagnostic dumps of trade data to standard output. showTradeSet prints a summary line of
 * the trade result, then one line of sent (up) parameters and one of received (down) parameters.
 * showTrade prints a trade template's header and parameters, then calls showFileList, and
 * showFieldList twice, once for the down direction and once for up, each rendering XML-like tags.
 * No state is shared between calls, and a null trade set or trade returns without output.
 */
package com.zennoria.wf.com.ibank.toolkit.tools;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.TradeSet;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.FieldList;
import com.zennoria.wf.com.ibank.common.template.File;
import com.zennoria.wf.com.ibank.common.template.FileList;
import com.zennoria.wf.com.ibank.common.template.Param;
import com.zennoria.wf.com.ibank.common.template.Params;
import com.zennoria.wf.com.ibank.common.template.Trade;

import java.util.Map;

// 用于跟踪打印数据
public class TraceShowData {
	/**
	 * Header values sit in single quotes on one line; StringBuffer.append renders a null getter
	 * result as the text null.
	 */
	public static void showTradeSet(TradeSet tradeSet) {
		if (tradeSet == null)
			return;
		StringBuffer sbData = new StringBuffer();
		sbData.append("tradeId='").append(tradeSet.getTradeId()).append(
				"' tradeResult='").append(tradeSet.isTradeResult());
		sbData.append("' businessId='").append(tradeSet.getBusinessId());
		sbData.append("' hostCode='").append(tradeSet.getHostCode()).append(
				"' hostMsg='")
				.append(tradeSet.getHostMsg()).append("' hostSeqNo='").append(
						tradeSet.getHostSeqNo());
		// The platform line separator ends the header, the up line and the down line in turn.
		sbData.append("'").append(System.getProperty("line.separator"));

		sbData.append("UpParams(Send):");
		Map<String, Object> sendParams = tradeSet.getUpParams();
		// Each key of the up map becomes a <key:value> token, with the value fetched through
		// tradeSet.get(k) rather than from the map itself.
		for (String k : sendParams.keySet()) {
			sbData.append("<" + k + ":").append(tradeSet.get(k)).append("> ");
		}
		sbData.append(System.getProperty("line.separator"));
		sbData.append("DownParams(Rec):");
		Map<String, Object> recParams = tradeSet.getDownParams();
		for (String k : recParams.keySet()) {
			sbData.append("<" + k + ":").append(
					tradeSet.getDownParams().get(k)).append("> ");
		}
		sbData.append(System.getProperty("line.separator"));
		// The whole dump is written in a single print call once built.
		System.out.print(sbData);
	}

	public static void showTrade(Trade trade) {
		if (trade == null)
			return;
		System.out.println("id='" + trade.getId() + "' Name='" + trade.getName()
				+ "', code='" + trade.getCode() + "', Type='" + trade.getType()
				+ "', CRC='" + trade.getCrc() + "', DESC='" + trade.getDesc()
				+ "', Random='" + trade.getRandom() + "'");
		trade.getInsert();
		trade.getTrace();
		trade.getDebug();
		Params params = trade.getParams();
		// Parameters go out with print, not println, so the file list output continues on the same
		// line.
		for (Param p : params.getParams()) {
			System.out.print("<N:" + p.getName() + " V:" + p.getValue() + " D:"
					+ p.getDesc() + ">");
		}
		showFileList(trade.getFileList());
		// DOWN is rendered before UP; a field marked UP_DOWN matches both calls and so appears in
		// each list.
		showFieldList(trade.getFieldList(), IBankDefine.Direction.DOWN
				.getValue());
		showFieldList(trade.getFieldList(), IBankDefine.Direction.UP.getValue());
	}

	/**
	 * Writes one self-closed FILE tag per file, each on its own line; an empty list prints
	 * nothing.
	 */
	private static void showFileList(FileList fl) {
		StringBuffer sbData = new StringBuffer();
		for (File file : fl.getFiles()) {
			sbData.append("<FILE TAG=\"").append(file.getTag()).append("\" ");
			sbData.append("VALID=\"").append(file.getValid()).append("\" ");
			sbData.append("NAME=\"").append(file.getName()).append("\" ");
			sbData.append("/>");
			sbData.append(System.getProperty("line.separator"));
		}
		System.out.print(sbData);
	}

	private static void showFieldList(FieldList fdl, int direction) {
		StringBuffer sbData = new StringBuffer();
		sbData.append("<FIELDLIST DESC=\"").append(fdl.getDesc()).append(
				"\" > ");
		sbData.append(System.getProperty("line.separator"));
		for (Field field : fdl.getFields()) {
			// With direction DOWN, fields marked UP are skipped while DOWN and UP_DOWN fields are
			// printed.
			if (field.getDirect() == direction
					|| field.getDirect() == IBankDefine.Direction.UP_DOWN
							.getValue()) {
				sbData.append(" <FIELD NAME=\"").append(field.getName())
						.append("\" ");
				sbData.append("KEY=\"").append(field.getKey()).append("\" ");
				sbData.append("COLUMN=\"").append(field.getColumn()).append(
						"\" ");
				sbData.append("TYPE=\"").append(field.getType()).append("\" ");
				sbData.append("LEN=\"").append(field.getLen()).append("\" ");
				sbData.append("VALUE=\"").append(field.getValue()).append("\" ");
				sbData.append("ISFIX=\"").append(field.getIsfix()).append("\" ");
				sbData.append("MEMO=\"").append(field.getMemo()).append("\" ");
				sbData.append("DIRECT=\"").append(field.getDirect()).append(
						"\" ");
				sbData.append("/>");
				sbData.append(System.getProperty("line.separator"));
			}
		}
		// The closing tag is written even when no field matched, leaving an empty FIELDLIST
		// element.
		sbData.append("</FIELDLIST>").append(System.getProperty("line.separator"));
		System.out.print(sbData);
	}
}
