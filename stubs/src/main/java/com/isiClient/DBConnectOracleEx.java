/* Replacement for the isiClient library's DBConnectOracleEx (the connection the stored-procedure calls use): the DBConnectOracle replacement on the configured database. */
package com.isiClient;

public class DBConnectOracleEx extends DBConnectOracle {

	public DBConnectOracleEx() {
		super("ex");
	}
}
