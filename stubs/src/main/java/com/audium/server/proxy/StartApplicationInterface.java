/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.proxy;

import com.audium.server.AudiumException;
import com.audium.server.global.ApplicationStartAPI;

public interface StartApplicationInterface {
	void onStartApplication(ApplicationStartAPI api) throws AudiumException;
}
