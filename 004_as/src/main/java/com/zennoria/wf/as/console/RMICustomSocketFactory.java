/*
 * RMI socket factory for both ends of a connection. On the server side it can bind to one chosen
 * local address, for hosts with several network cards. On the client side it connects to that same
 * address and applies a read timeout. setIp keeps the text form, which is serialized with the
 * stub, and the parsed address, which is transient and so is only used where setIp was called.
 */
package com.zennoria.wf.as.console;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

/**
 * <p>自定义RMI工厂类</p>
 * <p>可指定服务端绑定的IP地址,用于多网卡下的远程访问</p>
 *
 */
public class RMICustomSocketFactory implements RMIServerSocketFactory,RMIClientSocketFactory,Serializable {

    private static final long serialVersionUID = 8149711328583010926L;
    //IP地址
    private String ip;
    // 不随存根序列化:RMI注册表的反序列化过滤只放行套接字工厂及其String字段,InetAddress会被拒绝
    private transient InetAddress ipAddress;
    //默认超时5000ms
    private int timeOut = 5000;

    @Override
    public Socket createSocket(String host, int port) throws IOException {
       // Only reads are bounded by timeOut; the connect itself is not. With an ip set the server
       // listens only there, so the client connects to it rather than to the host in the stub.
       Socket socket = new Socket(ip == null ? host : ip, port);
       // Bounds each blocking read at timeOut milliseconds (5000 by default), after which a
       // SocketTimeoutException is raised.
       socket.setSoTimeout(timeOut);
       return socket; 
    }

    @Override 
    public ServerSocket createServerSocket(int port) throws IOException {
       // Created unbound because SO_REUSEADDR only takes effect if it is set before bind.
       ServerSocket serverSocket = new ServerSocket();
       // Lets a restarted server rebind the port while old connections are still in TIME_WAIT.
       serverSocket.setReuseAddress(true);
       // Without setIp, the server listens on every local address.
       if (ipAddress == null) {
           serverSocket.bind(new InetSocketAddress(port));
       } else {
           serverSocket.bind(new InetSocketAddress(ipAddress, port));
       }
       
       return serverSocket;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) throws Exception {
        this.ip = ip;
        // The text is split on literal dots, and anything other than four parts throws.
        String[] ips = ip.split("[.]");
        if(ips.length != 4){
            throw new Exception("IP地址格式错误");
        }
        byte[] bytes = new byte[4];
        for(int i = 0 ; i < 4 ; i++){
            // A non-numeric part throws NumberFormatException. The cast keeps the low eight bits,
            // so 200 is stored as the signed byte -56, which getByAddress reads back as 200.
            int tmp = Integer.valueOf(ips[i]);            
            bytes[i] = (byte) tmp;
        }
        ipAddress  = InetAddress.getByAddress(bytes);
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
    
    
}
