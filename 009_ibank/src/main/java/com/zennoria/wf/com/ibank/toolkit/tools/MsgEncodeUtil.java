/*
 * Converts message text to bytes and back with the character set named by the trade's msgencode
 * parameter. When that parameter is null or blank, the JVM default charset is used. Both methods
 * read the same parameter, so text encoded by one decodes correctly with the other for the same
 * trade. An unknown charset name is logged and rethrown as an unchecked RuntimeException.
 */
package com.zennoria.wf.com.ibank.toolkit.tools;

import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.common.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MsgEncodeUtil {
    private static Logger     logger = LoggerFactory.getLogger(MsgEncodeUtil.class);

    public static byte[] convertStringToBytes(Trade trade, final String sourceStr) {
        String encode = trade.getParamValueByName("msgencode");
        logger.debug("交易{}的字符编码为{},待处理字符串为#{}#!", trade.getId(), encode, sourceStr);
        try {
            // A blank or missing encoding falls back to the platform default charset, which can
            // differ from host to host.
            if (StringUtils.isNullOrBlank(encode)) {
                return sourceStr.getBytes();
            } else {
                return sourceStr.getBytes(encode);
            }
        } catch (UnsupportedEncodingException e) {
            logger.error("UnsupportedEncodingException:", e);
            throw new RuntimeException(e);
        }
    }

    public static String covertBytesToString(Trade trade, byte[] sourceBytes) {
        String encode = trade.getParamValueByName("msgencode");
        // A null sourceBytes throws a NullPointerException here, while logging, before any
        // conversion starts.
        logger.debug("交易{}的字符编码为{},待处理字节数组长度为#{}#!", trade.getId(), encode, sourceBytes.length);
        try {
            if (StringUtils.isNullOrBlank(encode)) {
                return new String(sourceBytes);
            } else {
                return new String(sourceBytes, encode);
            }
        } catch (UnsupportedEncodingException e) {
            logger.error("UnsupportedEncodingException:", e);
            throw new RuntimeException(e);

        }
    }

}
