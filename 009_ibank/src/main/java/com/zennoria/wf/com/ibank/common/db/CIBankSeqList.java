/*
 * Serializable subclass of IBankSeqList that adds no members of its own beyond a fixed
 * serialization version.
 */
package com.zennoria.wf.com.ibank.common.db;

import com.zennoria.wf.com.ibank.common.db.base.IBankSeqList;

import java.io.Serializable;

/**
 * 序列号值
 *
 */
public class CIBankSeqList extends IBankSeqList implements Serializable{

	private static final long serialVersionUID = -3406594822026676510L;
}
