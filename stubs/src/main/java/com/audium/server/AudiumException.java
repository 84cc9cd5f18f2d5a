/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server;

public class AudiumException extends Exception {
	public AudiumException(String message) { super(message); }
}
