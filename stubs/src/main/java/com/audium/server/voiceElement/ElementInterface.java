/* Stand-in for the Cisco Unified CVP VXML Server (Audium) API: only the members the elements use. */
package com.audium.server.voiceElement;

/** What an element tells the Studio about itself; the runner asks none of it. */
public interface ElementInterface {
	default String getElementName() { return null; }

	default String getDisplayFolderName() { return null; }

	default String getDescription() { return null; }

	default Setting[] getSettings() throws ElementException { return null; }

	default ExitState[] getExitStates() throws ElementException { return null; }

	default ElementData[] getElementData() throws ElementException { return null; }
}
