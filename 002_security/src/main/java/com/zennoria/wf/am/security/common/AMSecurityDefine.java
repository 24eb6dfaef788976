/*
 * String keys shared by the security code: session attribute names for the last authentication
 * failure and the logged-in XPeopleInfo, names used for the core parameter XML and its database
 * settings, and two JDBC driver class names.
 */
package com.zennoria.wf.am.security.common;

public class AMSecurityDefine {
    
    public static final String AUTHENTICATION_EXCEPTION = "SPRING_SECURITY_LAST_EXCEPTION";
    
    public static final String XPEOPLEINFO = "XPEOPLEINFO";
    
    
    public static final String XML_WF_CORE_PARAM = "WF_CORE_PARAM";
    
    public static final String XML_SYS_START_MODE = "isFirstStart";
    
    public static final String XML_WFDB = "WFDB";
    
    public static final String XML_DRIVER_CLASS = "driverClass";
    
    public static final String XML_JDBC_URL = "jdbcUrl";
    
    public static final String XML_USER = "user";
    
    public static final String XML_PASSWORD = "password";

    public static final String ORACLE_DRIVER ="oracle.jdbc.driver.OracleDriver";
    
    public static final String SQLSERVER_DRIVER ="net.sourceforge.jtds.jdbc.Driver";
}
