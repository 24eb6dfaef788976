/*
 * Remote interface through which a node registers its address string.
 */
package com.zennoria.wf.as.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * 工作台添加线程注册
 *
 */
public interface IManagerService extends Remote{
    void register(String address) throws RemoteException;

}
