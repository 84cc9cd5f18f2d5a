/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.voiceElement;

public class Dependency {
	public Dependency(String settingName, String value, int type) {
	}
}
