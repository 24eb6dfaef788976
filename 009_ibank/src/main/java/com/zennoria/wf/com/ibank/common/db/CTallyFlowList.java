/*
 * Serializable subclass of TallyFlowList that adds no members of its own beyond a fixed
 * serialization version.
 */
package com.zennoria.wf.com.ibank.common.db;

import com.zennoria.wf.com.ibank.common.db.base.TallyFlowList;

import java.io.Serializable;

/**
 * 通讯报文流水表
 *
 */
public class CTallyFlowList extends TallyFlowList implements Serializable{

	private static final long serialVersionUID = -2631053392101124859L;
}
