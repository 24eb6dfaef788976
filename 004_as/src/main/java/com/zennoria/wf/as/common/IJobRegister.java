package com.zennoria.wf.as.common;

/**
 * When both are registered for one type, the factory is used and the plain instance is not.
 */
public interface IJobRegister {
    /**
     * <p>根据自动类型添加自动类型工厂</p>
     * @param autoType
     * @param autoFactory
     */
    void addJobLogicFactory(String autoType, JobLogicFactory autoFactory);

    /**
     * <p>根据自动类型添加自动类型实现类(非工厂方式)</p>
     * @param autoType
     * @param jobLogic
     */
    void addJobLogic(String autoType, JobLogic jobLogic);
}
