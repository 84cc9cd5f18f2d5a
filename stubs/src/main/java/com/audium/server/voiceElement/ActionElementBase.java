/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.voiceElement;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;

public abstract class ActionElementBase {
	public abstract void doAction(String name, ActionElementData data) throws AudiumException;
}
