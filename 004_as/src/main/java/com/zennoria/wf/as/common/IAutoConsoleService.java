package com.zennoria.wf.as.common;

import com.zennoria.wf.as.entity.AutoTaskModule;
import com.zennoria.wf.as.entity.BusinessInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * AutoConsoleService implements this by passing each call on to IAutoFrameworkService, so thread
 * IDs and module names mean the same on both sides.
 */
public interface IAutoConsoleService extends Remote{
    /**
     * 全局信息
     * @return Map<String, AutoTaskModule>
     * @throws RemoteException
     */
    Map<String, AutoTaskModule> getGlobalInfos() throws RemoteException;

    /**
     * 调度多个线程
     * @param threads
     * @throws RemoteException
     */
    void startThreads(List<Integer> threads) throws RemoteException;

    /**
     * 停止多个线程
     * @param threads
     * @throws RemoteException
     */
    void stopThreads(List<Integer> threads) throws RemoteException;

    /**
     * 自动模块下业务数据列表
     * @param name
     * @return List<BusinessInfo>
     * @throws RemoteException
     */
    List<BusinessInfo> getBusinessInfos(String name) throws RemoteException;

}
