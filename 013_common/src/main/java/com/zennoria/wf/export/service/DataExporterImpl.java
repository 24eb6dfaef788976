/*
 * Turns an ExportEntity into an .xls workbook with the jxl library and streams it as a download on
 * the current Struts HTTP response. export settles the file name and headers, then write lays out
 * each sheet: an optional merged title row, a header row from pro_desc_map, and data rows split
 * into sheets of at most sizePerPage rows, capped by the .xls row limit. readProperty supplies
 * each cell, reading Map rows by key and bean rows through getters introspected once per class
 * within a call.
 */
package com.zennoria.wf.export.service;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.struts2.ServletActionContext;

import com.zennoria.wf.export.common.ExportEntity;
import com.zennoria.wf.export.common.ExportException;
import com.zennoria.wf.export.common.IDataExporter;

/**
 * 导出Excel(.xls)文件到当前HTTP响应
 * 
 */
public class DataExporterImpl implements IDataExporter {

    /** Excel 97-2003 一个sheet的最大行数 */
    private static final int MAX_ROWS_PER_SHEET = 65536;

    /**
     * Date values are written as text in this pattern, not as Excel date cells.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 数据单元格是否自动换行(多值以回车分隔时需要) */
    private final boolean autoWrap;

    /** 是否给sheet页加保护密码 */
    private final boolean enableSetPassword;

    private final String password;

    /**
     * Defaults: wrapped data cells and no sheet protection.
     */
    public DataExporterImpl() {
        this(true, false, null);
    }

    /**
     * @param autoWrap 数据单元格是否自动换行
     * @param enableSetPassword 是否保护sheet页(只读)
     * @param password 保护密码
     */
    public DataExporterImpl(boolean autoWrap, boolean enableSetPassword, String password) {
        this.autoWrap = autoWrap;
        this.enableSetPassword = enableSetPassword;
        this.password = password;
    }

