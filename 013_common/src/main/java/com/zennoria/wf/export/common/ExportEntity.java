/*
 * Carries what DataExporterImpl needs to build one workbook: the rows, the file name, an optional
 * title, rows per sheet and per-column maps keyed by property name. The exporter takes its columns
 * from pro_desc_map's key order and reads each row by those keys. It applies paramsMap and
 * columnWidthMap only to the columns they name; this holder validates nothing.
 */
package com.zennoria.wf.export.common;

import java.util.List;
import java.util.Map;

/**
 * 导出内容描述
 * 
 */
public class ExportEntity {

    /** 导出数据(JavaBean 或 Map) */
    private List<?> dataList;

    /** 导出文件名 */
    private String fileName;

    /** 标题行(为空时不输出) */
    private String title;

    /** 每个sheet页的数据行数(&lt;=0 时不分页) */
    private int sizePerPage;

    /** 属性名 -> 列标题, 列按其顺序输出(LinkedHashMap) */
    private Map<String, String> pro_desc_map;

    /** 属性名 -> {原值 -> 显示值} */
    private Map<String, Map<String, String>> paramsMap;

    /** 属性名 -> 列宽(字符数) */
    private Map<String, Integer> columnWidthMap;

    public List<?> getDataList() {
        return dataList;
    }

    public void setDataList(List<?> dataList) {
        this.dataList = dataList;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSizePerPage() {
        return sizePerPage;
    }

    /**
     * The exporter also caps this at 65536 minus the head rows, e.g. 65534 data rows per sheet
     * when a title is set.
     */
    public void setSizePerPage(int sizePerPage) {
        this.sizePerPage = sizePerPage;
    }

    public Map<String, String> getPro_desc_map() {
        return pro_desc_map;
    }

    /**
     * Only the keys choose and order the columns; a key a bean row cannot read makes the export
     * fail rather than leave the column blank.
     */
    public void setPro_desc_map(Map<String, String> pro_desc_map) {
        this.pro_desc_map = pro_desc_map;
    }

    public Map<String, Map<String, String>> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, Map<String, String>> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public Map<String, Integer> getColumnWidthMap() {
        return columnWidthMap;
    }

    public void setColumnWidthMap(Map<String, Integer> columnWidthMap) {
        this.columnWidthMap = columnWidthMap;
    }
}
