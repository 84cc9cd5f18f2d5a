/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.session;

import com.audium.server.xml.DecisionElementConfig;
import java.util.Map;

public class DecisionElementData extends ElementAPI {
	private final DecisionElementConfig config;

	public DecisionElementData(String app, String srcApp, String element, Map<String, Object> session, DecisionElementConfig config) {
		super(app, srcApp, element, session);
		this.config = config;
	}

	public DecisionElementConfig getDecisionElementConfig() { return config; }
}