    /**
     * 把导出内容作为附件写入当前HTTP响应
     */
    @Override
    public void export(ExportEntity exportEntity) throws ExportException {
        HttpServletResponse response = ServletActionContext.getResponse();
        // A null response is reported as ExportException before any header is set.
        if (response == null) {
            throw new ExportException("当前没有HTTP响应,无法导出文件");
        }
        String fileName = exportEntity.getFileName();
        if (fileName == null || fileName.trim().length() == 0) {
            fileName = "export";
        }
        // Case-insensitive, so "Report.XLS" is kept as is while "report" becomes "report.xls"; a
        // blank name becomes "export.xls".
        if (!fileName.toLowerCase().endsWith(".xls")) {
            fileName = fileName + ".xls";
        }
        try {
            response.setContentType("application/vnd.ms-excel");
            // URLEncoder encodes spaces as "+", which would stay in the saved name, so they are
            // rewritten as %20 and "月 报.xls" keeps its space.
            response.setHeader("Content-Disposition", "attachment;filename="
                    + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
            // The stream is flushed but not closed here, and write leaves it open too.
            OutputStream out = response.getOutputStream();
            write(exportEntity, out);
            out.flush();
        } catch (IOException e) {
            throw new ExportException("导出文件[" + fileName + "]失败", e);
        }
    }

    /**
     * 把导出内容写成Excel工作簿
     * @param exportEntity 导出内容
     * @param out 输出流(不关闭)
     * @throws ExportException 读取数据或写文件失败
     */
    public void write(ExportEntity exportEntity, OutputStream out) throws ExportException {
        Map<String, String> proDescMap = exportEntity.getPro_desc_map();
        if (proDescMap == null || proDescMap.isEmpty()) {
            throw new ExportException("没有配置导出列");
        }
        // Column order is the map's iteration order, so callers need an ordered map such as
        // LinkedHashMap.
        List<String> properties = new ArrayList<String>(proDescMap.keySet());
        List<?> dataList = exportEntity.getDataList();
        // Null data is treated as empty, giving one sheet with only the title and header.
        if (dataList == null) {
            dataList = Collections.emptyList();
        }
        Map<String, Map<String, String>> paramsMap = exportEntity.getParamsMap();
        Map<String, Integer> columnWidthMap = exportEntity.getColumnWidthMap();
        String title = exportEntity.getTitle();
        boolean hasTitle = title != null && title.trim().length() > 0;
        int headRows = hasTitle ? 2 : 1;
        int perPage = exportEntity.getSizePerPage();
        // A sheet holds at most 65536 rows including the head rows; with a title that caps data at
        // 65534 per sheet, and a sizePerPage of 0 or less also takes the cap.
        if (perPage <= 0 || perPage > MAX_ROWS_PER_SHEET - headRows) {
            perPage = MAX_ROWS_PER_SHEET - headRows;
        }
        // Ceiling division: 70000 rows without a title at 65535 per sheet gives 2 sheets; an empty
        // list still gets 1.
        int sheetCount = dataList.isEmpty() ? 1 : (dataList.size() + perPage - 1) / perPage;

        // Lives for one call and is keyed by class, so a list mixing bean types introspects each
        // class once.
        Map<Class<?>, Map<String, Method>> getterCache = new HashMap<Class<?>, Map<String, Method>>();
        // Created per call because SimpleDateFormat keeps mutable state.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);
        WritableWorkbook workbook = null;
        try {
            workbook = Workbook.createWorkbook(out);
            // Formats are built once and shared by every sheet's cells.
            WritableCellFormat titleFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 14,
                    WritableFont.BOLD));
            titleFormat.setAlignment(Alignment.CENTRE);
            titleFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            WritableCellFormat headFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10,
                    WritableFont.BOLD));
            headFormat.setAlignment(Alignment.CENTRE);
            headFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            headFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            WritableCellFormat dataFormat = new WritableCellFormat();
            dataFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            dataFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            dataFormat.setWrap(autoWrap);

            for (int s = 0; s < sheetCount; s++) {
                WritableSheet sheet = workbook.createSheet("第" + (s + 1) + "页", s);
                int row = 0;
                if (hasTitle) {
                    sheet.addCell(new Label(0, row, title, titleFormat));
                    // Spans the title across all columns; with a single column there is nothing to
                    // merge.
                    if (properties.size() > 1) {
                        sheet.mergeCells(0, row, properties.size() - 1, row);
                    }
                    row++;
                }
                for (int c = 0; c < properties.size(); c++) {
                    String property = properties.get(c);
                    sheet.addCell(new Label(c, row, proDescMap.get(property), headFormat));
                    // Widths are set on every sheet, since each sheet has its own column views;
                    // columns not in the map keep the default width.
                    Integer width = columnWidthMap == null ? null : columnWidthMap.get(property);
                    if (width != null) {
                        sheet.setColumnView(c, width.intValue());
                    }
                }
                row++;
                // Sheet s covers data indexes from s*perPage up to but excluding this end, e.g. at
                // 65535 per page sheet 1 starts at index 65535.
                int end = Math.min(dataList.size(), (s + 1) * perPage);
                for (int i = s * perPage; i < end; i++, row++) {
                    Object data = dataList.get(i);
                    for (int c = 0; c < properties.size(); c++) {
                        String property = properties.get(c);
                        Object value = readProperty(data, property, getterCache);
                        // Null becomes empty text and Date uses DATE_PATTERN; everything else goes
                        // through String.valueOf.
                        String text = value == null ? "" : (value instanceof Date ? dateFormat.format((Date) value)
                                : String.valueOf(value));
                        Map<String, String> trans = paramsMap == null ? null : paramsMap.get(property);
                        // The lookup uses the display text, so an Integer 1 matches key "1"; text
                        // with no entry is written unchanged.
                        if (trans != null && trans.containsKey(text)) {
                            text = trans.get(text);
                        }
                        sheet.addCell(new Label(c, row, text, dataFormat));
                    }
                }
                // Protection is turned on even when no password is given, leaving the sheet locked
                // without one.
                if (enableSetPassword) {
                    sheet.getSettings().setProtected(true);
                    if (password != null && password.length() > 0) {
                        sheet.getSettings().setPassword(password);
                    }
                }
            }
            // Nothing reaches the stream until this single write after all sheets are built.
            workbook.write();
        } catch (IOException e) {
            throw new ExportException("写Excel文件失败", e);
        } catch (WriteException e) {
            throw new ExportException("写Excel文件失败", e);
        } finally {
            // Close is attempted on success and failure alike.
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    // 已写出或已出错,关闭失败不再处理
                }
            }
        }
    }

    /**
     * 取一行数据的属性值: Map 按键取, JavaBean 按 getter 取
     */
    private Object readProperty(Object data, String property, Map<Class<?>, Map<String, Method>> getterCache)
            throws ExportException {
        // A null row yields blank cells in every column.
        if (data == null) {
            return null;
        }
        if (data instanceof Map) {
            // A Map row missing the key gives a blank cell, whereas a bean lacking the property
            // fails the export below.
            return ((Map<?, ?>) data).get(property);
        }
        Class<?> clazz = data.getClass();
        Map<String, Method> getters = getterCache.get(clazz);
        if (getters == null) {
            getters = new HashMap<String, Method>();
            try {
                // Introspector also lists getClass as the property "class", so that name is
                // readable too.
                for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                    if (pd.getReadMethod() != null) {
                        Method getter = pd.getReadMethod();
                        // Lets public getters be called on a class that is not itself public.
                        getter.setAccessible(true);
                        getters.put(pd.getName(), getter);
                    }
                }
            } catch (IntrospectionException e) {
                throw new ExportException("读取[" + clazz.getName() + "]的属性失败", e);
            }
            getterCache.put(clazz, getters);
        }
        Method getter = getters.get(property);
        if (getter == null) {
            // Checked per cell, so a misspelled column key fails on the first bean row, after the
            // sheets have started.
            throw new ExportException("[" + clazz.getName() + "]没有可读属性[" + property + "]");
        }
        try {
            // An exception thrown by the getter aborts the whole export, wrapped with the class
            // and property name.
            return getter.invoke(data);
        } catch (Exception e) {
            throw new ExportException("读取[" + clazz.getName() + "]的属性[" + property + "]失败", e);
        }
    }
}
