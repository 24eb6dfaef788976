/*
 * Exports five beans through DataExporterImpl into an in-memory Excel workbook, then reads it back
 * with JExcelAPI. It checks that rows are split across sheets by page size, that each sheet starts
 * with a title row and a header row, that coded values are translated through a per-property map,
 * and that the sheets are protected.
 */
package com.zennoria.wf.export.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

import com.zennoria.wf.export.common.ExportEntity;

public class DataExporterImplTest {

    /**
     * Exposes its values only through getters, which the exporter reads by the property names used
     * as keys in the header map.
     */
    public static class Row {
        private String code;
        private String state;

        public Row(String code, String state) {
            this.code = code;
            this.state = state;
        }

        public String getCode() {
            return code;
        }

        public String getState() {
            return state;
        }
    }

    @Test
    public void writesPagedTranslatedProtectedWorkbook() throws Exception {
        List<Row> rows = new ArrayList<Row>();
        for (int i = 0; i < 5; i++) {
            // States alternate "0", "1", ..., so C1 has state "1" and C4 has "0".
            rows.add(new Row("C" + i, String.valueOf(i % 2)));
        }
        // LinkedHashMap keeps the insertion order, code then state, which fixes the column order
        // the header assertions check.
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("code", "编号");
        headers.put("state", "状态");
        Map<String, String> states = new HashMap<String, String>();
        states.put("0", "停用");
        states.put("1", "启用");
        // Keyed by property name: state values are translated through this map, while code has no
        // entry and is written as is.
        Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
        params.put("state", states);

        ExportEntity entity = new ExportEntity();
        entity.setDataList(rows);
        entity.setTitle("标题");
        entity.setPro_desc_map(headers);
        entity.setParamsMap(params);
        // Five rows at two per page give three sheets: C0–C1, C2–C3 and C4.
        entity.setSizePerPage(2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole workbook is written to the byte stream before it is read back below.
        new DataExporterImpl(true, true, "pw").write(entity, out);

        Workbook book = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray()));
        try {
            assertEquals(3, book.getNumberOfSheets());
            Sheet first = book.getSheet(0);
            // getCell takes column then row: row 0 holds the title, row 1 the headers, and data
            // begins at row 2. So C1, the second row of page one, sits at row 3, and its state "1"
            // is shown as "启用".
            assertEquals("标题", first.getCell(0, 0).getContents());
            assertEquals("编号", first.getCell(0, 1).getContents());
            assertEquals("状态", first.getCell(1, 1).getContents());
            assertEquals("C1", first.getCell(0, 3).getContents());
            assertEquals("启用", first.getCell(1, 3).getContents());
            Sheet last = book.getSheet(2);
            // The title, the headers and the single row C4 make three rows.
            assertEquals(3, last.getRows());
            assertEquals("C4", last.getCell(0, 2).getContents());
            assertTrue(last.getSettings().isProtected());
        } finally {
            book.close();
        }
    }
}
