/* SKELETON for the build only: to be replaced by its real stand-in. */
package com.isiClient;

public class VWTtsClient {
	public VWTtsClient(String callkey, String svcCode, String ani) {}
	public int ttsRequestFile(String text, String fileName) { return 0; }
}
