/*
 * Supplies the JobLogic on each lookup; a registered factory takes precedence over a plain
 * instance.
 */
package com.zennoria.wf.as.common;

/**
 * 自动类型的工厂类
 *
 */
public abstract class JobLogicFactory{
    
    abstract public JobLogic getJobInstance();
}
