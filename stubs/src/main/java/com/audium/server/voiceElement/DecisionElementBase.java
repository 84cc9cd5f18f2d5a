/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.voiceElement;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;

public abstract class DecisionElementBase {
	public abstract String doDecision(String name, DecisionElementData data) throws AudiumException;
}
