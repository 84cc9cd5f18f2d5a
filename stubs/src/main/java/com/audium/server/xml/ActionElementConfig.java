/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.xml;

import java.util.Map;

public class ActionElementConfig extends ElementConfig {
	public ActionElementConfig(Map<String, String> settings) { super(settings); }
}
