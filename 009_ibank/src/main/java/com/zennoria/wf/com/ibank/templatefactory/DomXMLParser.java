/*
 * Small DOM helpers over the JDK's JAXP parser: parse a stream to its root element, then read
 * attributes, text and descendants from it.
 */
package com.zennoria.wf.com.ibank.templatefactory;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class DomXMLParser {
protected Element getRootElement(InputStream configStream) throws ParserConfigurationException,SAXException,IOException{
		Element rootEle;
			DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			Document doc = dombuilder.parse(configStream);
			rootEle = doc.getDocumentElement();
			return rootEle;
	}
	protected String getAttribute(Element element,String name){
		String attr = "";
		
		attr = element.getAttribute(name);
		
		// DOM returns "" for an absent attribute, so an absent or blank attribute gives "", and "
		// 12 " gives "12".
		if(attr.trim().length()>0){
			return attr.trim();
		}
		else return "";
	}
	protected void setAttribute(Element element,String name,String value){
		element.setAttribute(name,value);
	}
	protected String getText(Element element){
		String text;
		try{
			// An element with no children gives "" through the caught NullPointerException.
			// Otherwise the first child must be a text node, or the cast fails.
			text = ((Text)element.getFirstChild()).getNodeValue().toString();
		}catch(NullPointerException ex){
			text = "";
		}
		
		return text;
	}
	protected NodeList getNodeListByName(Element element,String childElementName){
		// getElementsByTagName searches all descendants in document order, not just direct
		// children, so getNodeByName returns null when nothing matches.
		return element.getElementsByTagName(childElementName);
	}
	protected Element getNodeByName(Element element,String childElementName){
		return (Element)getNodeListByName(element,childElementName).item(0);
	}
}
