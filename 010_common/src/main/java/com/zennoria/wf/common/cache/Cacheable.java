/*
 * Marks serializable objects that produce their own deep copy through deepClone.
 */
package com.zennoria.wf.common.cache;

import java.io.Serializable;

public interface Cacheable extends Serializable {
	
	/**
	 * 深度克隆
	 */
	public Object deepClone();
}
