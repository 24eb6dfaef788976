/*
 * Declares a keyed cache of untyped Object keys and values: put, two reads, remove, listing,
 * clearing, sizing, and getters and setters for two boolean flags.
 */
package com.zennoria.wf.common.cache;

import java.util.List;

public interface Cache {
	
	public void putRealObject(final Object k, final Object v);
	
	public Object getCloneObject(final Object k);
	
	public Object getRealObject(final Object k);
	
	public Object removeRealObject(final Object k);
	
	public List<?> getRealValues();
	
	public void clear();
	
	public int getSize();
	
	public boolean isCacheEnabled();
	
	public boolean isAvailable();
	
	public void setAvailable(boolean available);
	
	public void setCacheEnabled(boolean cacheEnabled);
}
