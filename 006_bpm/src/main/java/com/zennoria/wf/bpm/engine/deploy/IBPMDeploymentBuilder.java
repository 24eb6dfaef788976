package com.zennoria.wf.bpm.engine.deploy;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * 部署信息对象建造者接口<br>
 * 记录在部署时需待部署的各种信息
 * 
 */
public interface IBPMDeploymentBuilder {
	/**
	 * 添加部署用资源
	 * @param resourceName
	 * @param inputStream
	 * @return
	 */
	IBPMDeploymentBuilder addResourceInputStream(String resourceName,InputStream inputStream);
	
	/**
	 * A zip stream carries its own entry names, hence no resourceName argument; each add method
	 * returns the builder for chaining.
	 */
	IBPMDeploymentBuilder addResourceZipInputStream(ZipInputStream zis);
	
	IBPMDeploymentBuilder addResourceString(String resourceName,String text);
	/**
	 * 部署名称
	 * @param name
	 * @return
	 */
	IBPMDeploymentBuilder name(String name);
	/**
	 * 构建部署文本
	 * @return
	 */
	IBPMDeployment build();
	
}
