/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.session;

import java.util.LinkedHashMap;
import java.util.Map;

/** One caller's session as an element sees it; the runner reads back what the element set. */
public class ElementAPI {
	private final String applicationName;
	private final String srcAppName;
	private final String currentElement;
	private final Map<String, Object> session;
	public final Map<String, Object> elementDataSet = new LinkedHashMap<String, Object>();
	public final Map<String, Object> sessionDataSet = new LinkedHashMap<String, Object>();

	public ElementAPI(String applicationName, String srcAppName, String currentElement, Map<String, Object> session) {
		this.applicationName = applicationName;
		this.srcAppName = srcAppName;
		this.currentElement = currentElement;
		this.session = session;
	}

	public Object getSessionData(String name) { return session.get(name); }

	public void setSessionData(String name, Object value) {
		session.put(name, value);
		sessionDataSet.put(name, value);
	}

	public void setElementData(String name, String value) { elementDataSet.put(name, value); }

	public String getApplicationName() { return applicationName; }

	public String getSrcAppName() { return srcAppName; }

	public String getCurrentElement() { return currentElement; }
}
