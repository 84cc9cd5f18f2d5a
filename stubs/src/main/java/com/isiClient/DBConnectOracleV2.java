/* Replacement for the isiClient library's DBConnectOracleV2: the DBConnectOracle replacement on the driver, URL, user and password given. */
package com.isiClient;

public class DBConnectOracleV2 extends DBConnectOracle {

	public DBConnectOracleV2(String driver, String url, String id, String pw) {
		super(driver, url, id, pw);
	}
}
