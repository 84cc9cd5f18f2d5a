/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.voiceElement;

public class Setting {
	public static final int SETTING_TYPE_STRING = 3;

	private final String realName;

	public Setting(String realName, String displayName, String description, boolean required,
			boolean singleValue, boolean substitution, int type) {
		this.realName = realName;
	}

	public Setting(String realName, String displayName, String description, boolean required,
			boolean singleValue, boolean substitution, String[] choices) {
		this.realName = realName;
	}

	public String getRealName() { return realName; }

	/**
	 * Ignored here; the real Setting keeps it.
	 */
	public void setDefaultValue(String value) {
	}

	public void setDependencies(Dependency[] dependencies) {
	}
}
