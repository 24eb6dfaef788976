package com.zennoria.wf.am.security.util;

import java.io.File;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.SQLExec;
import org.apache.tools.ant.types.EnumeratedAttribute;

/**
 * 封装脚本执行工具，该工具完成Sql脚本文件执行及相关控制。
 */
public class SqlExecUtil {

	private SQLExec sqlExec = new SQLExec();

	/**
	 * @param driverClass - 数据库驱动
	 * @param url - 数据库jdbc连接串
	 * @param user - 用户名
	 * @param password - 用户密码
	 * @param sqlFile - 指定待执行的sql脚本文件
	 */
	public SqlExecUtil(String driverClass, String url, String user,
			String password, File sqlFile) {

		sqlExec.setDriver(driverClass);
		sqlExec.setUrl(url);
		sqlExec.setUserid(user);
		sqlExec.setPassword(password);
		sqlExec.setEncoding("UTF8");
		sqlExec.setSrc(sqlFile);
		// With abort, the first failing statement stops the script, the transaction is not
		// committed and execute() throws a BuildException.
		sqlExec.setOnerror((SQLExec.OnError) EnumeratedAttribute.getInstance(
				SQLExec.OnError.class, "abort"));
		// An Ant task needs an owning Project before execute(); a fresh one is attached here.
		sqlExec.setProject(new Project());
	}

	/**
	 * 设置分隔符
	 * @param delimiter 语句分隔符
	 */
	public void setDelimiter(String delimiter) {
		sqlExec.setDelimiter(delimiter);
	}

	/**
	 * 打印sql
	 * @param print 是否打印
	 */
	public void setPrint(boolean print) {
		sqlExec.setPrint(print);
	}

	/**
	 * 执行sql
	 */
	public void execute() {
		sqlExec.execute();
	}
	
}
