/* SKELETON for the build only: to be replaced by its real stand-in. */
package com.isiClient;

import java.util.Hashtable;

public class isiPassCheck {
	public isiPassCheck(String callkey, String ani, String appName) {}
	public Hashtable<String, String> isiSend(Hashtable<String, String> send) { return null; }
}
