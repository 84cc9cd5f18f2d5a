/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.session;

import com.audium.server.xml.ActionElementConfig;
import java.util.Map;

public class ActionElementData extends ElementAPI {
	private final ActionElementConfig config;

	public ActionElementData(String app, String srcApp, String element, Map<String, Object> session, ActionElementConfig config) {
		super(app, srcApp, element, session);
		this.config = config;
	}

	public ActionElementConfig getActionElementConfig() { return config; }
}
