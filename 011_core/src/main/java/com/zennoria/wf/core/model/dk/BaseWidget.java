/*
 * Abstract holder of a widget URL, readable only through a package-private getter.
 */
package com.zennoria.wf.core.model.dk;

import com.zennoria.wf.core.model.dk.common.DKException;

public abstract class BaseWidget {

	/**
	 * 小挂件Url
	 */
	private String widgetUrl;
	/**
	 * 获得小挂件Url
	 */
	String getWidgetUrl() throws DKException {
		return widgetUrl;
	}
}
