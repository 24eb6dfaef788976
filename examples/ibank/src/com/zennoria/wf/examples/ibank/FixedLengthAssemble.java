/*
 * Converts between a trade's field values and a fixed-width byte message. getPackageData writes
 * each outgoing field, header fields first and then detail-list fields, as exactly LEN bytes in
 * the trade's encoding. setPackageData walks the reply with one shared read cursor. It fills the
 * incoming header fields, then rebuilds each detail list with a row count read from that list's
 * index field. Both directions throw IBankAssembleException when a length does not match.
 */
package com.zennoria.wf.examples.ibank;

import com.zennoria.wf.com.ibank.common.IBankAssembleException;
import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.template.DetailList;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.core.DataProcAssemble;
import com.zennoria.wf.com.ibank.toolkit.tools.MsgEncodeUtil;

import java.io.ByteArrayOutputStream;

/**
 * 定长字节报文：上行为上行字段(DIRECT 0/2)按模板顺序各LEN字节(upFix已补齐)，再接各明细行；
 * 下行为下行字段(DIRECT 1/2)按模板顺序各LEN字节，再接各明细行，行数取明细列表INDEX字段的值。
 * 字节按交易的msgencode编码。
 */
public class FixedLengthAssemble extends DataProcAssemble {

	@Override
	protected byte[] getPackageData(Trade trade) throws IBankAssembleException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Field field : trade.getFieldList().getFields()) {
			if (isUp(field)) {
				write(out, trade, field);
			}
		}
		for (DetailList detailList : trade.getFieldList().getDetailLists()) {
			for (Field field : detailList.getFields()) {
				if (isUp(field)) {
					write(out, trade, field);
				}
			}
		}
		return out.toByteArray();
	}

	@Override
	protected void setPackageData(Trade trade, byte[] dataDown) throws IBankAssembleException, CloneNotSupportedException {
		// A one-element array lets read advance the cursor for the caller across calls.
		int[] pos = { 0 };
		for (Field field : trade.getFieldList().getFields()) {
			if (isDown(field)) {
				field.setValue(read(trade, dataDown, pos, field));
			}
		}
		for (DetailList detailList : trade.getFieldList().getDetailLists()) {
			// Existing fields are removed so the rows are rebuilt only from the reply.
			detailList.getFields().clear();
			// The count field must be a header field already read above. A blank or non-numeric
			// value makes parseInt throw NumberFormatException.
			String rows = trade.getFieldList().getFieldByName(detailList.getIndex()).getValue().trim();
			// For example, a count of 2 with 3 method fields adds 6 fields to the list, 3 for each
			// row.
			for (int i = 0; i < Integer.parseInt(rows); i++) {
				// 每行放入全部明细字段(downRevise按明细字段数分行)，不在下行报文中的给空值
				for (Field methodField : detailList.getMethodfields()) {
					// Clones the template field so each row gets its own value object.
					Field field = methodField.clone();
					field.setValue(isDown(field) ? read(trade, dataDown, pos, field) : "LONG".equalsIgnoreCase(field.getType()) ? "0" : "");
					detailList.getFields().add(field);
				}
			}
		}
		// Leftover bytes are also an error. For example, a 120-byte reply whose template accounts
		// for only 100 bytes fails here.
		if (pos[0] != dataDown.length) {
			throw new IBankAssembleException("应答报文长度" + dataDown.length + "与模板不符(应为" + pos[0] + ")");
		}
	}

	private static void write(ByteArrayOutputStream out, Trade trade, Field field) throws IBankAssembleException {
		byte[] bytes = MsgEncodeUtil.convertStringToBytes(trade, field.getValue());
		// Compares encoded bytes, not characters, so a multi-byte character counts by its encoded
		// length. Values must already be padded to LEN.
		if (bytes.length != field.getLen()) {
			throw new IBankAssembleException("字段" + field.getName() + "长度" + bytes.length + "字节，应为" + field.getLen());
		}
		out.write(bytes, 0, bytes.length);
	}

	private static String read(Trade trade, byte[] data, int[] pos, Field field) throws IBankAssembleException {
		// Fails before copying if the reply ends inside this field.
		if (pos[0] + field.getLen() > data.length) {
			throw new IBankAssembleException("应答报文长度" + data.length + "不足，读不到字段" + field.getName());
		}
		byte[] bytes = new byte[field.getLen()];
		System.arraycopy(data, pos[0], bytes, 0, bytes.length);
		pos[0] += bytes.length;
		return MsgEncodeUtil.covertBytesToString(trade, bytes);
	}

	private static boolean isUp(Field field) {
		// UP_DOWN fields count in both directions.
		return field.getDirect() == IBankDefine.Direction.UP.getValue() || field.getDirect() == IBankDefine.Direction.UP_DOWN.getValue();
	}

	private static boolean isDown(Field field) {
		return field.getDirect() == IBankDefine.Direction.DOWN.getValue() || field.getDirect() == IBankDefine.Direction.UP_DOWN.getValue();
	}
}
