/*
 * Log service with no members of its own; all behaviour comes from BaseLogService.
 */
package com.zennoria.wf.bizlog.impl;

public class PamCurrLogService extends BaseLogService{
}
