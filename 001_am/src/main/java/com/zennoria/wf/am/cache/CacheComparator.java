package com.zennoria.wf.am.cache;

import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;

import java.util.Comparator;

/**
 * 缓存排序比较器.<p>
 *
 * 此类(如果有必要,继续细化)缓存对象进行排序.
 *
 * @see com.zennoria.wf.am.cache.RoleInfoCache
 */
public class CacheComparator<T> implements Comparator<T> {
	/**
	 * 缓存比较方法, 按排序号比较.
	 *
	 * @param o1, 比较对象1.
	 * @param o2, 比较对象2.
	 *
	 * @return int, 比较结果.
	 *
	 * @see java.util.Comparator#compare(T o1, T o2)
	 */
	@Override
	public int compare(T o1, T o2) {
		// Order ids are cut to short, so the difference cannot overflow int. For example, 3 and 10
		// give -7.
		if (o1 instanceof RoleInfo && o2 instanceof RoleInfo){
			return (((RoleInfo) o1).getOrderId().shortValue()
					- ((RoleInfo) o2).getOrderId().shortValue());
		}else if(o1 instanceof RoleGroupInfo && o2 instanceof RoleGroupInfo) {
			return (((RoleGroupInfo) o1).getOrderId().shortValue()
					- ((RoleGroupInfo) o2).getOrderId().shortValue());
		}else{
		  // Mixed or other types compare as equal.
		  return 0;
		}
	}
}
