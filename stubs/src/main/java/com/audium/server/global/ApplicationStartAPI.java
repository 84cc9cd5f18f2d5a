/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.global;

public class ApplicationStartAPI {
}
