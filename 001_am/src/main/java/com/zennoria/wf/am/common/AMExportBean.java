/*
 * Holds one exported relationship row as four plain strings, a source number and name paired with
 * a target number and name; it only stores what its setters receive, with no checks or defaults,
 * so any field not set stays null.
 */
package com.zennoria.wf.am.common;

/** 导出角色权限/岗位角色关系时的一行:来源编号、名称,目标编号、名称 */
public class AMExportBean {
	private String sourceNum;
	private String sourceName;
	private String targetNum;
	private String targetName;

	public String getSourceNum() {
		return sourceNum;
	}

	public void setSourceNum(String sourceNum) {
		this.sourceNum = sourceNum;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getTargetNum() {
		return targetNum;
	}

	public void setTargetNum(String targetNum) {
		this.targetNum = targetNum;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
}
