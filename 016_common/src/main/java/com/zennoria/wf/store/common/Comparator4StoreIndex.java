package com.zennoria.wf.store.common;

import java.util.Comparator;

/**********************************************************
 * @函数名或过程名: Comparator4StoreIndex
 * @功能描述: 文件的比较器
 * @参数: 无
 * 
 *********************************************************/
public class Comparator4StoreIndex implements Comparator<Object> {

	/**
	 * Both arguments must implement IDocObject, or the casts throw ClassCastException. The result
	 * is 1 when the first store index is smaller, -1 when it is larger, and 0 when they are equal.
	 */
	public int compare(Object obj1, Object obj2)
	{
		IDocObject doc1=(IDocObject)obj1;
		IDocObject doc2=(IDocObject)obj2;
		if (doc1.getStoreIndex()<doc2.getStoreIndex())
			return 1;
		else if (doc1.getStoreIndex()>doc2.getStoreIndex())
			return -1;
		else
			return 0;
	}
	
}
