/*
 * Each public parse method first returns an empty result, or null for ordering, when the text is
 * blank. Otherwise it runs the private Parser over the whole string to get an insertion-ordered
 * map whose values are Strings or nested maps. It then validates that map for its own use:
 * operators and property names for conditions, property names and directions for ordering, and
 * non-empty keys with text values for headers. The two escape methods work apart from parsing and
 * serve the values a caller places between single quotes. Each Parser instance keeps its own
 * position and is used for one parse only.
 */
package com.zennoria.wf.ui.custompage.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 查询页面传来的文本（查询条件、排序、列表头）的解析与转义工具。
 * <p>三种文本都是同一种对象写法：<code>{键:值,键:值}</code>，值可以是嵌套对象；
 * 键和值可不加引号（键到冒号为止，值到逗号或右括号为止，两端空白去掉，值中可以有冒号），
 * 含逗号、括号、冒号（键中）或首尾空白时用单引号或双引号括起，引号内用反斜杠转义（同JSON）。
 * 最外层的括号可以省略。</p>
 * <ul>
 * <li>查询条件：<code>{like:{logsql.orderid:indentNo,logsql.orderstate:indentState},=:{logsql.orderprime:indentED,his:historical}}</code></li>
 * <li>排序：<code>{operateDate:desc,operateTime:desc}</code></li>
 * <li>列表头：<code>{operateDate:操作日期,operateType:操作类型}</code></li>
 * </ul>
 * 查询条件中的操作符和属性名、排序中的属性名和方向会原样拼进HQL，因此只接受白名单中的操作符、
 * 形如<code>a.b_c</code>的属性名和asc/desc，不合格时抛出IllegalArgumentException；
 * 值则由调用方经{@link #escape(String)}/{@link #escape(String, boolean)}转义后放进单引号中。
 */
public class ParseTransTextUtil {

	/** 可用的比较操作符（小写） */
	private static final Set<String> OPERATORS = new HashSet<String>(Arrays.asList(
			"=", "<>", "!=", ">", ">=", "<", "<=", "like"));

	/** 属性名：以点分隔的标识符 */
	private static final Pattern PROPERTY = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

	/** LIKE中的转义字符（未写ESCAPE子句时数据库默认的转义字符） */
	private static final char LIKE_ESCAPE = '\\';

	private ParseTransTextUtil() {
	}

	/**
	 * 转义放在HQL单引号字符串中的值：单引号写成两个单引号
	 * @param value 值，null按空串处理
	 * @return 转义后的值
	 */
	public static String escape(String value) {
		if (value == null) {
			return "";
		}
		// String.replace swaps every occurrence literally, so "it's" becomes "it''s", which the
		// HQL string literal reads back as it's.
		return value.replace("'", "''");
	}

	/**
	 * 转义放在HQL单引号字符串中的值
	 * @param value 值，null按空串处理
	 * @param isLike 为true时值用于 like '%值%'：另把转义字符、%和_前加上转义字符，使其按字面匹配
	 * @return 转义后的值
	 */
	public static String escape(String value, boolean isLike) {
		if (value == null) {
			return "";
		}
		if (isLike) {
			StringBuilder sb = new StringBuilder(value.length() + 8);
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				// Example: "5%_a" becomes "5\%\_a", and a backslash already in the value is
				// doubled, so none of them acts as a wildcard or an escape.
				if (c == LIKE_ESCAPE || c == '%' || c == '_') {
					sb.append(LIKE_ESCAPE);
				}
				sb.append(c);
			}
			value = sb.toString();
		}
		// Quotes are doubled after the like step, which adds only backslashes, so "a'%" ends as
		// "a''\%".
		return escape(value);
	}

	/**
	 * 解析查询条件文本
	 * @param requirementsText 形如 {like:{属性:值},=:{属性:值,his:historical}}
	 * @return 操作符（小写） -> {属性 -> 值}，保持文本中的顺序；值为空白的条件视为未填写而略去，
	 *         没有条件的操作符也略去；文本为空时返回空map，从不返回null
	 * @throws IllegalArgumentException 文本格式错误、操作符不在白名单中或属性名不合法
	 */
	public static Map<String, Map<String, String>> parseRequriementsText(String requirementsText) {
		Map<String, Map<String, String>> result = new LinkedHashMap<String, Map<String, String>>();
		if (isBlank(requirementsText)) {
			return result;
		}
		Map<String, Object> parsed = new Parser(requirementsText).parse();
		for (Map.Entry<String, Object> opEntry : parsed.entrySet()) {
			// Trimming and lower-casing turn " LIKE " and "like" into the same key, so two
			// spellings of one operator end up sharing one map in the result.
			String operator = opEntry.getKey().trim().toLowerCase();
			if (!OPERATORS.contains(operator)) {
				throw new IllegalArgumentException("查询条件中的操作符不可用：" + opEntry.getKey());
			}
			if (!(opEntry.getValue() instanceof Map)) {
				throw new IllegalArgumentException("查询条件中操作符" + operator + "后应为{属性:值}");
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> conditions = (Map<String, Object>) opEntry.getValue();
			for (Map.Entry<String, Object> condition : conditions.entrySet()) {
				String property = condition.getKey();
				// The property is checked before the blank test, so an invalid name fails even
				// when its value is empty.
				checkProperty(property);
				if (!(condition.getValue() instanceof String)) {
					throw new IllegalArgumentException("查询条件中属性" + property + "的值应为文本");
				}
				String value = (String) condition.getValue();
				// Example: "=:{a.b:x, c.d: }" gives {"=":{"a.b":"x"}}, with c.d dropped as
				// unfilled.
				if (isBlank(value)) {
					continue;
				}
				Map<String, String> opMap = result.get(operator);
				// The operator's map is created only when a first non-blank value arrives, which
				// is why operators with no filled conditions are absent.
				if (opMap == null) {
					opMap = new LinkedHashMap<String, String>();
					result.put(operator, opMap);
				}
				opMap.put(property, value);
			}
		}
		return result;
	}

	/**
	 * 解析排序文本
	 * @param orderText 形如 {operateDate:desc,logId:asc}，方向不区分大小写，空白按asc
	 * @return 排序子句（不含order by），如 "operateDate desc, logId asc"；文本为空或没有排序项时返回null
	 * @throws IllegalArgumentException 文本格式错误、属性名或方向不合法
	 */
	public static String parseOrderText(String orderText) {
		if (isBlank(orderText)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Example: "{operateDate:DESC, logId:}" gives "operateDate desc, logId asc"; the empty
		// value after logId becomes asc.
		for (Map.Entry<String, Object> entry : new Parser(orderText).parse().entrySet()) {
			String property = entry.getKey();
			checkProperty(property);
			if (!(entry.getValue() instanceof String)) {
				throw new IllegalArgumentException("排序中属性" + property + "的方向应为asc或desc");
			}
			String direction = ((String) entry.getValue()).trim().toLowerCase();
			if (direction.length() == 0) {
				direction = "asc";
			}
			if (!"asc".equals(direction) && !"desc".equals(direction)) {
				throw new IllegalArgumentException("排序方向不可用：" + entry.getValue());
			}
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(property).append(' ').append(direction);
		}
		// "{}" parses to no entries and so returns null, the same as blank text.
		return sb.length() == 0 ? null : sb.toString();
	}

	/**
	 * 解析列表头文本
	 * @param propertiesText 形如 {operateDate:操作日期,operateType:操作类型}
	 * @param isEncoded 为true时文本是经URL编码（UTF-8）的，先解码再解析
	 * @return 属性 -> 列名，保持文本中的顺序；文本为空时返回空map
	 * @throws IllegalArgumentException 文本格式错误
	 */
	public static Map<String, String> parsePropertiesText(String propertiesText, boolean isEncoded) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		if (isBlank(propertiesText)) {
			return result;
		}
		if (isEncoded) {
			try {
				// URLDecoder also turns "+" into a space, so a literal plus sign must arrive as
				// %2B.
				propertiesText = URLDecoder.decode(propertiesText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Java requires every runtime to support UTF-8, so this is not expected to happen;
				// it is rethrown unchecked so the method declares no checked exception.
				throw new IllegalStateException(e);
			}
		}
		for (Map.Entry<String, Object> entry : new Parser(propertiesText).parse().entrySet()) {
			// Nested maps and empty keys, such as a quoted '', are refused; a repeated key keeps
			// the last column name.
			if (entry.getKey().length() == 0 || !(entry.getValue() instanceof String)) {
				throw new IllegalArgumentException("列表头格式错误：" + entry.getKey());
			}
			result.put(entry.getKey(), (String) entry.getValue());
		}
		return result;
	}

	private static void checkProperty(String property) {
		// Accepts a, a.b and a.b_c; rejects 1a, a..b, a.b. and names containing spaces or
		// brackets, since none of them fits the pattern.
		if (property == null || !PROPERTY.matcher(property).matches()) {
			throw new IllegalArgumentException("属性名不合法：" + property);
		}
	}

	private static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * {键:值}文本的解析器，值为String或嵌套的Map&lt;String,Object&gt;
	 */
	private static class Parser {
		private final String text;
		private int pos;

		Parser(String text) {
			this.text = text;
		}

		Map<String, Object> parse() {
			skipSpace();
			Map<String, Object> map;
			// With a leading "{", the text must end at the matching "}" apart from trailing
			// blanks; without it, the whole text is read as members.
			if (peek() == '{') {
				map = parseObject();
				skipSpace();
			} else {
				map = parseMembers(false);
			}
			// Example: "{a:1} b" fails here because " b" remains after the closing brace.
			if (pos < text.length()) {
				throw error("多余的内容");
			}
			return map;
		}

		private Map<String, Object> parseObject() {
			pos++; // '{'
			Map<String, Object> map = parseMembers(true);
			if (peek() != '}') {
				throw error("缺少}");
			}
			pos++;
			return map;
		}

		/** 解析 键:值,键:值 ，停在右括号（braced）或文本末尾 */
		private Map<String, Object> parseMembers(boolean braced) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			skipSpace();
			if (braced ? peek() == '}' : pos >= text.length()) {
				return map;
			}
			while (true) {
				skipSpace();
				String key = parseKey();
				skipSpace();
				// A trailing comma, as in "{a:1,}", ends here, because the empty key is followed
				// by "}" instead of ":".
				if (peek() != ':') {
					throw error("缺少:");
				}
				pos++;
				skipSpace();
				Object value;
				if (peek() == '{') {
					value = parseObject();
				} else {
					// Values outside braces stop only at a comma or the end, so in unbraced text a
					// "}" is refused by parseValue.
					value = parseValue(braced);
				}
				Object old = map.get(key);
				// A key repeated with map values merges them, so "like:{a:1},like:{b:2}" becomes
				// like -> {a:1, b:2}; inner keys from the later map win.
				if (old instanceof Map && value instanceof Map) {
					@SuppressWarnings("unchecked")
					Map<String, Object> merged = (Map<String, Object>) old;
					@SuppressWarnings("unchecked")
					Map<String, Object> more = (Map<String, Object>) value;
					merged.putAll(more);
				} else {
					map.put(key, value);
				}
				skipSpace();
				char c = peek();
				if (c == ',') {
					pos++;
				} else if (braced ? c == '}' : pos >= text.length()) {
					return map;
				} else {
					throw error(braced ? "应为,或}" : "应为,");
				}
			}
		}

		private String parseKey() {
			char c = peek();
			if (c == '"' || c == '\'') {
				return parseQuoted();
			}
			int start = pos;
			// Unquoted keys run to the next ':', ',', '{' or '}', so inner spaces stay and only
			// the ends are trimmed.
			while (pos < text.length() && ":,{}".indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			return text.substring(start, pos).trim();
		}

		private String parseValue(boolean braced) {
			char c = peek();
			if (c == '"' || c == '\'') {
				return parseQuoted();
			}
			int start = pos;
			// Colons are allowed inside an unquoted value, so "time:12:30" gives key time and
			// value "12:30".
			while (pos < text.length() && text.charAt(pos) != ','
					&& !(braced && text.charAt(pos) == '}')) {
				if (text.charAt(pos) == '{' || text.charAt(pos) == '}') {
					throw error("值中的括号须加引号");
				}
				pos++;
			}
			return text.substring(start, pos).trim();
		}

		private String parseQuoted() {
			// Consumes the opening quote and remembers its kind; the other kind of quote inside is
			// ordinary text.
			char quote = text.charAt(pos++);
			StringBuilder sb = new StringBuilder();
			while (pos < text.length()) {
				char c = text.charAt(pos++);
				if (c == quote) {
					return sb.toString();
				}
				if (c == '\\') {
					if (pos >= text.length()) {
						// A backslash as the last character leaves the loop, which then reports
						// the quote as unclosed.
						break;
					}
					char e = text.charAt(pos++);
					switch (e) {
					case 'n': sb.append('\n'); break;
					case 't': sb.append('\t'); break;
					case 'r': sb.append('\r'); break;
					case 'b': sb.append('\b'); break;
					case 'f': sb.append('\f'); break;
					case 'u':
						if (pos + 4 > text.length()) {
							throw error("\\u后应有4位十六进制数");
						}
						try {
							sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
						} catch (NumberFormatException ex) {
							throw error("\\u后应有4位十六进制数");
						}
						pos += 4;
						break;
					// Any other escaped character stands for itself, so \', \" and \\ give a
					// single quote, a double quote and a backslash.
					default: sb.append(e);
					}
				} else {
					sb.append(c);
				}
			}
			throw error("引号未闭合");
		}

		private void skipSpace() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}

		private char peek() {
			return pos < text.length() ? text.charAt(pos) : '\0';
		}

		private IllegalArgumentException error(String message) {
			return new IllegalArgumentException("文本格式错误（位置" + pos + "）：" + message + "，文本：" + text);
		}
	}
}
