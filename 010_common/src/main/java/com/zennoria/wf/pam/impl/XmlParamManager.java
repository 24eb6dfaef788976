/*
 * Loads typed parameters from XML files once, in init(), and serves them by group and name. init
 * checks its wiring and collects the matching files in sorted order, and loadFile parses each one
 * into a shared staging map. There each param element becomes a store BaseParam, which its type's
 * adapter converts into the display BaseParam that gets kept. The staging map is published to the
 * volatile params field only after every file succeeds, and the two getters read that field
 * without locking.
 */
package com.zennoria.wf.pam.impl;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.FileUtil;
import com.zennoria.wf.pam.common.IParamAdapter;
import com.zennoria.wf.pam.common.IParamManager;
import com.zennoria.wf.pam.common.ParamException;
import com.zennoria.wf.pam.db.BaseParam;
import com.zennoria.wf.pam.factory.ParamAdapterFactory;

/**
 * XML参数管理：init()读取配置目录（setConfigPath，经FileUtil.getFileByPath解析，
 * 如"xml-config"即WEB-INF/xml-config）下的全部*.param.xml文件（按文件名顺序）。
 * 每个参数交给ParamAdapterFactory中按其类型注册的适配器，转换后的参数按分组保存。
 * 类型没有注册适配器的参数不加载（记警告），因此不同的管理对象可以读同一目录而只取各自能转换的参数。
 *
 * 文件格式：
 * <pre>
 * &lt;params&gt;
 * 	&lt;param group="WFDB" name="user" type="String"&gt;wf&lt;/param&gt;
 * 	&lt;param group="WFDB" name="password" type="String" security="1"&gt;(DES密文，小写十六进制)&lt;/param&gt;
 * 	&lt;param group="WF_CORE_PARAM" name="isFirstStart" type="Boolean"&gt;true&lt;/param&gt;
 * 	&lt;param group="AUTOTASK" name="LWEAUTOMTI" type="AutoTask"&gt;
 * 		&lt;ext name="desc"&gt;多实例任务&lt;/ext&gt;
 * 		&lt;ext name="ThreadCount"&gt;2&lt;/ext&gt;
 * 	&lt;/param&gt;
 * &lt;/params&gt;
 * </pre>
 * param的属性：group、name、type必填；security可选，为加密方式编号（SecurityFactory中的键，"1"=DES），
 * 表示值为密文。param自身的文本（去掉首尾空白）为参数值，子元素ext为扩展字段（name属性为字段名，文本为值）。
 * 同一分组下名称重复视为配置错误。
 */
public class XmlParamManager implements IParamManager {

	private static final String FILE_SUFFIX = ".param.xml";

	private WFLogger logger = WFLogger.getLogger(XmlParamManager.class);

	private String configPath;

	private ParamAdapterFactory paramAdapterFactory;

	/** 分组 -> (参数名 -> 参数)，init()之前为null */
	private volatile Map<String, Map<String, BaseParam>> params;

