/*
 * Deep-copies an object graph by serializing it into a byte array and reading it back.
 */
package com.zennoria.wf.common.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.zennoria.wf.common.WFRuntimeException;

public class CacheUtil {

	/** 通过序列化深度复制对象 */
	public static Object deepCloneObject(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing flushes the stream's buffered data; without it, toByteArray could miss the
			// end of the object.
			oos.close();
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			return ois.readObject();
		} catch (Exception e) {
			// Any failure, such as a non-Serializable object in the graph, surfaces as a
			// CacheException.
			throw new CacheException(new WFRuntimeException("CACHE", 1, 1, e));
		}
	}
}
