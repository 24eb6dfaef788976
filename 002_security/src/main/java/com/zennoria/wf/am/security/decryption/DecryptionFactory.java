/*
 * Spring factory bean that exposes a Properties object whose values are decoded copies of the
 * configured ones. setProperties reads the "detype" entry, passes every other value through
 * decryptString and stores the result in a new Properties object, which getObject returns as a
 * singleton.
 */
package com.zennoria.wf.am.security.decryption;

import java.util.Properties;
import java.util.Set;

import org.springframework.beans.factory.FactoryBean;

import java.util.Base64;

/**
 * 
 * 实现只支持Base64解密
 * 
 */

public class DecryptionFactory implements FactoryBean {
	
	private Properties properties;
	
	public Object getObject() throws Exception {
		return getProperties();
	}

	public Class getObjectType() {
		return Properties.class;
	}
	
	public boolean isSingleton() {
		return true;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties inProperties) {
		this.properties = new Properties();
		
		String deType = inProperties.getProperty("detype");
		
		// The entry is removed from the incoming object rather than the copy, so the type marker
		// is not decoded or copied; the caller's Properties is changed.
		inProperties.remove("detype");
		Set keySet= inProperties.keySet();
		for(Object key : keySet){
			String property = inProperties.getProperty(key.toString());
			property = decryptString(property,deType);
			this.properties.put(key, property);
		}
		
	}

    // 解密方法在此扩展
	
	private String decryptString(String source,String deType) {
		String result = null;
		// Missing, empty or NONE in any case returns the value unchanged; "1" decodes MIME Base64
		// as UTF-8; any other type leaves result null.
		if (deType == null || deType.length()==0
				|| deType.toUpperCase().equals("NONE")){
			result = source;
		}else if (deType.equals("1")){ // Base64类型
			try {
				byte[] b = Base64.getMimeDecoder().decode(source);
				result = new String(b, "utf-8");  
			} catch (Exception e) {
				System.out.print("解密配置信息出现错误");
				e.printStackTrace();
				throw new IllegalArgumentException("解密配置信息出现错误", e);
			}
		}
		return result;
	}
}
