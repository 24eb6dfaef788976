/*
 * Wraps a dom4j Element and offers helpers that read a named attribute, collect the direct
 * children with a given name and read an element's text. It also has a static generator of random
 * hex identifiers.
 */
package com.zennoria.wf.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.Element;

public class BaseParser {
	/**
	 * Set only by the one-argument constructor. It stays null when the no-argument constructor is
	 * used.
	 */
	protected Element element;

	public BaseParser() {
	}
	public BaseParser(Element element) {
		this.element = element;
	}
	public Element getElement() {
		return element;
	}

	public static String getUUID(){
		// The 36-character UUID text loses its four hyphens, leaving 32 lowercase hex characters.
		return UUID.randomUUID().toString().replaceAll("-", "").replaceAll(" ", "");
	}

	/**
	 * 根据Document取得根元素
	 * 
	 * @param doc
	 * @return Element
	 */
	public Element getRootElement(Document doc) {
		return doc.getRootElement();
	}

	/**
	 * 根据元素取得属性，如果属性为空，在抛出异常之前检查“属性不可以为空”参数
	 * 
	 * @param elementProcess
	 * @param attributeName 属性名
	 * @return String 返回的属性值
	 */
	public String getAttributeByName(Element elementProcess, String attributeName, boolean canNull) {
		String value = "";
		try {
			// When the attribute is missing, attribute() returns null and getText() throws
			// NullPointerException. That exception and the empty-value exception thrown just below
			// both reach the catch. The catch returns "" when canNull is true and otherwise
			// rethrows the exception wrapped in a RuntimeException.
			value = elementProcess.attribute(attributeName).getText();
			if ((value == null) || (value.length() == 0)) {
				throw new RuntimeException(attributeName + " Attribute can't null");
			}
		} catch (Exception e) {
			if (canNull) {
				return "";
			} else {
				throw new RuntimeException(e);
			}
		}
		return value;
	}

	/**
	 * 取得属性，取不到的时候返回为空
	 * 
	 * @param elementProcess
	 * @param attributeName
	 * @return
	 */
	public String getAttributeByName(Element elementProcess, String attributeName) {
		// With canNull true, the inner call returns "" for a missing or empty attribute, so this
		// overload yields either the text or "".
		try {
			return getAttributeByName(elementProcess, attributeName, true);
		} catch (Exception ex) {

		}
		return "";
	}

	/**
	 * 获得子元素队列
	 * 
	 * @param elementProcess
	 * @param childName 子元素名
	 * @return
	 */
	public List<Element> getChildrenElementsByName(Element elementProcess, String childName) {
		List<Element> ls = new ArrayList<Element>();
		// 获得子元素队列
		for (Iterator<?> it = elementProcess.elementIterator(childName); it.hasNext();) {
			Element el = (Element) it.next();
			ls.add(el);
		}
		return ls;
	}

	public String getNodeValue(Element el) {
		return el.getText();
	}
	
	/**
	 * Prints 100 freshly generated identifiers.
	 */
	public static void main(String []args){
		for(int i = 0; i < 100; i++){
			System.out.println(getUUID());
		}
		
	}
}
