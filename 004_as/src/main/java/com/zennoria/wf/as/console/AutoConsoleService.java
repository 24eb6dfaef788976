/*
 * Exposes the framework's global-info, start, stop and business-data operations as a remote
 * service by passing each call unchanged to the injected IAutoFrameworkService. When a manager
 * service is present, init registers this host's address with it. afService, managerService and
 * servicePort are set through the setters, and afService must be set before any remote call
 * arrives.
 */
package com.zennoria.wf.as.console;

import com.zennoria.wf.as.common.IAutoConsoleService;
import com.zennoria.wf.as.common.IAutoFrameworkService;
import com.zennoria.wf.as.common.IManagerService;
import com.zennoria.wf.as.entity.AutoTaskModule;
import com.zennoria.wf.as.entity.BusinessInfo;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public class AutoConsoleService implements IAutoConsoleService{

    private IAutoFrameworkService afService;
    private IManagerService managerService;
    private String servicePort;
    public AutoConsoleService() {
    }

    /**
     * Builds "<local host address>:<servicePort>" and hands it to the manager. A null servicePort
     * yields the text ":null".
     */
    public void init() throws Exception {
        try {
            InetAddress inet = InetAddress.getLocalHost();
            String localIp = inet.getHostAddress();
            // Registration is skipped when no manager service is set.
            if(managerService != null){
                managerService.register(localIp+":"+servicePort);
            }
        } catch (Exception e) {
            // A failed local-host lookup or a failed remote call is passed on to the caller
            // unchanged.
            throw e;
        }        
    }

    @Override
    public Map<String, AutoTaskModule> getGlobalInfos() throws RemoteException {
        return afService.getGlobalInfos();
    }

    @Override
    public void startThreads(List<Integer> threadList) throws RemoteException{
        afService.startThreads(threadList);
    }

    @Override
    public void stopThreads(List<Integer> threadList) throws RemoteException{
        afService.stopThreads(threadList);
    }

    @Override
    public List<BusinessInfo> getBusinessInfos(String name) throws RemoteException{
        return afService.getBusinessInfos(name);
    }

    public IAutoFrameworkService getAfService() {
        return afService;
    }

    public void setAfService(IAutoFrameworkService afService) {
        this.afService = afService;
    }

    public IManagerService getManagerService() {
        return managerService;
    }

    public void setManagerService(IManagerService managerService) {
        this.managerService = managerService;
    }

    public String getServicePort() {
        return servicePort;
    }

    public void setServicePort(String servicePort) {
        this.servicePort = servicePort;
    }
    
    
}
