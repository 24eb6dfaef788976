/*
 * Checked exception for store failures, carrying a message and, through the second constructor, an
 * optional cause.
 */
package com.zennoria.wf.store.common;

/**********************************************************
 * @过程名称: StoreException
 * @功能描述: 存储异常
 * @参数: 无
 * 
 *********************************************************/
public class StoreException extends Exception {

	private static final long serialVersionUID = -666996428962644311L;
	
	public StoreException(String errorMsg) {
		super(errorMsg);
	}
	
	public StoreException(String errorMsg, Throwable cause) {
		super(errorMsg, cause);
	}
}
