package com.zennoria.wf.as.common;

import com.zennoria.wf.as.entity.AutoTaskModule;
import com.zennoria.wf.as.entity.BusinessInfo;

import java.util.List;
import java.util.Map;

/**
 * Thread IDs are the ones ResAllocor hands out at startup, and names are the AUTOTASK param names
 * used as auto types.
 */
public interface IAutoFrameworkService {

    /**
     * 全局信息
     * @return Map<String, AutoTaskModule>
     */
    Map<String, AutoTaskModule> getGlobalInfos();

    /**
     * 调度多个线程
     * @param threads
     */
    void startThreads(List<Integer> threads);

    /**
     * 停止多个线程
     * @param threads
     */
    void stopThreads(List<Integer> threads);

    /**
     * 自动模块下业务数据列表
     * @param name
     * @return List<BusinessInfo>
     */
    List<BusinessInfo> getBusinessInfos(String name);
}
