/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.voiceElement;

import com.audium.server.AudiumException;

public class ElementException extends AudiumException {
	public ElementException(String message) { super(message); }
}
