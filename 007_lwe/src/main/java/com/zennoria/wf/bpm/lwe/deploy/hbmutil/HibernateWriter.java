/*
 * Writes a Hibernate mapping file from an HbmModel and registers a mapping file path in a
 * Hibernate config file. createHbmFile builds a dom4j document, writing the class element with
 * dynamic insert and update turned on, an id for the key property, ordinary and dynamic-component
 * properties, and named queries, then writes it out pretty-printed in UTF-8. modifyCfgFile reads
 * the config with external DTD and entity loading turned off, adds a mapping element with a file
 * attribute unless one is already there, and writes the result back over the same file. The fields
 * hold the element and attribute names used by both.
 */
package com.zennoria.wf.bpm.lwe.deploy.hbmutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Hibernate映射文件写入器
 * 
 * 
 */
public class HibernateWriter {
	// hibernate-mapping标签
	private final String hibernateMapping = "hibernate-mapping";
	// 文档标示
	private final String publicIdMapping = "-//Hibernate/Hibernate Mapping DTD 3.0//EN";
	// 系统标示
	private final String systemIdMapping = "http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd";

	// 类标签
	private final String classP = "class";
	/**
	 * The "name" attribute is shared by the class, id, column, property, dynamic-component, param
	 * and query elements.
	 */
	private final String name = "name";
	private final String table = "table";
	private final String entityName = "entity-name";
	private final String dynamicInsert = "dynamic-insert";
	private final String dynamicUpdate = "dynamic-update";
	// id标签
	private final String id = "id";
	private final String type = "type";
	// column标签
	private final String column = "column";
	// generator标签
	private final String generator = "generator";
	// param标签
	private final String param = "param";
	// 属性字段标签
	private final String property_ = "property";
	private final String length = "length";
	private final String index = "index";
	private final String notNull = "not-null";
	// dynamic-component标签
	private final String dynamicComponent = "dynamic-component";
	// query标签
	private final String Query = "query";

	// hibernate.cfg.xml文件标签
	private final String sessionFactory = "session-factory";
	private final String mapping = "mapping";
	private final String file_ = "file";
	// 文档编码
	private final String encoding = "UTF-8";

	/**
	 * 创建Hibernate映射文件
	 * 
	 * @param hbmModel
	 *            Hibernate映射文件模型
	 * @param hbmFilePath
	 *            Hibernate映射文件全路径
	 */
	public void createHbmFile(HbmModel hbmModel, String hbmFilePath)
			throws IOException {
		Document document = DocumentHelper.createDocument();
		// 设置公共Doc类型
		document.addDocType(hibernateMapping, publicIdMapping, systemIdMapping);
		// The class element is the root's first child; query elements are added to the root after
		// it, not inside it.
		Element root = document.addElement(hibernateMapping);
		Element classEmt = root.addElement(classP);
		classEmt.addAttribute(name, hbmModel.getClassName());
		classEmt.addAttribute(table, hbmModel.getTableName());
		classEmt.addAttribute(entityName, hbmModel.getEntityName());
		// 动态SQL产生支持
		classEmt.addAttribute(dynamicInsert, "true");
		// Always true, whatever the model holds.
		classEmt.addAttribute(dynamicUpdate, "true");

		// 生成id
		HbmProperty keyHbmProperty = hbmModel.getKeyProperty();
		if (keyHbmProperty != null) {
			// The entity name is passed as the table name and becomes the prefix of the sequence
			// name.
			generateKeyElement(classEmt, keyHbmProperty, hbmModel
					.getEntityName());
		}

		// 生成property
		List<HbmProperty> properties = hbmModel.getProperties();
		for (HbmProperty es : properties) {
			// The key property was already written as the id element, so writing it here too would
			// repeat it as a property.
			if (es.isBeKey()) {// 关键属性跳过
				continue;
			}

			generatePropertyElement(classEmt, es);
		}

		// 生成dynamic-component信息
		List<HbmDynamicComponent> dynamicComponents = hbmModel
				.getDynamicComponents();
		for (HbmDynamicComponent es : dynamicComponents) {
			Element dynamicComponentEmt = classEmt
					.addElement(dynamicComponent);
			dynamicComponentEmt.addAttribute(name, es.getName());
			for (HbmProperty esInner : es.getProperties()) {
				// Component properties use the same property rules, nested under their
				// dynamic-component element.
				generatePropertyElement(dynamicComponentEmt, esInner);
			}
		}

		// 生成query信息
		List<HbmQuery> queries = hbmModel.getQueries();
		for (HbmQuery es : queries) {
			Element queryEmt = root.addElement(Query);
			queryEmt.addAttribute(name, es.getName());
			// The query sentence goes in CDATA, so characters such as "<" in the query need no
			// escaping.
			queryEmt.addCDATA(es.getSentence());
		}

		// 写入文件
		writeToFile(hbmFilePath, document, encoding);
	}

