/*
 * Mutable serializable value object passed between XmlParamManager and the adapters.
 * DefaultAdapter builds a new instance rather than changing the one it is given.
 */
package com.zennoria.wf.pam.db;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 参数基类：一个参数由分组、名称、类型、值、可选的加密方式编号和扩展字段组成。
 * 从配置读出的“存储参数”值为原文（可能是密文），经适配器转换后的“显示参数”值为类型化的对象。
 * 子类（如自动任务模块）会经RMI传输，因此本类可序列化。
 */
public class BaseParam implements Serializable {

	private static final long serialVersionUID = 3061254839467381126L;

	/** 参数分组 */
	private String groupName;
	/** 参数名称 */
	private String paramName;
	/** 参数类型，即适配器的注册名，如Integer、String、Boolean、Long */
	private String paramType;
	/** 加密方式编号，为空表示值未加密 */
	private String securityId;
	/** 参数值 */
	private Object paramValue;
	/** 扩展字段：字段名 -> 文本，保持配置中的顺序 */
	private Map<String, Object> extFields = new LinkedHashMap<String, Object>();

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getSecurityId() {
		return securityId;
	}

	public void setSecurityId(String securityId) {
		this.securityId = securityId;
	}

	public Object getParamValue() {
		return paramValue;
	}

	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}

	/**
	 * 取扩展字段
	 * @param name 字段名
	 * @return 字段值，未配置时返回null
	 */
	public Object getExtField(String name) {
		// null here means either that the field is absent or that it was stored as null.
		return extFields.get(name);
	}

	public void setExtField(String name, Object value) {
		// A repeated name replaces the value but keeps the field at its first position, because
		// LinkedHashMap keeps insertion order when a key is put again.
		extFields.put(name, value);
	}

	public Map<String, Object> getExtFields() {
		// Returns the live map, not a copy: changes made through it change this parameter, and
		// DefaultAdapter.copy iterates it to carry the fields over.
		return extFields;
	}
}
