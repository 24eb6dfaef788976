/*
 * Reads config-dk.xml once, when constructed, into DesktopInfo objects that can be reached in file
 * order through a list or by desktop id through a map. The getters return those same live
 * collections. Each desktop gathers its desktopname, showname and theme params, plus its
 * resources, which are indexed by url in their own list and map. The file path is built from the
 * working directory, so the JVM must be started from the expected server folder.
 */
package com.zennoria.wf.dk.util;

import com.zennoria.wf.core.model.dk.DesktopInfo;
import com.zennoria.wf.core.model.dk.ResourceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * xml解析类
 */
public class DesktopInfoXMLParser{	
	
	/**
	 * Keeps each parsed desktop, even when two share an id.
	 */
	private List<DesktopInfo> desktopList = new ArrayList<DesktopInfo>();					// list中返回所有的门户配置信息
	/**
	 * A later desktop with the same id replaces the earlier one here, and a missing id becomes a
	 * null key.
	 */
	private Map<String,DesktopInfo> desktopMap = new HashMap<String,DesktopInfo>();	// 利于查询那个门户的

	public Map<String, DesktopInfo> getDesktopMap() {
		return this.desktopMap;
	}

	public List<DesktopInfo> getDesktopList() {
		return this.desktopList;
	}

	@SuppressWarnings("unchecked")
	public DesktopInfoXMLParser() throws DocumentException{
		File tmp = new File("");
		String absPath = tmp.getAbsolutePath();
		int cut = absPath.lastIndexOf(File.separatorChar) + 1;
		// bin is replaced by webapps only in the last segment of the working directory. For
		// example, /srv/tomcat/bin becomes
		// /srv/tomcat/webapps/windforce/WEB-INF/xml-config/config-dk.xml, and a last segment with
		// no bin is left unchanged.
		String filePath = absPath.substring(0, cut) + absPath.substring(cut).replace("bin", "webapps")+"/windforce/WEB-INF/xml-config/config-dk.xml";
		System.out.println(filePath);
        SAXReader reader = new SAXReader();									// 创建读取器
        // A missing or malformed file raises DocumentException out of the constructor.
        Document document = reader.read(new File(filePath));			// 读取配置文件
        Element root = document.getRootElement();
        // 获取XML配置文件门户配置信息列表
        List<Element> elList = root.elements("desktop");
        Iterator<Element> it = elList.iterator();
        // 循环遍历门户配置信息，并装入相应的list
        while (it.hasNext()) {
            // 加载门户信息			
            Element element = it.next();
            String dkId = element.attributeValue("id");
            DesktopInfo di = new DesktopInfo();
            di.setDkId(dkId);
            List<Element> list = element.elements("param");		// 遍历当前命名为param的节点
            // Each param is checked against the three known names. Others are skipped, and a later
            // duplicate name overwrites the earlier value.
            for(int i=0;i<list.size();i++){
            	if("desktopname".equals(list.get(i).attributeValue("name"))){
            		di.setDkName((String)list.get(i).getData());
            	}
            	if("showname".equals(list.get(i).attributeValue("name"))){
            		di.setShowName((String)list.get(i).getData());
            	}
            	if("theme".equals(list.get(i).attributeValue("name"))){
            		di.setTheme((String)list.get(i).getData());
            	}
            }
            // 加载资源配置信息
            List<Element> resList = element.elements("resource");					// 遍历当前命名为resource的节点
            List<ResourceLocator> rlList  = new ArrayList<ResourceLocator>();	// 资源配置列表（list）
            Map<String,ResourceLocator> rlMap  = new HashMap<String,ResourceLocator>();	// 资源配置列表（map）
            for(int i=0;i<resList.size();i++){
            	ResourceLocator rl = new ResourceLocator();
            	// The url is both id and url of the resource. If two resources share a url, rlMap
            	// holds only the second while rlList holds both.
            	String rlId = resList.get(i).attributeValue("url");
            	rl.setRlId(rlId);
            	rl.setUrl(rlId);
            	List<Element> proList = resList.get(i).elements("property");	// 遍历当前命名为property的节点
            	for(int j=0;j<proList.size();j++){
	            	// Other property names are ignored, and the last showtype found is kept.
	            	if("showtype".equals(proList.get(j).attributeValue("name"))){
	            		rl.setShowType((String)proList.get(j).getData());
	            	}
	            }
            	rlList.add(rl);
            	rlMap.put(rlId, rl);
            }
            di.setRlList(rlList);
            di.setRlMap(rlMap);
            desktopList.add(di);
            desktopMap.put(dkId, di);
        }
	}
	
	/**
	 * 测试打印所有门户资源配置目录
	 * @throws DocumentException
	 */
	public static void main(String[] args) throws DocumentException {
		DesktopInfoXMLParser xp = new DesktopInfoXMLParser();
		for(int i=0;i<xp.desktopList.size();i++){
			System.out.println("----------------------------------------------------------------");
			System.out.println("桌面id："+xp.desktopList.get(i).getDkId());
			System.out.println("桌面名称："+xp.desktopList.get(i).getDkName());
			System.out.println("桌面显示名称："+xp.desktopList.get(i).getShowName());
			List<ResourceLocator> rlList = xp.desktopList.get(i).getRlList();
			for(int j=0;j<rlList.size();j++){
				System.out.println("----------------------------------------------");
				System.out.println("资源id："+rlList.get(j).getRlId());
				System.out.println("显示类型："+rlList.get(j).getShowType());
				System.out.println("url："+rlList.get(j).getUrl());
				System.out.println("----------------------------------------------");
			}
			System.out.println("----------------------------------------------------------------");
		}
		// Throws NullPointerException unless the config has desktop dk_0001 with a resource whose
		// url is 1.
		System.out.println(xp.getDesktopMap().get("dk_0001").getRlMap().get("1").getShowType());
	}
}
