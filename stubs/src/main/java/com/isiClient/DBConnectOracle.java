/* Replacement for the isiClient library's DBConnectOracle: runs the SQL over JDBC on the database that configuration.properties names (DB_DRIVER, DB_URL, DB_USER, DB_PASSWORD). */
package com.isiClient;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * Results are tables: RET ("0" ok, "-1" error with MSG), CNT (rows found or rows changed) and the
 * cells R<row>C<column> from 0 (SQL NULL as ""). A query that finds no row gives an empty table from
 * doExcuteQuery, RET "1" with CNT "0" from DBSearch.
 */
public class DBConnectOracle {
	private static final int NO_ROW_EMPTY = 0;
	private static final int NO_ROW_OK = 1;
	private static final int NO_ROW_FAIL = 2;

	private Connection conn;
	private String connErr;

	/** The alias is the original library's name of a connection; every alias reaches the configured database. */
	public DBConnectOracle(String alias) {
		this(new PropertyRead());
	}

	private DBConnectOracle(PropertyRead pr) {
		this(pr.getValue("DB_DRIVER"), pr.getValue("DB_URL"), pr.getValue("DB_USER"), pr.getValue("DB_PASSWORD"));
	}

	protected DBConnectOracle(String driver, String url, String user, String password) {
		try {
			Class.forName(driver);
			conn = DriverManager.getConnection(url, user, password);
		} catch (Exception e) {
			connErr = e.toString();
		}
	}

	public boolean isConnected() {
		return conn != null;
	}

	public String getConnErrString() {
		return connErr;
	}

	/** A query; no row: an empty table. */
	public Hashtable<String, String> doExcuteQuery(String sql) {
		return run(sql, NO_ROW_EMPTY);
	}

	/** An INSERT, UPDATE, DELETE (or any statement): CNT is the rows changed. */
	public Hashtable<String, String> doExcuteUpdate(String sql) {
		return run(sql, NO_ROW_OK);
	}

	/** Any statement; a query that finds no row: RET "1". The type is the caller's label only. */
	public Hashtable<String, String> DBSearch(String type, String sql) {
		return run(sql, NO_ROW_FAIL);
	}

	/** Calls {call name(?,...)} with the strings as IN parameters. */
	public Hashtable<String, String> DBCallProcedure(String name, String[] params) {
		if (conn == null) return error(connErr);
		StringBuilder call = new StringBuilder("{call ").append(name).append("(");
		for (int i = 0; i < params.length; i++) {
			call.append(i == 0 ? "?" : ",?");
		}
		call.append(")}");
		try (CallableStatement cs = conn.prepareCall(call.toString())) {
			for (int i = 0; i < params.length; i++) {
				cs.setString(i + 1, params[i]);
			}
			cs.execute();
			Hashtable<String, String> table = new Hashtable<String, String>();
			table.put("RET", "0");
			table.put("CNT", String.valueOf(Math.max(cs.getUpdateCount(), 0)));
			return table;
		} catch (SQLException e) {
			return error(e.getMessage());
		}
	}

	private Hashtable<String, String> run(String sql, int noRow) {
		if (conn == null) return error(connErr);
		if (sql == null || sql.trim().isEmpty()) return error("no SQL statement");
		Hashtable<String, String> table = new Hashtable<String, String>();
		try (Statement st = conn.createStatement()) {
			if (!st.execute(sql)) {
				table.put("RET", "0");
				table.put("CNT", String.valueOf(st.getUpdateCount()));
				return table;
			}
			int rows = 0;
			try (ResultSet rs = st.getResultSet()) {
				int cols = rs.getMetaData().getColumnCount();
				for (; rs.next(); rows++) {
					for (int c = 0; c < cols; c++) {
						String value = rs.getString(c + 1);
						table.put("R" + rows + "C" + c, value == null ? "" : value);
					}
				}
			}
			if (rows == 0 && noRow == NO_ROW_EMPTY) return table;
			table.put("RET", rows == 0 && noRow == NO_ROW_FAIL ? "1" : "0");
			table.put("CNT", String.valueOf(rows));
			return table;
		} catch (SQLException e) {
			return error(e.getMessage());
		}
	}

	private static Hashtable<String, String> error(String msg) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("RET", "-1");
		table.put("MSG", msg == null ? "" : msg);
		return table;
	}
}
