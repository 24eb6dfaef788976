package com.zennoria.wf.bizlog.wrapper;

/**
 * 日志页面的一个查询条件（LogWrapper的requirements元素）
 */
public class LogRequirement {
}
