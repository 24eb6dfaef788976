package oracle.jdbc.driver;

import java.sql.DriverManager;
import java.sql.SQLException;

import com.zennoria.wf.stubs.H2HandOnDriver;

/**
 * STAND-IN for the Oracle JDBC driver (no Oracle server here): accepts jdbc:oracle: URLs and hands
 * the connection on to an H2 file database in Oracle-like MODE=LEGACY (see H2HandOnDriver).
 */
public class OracleDriver extends H2HandOnDriver {

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public OracleDriver() {
		super("jdbc:oracle:", "LEGACY");
	}
}
