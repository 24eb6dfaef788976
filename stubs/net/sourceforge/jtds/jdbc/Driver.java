package net.sourceforge.jtds.jdbc;

import java.sql.DriverManager;
import java.sql.SQLException;

import com.zennoria.wf.stubs.H2HandOnDriver;

/**
 * STAND-IN for the jTDS SQL Server driver (no SQL Server here): accepts jdbc:jtds: URLs and hands
 * the connection on to an H2 file database in MODE=MSSQLServer (see H2HandOnDriver).
 */
public class Driver extends H2HandOnDriver {

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Driver() {
		super("jdbc:jtds:", "MSSQLServer");
	}
}
