/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.voiceElement;

public class ExitState {
	public ExitState(String name, String realName, String description) {
	}
}
