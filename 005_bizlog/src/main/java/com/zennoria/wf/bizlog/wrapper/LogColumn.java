package com.zennoria.wf.bizlog.wrapper;

/**
 * 日志页面的一列（LogWrapper的columns/otherRow元素）
 */
public class LogColumn {
}
