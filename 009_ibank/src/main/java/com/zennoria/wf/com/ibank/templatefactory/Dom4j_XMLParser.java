/*
 * Fills and reads trade messages with dom4j by mapping Trade fields onto XML nodes. getDocumentStr
 * loads an XML skeleton from a file, writes outgoing field values and detail-list rows into it,
 * and returns pretty-printed text through xml2String and write. setTradeValue works the other way
 * for a response: it parses the bytes, copies node text into incoming fields and rebuilds each
 * detail list's rows. A field name such as "a|b|c" becomes the XPath "a/b/c".
 */
package com.zennoria.wf.com.ibank.templatefactory;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.template.DetailList;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.toolkit.tools.MsgEncodeUtil;
import com.zennoria.wf.common.WFLogger;
import com.zennoria.wf.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class Dom4j_XMLParser{
	/**
	 * 上送报文生成
	 * @param configpath
	 * @param trade
	 * @throws DocumentException
	 * @throws IOException
	 * @return
	 */
	public static String getDocumentStr(String configpath,Trade trade,WFLogger logger) throws DocumentException,IOException{
		SAXReader sax = new SAXReader();
		Document doc = sax.read(new File(configpath));
		for(Field field : trade.getFieldList().getFields()){
			// Only UP and UP_DOWN fields are sent. Only the first matching node is set, and a path
			// that matches no node is skipped, leaving the skeleton's text in place.
			if(IBankDefine.Direction.UP.getValue()==field.getDirect()||IBankDefine.Direction.UP_DOWN.getValue()==field.getDirect()){
				String name = field.getName();
				String value = field.getValue();
				String str = name.replaceAll("\\|", "/");
				List<Element> eles = doc.selectNodes(str);
				if(eles!=null&&eles.size()>0){
					eles.get(0).setText(value);
					logger.debug("name_"+field.getName()+": "+field.getValue());
				}
			}
		}
		for(DetailList detailList : trade.getFieldList().getDetailLists()){
			List<Field> methodfields = detailList.getMethodfields();
			String str = detailList.getName().replaceAll("\\|", "/");
			List<Element> detailListEs = doc.selectNodes(str);
			if(detailListEs==null||detailListEs.size()<=0) continue;
			//set detailList
			Element currentElement = detailListEs.get(0);//第一行元素
			Element parentElement = currentElement.getParent();//父元素
			String elementName = currentElement.getName();
			// i counts every field of the list, sent or not, so where a row breaks depends on
			// position in getFields. With 3 method fields and 6 fields all UP, a new row element
			// is appended to the parent after the third field (3%3==0 and 3!=6) but not after the
			// sixth, because 6 equals the field count. methodfields must be non-empty here, or the
			// modulo throws ArithmeticException.
			int i = 0;
			for(Field sfield : detailList.getFields()){
				if(IBankDefine.Direction.UP.getValue()==sfield.getDirect()||IBankDefine.Direction.UP_DOWN.getValue()==sfield.getDirect()){
					currentElement.addElement(sfield.getName()).setText(sfield.getValue());
					if(((i+1)%methodfields.size()==0)&&(i+1)!=detailList.getFields().size()){//当前元素的个数如果是methodfields.size的倍数则创建新元素
						currentElement = parentElement.addElement(elementName);
					}
				}
				i++;
			}
		}
		return xml2String(doc);
	}
	/**
	 * The \\s* branch matches every run of whitespace, so all whitespace is removed; e.g. " a b\n"
	 * becomes "ab". A null input gives an empty string.
	 */
	public static String replaceBlank(String str) {     
        String dest = "";    
        if (str != null) {    
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");    
            Matcher m = p.matcher(str);    
            dest = m.replaceAll("");    
        }    
        return dest;    
    }    
	
	
	/**
	 * 返回报文解析
	 * @param trade
	 * @param byteData
	 * @throws DocumentException
	 * @throws CloneNotSupportedException
	 */
	public static void setTradeValue(Trade trade,byte[] byteData,WFLogger logger) throws DocumentException,CloneNotSupportedException{
		SAXReader sax = new SAXReader();	
		// 返回报文来自外部，禁止加载外部实体
		try {
			sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sax.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// If the parser rejects one of the features, this only logs it, and parsing goes on
			// with the parser's defaults.
			logger.warn(e.getMessage());
		}
		{
			// 按交易的msgencode解码，以字符流交给解析器(不再按报文声明的编码解码)
			Document doc = sax.read(new StringReader(MsgEncodeUtil.covertBytesToString(trade, byteData)));
			for(Field field : trade.getFieldList().getFields()){
				if(IBankDefine.Direction.DOWN.getValue()==field.getDirect()||IBankDefine.Direction.UP_DOWN.getValue()==field.getDirect()){
					String name = field.getName();
					String str = name.replaceAll("\\|", "/");
					List<Element> eles = doc.selectNodes(str);
					if(eles!=null&&eles.size()>0){
						String value = eles.get(0).getText();
						field.setValue(value);
						logger.debug("down: name_"+field.getName()+": "+field.getValue());
					}
				}
			}
			for(DetailList detailList : trade.getFieldList().getDetailLists()){
				// Rows are rebuilt from scratch, so rows from an earlier fill of this Trade do not
				// carry over.
				detailList.getFields().clear();
				Field indexField = trade.getFieldList().getFieldByName(detailList.getIndex());
				if(indexField==null||StringUtils.isNullOrBlank(indexField.getValue())) continue;
				// The index field holds the row count. A missing or blank value, or a count of
				// zero or less, leaves the list empty, and non-numeric text throws
				// NumberFormatException. Beyond this check, the count does not limit how many row
				// elements are read.
				int num = Integer.parseInt(indexField.getValue());
				if(num<=0) continue;
				String detailListName = detailList.getName().replaceAll("\\|", "/");
				List<Element> detailListEs = doc.selectNodes(detailListName);
				if(detailListEs==null||detailListEs.size()<=0) continue;
				//set detailLists
				for(Element element2 : detailListEs){
					List<Element> subelements = element2.elements();
					for(Element element : subelements){
						String name = element.getName();
						// Child names are matched case-insensitively against DOWN or UP_DOWN
						// method fields. The first match is cloned, given the child's text and
						// appended; children with no match are dropped.
						for(Field tempfield : detailList.getMethodfields()){
							if((IBankDefine.Direction.DOWN.getValue()==tempfield.getDirect()||IBankDefine.Direction.UP_DOWN.getValue()==tempfield.getDirect())
									&&tempfield.getName().equalsIgnoreCase(name)){
								Field sfield = tempfield.clone();
								sfield.setValue(element.getText());
								detailList.getFields().add(sfield);
								break;
							}
						}
					}
				}
			} 
		}
		
	}
	
	public static String xml2String(Document document) throws IOException {
        StringWriter stringwriter = new StringWriter();
        OutputFormat format = OutputFormat.createPrettyPrint();// 这个是格式化的，紧凑的格式是：OutputFormat.createCompactFormat();
        // With a StringWriter, the encoding only sets the label in the XML declaration; no bytes
        // are produced.
        format.setEncoding("UTF-8");
        format.setNewLineAfterDeclaration(false);
        write(document, stringwriter, format);
        return stringwriter.toString();
    }
	public static void write(Document document, Writer writer, OutputFormat format) throws IOException {
        XMLWriter xmlWriter = new XMLWriter(writer, format);
        xmlWriter.write(document);
        // Closing the XMLWriter also closes the StringWriter, and toString still returns the text
        // afterwards.
        xmlWriter.close();
    }
}
