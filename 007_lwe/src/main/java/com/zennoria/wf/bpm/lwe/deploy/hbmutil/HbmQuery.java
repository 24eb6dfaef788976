/*
 * Pairs a named query's name with its HQL text for a generated mapping; both are null until set.
 */
package com.zennoria.wf.bpm.lwe.deploy.hbmutil;

/**
 * Hibernate映射文件中的命名查询(HQL)
 */
public class HbmQuery {
	private String name;
	private String sentence;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}
}
