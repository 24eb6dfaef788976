/*
 * Normalizes trade field values around message packing: downFix trims values and strips leading
 * zeros from LONG fields, while upFix pads values to their fixed length. Top-level fields change
 * only when marked FIX and their direction fits the flow; every field in each detail list is
 * processed. Lengths come from MsgEncodeUtil with the trade, so they count encoded bytes, not
 * characters.
 */
package com.zennoria.wf.com.ibank.core;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.IBankFix;
import com.zennoria.wf.com.ibank.common.IBankFixException;
import com.zennoria.wf.com.ibank.common.template.DetailList;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.toolkit.tools.MsgEncodeUtil;
import com.zennoria.wf.common.WFLogger;

import java.util.List;

/**
 * 组包后的对字段的调整
 */
public class IBankFixServer implements IBankFix {
	private WFLogger logger = WFLogger.getLogger(this.getClass());

	public void init() {
		logger.info(this.getClass() + " init :)");
	}

	@Override
	public void downFix(Trade iTrade) throws IBankFixException {
		List<Field> fields = iTrade.getFieldList().getFields();
		for (Field field : fields) {
			if (IBankDefine.IsFix.FIX.getValue() == field.getIsfix()
					&& ((IBankDefine.Direction.DOWN.getValue() == field
							.getDirect()) || (IBankDefine.Direction.UP_DOWN
							.getValue() == field.getDirect()))) {
				logger.debug("before fix name_" + field.getName() + ": "
						+ field.getValue());
			    // LONG values are parsed and printed back, which drops leading zeros: " 00120 "
			    // becomes "120". A value that is not a valid long makes Long.parseLong throw
			    // NumberFormatException.
			    String str = field.getValue();
			    str = str.trim();
			    if(field.getType().toUpperCase().equals("LONG") && str != null){
			    	str = String.valueOf(Long.parseLong(str));
			    }
				field.setValue(str);
				logger.debug("after fix name_" + field.getName() + ": "
						+ field.getValue());
			}
		}
		 // Detail list fields are normalized without the FIX and direction filter applied above.
		 if(iTrade.getFieldList().getDetailLists()==null){
			 return;
		 } 
		 List<DetailList> detailLists = iTrade.getFieldList().getDetailLists(); 
        for (DetailList list : detailLists) {
        	List<Field> fields2 = list.getFields();
        	 for (Field field : fields2) {
			      String str = field.getValue();
			      str = str.trim();
			      if(field.getType().toUpperCase().equals("LONG") && str != null){
				     str = String.valueOf(Long.parseLong(str));
			      }
			     field.setValue(str);
			     logger.debug("after fix name_" + field.getName() + ": "+ field.getValue());
			}
		}
	}

	@Override
	public void upFix(Trade iTrade) throws IBankFixException {
		List<Field> fields = iTrade.getFieldList().getFields();
		for (Field field : fields) {
			if (IBankDefine.IsFix.FIX.getValue() == field.getIsfix()
					&& ((IBankDefine.Direction.UP.getValue() == field
							.getDirect()) || (IBankDefine.Direction.UP_DOWN
							.getValue() == field.getDirect()))) {
				logger.debug("before fix name_" + field.getName() + ": "
						+ field.getValue());
				// A value shorter than field.getLen() in encoded bytes is padded, an equal one is
				// kept and a longer one is rejected.
				int fieldLen = field.getLen();
				int valueLen = MsgEncodeUtil.convertStringToBytes(iTrade,
						field.getValue()).length;
				if (fieldLen > valueLen) {
					long addLength = fieldLen - valueLen;
					// STRING pads spaces on the right and LONG pads zeros on the left; with length
					// 5, "ab" becomes "ab   " and "42" becomes "00042". Other types stay short.
					if (field.getType().toUpperCase().equals("STRING")) {
						for (int i = 0; i < addLength; i++) {
							field.setValue(field.getValue() + " ");
						}
					} else if (field.getType().toUpperCase().equals("LONG")) {
						for (int i = 0; i < addLength; i++) {
							field.setValue("0" + field.getValue());
						}
					}
				} else if (fieldLen < valueLen) {
					// A top-level field that is too long fails the whole fix, while detail fields
					// below are cut to fit.
					throw new IBankFixException(field.getName() + "的赋值超过"
							+ fieldLen);
				}
				logger.debug("after fix name_" + field.getName() + ": "
						+ field.getValue());
			}
		}
		// 带表内容的封包数据的截取，补齐
		List<DetailList> detailLists = iTrade.getFieldList().getDetailLists();
		if (detailLists == null) {
			return;
		}
		for (DetailList list : detailLists) {
			List<Field> fields2 = list.getFields();
			for (Field field : fields2) {
				logger.debug("before fix name_" + field.getName() + ": "
						+ field.getValue());
				int fieldLen = field.getLen();
				int valueLen = MsgEncodeUtil.convertStringToBytes(iTrade,
						field.getValue()).length;
				if (fieldLen > valueLen) {
					long addLength = fieldLen - valueLen;
					if (field.getType().toUpperCase().equals("STRING")) {
						for (int i = 0; i < addLength; i++) {
							field.setValue(field.getValue() + " ");
						}
					} else if (field.getType().toUpperCase().equals("LONG")) {
						for (int i = 0; i < addLength; i++) {
							field.setValue("0" + field.getValue());
						}
					}
				} else if (fieldLen < valueLen) {
					// Drops one trailing character at a time until the encoded length fits; with
					// fieldLen 4, "abcdef" ends as "abcd".
					String newValue = field.getValue();
					while (true) {
						if (MsgEncodeUtil.convertStringToBytes(iTrade,
								newValue).length > fieldLen) {
							newValue = newValue.substring(0,
									newValue.length() - 1);
						} else {
							break;
						}
					}
					// Cutting whole characters can leave the value below fieldLen when the last
					// removed character took several bytes, so the remaining gap is padded by type
					// as above.
					long addLength = fieldLen
							- MsgEncodeUtil.convertStringToBytes(iTrade,
									newValue).length;
					if (field.getType().toUpperCase().equals("STRING")) {
						for (int i = 0; i < addLength; i++) {
							newValue = newValue + " ";
						}
					} else if (field.getType().toUpperCase().equals("LONG")) {
						for (int i = 0; i < addLength; i++) {
							newValue = "0" + newValue;
						}
					}
					field.setValue(newValue);
				}
				logger.debug("after fix name_" + field.getName() + ": "
						+ field.getValue());
			}
		}
	}
}
