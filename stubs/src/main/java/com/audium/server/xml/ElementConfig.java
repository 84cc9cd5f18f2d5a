/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.xml;

import com.audium.server.session.ElementAPI;
import java.util.Map;

/** The settings a call flow gives one element. */
public class ElementConfig {
	private final Map<String, String> settings;

	public ElementConfig(Map<String, String> settings) { this.settings = settings; }

	public boolean containsSetting(String name) { return settings.containsKey(name); }

	public String getSettingValue(String name, ElementAPI data) { return settings.get(name); }
}