	/**
	 * 修改Hibernate配置文件
	 * 
	 * @param cfgFile
	 *            Hibernate配置文件
	 * @param hbmFilePath
	 *            Hibernate映射文件全路径
	 * @param isDevMode
	 *            是否为开发模式（true为开发模式）
	 */
	public void modifyCfgFile(File cfgFile, String hbmFilePath,
			boolean isDevMode) throws Exception {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// The whole file is read into the document before the output stream is opened, because
			// opening a FileOutputStream truncates the same file.
			fis = new FileInputStream(cfgFile);
			SAXReader saxReader = new SAXReader();
			// 不加载外部DTD
			saxReader.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
			// 不解析外部实体
			saxReader.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			saxReader.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			Document hibernateDocument = saxReader.read(fis);
			Element root = hibernateDocument.getRootElement();
			// The config is expected to have a session-factory element; without it, the next call
			// throws NullPointerException.
			Element sessionFactoryEmt = root.element(sessionFactory);

			// 获取mapping列表
			List<?> mappings = sessionFactoryEmt.elements(mapping);

			// In dev mode every existing mapping, including resource-only ones, is removed, so
			// only the path added below stays registered.
			if (isDevMode) {
				// 开发模式下清除已有的mapping
				for (Object obj : mappings) {
					Element elm = (Element) obj;
					sessionFactoryEmt.remove(elm);
				}
			} else {
				// 映射文件已配置则不再修改
				for (Object obj : mappings) {
					Element elm = (Element) obj;
					// A mapping with only a resource attribute has no file value and is
					// skipped.
					String mappedFile = elm.attributeValue(file_);
					// The match is an exact string comparison, so the same file under a different
					// path spelling gets a second mapping; on a match the file is not rewritten.
					if (mappedFile != null && mappedFile.equals(hbmFilePath)) {
						return;
					}
				}
			}
			// The new mapping is appended as the last child of session-factory.
			Element mappingEmt = sessionFactoryEmt.addElement(mapping);
			mappingEmt.addAttribute(file_, hbmFilePath);

			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(encoding);
			// From here on, a failed write can leave the config file truncated or partly written.
			fos = new FileOutputStream(cfgFile);
			XMLWriter xmlWriter = new XMLWriter(fos, format);
			xmlWriter.write(hibernateDocument);
			// The finally block closes fos again after this close.
			xmlWriter.close();
		} catch (Exception e) {
			throw e;
		} finally {
			// Close failures are swallowed so they cannot hide an exception from the try block.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {

				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 生成Key元素
	 * 
	 * @param parentElement
	 *            父元素
	 * @param esProperty
	 *            属性
	 * @param tableName
	 *            表名
	 */
	private void generateKeyElement(Element parentElement,
			HbmProperty esProperty, String tableName) {
		Element keyElement = parentElement.addElement(id);
		keyElement.addAttribute(name, esProperty.getName());
		// The model's type is lowercased, so "Long" becomes "long".
		keyElement.addAttribute(type, esProperty.getType().toLowerCase());
		Element columnEmt = keyElement.addElement(column);
		columnEmt.addAttribute(name, esProperty.getColumn());
		Element generatorEmt = keyElement.addElement(generator);
		generatorEmt.addAttribute("class", "native");
		Element paramEmt = generatorEmt.addElement(param);
		paramEmt.addAttribute(name, "sequence");
		// A native generator with a sequence named entity plus underscore plus key name: entity
		// "Order" and key "id" give "Order_id".
		paramEmt.setText(tableName + "_" + esProperty.getName());
	}

	/**
	 * 生成属性的元素
	 * 
	 * @param parentElement
	 *            父元素
	 * @param esProperty
	 *            属性
	 */
	private void generatePropertyElement(Element parentElement,
			HbmProperty esProperty) {
		Element pElement = parentElement.addElement(property_);
		pElement.addAttribute(name, esProperty.getName());
		String fieldType = esProperty.getType();
		// A null type throws NullPointerException here, before any other attribute is added.
		pElement.addAttribute(type, fieldType.toLowerCase());
		pElement.addAttribute(column, esProperty.getColumn());

		// Only String-typed properties, in any case, get a length; a length of 50 becomes
		// length="50".
		if (fieldType.equalsIgnoreCase("String")) {
			pElement.addAttribute(length, esProperty.getLength() + "");
		}

		// An index attribute is added only for a non-null, non-empty index name.
		if (esProperty.getIndexName() != null
				&& !esProperty.getIndexName().equals("")) {
			pElement.addAttribute(index, esProperty.getIndexName());
		}

		// not-null is written only when the property cannot be null; otherwise the attribute is
		// left out.
		if (!esProperty.isCanBeNull()) {
			pElement.addAttribute(notNull, "true");
		}
	}

	/**
	 * 把Document写入文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @param document
	 *            dom4j文档对象
	 * @param encoding
	 *            xml文档编码
	 * @throws IOException
	 */
	private void writeToFile(String filePath, Document document, String encoding)
			throws IOException {
		FileOutputStream fos = null;
		try {
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(encoding);
			// Creates the file or truncates an existing one, and throws IOException if the parent
			// directory does not exist.
			fos = new FileOutputStream(filePath);
			XMLWriter xmlWriter = new XMLWriter(fos, format);
			xmlWriter.write(document);
			xmlWriter.close();
		} catch (IOException e) {
			throw e;
		} finally {
			if (fos != null) {
				// A failure while closing is swallowed, so only an exception from the write itself
				// reaches the caller.
				try {
					fos.close();
				} catch (Exception e) {

				}
			}
		}
	}
}
