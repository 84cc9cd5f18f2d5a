/* SKELETON for the build only: to be replaced by its real stand-in. */
package com.isiClient;

import java.util.Hashtable;

public class DBConnectOracle {
	public DBConnectOracle(String alias) {}
	public boolean isConnected() { return false; }
	public String getConnErrString() { return null; }
	public Hashtable<String, String> doExcuteQuery(String sql) { return null; }
	public Hashtable<String, String> doExcuteUpdate(String sql) { return null; }
	public Hashtable<String, String> DBSearch(String type, String sql) { return null; }
	public Hashtable<String, String> DBCallProcedure(String name, String[] params) { return null; }
}