	/**
	 * 加载配置目录下的全部参数文件
	 * @throws ParamException 目录不存在、文件无法解析、参数缺少必填属性、参数重复或适配器转换失败时
	 */
	public void init() throws ParamException {
		if (paramAdapterFactory == null) {
			throw new ParamException("PAM", 301, 301, new Exception("未设置参数适配器工厂"));
		}
		// A null configPath skips path resolution and ends in the same error 302 as a missing
		// directory.
		File dir = configPath == null ? null : FileUtil.getFileByPath(configPath);
		if (dir == null || !dir.isDirectory()) {
			throw new ParamException("PAM", 302, 302, new Exception("参数配置目录不存在:" + configPath));
		}
		File[] files = dir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isFile() && file.getName().endsWith(FILE_SUFFIX);
			}
		});
		// File compares by pathname, so files load in name order; an earlier file claims a group
		// and name, and a later file with the same pair triggers the duplicate error.
		Arrays.sort(files);
		// Loaded into a local map so that a failure part-way through leaves the previously
		// published parameters, or null, in place.
		Map<String, Map<String, BaseParam>> loaded = new LinkedHashMap<String, Map<String, BaseParam>>();
		for (File file : files) {
			loadFile(file, loaded);
		}
		// One volatile write publishes the finished map, so readers see either the old map or the
		// complete new one.
		params = loaded;
		logger.info("参数加载完成，目录:" + dir.getAbsolutePath() + "，文件数:" + files.length);
	}

	private void loadFile(File file, Map<String, Map<String, BaseParam>> loaded) throws ParamException {
		Document doc;
		try {
			doc = new SAXReader().read(file);
		} catch (DocumentException e) {
			throw new ParamException("PAM", 303, 303, new Exception("参数文件无法解析:" + file.getName() + "," + e.getMessage()));
		}
		for (Iterator<?> it = doc.getRootElement().elementIterator("param"); it.hasNext();) {
			Element element = (Element) it.next();
			BaseParam storeParam = new BaseParam();
			storeParam.setGroupName(requiredAttribute(file, element, "group"));
			storeParam.setParamName(requiredAttribute(file, element, "name"));
			storeParam.setParamType(requiredAttribute(file, element, "type"));
			storeParam.setSecurityId(element.attributeValue("security"));
			// getText returns only this element's own text, not that of its ext children, so a
			// param with only ext children gets an empty-string value.
			storeParam.setParamValue(element.getText().trim());
			for (Iterator<?> exts = element.elementIterator("ext"); exts.hasNext();) {
				Element ext = (Element) exts.next();
				storeParam.setExtField(requiredAttribute(file, ext, "name"), ext.getText().trim());
			}

			String key = storeParam.getGroupName() + "\\" + storeParam.getParamName();
			IParamAdapter adapter = paramAdapterFactory.getParamAdapter(storeParam.getParamType());
			if (adapter == null) {
				logger.warn("参数" + key + "的类型" + storeParam.getParamType() + "未注册适配器，不加载(" + file.getName() + ")");
				// The param is skipped before its group is created. A group whose params all lack
				// adapters therefore never appears, and such params never count as duplicates.
				continue;
			}
			Map<String, BaseParam> group = loaded.get(storeParam.getGroupName());
			if (group == null) {
				group = new LinkedHashMap<String, BaseParam>();
				loaded.put(storeParam.getGroupName(), group);
			}
			// The staging map spans all files, so the same group and name in two different files
			// is also rejected with code 305.
			if (group.containsKey(storeParam.getParamName())) {
				throw new ParamException("PAM", 305, 305, new Exception("参数重复配置:" + key + "(" + file.getName() + ")"));
			}
			// The map keeps the adapter's converted copy; an exception from the adapter aborts the
			// whole init.
			group.put(storeParam.getParamName(), adapter.getShowParamByStoreParam(storeParam));
		}
	}

	private String requiredAttribute(File file, Element element, String name) throws ParamException {
		String value = element.attributeValue(name);
		// A whitespace-only attribute counts as missing, and accepted values are stored trimmed,
		// so " WFDB " becomes WFDB.
		if (value == null || value.trim().length() == 0) {
			throw new ParamException("PAM", 304, 304, new Exception("参数文件" + file.getName()
					+ "中的" + element.getName() + "元素缺少属性" + name));
		}
		return value.trim();
	}

	/**
	 * 按分组和名称取参数
	 * @return 参数，不存在（或尚未加载）时返回null
	 */
	public BaseParam getParamByName(String group, String name) {
		// Reads the volatile field once, so the group and name lookups use the same map even if
		// init runs at the same time.
		Map<String, Map<String, BaseParam>> current = params;
		Map<String, BaseParam> groupParams = current == null ? null : current.get(group);
		return groupParams == null ? null : groupParams.get(name);
	}

	@Override
	public List<BaseParam> getAllParamsByGroup(String group) throws ParamException {
		Map<String, Map<String, BaseParam>> current = params;
		if (current == null) {
			throw new ParamException("PAM", 306, 306, new Exception("参数尚未加载，请先调用init()"));
		}
		Map<String, BaseParam> groupParams = current.get(group);
		// Returns a fresh list on each call, so callers can change it without touching the stored
		// map; the BaseParam objects themselves are shared.
		return groupParams == null ? new ArrayList<BaseParam>() : new ArrayList<BaseParam>(groupParams.values());
	}

	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}

	public void setParamAdapterFactory(ParamAdapterFactory paramAdapterFactory) {
		this.paramAdapterFactory = paramAdapterFactory;
	}
}
