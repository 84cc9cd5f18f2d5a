/* Replacement for the isiClient library's PropertyRead: reads C:\isiArsLib\conf\configuration.properties. */
package com.isiClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertyRead {
	private final Properties properties = new Properties();

	public PropertyRead() {
		this("C:\\isiArsLib\\conf\\configuration.properties");
	}

	protected PropertyRead(String path) {
		try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			properties.load(in);
		} catch (IOException e) {
			System.err.println("PropertyRead: " + e);
		}
	}

	/** The value of key, null if absent. */
	public String getValue(String key) {
		return properties.getProperty(key);
	}
}
