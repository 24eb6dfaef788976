/*
 * Looks up beans by name in the context that Spring injects, and returns null instead of throwing
 * when a bean is missing.
 */
package com.zennoria.wf.bpm.lwe.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 按名称取Spring bean(如节点扩展字段CUSTOM指定的自定义任务分配器),本身须作为Spring bean定义
 */
public class SpringBeanUtil implements ApplicationContextAware {

	private ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * @return 名称为name且类型为type的bean;没有该bean或类型不符时为null
	 */
	public <T> T getBean(String name, Class<T> type) {
		// The context is null until Spring calls setApplicationContext, so earlier lookups return
		// null rather than failing.
		if (applicationContext == null || name == null || !applicationContext.containsBean(name)) {
			return null;
		}
		try {
			return applicationContext.getBean(name, type);
		} catch (BeansException e) {
			return null;
		}
	}
}
