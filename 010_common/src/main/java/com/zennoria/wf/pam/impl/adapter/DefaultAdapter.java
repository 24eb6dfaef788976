/*
 * Converts a parameter between its text form and a typed value. It decrypts on the way in and
 * encrypts on the way out when a security id is set. Both directions return a new BaseParam built
 * by copy, so the argument is left unchanged.
 */
package com.zennoria.wf.pam.impl.adapter;

import java.util.Map;

import com.zennoria.wf.pam.common.IParamAdapter;
import com.zennoria.wf.pam.common.ISecurity;
import com.zennoria.wf.pam.common.ParamException;
import com.zennoria.wf.pam.db.BaseParam;
import com.zennoria.wf.pam.factory.SecurityFactory;

/**
 * 基本类型适配器，用于类型Integer、String、Boolean、Long：
 * 存储值为文本（参数指定了加密方式编号时为密文，经SecurityFactory中该编号的组件解密），
 * 显示值为对应的Java类型。Boolean只接受true/false（不分大小写）。
 */
public class DefaultAdapter implements IParamAdapter {

	private SecurityFactory securityFactory;

	@Override
	public BaseParam getShowParamByStoreParam(BaseParam storeParam) throws ParamException {
		Object value = storeParam.getParamValue();
		// A null value skips both decryption and type conversion, and stays null.
		String text = value == null ? null : value.toString();
		if (text != null && isSecured(storeParam)) {
			text = getSecurity(storeParam).decrypt(text);
		}
		BaseParam showParam = copy(storeParam);
		// Conversion works on the decrypted text: an Integer param whose ciphertext decrypts to
		// "8080" ends up holding Integer 8080.
		showParam.setParamValue(text == null ? null : toTypedValue(storeParam, text));
		return showParam;
	}

	@Override
	public BaseParam getStoreParamByShowParam(BaseParam showParam) throws ParamException {
		Object value = showParam.getParamValue();
		// toString gives the stored text, so Boolean.TRUE becomes "true" and Integer 42 becomes
		// "42".
		String text = value == null ? null : value.toString();
		if (text != null && isSecured(showParam)) {
			text = getSecurity(showParam).encrypt(text);
		}
		BaseParam storeParam = copy(showParam);
		storeParam.setParamValue(text);
		return storeParam;
	}

	private boolean isSecured(BaseParam param) {
		// A blank id such as "  " counts as not encrypted.
		return param.getSecurityId() != null && param.getSecurityId().trim().length() > 0;
	}

	private ISecurity getSecurity(BaseParam param) throws ParamException {
		// The id is trimmed for the lookup, so " 1 " finds the component registered as "1". A
		// missing factory and an unknown id both give code 321.
		ISecurity security = securityFactory == null ? null
				: securityFactory.getSecurity(param.getSecurityId().trim());
		if (security == null) {
			throw new ParamException("PAM", 321, 321, new Exception("参数"
					+ param.getGroupName() + "\\" + param.getParamName() + "的加密方式未注册:"
					+ param.getSecurityId()));
		}
		return security;
	}

	private Object toTypedValue(BaseParam param, String text) throws ParamException {
		String type = param.getParamType();
		try {
			if ("String".equals(type)) {
				// String keeps the text untrimmed, while the numeric and Boolean branches trim it
				// first.
				return text;
			} else if ("Integer".equals(type)) {
				// NumberFormatException is an IllegalArgumentException, so "abc" or an
				// out-of-range number ends in code 322.
				return Integer.valueOf(text.trim());
			} else if ("Long".equals(type)) {
				return Long.valueOf(text.trim());
			} else if ("Boolean".equals(type)) {
				if ("true".equalsIgnoreCase(text.trim()) || "false".equalsIgnoreCase(text.trim())) {
					return Boolean.valueOf(text.trim());
				}
				// Rejects anything else, such as "yes" or "1", which Boolean.valueOf would read as
				// false.
				throw new IllegalArgumentException("不是true/false:" + text);
			}
		} catch (IllegalArgumentException e) {
			throw new ParamException("PAM", 322, 322, new Exception("参数"
					+ param.getGroupName() + "\\" + param.getParamName() + "的值不是"
					+ type + ":" + e.getMessage()));
		}
		// Reached only when no branch matched, that is, when the type name is none of the four.
		throw new ParamException("PAM", 323, 323, new Exception("参数"
				+ param.getGroupName() + "\\" + param.getParamName() + "的类型不受支持:" + type));
	}

	/**
	 * Copies every field except paramValue; ext values are shared references, not clones.
	 */
	private BaseParam copy(BaseParam source) {
		BaseParam target = new BaseParam();
		target.setGroupName(source.getGroupName());
		target.setParamName(source.getParamName());
		target.setParamType(source.getParamType());
		target.setSecurityId(source.getSecurityId());
		for (Map.Entry<String, Object> ext : source.getExtFields().entrySet()) {
			target.setExtField(ext.getKey(), ext.getValue());
		}
		return target;
	}

	public void setSecurityFactory(SecurityFactory securityFactory) {
		this.securityFactory = securityFactory;
	}
}
