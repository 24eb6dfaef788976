/*
 * Builds a list of ReportProps from an XML file named by projectName inside an xml-inputlabel
 * directory beside the classpath root. Only FIELD elements under FIELDLIST elements whose
 * POWERNAME equals powerName are used. Each FIELD becomes one ReportProps, and its recognised
 * attributes are copied onto the matching setters. Every failure is printed and swallowed, so the
 * caller always gets a list, possibly empty or partly filled.
 */
package com.zennoria.wf.common.util;

import com.zennoria.wf.common.db.ReportProps;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TagUtils {
	@SuppressWarnings("unchecked")
	public List<ReportProps> getProplistByBusName(String projectName,
			String powerName) {
		List<ReportProps> list = new ArrayList<ReportProps>();
		String powerName1 = "";
		// getResource("/") returns null on some class loaders, so the empty name is tried next.
		URL res = this.getClass().getClassLoader().getResource("/");
		if (res == null) {
			res = this.getClass().getClassLoader().getResource("");
		}
		// URL.getFile() keeps percent-escapes, so a directory containing a space appears as %20 in
		// this path.
		String url = res.getFile();
		// Removes the last /classes segment. For example, /app/WEB-INF/classes/ has cut at the
		// start of /classes and becomes /app/WEB-INF/, so the XML folder is looked up beside the
		// classes folder.
		int cut = url.lastIndexOf("/classes");
		if (cut >= 0) {
			url = url.substring(0, cut) + url.substring(cut + "/classes".length());
		}
		System.out.println(url);
		try {
			// Both paths are canonicalised before comparing. A name such as ../x.xml resolves
			// outside baseDir and is rejected. The trailing separator keeps a sibling like
			// xml-inputlabel2 from passing the prefix test, and it also rejects an empty name that
			// resolves to baseDir itself. The exception is caught below, so the caller just
			// receives an empty list.
			File baseDir = new File(url + "xml-inputlabel/").getCanonicalFile();
			File f = new File(url + "xml-inputlabel/" + projectName);
			if (!f.getCanonicalPath().startsWith(baseDir.getPath() + File.separator)) {
				throw new IllegalArgumentException("Invalid project name: " + projectName);
			}
			SAXReader reader = new SAXReader();
			// A missing or malformed file makes read throw, which the outer catch swallows.
			Document doc = reader.read(f);
			Element root = doc.getRootElement();
			Element fieldList;
			for (Iterator<Element> it = root.elementIterator("FIELDLIST"); it
					.hasNext();) {
				fieldList = it.next();
				powerName1 = fieldList.attributeValue("POWERNAME");
				// FIELDLIST elements without POWERNAME give null here and never match. A null
				// powerName throws NullPointerException, which the outer catch handles. Several
				// FIELDLISTs with the same POWERNAME all contribute fields.
				if (powerName.equals(powerName1)) {
					Element field;
					for (Iterator<Element> each = fieldList.elementIterator("FIELD"); each
							.hasNext();) {
						// One ReportProps is created per FIELD and added even if none of its
						// attributes is recognised.
						ReportProps ps = new ReportProps();
						field = each.next();
						// Attributes are matched by name and unknown ones are ignored. propName is
						// copied even when empty, while every other attribute is copied only when
						// non-empty.
						for (int i = 0; i < field.attributeCount(); i++) {
							if ("propName".equals(field.attribute(i).getName())) {

								ps.setPropName(field.attribute(i).getValue());
							} else if ("propPhysicalName".equals(field
									.attribute(i).getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setPropPhysicalName(field.attribute(i)
										.getValue());
							} else if ("propType".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setPropType(field.attribute(i).getValue());
							} else if ("propLength".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {
								// Integer.valueOf throws NumberFormatException on text such as
								// 10px. That jumps to the outer catch, ends the whole scan, and
								// returns only the fields added before this one.
								ps.setPropLength(Integer.valueOf(field
										.attribute(i).getValue()));
							} else if ("byCodeId".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {
								Map<String, String> map = new HashMap<String, String>();
								String code = field.attribute(i).getValue();
								// Expects pairs like a:1,b:2, which give the map {a=1, b=2}. A
								// later duplicate key overwrites an earlier one, a:b:c keeps only
								// b, and a pair without a colon throws
								// ArrayIndexOutOfBoundsException, ending the scan as above.
								String[] codeList = code.split(",");
								for (String codeKeyAndValue : codeList) {
									String[] codeKeyAndValues = codeKeyAndValue
											.split(":");
									String key = codeKeyAndValues[0];
									String value = codeKeyAndValues[1];
									map.put(key, value);
								}
								ps.setPropCodes(map);
							} else if ("propSor".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {
								// The attribute named propSor feeds setPropSort.
								ps.setPropSort(Integer.valueOf(field
										.attribute(i).getValue()));
							} else if ("isConditionShow".equals(field
									.attribute(i).getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {
								ps.setIsConditionShow(Integer.valueOf(field
										.attribute(i).getValue()));

							} else if ("isContentShow".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setIsContentShow(Integer.valueOf(field.attribute(i).getValue()));
							} else if ("showWidth".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setShowWidth(Integer.valueOf(field.attribute(i).getValue()));
							}else if ("isDetailShow".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setIsDetailShow(Integer.valueOf(field.attribute(i).getValue()));
							}else if ("extendsName".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setExtendsName(field.attribute(i).getValue());
							}else if ("selRowNum".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setSelRowNum(Integer.valueOf(field.attribute(i).getValue()));
							}else if ("selColumnNum".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setSelColumnNum(Integer.valueOf(field.attribute(i).getValue()));
							}else if ("cutImgX".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setCutImgX(Integer.valueOf(field.attribute(i).getValue()));
							}else if ("cutImgY".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setCutImgY(Integer.valueOf(field.attribute(i).getValue()));
							}else if ("cutImgW".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setCutImgW(Integer.valueOf(field.attribute(i).getValue()));
							}else if ("cutImgH".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setCutImgH(Integer.valueOf(field.attribute(i).getValue()));
							}else if ("checkType".equals(field.attribute(i)
									.getName())
									&& field.attribute(i).getValue() != null
									&& !"".equals(field.attribute(i).getValue())) {

								ps.setCheckType(String.valueOf(field.attribute(i).getValue()));
							}
						}
						list.add(ps);
					}
				}
			}
			return list;
		} catch (Exception e) {
			// The stack trace goes to standard error and nothing is rethrown. A missing file and a
			// powerName with no match therefore both look like an empty list to the caller.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads AccountInfo.xml and prints how many fields the AccountInfo power name yields.
	 */
	public static void main(String[] args) {
		List<ReportProps> list = new TagUtils().getProplistByBusName(
				"AccountInfo.xml", "AccountInfo");
		System.out.println(list.size());
	}
}
