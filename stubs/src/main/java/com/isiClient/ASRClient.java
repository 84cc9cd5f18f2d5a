/* SKELETON for the build only: to be replaced by its real stand-in. */
package com.isiClient;

import java.util.Hashtable;

public class ASRClient {
	public Hashtable<String, String> asrRequest(String callkey, String ani, String logInfo, String type, String wavPath) { return null; }
}
