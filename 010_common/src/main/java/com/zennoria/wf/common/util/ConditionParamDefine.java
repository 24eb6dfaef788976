/*
 * Declares the shape of a condition-parameter definition: an id, a description and ConditionsGroup
 * objects keyed by String. Each group holds Condition objects that pair an expression string with
 * a param string. It also declares XML element names (cdp, group, condition) and attribute names
 * (id, desc, param). Every constructor and method here, including those of the nested classes,
 * throws java.lang.Error when invoked, so only the string constants can be used. Because Error is
 * not an Exception, catch (Exception) blocks around these calls do not stop it.
 */
package com.zennoria.wf.common.util;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class ConditionParamDefine {
	private String id;
	private String desc;
	private Map<String, ConditionsGroup> conditionsGroups;

	public ConditionParamDefine() {
		throw new Error("Unresolved compilation problems: \n"
				+ "	The import de cannot be resolved\n"
				+ "	The import de cannot be resolved\n"
				+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
				+ "	SimpleContext cannot be resolved to a type\n"
				+ "	SimpleContext cannot be resolved to a type\n");
	}

	/**
	 * These are compile-time constants. ConditionParamDefine.XMLElementNames.cdp can be read
	 * without creating any instance, and callers embed the value when they are compiled.
	 */
	public class XMLElementNames {
		public static final String cdp = "cdp";
		public static final String group = "group";
		public static final String condition = "condition";

		public XMLElementNames() {
			throw new Error("Unresolved compilation problems: \n"
					+ "	The import de cannot be resolved\n"
					+ "	The import de cannot be resolved\n"
					+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n");
		}
	}
	/**
	 * Package-private, so these attribute-name constants are visible only inside
	 * com.zennoria.wf.common.util.
	 */
	class XMLAttributeNames {
		static final String id = "id", desc = "desc", param = "param";

		XMLAttributeNames() {
			throw new Error("Unresolved compilation problems: \n"
					+ "	The import de cannot be resolved\n"
					+ "	The import de cannot be resolved\n"
					+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n");
		}
	}

	/**
	 * A non-static inner class. Creating one needs an enclosing ConditionParamDefine instance, and
	 * that constructor throws.
	 */
	class CPDParser extends BaseParser {

		CPDParser(Element node) {
			throw new Error("Unresolved compilation problems: \n"
					+ "	The import de cannot be resolved\n"
					+ "	The import de cannot be resolved\n"
					+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n");
		}

		CPDParser(File file) {
			throw new Error("Unresolved compilation problems: \n"
					+ "	The import de cannot be resolved\n"
					+ "	The import de cannot be resolved\n"
					+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n");
		}

		CPDParser(InputStream is) {
			throw new Error("Unresolved compilation problems: \n"
					+ "	The import de cannot be resolved\n"
					+ "	The import de cannot be resolved\n"
					+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n");
		}

		CPDParser(String path) {
			throw new Error("Unresolved compilation problems: \n"
					+ "	The import de cannot be resolved\n"
					+ "	The import de cannot be resolved\n"
					+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n");
		}

		public void parse() {
			throw new Error("Unresolved compilation problem: \n");

		}
	}

	/**
	 * Also a non-static inner class, so each instance would be bound to an enclosing
	 * ConditionParamDefine. Its two fields are package-private.
	 */
	class Condition {
		String expression;
		String param;

		Condition(String expression, String param) {
			throw new Error("Unresolved compilation problems: \n"
					+ "	The import de cannot be resolved\n"
					+ "	The import de cannot be resolved\n"
					+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n");
		}

		@Override
		public String toString() {
			throw new Error("Unresolved compilation problem: \n");
		}

	}

	/**
	 * Same arrangement as Condition: it needs an enclosing instance and keeps its id and list
	 * package-private.
	 */
	class ConditionsGroup {
		ConditionsGroup(String id) {
			throw new Error("Unresolved compilation problems: \n"
					+ "	The import de cannot be resolved\n"
					+ "	The import de cannot be resolved\n"
					+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n"
					+ "	SimpleContext cannot be resolved to a type\n");
		}

		String id;
		List<Condition> conditions;
		@Override
		public String toString() {
			throw new Error("Unresolved compilation problem: \n");
		}
	}

	/**
	 * The four init overloads accept the same source kinds as the four CPDParser constructors:
	 * File, Element, InputStream and String path.
	 */
	public void init(File file) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void init(Element element) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void init(InputStream is) {
		throw new Error("Unresolved compilation problem: \n");

	}

	public void init(String path) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public String getParamByMap(String id, Map<String, Object> caps) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Private, so it can be reached only from this class's own methods.
	 */
	private boolean calculateConditionEL(Map<String, Object> caps,
			String expression) {
		throw new Error("Unresolved compilation problems: \n"
				+ "	ExpressionFactoryImpl cannot be resolved to a type\n"
				+ "	SimpleContext cannot be resolved to a type\n"
				+ "	SimpleContext cannot be resolved to a type\n");
	}

	@Override
	public String toString() {
		throw new Error("Unresolved compilation problem: \n");
	}
	public String getId() {
		throw new Error("Unresolved compilation problem: \n");
	}
	public String getDesc() {
		throw new Error("Unresolved compilation problem: \n");
	}
	public Map<String, ConditionsGroup> getConditionsGroups() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void main(String[] args) throws URISyntaxException {
		throw new Error("Unresolved compilation problem: \n");
	}

}
