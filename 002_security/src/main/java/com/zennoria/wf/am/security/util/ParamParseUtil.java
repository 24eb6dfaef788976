/*
 * Loads XML-configured parameters into a shared static manager and exposes the database connection
 * settings and the first-start flag. It also resolves resource paths relative to the classpath
 * root. init registers a DES security component in a security factory and gives that factory to a
 * single default adapter. The adapter is mapped to the Integer, String, Boolean and Long types and
 * handed to an XmlParamManager that reads "xml-config". init must run before any getter, or the
 * static manager is still null. Each getter throws an Exception naming the missing group and
 * parameter when the lookup returns null.
 */
package com.zennoria.wf.am.security.util;

import com.zennoria.wf.pam.common.IParamAdapter;
import com.zennoria.wf.pam.common.ISecurity;
import com.zennoria.wf.pam.db.BaseParam;
import com.zennoria.wf.pam.factory.ParamAdapterFactory;
import com.zennoria.wf.pam.factory.SecurityFactory;
import com.zennoria.wf.pam.impl.XmlParamManager;
import com.zennoria.wf.pam.impl.adapter.DefaultAdapter;
import com.zennoria.wf.pam.impl.security.DESSecurity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * 参数解析工具
 */

public class ParamParseUtil {
	
	/**
	 * Assigned only by init; every getter reads parameters through this shared instance.
	 */
	private static XmlParamManager xmlParamManager;

	public static void init() throws Exception{
		//1. 创建DES加密组件
		DESSecurity des = new DESSecurity();
		Map<String,ISecurity> securities = new HashMap<String,ISecurity>();
		securities.put("1", (ISecurity)des);
		
		SecurityFactory securityFactory = new SecurityFactory();
		securityFactory.setSecurities(securities);
		
		//2. 初始化参数适配器
		DefaultAdapter defaultAdapter = new DefaultAdapter();
		defaultAdapter.setSecurityFactory(securityFactory);
		Map<String,IParamAdapter> paramAdapters = new HashMap<String,IParamAdapter>();
		// The same adapter instance serves all four value types; a parameter of any other type has
		// no adapter registered in this map.
		paramAdapters.put("Integer",defaultAdapter);
		paramAdapters.put("String",defaultAdapter);
		paramAdapters.put("Boolean",defaultAdapter);
		paramAdapters.put("Long",defaultAdapter);
		ParamAdapterFactory paramAdapterFactory = new ParamAdapterFactory();
		paramAdapterFactory.setParamAdapters(paramAdapters);
		
		//3. 创建一个管理类 
		 xmlParamManager = new XmlParamManager();
		xmlParamManager.setParamAdapterFactory(paramAdapterFactory);
		xmlParamManager.setConfigPath("xml-config");
		// Called last, after the adapter factory and config path have been set on the manager.
		xmlParamManager.init(); //加载配置参数
		
		
	}
	
	
	public static String getDriverClass() throws Exception{
		BaseParam bp = xmlParamManager.getParamByName("WFDB", "driverClass");
		if (bp == null) {
			throw new Exception("DBParam.param.xml文件中未配置WFDB\\driverClass");
		}
		return bp.getParamValue().toString();
	}
	
	
	public static String getJdbcUrl() throws Exception{
		BaseParam bp = xmlParamManager.getParamByName("WFDB", "jdbcUrl");
		if (bp == null) {
			throw new Exception("DBParam.param.xml文件中未配置WFDB\\jdbcUrl");
		}
		return bp.getParamValue().toString();
	}
	
	public static String getDBUser() throws Exception{
		BaseParam bp = xmlParamManager.getParamByName("WFDB", "user");
		if (bp == null) {
			throw new Exception("DBParam.param.xml文件中未配置WFDB\\user");
		}
		return bp.getParamValue().toString();
	}
	
	public static String getDBpwd() throws Exception{
		BaseParam bp = xmlParamManager.getParamByName("WFDB", "password");
		if (bp == null) {
			throw new Exception("DBParam.param.xml文件中未配置WFDB\\password");
		}
		return bp.getParamValue().toString();
	}
	
	public static boolean getSystemStartMode() throws Exception{
		BaseParam bp = xmlParamManager.getParamByName("WF_CORE_PARAM",
				"isFirstStart");
		if (bp == null) {
			throw new Exception("WFParam.param.xml中未配置WF_CORE_PARAM\\isFirstStart");
		}
		// The cast requires the stored value to be a Boolean. A null value throws
		// NullPointerException on unboxing, and a value of another type throws ClassCastException.
		return (Boolean)bp.getParamValue();
	}
	
	/**
	 * 获取模块资源文件或目录，类路径含classes或bin时以filePath替换该段，否则直接使用filePath
	 * @param filePath 资源文件全名
	 * @return File 文件对象，根据文件路径创建的文件对象，可能该对象并不存在。
	 * @throws URISyntaxException
	 */
	public static File getSrcFile(String filePath) throws URISyntaxException {
		// For the classpath root /app/WEB-INF/classes/ and filePath "conf", the result is
		// /app/WEB-INF/conf/. Only the last occurrence of the matched text is substituted.
		String esbPath = ParamParseUtil.class.getClassLoader().getResource("")
				.toURI().getPath();
		// "classes" is checked before "bin", so a path containing both gets only "classes"
		// replaced. For example, /app/bin/WEB-INF/classes/ with "conf" becomes
		// /app/bin/WEB-INF/conf/.
		if (esbPath.contains("classes")) {
			int cut = esbPath.lastIndexOf("classes");
			esbPath = esbPath.substring(0, cut) + filePath + esbPath.substring(cut + "classes".length());
		} else if (esbPath.contains("bin")) {
			int cut = esbPath.lastIndexOf("bin");
			esbPath = esbPath.substring(0, cut) + filePath + esbPath.substring(cut + "bin".length());
		} else {
			// With neither segment present, filePath is used as given, so a relative value
			// resolves against the process working directory.
			esbPath = filePath;
		}
		// The file is not checked for existence here; callers must handle a path that does not
		// exist.
		File file = new File(esbPath);
		return file;
	}
	
}
