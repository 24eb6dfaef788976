/*
 * Checked export failure, built from a message, a wrapped cause, or both.
 */
package com.zennoria.wf.export.common;

/**
 * 导出异常
 * 
 */
public class ExportException extends Exception {
    private static final long serialVersionUID = 1L;

    public ExportException(final String errMsg) {
        super(errMsg);
    }

    public ExportException(final String errMsg, final Exception e) {
        super(errMsg, e);
    }

    /**
     * Detail message becomes cause.toString(), or null for a null cause.
     */
    public ExportException(final Exception e) {
        super(e);
    }
}
