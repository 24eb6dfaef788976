package com.zennoria.wf.bpm.engine.deploy;

import java.util.Date;
import java.util.Map;

/**
 * Resource contents are raw bytes, keyed by resource name in getResources.
 */
public interface IBPMDeployment {
	/**
	 * 发布对应的部署记录ID
	 * @return
	 */
	String getId();
	/**
	 * 发布对应的部署记录名称
	 * @return
	 */
	String getName();
	/**
	 * 获得发布时间
	 * @return
	 */
	Date getDeployTime();
	/**
	 * 根据资源名称获取资源
	 * @param resourceName
	 * @return
	 */
	byte[] getResource(String resourceName);
	/**
	 * 获得本次部署的所有资源名字和文本map
	 * @return
	 */
	Map<String, byte[]> getResources();
	
}
