/* Replacement for the isiClient library's IniFileProcess: reads one INI file ([section], key=value). */
package com.isiClient;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class IniFileProcess {
	private final Map<String, String> values = new HashMap<String, String>();

	/** @throws java.io.FileNotFoundException when the file is missing */
	public IniFileProcess(String path) throws IOException {
		String section = "";
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1).trim();
				} else if (eq > 0 && !line.startsWith(";")) {
					values.put(section + "\n" + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		}
	}

	/** The value of key under [section], null if absent. */
	public String GetProfileString(String section, String key) {
		return values.get(section + "\n" + key);
	}
}
