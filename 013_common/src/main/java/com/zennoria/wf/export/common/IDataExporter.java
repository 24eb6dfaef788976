/*
 * Contract for exporting one ExportEntity, reporting failure through the checked ExportException.
 */
package com.zennoria.wf.export.common;

/**
 * 导出文件
 */
public interface IDataExporter {

    public void export(ExportEntity exportEntity) throws ExportException;

}
