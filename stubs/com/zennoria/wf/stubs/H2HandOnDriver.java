package com.zennoria.wf.stubs;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * STAND-IN, not the vendor's driver: the Oracle and SQL Server servers can't be had here, so the
 * stand-ins under their driver class names hand each connection on to an H2 file database.
 * The database name is the last word of the JDBC URL (after the last '/', ':' or '=' and before
 * any ';'); the files lie in the folder of the system property wf.h2.dir (default target/h2,
 * relative to the working directory). Host and port in the URL are not used: nothing is
 * contacted over the network.
 */
public abstract class H2HandOnDriver implements Driver {

	private final String prefix;

	private final String mode;

	private final org.h2.Driver h2 = new org.h2.Driver();

	protected H2HandOnDriver(String prefix, String mode) {
		this.prefix = prefix;
		this.mode = mode;
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(prefix);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String name = url.split(";")[0];
		name = name.substring(Math.max(name.lastIndexOf('/'), Math.max(name.lastIndexOf(':'), name.lastIndexOf('='))) + 1);
		File dir = new File(System.getProperty("wf.h2.dir", "target/h2"));
		String h2Url = "jdbc:h2:file:" + new File(dir, name).getAbsolutePath()
				+ ";MODE=" + mode + ";DB_CLOSE_DELAY=-1";
		return h2.connect(h2Url, info);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
