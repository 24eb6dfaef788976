/*
 * Checks ParseTransTextUtil by feeding it fixed strings and asserting on the returned maps and
 * escaped text.
 */
package com.zennoria.wf.ui.custompage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class ParseTransTextUtilTest {

	@Test
	public void parsesRequirementsTextOfTheLogPages() {
		Map<String, Map<String, String>> map = ParseTransTextUtil.parseRequriementsText(
				"{ like:{logsql.orderid:indentNo,logsql.orderstate:indentState},=:{logsql.orderprime:indentED,his:historical,operateTime:'12:30:00'}}");
		// The operators must come back in the order written, so the returned map keeps insertion
		// order.
		assertEquals(Arrays.asList("like", "="), Arrays.asList(map.keySet().toArray()));
		assertEquals("indentNo", map.get("like").get("logsql.orderid"));
		assertEquals("indentState", map.get("like").get("logsql.orderstate"));
		assertEquals("indentED", map.get("=").get("logsql.orderprime"));
		assertEquals("historical", map.get("=").get("his"));
		// The quoted time keeps its inner colons but loses its quotes, so colons inside quotes do
		// not split pairs.
		assertEquals("12:30:00", map.get("=").get("operateTime"));

		Map<String, Map<String, String>> empty = ParseTransTextUtil.parseRequriementsText("");
		assertNotNull(empty);
		assertTrue(empty.isEmpty());
		// Empty and null input both give an empty map, not null.
		assertTrue(ParseTransTextUtil.parseRequriementsText(null).isEmpty());
	}

	@Test
	public void escapeDoublesQuotes() {
		assertEquals("O''Brien'' or ''1''=''1", ParseTransTextUtil.escape("O'Brien' or '1'='1"));
		// With true, % and _ are also backslash-escaped, while quotes are still doubled.
		assertEquals("it''s 100\\% a\\_b", ParseTransTextUtil.escape("it's 100% a_b", true));
	}
}
