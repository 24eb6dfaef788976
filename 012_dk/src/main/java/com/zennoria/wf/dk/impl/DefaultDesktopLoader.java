/*
 * Loads desktop definitions by creating a new DesktopInfoXMLParser on every loadDesktop call and
 * returning its desktop list; the userId argument is not used. A dom4j DocumentException is logged
 * and rethrown wrapped in a DKException.
 */
package com.zennoria.wf.dk.impl;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.core.model.dk.DesktopInfo;
import com.zennoria.wf.core.model.dk.common.DKException;
import com.zennoria.wf.core.service.dk.IDesktopLoader;
import com.zennoria.wf.dk.util.DesktopInfoXMLParser;

import java.util.List;

import org.dom4j.DocumentException;

public class DefaultDesktopLoader implements IDesktopLoader {
	private WFLogger logger = WFLogger.getLogger(DefaultDesktopLoader.class);
	private DesktopInfoXMLParser desktopInfoXMLParser;

	public List<DesktopInfo> loadDesktop(String userId) throws DKException {
		List<DesktopInfo> desktopList;
		try {
			desktopInfoXMLParser = new DesktopInfoXMLParser();
			desktopList = desktopInfoXMLParser.getDesktopList();
		} catch (DocumentException e) {
			logger.error("解析界面元素出现粗错误!", e);
			throw new DKException("DK", 101, 101, e);
		}
		return desktopList;
	}
}
